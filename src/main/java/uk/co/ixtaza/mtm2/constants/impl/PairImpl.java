/*
 * A fixed PairSource whose getFirst returns 1 and getSecond returns 0, since neither private field
 * is ever reassigned.
 */
package uk.co.ixtaza.mtm2.constants.impl;

import uk.co.ixtaza.mtm2.constants.PairSource;

public class PairImpl implements PairSource
{
	private int first = 1;

	private int second = 0;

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
}
