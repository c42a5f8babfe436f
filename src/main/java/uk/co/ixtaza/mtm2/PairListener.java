/*
 * Callback that receives a pair of byte values through one method.
 */
package uk.co.ixtaza.mtm2;

interface PairListener {
	
	void accept(byte i, byte j);
	
}
