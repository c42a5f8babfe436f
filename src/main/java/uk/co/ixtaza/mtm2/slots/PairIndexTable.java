/*
 * Implements PairSource with swapped constants: getFirst returns 1 and getSecond returns 0.
 */
package uk.co.ixtaza.mtm2.slots;

import uk.co.ixtaza.mtm2.constants.PairSource;

public class PairIndexTable implements PairSource {
	private int item1 = 1;
	private int item0 = 0;

	@Override
	public int getFirst() {
		return item1;
	}

	@Override
	public int getSecond() {
		return item0;
	}
}
