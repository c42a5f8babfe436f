/*
 * Supplies two fixed integers through PairSource: getFirst returns 1 and getSecond returns 0.
 */
package uk.co.ixtaza.mtm2.levels;

import uk.co.ixtaza.mtm2.constants.PairSource;

public class Toggle implements PairSource {

	private int state = 1;
	private int none = 0;
	
	@Override
	public int getFirst() {
		return state;
	}

	@Override
	public int getSecond() {
		return none;
	}

	
}
