/*
 * Answers the QuintSource getters with constant ints in a rotated order: getFirst gives 3,
 * getSecond gives 6, then getThird, getFourth and getFifth give 0, 1 and 2.
 */
package uk.co.ixtaza.mtm2.slots;

import uk.co.ixtaza.mtm2.constants.QuintSource;

public class FiveIndexTable implements QuintSource {
	private int item3 = 3;
	private int item6 = 6;
	private int item0 = 0;
	private int item1 = 1;
	private int item2 = 2;

	@Override
	public int getFirst() {
		return item3;
	}

	@Override
	public int getSecond() {
		return item6;
	}

	@Override
	public int getThird() {
		return item0;
	}

	@Override
	public int getFourth() {
		return item1;
	}

	@Override
	public int getFifth() {
		return item2;
	}
}
