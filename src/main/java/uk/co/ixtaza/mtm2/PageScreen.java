/*
 * Shows the level-select grid as a row of screen-wide pages that scroll sideways, driven by touch
 * drags or the D-pad. setup must run first: it records the owning GameScreen and builds one
 * LevelTile per level, placed page after page in world coordinates. Each update handles key
 * events, then touch events, then any level chosen with the centre key, and finally rebuilds
 * visiblePages from the tiles overlapping the screen at the current scrollX. Hit tests and present
 * look only at visiblePages, so they see nothing before the first update.
 */
package uk.co.ixtaza.mtm2;

import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import uk.co.ixtaza.framework.Game;
import uk.co.ixtaza.framework.AndroidKeyEvent;
import uk.co.ixtaza.framework.Screen;
import uk.co.ixtaza.framework.AndroidTouchEvent;

public class PageScreen extends Screen {
    
	public GameScreen owner;
	public boolean selectPressed = false;
	
	public int pageWidth;
	public int pageHeight;
	public int currentLevel;
	public List<LevelTile> allPages = new ArrayList<LevelTile>();
	public List<LevelTile> visiblePages = new ArrayList<LevelTile>();
	public int levelCount = 0;
	public int maxPage = 0;
	public int currentPage = 0;
	
	public int cellWidth = 0;
	public int cellHeight = 0;
	public static int defaultCellWidth = 40;
	public static int defaultCellHeight = 40;
	/**
	 * Horizontal offset subtracted from every tile's x when testing or drawing. handleTouch keeps
	 * it between 0 and pageWidth * maxPage, and a key release snaps it to currentPage * pageWidth.
	 */
	public int scrollX = 0;
	public int scrollMin = 0;
	public int scrollMax = 0;
	public int cellsPerRow = 0;
	public int rows = 0;
	public int cellsPerPage = 0;
	
	public static int stateCompleted = 0;
	public static int stateCurrent = 1;
	public static int stateLocked = 2;
	
	public static int modeIdle = 0;
	public static int modeActive = 1;
	public static int modeDone = 2;
	public int mode = modeIdle;
	public int startX = 0;
	public int startY = 0;
	public int lastX = 0;
	public int offset = 0;
	public int buttonX;
	public int buttonY;
	public int buttonWidth;
	public int buttonHeight;
	public boolean buttonHeld;
	public boolean backPressed;
	public boolean scrolling;
	/**
	 * Keyboard cursor within the current page; the level it points at is cellsPerPage *
	 * currentPage + selectedRow * cellsPerRow + selectedCol.
	 */
	public int selectedCol;
	public int selectedRow;
	
	/**
	 * Level picked with the centre key, applied by update after touch events are handled; -1 means
	 * none.
	 */
	public int pendingPage;
    
	public PageScreen(Game game) {
		super(game);
		// The Back button sits in the bottom-right corner. It is as wide as string 15 at style 2
		// plus one margin and as tall as one font line plus one margin, so buttonWidth and
		// buttonHeight reach exactly to the screen edges.
		int labelWidth = Text.getStringWidthAt(15, 2);
		buttonX = game.getGraphics().getWidth() - labelWidth - GameScreen.margin;
		buttonY = game.getGraphics().getHeight() - Text.getFontHeight(2) - GameScreen.margin;
		buttonWidth = game.getGraphics().getWidth() - buttonX;
		buttonHeight = game.getGraphics().getHeight() - buttonY;
		buttonHeld = false;
		backPressed = false;
		scrolling = false;
		selectedCol = 0;
		selectedRow = 0;
		pendingPage = -1;
	}
	
	/**
	 * Marks the first visible tile that strictly contains the point as selected. Tiles tested
	 * before it are cleared, while those after it keep their flags, and points on a tile's border
	 * miss.
	 */
	private LevelTile hitPage(int x, int y) {
		LevelTile result = null;
		for (LevelTile page : visiblePages) {
			if (x > page.x - scrollX  &&
				x < page.x - scrollX + page.width &&
				y > page.y && y < page.y + page.height) {
				result = page;
				result.selected = true;
				break;
			}
			else {
				page.selected = false;
			}
		}
		return result;
	}
	
	private boolean handleKey(AndroidKeyEvent key) {
		boolean result = false;
		// Only a released Back key returns true, and update treats that as leaving for the
		// menu.
		if (key.keyCode == KeyEvent.KEYCODE_BACK && key.type == AndroidKeyEvent.KEY_UP)
			result = true;
		else {
			// The centre key has to go down before its release counts, so a release with no
			// matching press is ignored.
			if (key.type == AndroidKeyEvent.KEY_DOWN && key.keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				selectPressed = true;
			if (key.type == AndroidKeyEvent.KEY_UP) {
				switch (key.keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Left from column 0 moves to the last column of the previous page; on page 0
					// the decrement is undone.
					selectedCol--;
					if (selectedCol < 0) {
						if (currentPage > 0) {
							selectedCol = cellsPerRow - 1;
							currentPage--;
							scrollX -= pageWidth;
						}
						else
							selectedCol++;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Right only advances when another level exists after the cursor. With 9 cells
					// per row, 6 rows and 60 levels, row 2 column 8 on page 0 is level 26. The
					// cursor crosses to page 1 column 0, and the loop below lowers the row from 2
					// (level 72) through 1 (level 63) to 0 (level 54).
					if (cellsPerPage * currentPage + selectedRow * cellsPerRow + selectedCol < levelCount - 1)
						selectedCol++;
					if (selectedCol >= cellsPerRow) {
						if (currentPage < maxPage) {
							selectedCol = 0;
							currentPage++;
							scrollX += pageWidth;
							// On a part-filled page the cursor goes up to the lowest row with a level.
							while (selectedRow > 0 && cellsPerPage * currentPage + selectedRow * cellsPerRow >= levelCount)
								selectedRow--;
						}
						else
							selectedCol--;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// Down only moves when the cell below holds a level, so the cursor cannot land
					// on an empty slot of the last page.
					if (cellsPerPage * currentPage + (selectedRow + 1) * cellsPerRow + selectedCol < levelCount)
						selectedRow++;
					if (selectedRow > rows - 1)
						selectedRow = rows - 1;
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					selectedRow--;
					if (selectedRow < 0)
						selectedRow = 0;
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (selectPressed) {
						selectPressed = false;
						// Searches allPages for the cursor's level; a locked level leaves
						// pendingPage unchanged.
						for (LevelTile page : allPages) {
							if (cellsPerPage * currentPage + selectedRow * cellsPerRow + selectedCol == page.level) {
								if (page.state != stateLocked) {
									page.selected = true;
									pendingPage = page.level;
								}
							}
						}
					}
					break;
				}
				// Any key release snaps scrollX back to the start of currentPage and discards a
				// partial drag, because touch scrolling never changes currentPage.
				if (currentPage * pageWidth != scrollX)
					scrollX = currentPage * pageWidth;
			}
		}
		return result;
    }
	
	private boolean handleTouch(AndroidTouchEvent event) {
		boolean result = false;
		if (event.type == AndroidTouchEvent.SCROLL) {
			// Drags count only when they start more than 2 * margin from both the top and the
			// bottom of the page.
			if (event.y > GameScreen.margin << 1 && event.y < pageHeight - (GameScreen.margin << 1)) {
				scrolling = true;
				scrollX += event.delta;
			}
		}
		else if (event.type == AndroidTouchEvent.PRESS) {
			// A press only highlights the tile and the Back button under the finger; the choice
			// itself waits for a tap.
			hitPage(event.x, event.y);
			hitButton(event.x, event.y);
		}
		else if (event.type == AndroidTouchEvent.TAP) {
			// A tap on a locked tile does nothing and skips the button test.
			LevelTile page = findTouchedPage(event.x, event.y);
			if (page != null) {
				if (page.state != stateLocked) {
					owner.selectLevel(page.level);
					return true;
				}
			}
			else if (hitButton(event.x, event.y)) {
				owner.enterMenu(true);
				return true;
			}
		}
		else if (event.type == AndroidTouchEvent.TOUCH_UP) {
			clearSelection();
			buttonHeld = false;
		}
		// Clamps after every event that did not return early. For example, with pageWidth 800 and
		// maxPage 1, scrollX stays within 0..800.
		if (scrollX < 0)
			scrollX = 0;
		else if (scrollX > pageWidth * maxPage)
			scrollX = pageWidth * maxPage;
		return result;
	}
	
	/**
	 * True when the tile's rectangle, shifted by scrollX, overlaps the screen at all, so tiles cut
	 * by the edge during a drag stay visible.
	 */
	private boolean isOnScreen(LevelTile page) {
		boolean result = false;
		if (page.x - scrollX + page.width > 0 &&
				page.x - scrollX < pageWidth &&
				page.y + page.height > 0 &&
				page.y < pageHeight)
			result = true;
		return result;
	}
    
	/**
	 * Same hit test as hitPage, except that the hit tile's highlight is cleared rather than set.
	 */
	private LevelTile findTouchedPage(int x, int y) {
		LevelTile result = null;
		for (LevelTile page : visiblePages) {
			if (x > page.x - scrollX  &&
					x < page.x - scrollX + page.width &&
					y > page.y && y < page.y + page.height) {
				result = page;
				result.selected = false;
				break;
			}
			else
				page.selected = false;
		}
		return result;
	}
	
	private boolean hitButton(int x, int y) {
		boolean result = false;
		if (x > buttonX && x < buttonX + buttonWidth &&
				y > buttonY && y < buttonY + buttonHeight) {
			buttonHeld = true;
			result = true;
		}
		else
			buttonHeld = false;
		return result;
	}
	
	private void clearSelection() {
		for (LevelTile page : visiblePages)
			page.selected = false;
	}
     
    @Override
    public void update(float deltaTime) {
    	List<AndroidTouchEvent> touchEvents = game.getInput().getTouchEvents();
    	List<AndroidKeyEvent> keyEvents = game.getInput().getKeyEvents();
    	
    	for (AndroidKeyEvent key : keyEvents) {
    		// A Back release leaves at once, so later key events and all touch events of this
    		// frame are dropped.
    		if (handleKey(key)) {
    			backPressed = true;
    			owner.enterMenu(true);
    			return;
    		}
    	}
    	
    	for (int i = 0; i < touchEvents.size(); i++) {
    		if (handleTouch(touchEvents.get(i)))
    			return;
    	}
    	
    	// A centre-key choice is applied here, and update returns before rebuilding visiblePages.
    	if (pendingPage >= 0) {
			owner.selectLevel(pendingPage);
			pendingPage = -1;
			return;
		}
		
        visiblePages.clear();
        for (LevelTile page : allPages) {
        	if (isOnScreen(page))
        			visiblePages.add(page);
        }
        scrolling = false;
    }
     
    /**
     * Must be called before update or present, since both read the layout fields and lists it
     * fills.
     */
    public void setup(GameScreen screen, int total, int current, int width, int height) {
    	owner = screen;
    	levelCount = total;
    	currentLevel = current;
    	cellWidth = width;
    	cellHeight = height;
	    int scrollRate = 0;
	    if (screen.getGame().isEnabled()) {
	    	scrollRate = 0;
	    }
        pageWidth = game.getGraphics().getWidth();
        pageHeight = game.getGraphics().getHeight() + scrollRate;
        // Grid size counts whole cells only. An 800x480 screen with 80-pixel cells and margin 12
        // gives 10 cells per row, (480 - 24) / 80 = 5 rows and 50 cells per page.
        cellsPerRow = pageWidth / cellWidth;
        rows = (pageHeight - (GameScreen.margin << 1)) / cellHeight;
        cellsPerPage = cellsPerRow * rows;
        offset = 0;
        // The last page's index: 60 levels at 54 per page give maxPage 1, 54 levels give 0.
        maxPage = (total - 1) / cellsPerPage;
        scrollX = 0;
        scrollMin = 0;
        scrollMax = pageWidth * maxPage - pageWidth;
        currentPage = 0;
        
        int sprite = 0;
        // Leftover space is split evenly so the grid is centred on each page.
        int offsetX = (pageWidth - (cellWidth * cellsPerRow)) / 2;
    	int offsetY = (pageHeight - (cellHeight * rows)) / 2;
    	currentPage = 0;
    	sprite = 0;
    	// Fill page after page until every level has a tile
    	while (true) {
    		for (int row = 0; row < rows; row++) {
    			for (int col = 0; col < cellsPerRow; col++) {
    				LevelTile page = new LevelTile(this);
    				page.level = sprite;
    				// Tiles are placed in world coordinates: page n starts at n * pageWidth, and
    				// scrollX is subtracted when drawing.
    				page.x = currentPage * pageWidth +
    									  offsetX + (cellWidth * col);
    				page.y = 0 +
    									  offsetY + (cellHeight * row);
    				page.width = cellWidth;
    				page.height = cellHeight;
    				// Levels below the current one are completed, the current one is playable, and
    				// later ones are locked.
    				if (sprite < currentLevel)
    					page.state = stateCompleted;
    				else if (sprite == currentLevel)
    					page.state = stateCurrent;
    				else
    					page.state = stateLocked;
    				allPages.add(page);
    				if (++sprite >= total) {
    					currentPage = 0;
    					return;
    				}
    				
    			}
    		}
    		currentPage++;
    	}
    }
 
    @Override
    public void present(float deltaTime) {
    	game.getGraphics().fillRect(0, 0, game.getGraphics().getWidth(),
                game.getGraphics().getHeight(), 0xff000000);
    	
    	int frameWidth = ResourceManager.menuScreen.getWidth();
    	int frameHeight = ResourceManager.menuScreen.getHeight();
    	int offsetX = (game.getGraphics().getWidth() - frameWidth) / 2;
    	int offsetY = (game.getGraphics().getHeight() - frameHeight) / 2;
    	game.getGraphics().drawImage(ResourceManager.menuScreen, offsetX, offsetY);
    	
        String label;
        int height = 0;
        for (LevelTile page : visiblePages) {
        	if (page.state == stateCompleted)
        		SpriteSheet.drawSprite(game.getGraphics(), page.x - scrollX, page.y, Assets.sprites.pageSelected, 3);
        	else if (page.state == stateCurrent)
        		SpriteSheet.drawSprite(game.getGraphics(), page.x - scrollX, page.y, Assets.sprites.pageCurrent, 3);
        	else
        		SpriteSheet.drawSprite(game.getGraphics(), page.x - scrollX, page.y, Assets.sprites.pageNormal, 3);
        	// Labels show level + 1, zero-padded to two digits: level 4 is drawn as "05" and level
        	// 11 as "12".
        	if (page.level + 1 < 10)
        		label = "0" + (page.level + 1);
        	else
        		label = "" + (page.level + 1);
        	
        	height = Text.getFontHeight(2);
        	int labelWidth = Text.measureText(label, 2);
        	offsetX = (page.width - labelWidth) / 2;
        	Text.drawText(game.getGraphics(), label, offsetX + page.x - scrollX, page.y + (height * 1), 3, 2);
        	
        	// A tile is highlighted when it is touched, or when it is the keyboard cursor on a
        	// touch device with its keyboard open.
        	if (page.selected ||
        			(cellsPerPage * currentPage + selectedRow * cellsPerRow + selectedCol == page.level &&
        			game.isTouchDevice() && game.isKeyboardOpen())) {
	        	game.getGraphics().fillRect(page.x - scrollX, page.y,
	                                page.width, page.height, 0x7f80c0f0);
        	}
        }
        
        int labelWidth = Text.getStringWidthAt(79, 2);
    	offsetX = (game.getGraphics().getWidth() - labelWidth) / 2;
    	Text.drawStringAt(game.getGraphics(), 79, offsetX, 4, 3, 2);
    	
        Text.drawStringAt(game.getGraphics(), 15, buttonX + (GameScreen.margin >> 1), buttonY + (GameScreen.margin >> 1), 3, 2);
        if (owner.getGame().isMenuVisible()) {
        	labelWidth = Text.getStringWidthAt(15, 2);
        	offsetX = buttonX - ResourceManager.introScreen.getWidth();
        	offsetY = buttonY + (GameScreen.margin >> 1);
        	game.getGraphics().drawImage(ResourceManager.introScreen, offsetX, offsetY);
        }
        if (buttonHeld) {
    		game.getGraphics().fillRect(buttonX, buttonY,
                    buttonWidth, buttonHeight, 0x7f80c0f0);
        }
    }
 
    @Override
    public void dispose() {
    	game.getInput().setEnabled(false);
    	allPages.clear();
        allPages = null;
        visiblePages.clear();
        visiblePages = null;
    	
        if (backPressed) {
        	backPressed = false;
    	}
    }
     
    @Override
    public void pause() {
    	game.getInput().setEnabled(false);
    }
     
    @Override
    public void resume() {
    	game.getInput().setEnabled(true);
    }
}
