package uk.co.ixtaza.mtm2.constants;

/**
 * Interface for classes that provide quints of numbers.
 */
public interface QuintSource
{
	/**
	 * @return The first value.
	 */
	int getFirst();

	/**
	 * @return The second value.
	 */
	int getSecond();

	/**
	 * @return The third value.
	 */
	int getThird();

	/**
	 * @return The fourth value.
	 */
	int getFourth();

	/**
	 * @return The fifth value.
	 */
	int getFifth();
}
