/*
 * A fixed QuintSource whose getters return 3, 6, 0, 1 and 2, in order from getFirst to getFifth.
 * The private fields are never reassigned, so every instance gives the same five numbers.
 */
package uk.co.ixtaza.mtm2.constants.impl;

import uk.co.ixtaza.mtm2.constants.QuintSource;

public class QuintImpl implements QuintSource
{
	private int first = 3;

	private int second = 6;

	private int third = 0;

	private int fourth = 1;

	private int fifth = 2;

	@Override
	public int getFirst()
	{
		return this.first;
	}

	@Override
	public int getSecond()
	{
		return this.second;
	}

	@Override
	public int getThird()
	{
		return this.third;
	}

	@Override
	public int getFourth()
	{
		return this.fourth;
	}

	@Override
	public int getFifth()
	{
		return this.fifth;
	}
}
