package uk.co.ixtaza.mtm2.constants;

/**
 * Interface for classes that provide pairs of numbers.
 */
public interface PairSource
{
	/**
	 * @return The first value.
	 */
	int getFirst();

	/**
	 * @return The second value.
	 */
	int getSecond();
}
