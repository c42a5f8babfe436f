/*
 * Supplies five fixed integers through QuintSource: the first two getters return 3 and 6, and the
 * third, fourth and fifth return 0, 1 and 2.
 */
package uk.co.ixtaza.mtm2.levels;

import uk.co.ixtaza.mtm2.constants.QuintSource;

public class Choice implements QuintSource {

	private int first = 3;
	private int second = 6;
	private int zero = 0;
	private int one = 1;
	private int two = 2;

	@Override
	public int getFirst() {
		return first;
	}


	@Override
	public int getSecond() {
		return second;
	}

	@Override
	public int getThird() {
		return zero;
	}

	@Override
	public int getFourth() {
		return one;
	}

	@Override
	public int getFifth() {
		return two;
	}

	
}
