package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.mtm2.constants.QuintSource;

public class GameConfig {
	public int spriteWidth = 3;
	public int spriteHeight = 6;
	
	public int startX = 0;
	public int startY = 1;
	
	public int lives = 2;
	
    /**
     * The source's five values replace every default above, in field order.
     */
    public GameConfig(QuintSource quintValue) {
    	spriteWidth = quintValue.getFirst();
    	spriteHeight = quintValue.getSecond();
    	startX = quintValue.getThird();
    	startY = quintValue.getFourth();
    	lives = quintValue.getFifth();
    }
}
