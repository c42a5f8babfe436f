/*
 * Helpers for 16.16 fixed-point values held in longs. Conversions shift by 16 bits, and multiply
 * and divide rescale so that the result keeps 16 fraction bits.
 */
package uk.co.ixtaza.mtm2;

public class FixedPoint {
	
	public static long multiply(long a, long b) {
		// Example: 1.5 times 2.0 is 98304*131072>>16 = 196608, which is 3.0.
		return (a*b) >> 16;
	}
	
	public static long divide(long a, long b) {
		return (a << 16)/b;
	}
	
	public static long add(long a, long b) {
		return a + b;
	}
	
	public static long subtract(long a, long b) {
		return a - b;
	}	
	
	public static short fixedToShort(long a) {
		return (short) (a >> 16);
	}
	
	public static int fixedToInt(long a) {
		return (int) (a >> 16);
	}
	
	public static long intToFixed(int a) {
		return (long) a << 16;
	}
	
	public static int max(int a, int b) {
		return a > b ? a : b;
	}
	
	public static int abs (int x) {
		return x > 0 ? x : -x;
	}
}
