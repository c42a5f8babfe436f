/*
 * Holds five page and range settings. The constructor replaces every field default with the
 * source's first to fifth values, in field order.
 */
package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.mtm2.constants.QuintSource;

public class GameConfig {
	public int pageCount = 3;
	public int rangeCount = 6;
	
	public int firstPage = 0;
	public int secondPage = 1;
	
	public int thirdPage = 2;
	
    public GameConfig(QuintSource quintValue) {
    	pageCount = quintValue.getFirst();
    	rangeCount = quintValue.getSecond();
    	firstPage = quintValue.getThird();
    	secondPage = quintValue.getFourth();
    	thirdPage = quintValue.getFifth();
    }
}
