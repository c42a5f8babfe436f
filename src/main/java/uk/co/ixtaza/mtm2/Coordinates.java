package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.mtm2.constants.PairSource;

public class Coordinates {
	
	public final int animated;
	public final int height;
	
	/**
	 * animated takes the source's first value and height its second; both are final.
	 */
	public Coordinates(PairSource pairValue) {
		this.animated = pairValue.getFirst();
		this.height = pairValue.getSecond();
	}
}
