/*
 * Runs a single static menu system: it holds the current menu state, its list of string ids, a
 * wrapped text page and a history stack, all shared by every method. enterState picks a first menu
 * state from GameScreen.state, and setMenuState sets up each state's items, bottom commands,
 * render mode and touch zones. paintFrame draws one frame for the current renderMode only while
 * redrawPending is set. handleKey reads GameScreen input flags, scrolls or moves the selection,
 * changes state, or returns a command id to the caller. screen and currentGame must be set before
 * enterState, setMenuState or loadTextPage run, because all of them read their sizes.
 */
package uk.co.ixtaza.mtm2;

import java.util.Vector;

import uk.co.ixtaza.framework.Graphics;
import uk.co.ixtaza.framework.Pixmap;

/**
 * Every member is static, so only one menu exists at a time. reset puts the defaults back, and
 * paintFrame draws nothing until enterState has set initialized.
 */
public class MenuScreen
{
	/**
	 * String ids of the main menu rows. handleKey checks items against this array by reference,
	 * not by content, to find out that the main menu is showing.
	 */
	private static int[] mainMenuIds = new int[]
	{
		1,
		2,
		3,
		5,
		7,
		77,
		8
	};
	
	/**
	 * Rows of the confirm state 10. When one of them is selected in render mode 4, handleKey
	 * returns its id (22 or 23) directly.
	 */
	private static int[] confirmIds = new int[]
	{
		22,
		23
	};
	
	/**
	 * Option rows. Index 0 switches between 9 and 10 (sound effects), index 1 between 44 and 52
	 * (music), and the 55/54 entry is found by searching in enterState.
	 */
	public static int[] baseOptionIds = new int[]
	{
		9,
		44,
		55,
		17
	};
	
	
	/**
	 * Same rows as the base table plus an 80 entry, which setToggleValue switches between 80 and
	 * 83.
	 */
	public static int[] extendedOptionIds = new int[]
    {
	  9,
	  44,
	  55,
	  80,
	  17
    };
	
	/**
	 * An alias of baseOptionIds, not a copy, so every toggle written through optionIds changes the
	 * base array itself.
	 */
	public static int[] optionIds = baseOptionIds;
	
	/**
	 * Items of menu state 3, which shows the right command 11. Every setter writes this table and
	 * optionIds together, so their shared entries stay equal.
	 */
	public static int[] baseOptionIdsAlt = new int[]
	{
		9,
		44,
		55,
		12,
		13
	};
	
	
	public static int[] extendedOptionIdsAlt = new int[]
	{
		  9,
		  44,
		  55,
		  80,
		  12,
		  13
	};
	
	/**
	 * Also an alias; writes through it change baseOptionIdsAlt.
	 */
	public static int[] optionIdsAlt = baseOptionIdsAlt;

	/**
	 * Id list of the current menu state, or null for text-only states. selectedRow indexes it, and
	 * paintFrame and handleKey loop over it.
	 */
	private static int[] items;
	
	/**
	 * Items of menu state 6. Ids 57, 4 and 6 each open a text page in handleKey.
	 */
	private static int[] rowIds = new int[]
	{
		57,
		4,
		6
	};
	
	public static Entity menuItems[];
	
	/**
	 * When set, layoutContent measures the items again. It is set on every state change and
	 * whenever a toggle changes an item's label.
	 */
	private static boolean layoutDirty = true;
	
	/**
	 * Width and height (below) of the item block in pixels. layoutContent computes them, and
	 * setMenuState and paintFrame use them to centre the list.
	 */
	private static int contentWidth = 0;
	
	private static int contentHeight = 0;
	
	/**
	 * Stack of (menuState, selectedRow) pairs. setMenuState pushes when display is true, and
	 * popState pops.
	 */
	private static Vector<ByteIntPair> history = new Vector<ByteIntPair>();
	
	public static byte menuState;
	
	/**
	 * Chooses both the drawing branch in paintFrame and the input branch in handleKey. It is -1
	 * after reset or clearAll.
	 */
	public static byte renderMode;
	
	/**
	 * Positions of the 55/54 entry (C in optionIds, F in optionIdsAlt) and of the 80/83 entry.
	 * Each is -1 when enterState finds no such entry.
	 */
	private static int optionIdxC, optionIdxF, altIdxC, altIdxF;
	
	/**
	 * String ids of the bottom-left and bottom-right labels. -1 hides the label and skips its
	 * touch zone.
	 */
	private static int leftCommandId, rightCommandId;
	
	private static int selectedRow = 0;
	
	/**
	 * paintFrame draws only while this is set and clears it, so each handleKey that sets it again
	 * causes exactly one more frame.
	 */
	private static boolean redrawPending = true;
	
	public static boolean initialized = false;
	
	/**
	 * enterState sets it to 40 in game state 2, and tickCountdown counts it down.
	 */
	private static int countdown = 0;
	
	/**
	 * Touch zone ids that layoutButtons gets back for the up and down scroll areas; -1 when the
	 * current state has none.
	 */
	public static int backButtonId;
	
	public static int forwardButtonId;
	
	/**
	 * Set to -1 on every state change and to 0 by reset.
	 */
	public static int touchedIndex;
	
	public static int pressedIndex;
	
	/**
	 * Shared line buffer. It holds the current text page, but setMenuState, paintFrame and
	 * layoutContent also reuse it to wrap long item labels, and that replaces the page text. In
	 * game state 11 it holds two columns one after the other.
	 */
	public static Vector<String> textLines = new Vector<String>();
	
	/**
	 * Number of page lines. Text mode 2 uses it as the level count, and game state 11 uses half
	 * the buffer size.
	 */
	public static int lineCount = 0;
	
	/**
	 * How many lines or rows fit on screen. loadTextPage sets it, and some states overwrite it
	 * with their own formula.
	 */
	public static int visibleLines = 0;
	
	/**
	 * Index of the top line shown. cursorLine (below) is the highlighted row in the level list of
	 * render mode 2.
	 */
	public static int firstVisibleLine = 0;
	
	public static int cursorLine = 0;
	
	/**
	 * enterState sets it to two margins plus one font height, before any loadTextPage call there
	 * uses it.
	 */
	public static int footerHeight;
	
	/**
	 * 38 characters: 26 letters, ten digits, a space and a full stop.
	 */
	public static final char[] alphabet = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ', '.' };
	
	public static int inputCount = 0;
	
	/**
	 * Name buffer, starting with capacity 10. Render mode 3 opens the scoreboard only when it is
	 * non-blank, and main-menu item 17 fills a blank name with "GUEST".
	 */
	public static StringBuffer playerName = new StringBuffer(10);
	
	public static StringBuffer scratchBuffer = new StringBuffer(32);
	
	private static int scrollOffset;
	
	/**
	 * Allocated once with 10 entries by the first enterState and kept on later calls, until reset.
	 */
	public static int scratchValues[];
	
	public static byte[][] byteRows;
	
	/**
	 * Equals GameScreen.bottomMargin when the game has a status bar, otherwise 0. Text and lists
	 * are shifted down by it.
	 */
	public static short topInset;
	
	public static GameScreen currentGame;
	
	/**
	 * Only reset assigns it here, setting it to null. Its width and height drive all layout, so a
	 * caller must set it before enterState.
	 */
	public static Graphics screen;
	
	/**
	 * Called at the end of handleKey with renderMode and menuState, only on paths that break out
	 * of the switch rather than return.
	 */
	private static PairListener listener = null;
	
	
	/**
	 * Draws the visible text lines. Returns the total line count in the high
	 * bits and the number of lines shown in the low byte.
	 */
	public static int drawTextLines(Graphics graphics, int x, int y, int anchor)
	{
		// Starting at 1 means a null textLines returns 1 << 8 = 256, that is one line in total and
		// none shown.
		int allLines = 1;
		int availableLines = 0;
		if (textLines != null)
		{
			allLines = lineCount;
			// Shown count is the smaller of lineCount and visibleLines; for example 12 lines with
			// 5 visible gives 5.
			if (allLines < visibleLines)
			{
				availableLines = allLines;
			}
			else
			{
				availableLines = visibleLines;
			}
			
			int lastLine = firstVisibleLine + availableLines;
			int fontHeight = Text.getFontHeight(0);
			// Bit 1 is always passed on, bit 32 becomes 33, and bits 2 and 4 pass through. Bits 8
			// and 16 are not passed; they move y up by the full or half block height. With 4
			// lines, font height 10 and anchor 48 (32 | 16), y moves up 20, which centres the
			// block on y.
			int a = 1;
			if ((anchor & 32) == 32)
			{
				a = 33;
			}
			if ((anchor & 2) == 2)
			{
				a |= 2;
			}
			if ((anchor & 4) == 4)
			{
				a |= 4;
			}
			if ((anchor & 8) == 8)
			{
				y = y - (availableLines * fontHeight);
			}
			if ((anchor & 16) == 16)
			{
				y = y - ((availableLines * fontHeight) >> 1);
			}
			// Also stopping at textLines.size() keeps a lineCount larger than the buffer from
			// reading past its end.
			for (int i = firstVisibleLine; i < lastLine && i < textLines.size(); i++)
			{
				Text.drawText(graphics, textLines.elementAt(i), x, y, a, 0);
				y += fontHeight;
			}
		}
		// Packs the total above 8 bits and the shown count in the low byte, so the shown count
		// must stay below 256. Twelve total and 5 shown gives 3077; callers unpack it with >> 8
		// and & 255.
		return (allLines << 8) | availableLines;
	}
	
	/**
	 * Puts back every default. history and textLines get new Vectors instead of being cleared, and
	 * screen, currentGame and listener become null, so screen must be set again before the next
	 * enterState.
	 */
	public static void reset()
	{
		layoutDirty = true;
		contentWidth = 0;
		contentHeight = 0;
		history = new Vector<ByteIntPair>();
		menuState = -1;
		renderMode = -1;
		selectedRow = 0;
		redrawPending = true;
		initialized = false;
		pressedIndex = 0;
		touchedIndex = 0;
		forwardButtonId = 0;
		backButtonId = 0;
		optionIdxF = 0;
		optionIdxC = 0;
		altIdxF = 0;
		altIdxC = 0;
		countdown = 0;
		textLines = new Vector<String>();
		lineCount = 0;
		visibleLines = 0;
		firstVisibleLine = 0;
		cursorLine = 0;
		leftCommandId = 0;
		rightCommandId = 0;
		footerHeight = 0;
		inputCount = 0;
		playerName = new StringBuffer(10);
		scratchBuffer = new StringBuffer(32);
		scrollOffset = 0;
		topInset = 0;
		currentGame = null;
		screen = null;
		listener = null;
	}
	
	/**
	 * Wraps the page first at getLineWidth. If it doesn't fit, it wraps again with reduce, at the
	 * screen width minus four margins in total: a 240 pixel screen with margin 4 wraps at 224.
	 * Then it enters the state and pushes the previous one.
	 */
	public static void enterMenuState(byte it, int textKey)
	{
		int listWidth = screen.getWidth() - (GameScreen.margin << 1);
		loadTextPage(textKey, getLineWidth(), false);
		if (lineCount > visibleLines)
			loadTextPage(textKey, listWidth, true);
		setMenuState(it, true);
	}

	public static void setMenuState(final byte state, final boolean display)
	{
		// All old hit areas are cleared first, so that zones of the previous state can't be
		// touched in this one.
		if (GameScreen.touchZones != null)
			GameScreen.touchZones.resetAll();
		backButtonId = -1;
		forwardButtonId = -1;
		touchedIndex = -1;
		pressedIndex = -1;
		// Only a display call pushes the previous state. popState passes false, so going back
		// never adds a new entry.
		if (display)
			history.addElement(new ByteIntPair(menuState, selectedRow));
		menuState = state;
		// The row returns to 0 here; popState restores the saved row after this call.
		selectedRow = 0;
		layoutDirty = true;
		// Each state sets its items, its left and right commands and its render mode. States not
		// listed (such as 14 or 19) keep the previous items, commands and render mode.
		switch (state)
		{
			case 0:
				items = null;
				leftCommandId = -1;
				rightCommandId = -1;
				renderMode = 3;
				break;
			case 1:
				items = mainMenuIds;
				leftCommandId = -1;
				rightCommandId = -1;
				
				// While a pause is requested, only updatePending is set and music is not started.
				if (GameScreen.pauseRequested)
				{
					GameScreen.updatePending = true;
				}
				else
				{
					GameScreen.startMusic();
				}
				renderMode = 0;
				break;
			case 2:
				items = null;
				leftCommandId = 29;
				rightCommandId = -1;
				renderMode = 6;
				break;
			case 3:
				items = optionIdsAlt;
				leftCommandId = -1;
				rightCommandId = 11;
				renderMode = 0;
				break;
			case 4:
				items = null;
				leftCommandId = -1;
				rightCommandId = 15;
				renderMode = 2;
				break;
			case 5:
				items = optionIds;
				leftCommandId = -1;
				rightCommandId = 15;
				renderMode = 0;
				break;
			case 6:
				items = rowIds;
				leftCommandId = -1;
				rightCommandId = 15;
				renderMode = 0;
				break;
			case 7:
			case 8:
			case 9:
			case 16:
				items = null;
				leftCommandId = -1;
				rightCommandId = 15;
				renderMode = 1;
				break;
			case 10:
				items = confirmIds;
				leftCommandId = -1;
				rightCommandId = -1;
				renderMode = 4;
				break;
			case 11:
				items = null;
				leftCommandId = -1;
				rightCommandId = 15;
				renderMode = 4;
				break;
			case 12:
				items = null;
				leftCommandId = 29;
				rightCommandId = -1;
				renderMode = 7;
				break;
			case 13:
			case 20:
				items = null;
				leftCommandId = 29;
				rightCommandId = -1;
				renderMode = 1;
				break;
			case 15:
				items = null;
				leftCommandId = 29;
				rightCommandId = -1;
				renderMode = 9;
				break;
			case 17:
				items = null;
				leftCommandId = 29;
				rightCommandId = -1;
				renderMode = 4;
				break;
			case 18:
				items = null;
				leftCommandId = 29;
				rightCommandId = -1;
				renderMode = 4;
				break;
			case 21:
				items = null;
				leftCommandId = -1;
				rightCommandId = 15;
				renderMode = 10;
				break;
			default:
				break;
		}
		// Level list: one hit area for each visible row, for at most maxLevelReached + 1 rows. The
		// area's index is its offset in the window, not the level number. With maxLevelReached 7
		// and 5 visible rows, five areas are added, and since 5 < 8 the scroll arrows are added
		// too.
		if (state == 4)
		{
			// One hit area per selectable row
			int y = (GameScreen.margin << 1) + 0;
			int rowHeight = GameScreen.margin + Text.getFontHeight(0);
			int listHeight = screen.getHeight() - y - rowHeight;
			int line = firstVisibleLine;
			for (int i = 0; i < visibleLines && i <= GameState.maxLevelReached; i++)
			{
				int left = GameScreen.margin + (GameScreen.margin << 3) + SpriteSheet.getSpriteWidth(Assets.sprites.scrollSprite);
				int top = y - (GameScreen.margin >> 1);
				int right = screen.getWidth() - (GameScreen.margin << 3) - SpriteSheet.getSpriteWidth(Assets.sprites.scrollSprite);
				GameScreen.touchZones.add((byte) 2, (byte) i, left, top, right, top + rowHeight, true);
				line++;
				y += rowHeight;
			}
			if (visibleLines < GameState.maxLevelReached + 1)
				layoutButtons();
		}
		else if (state == 2)
		{
			int bodyHeight = screen.getHeight() - topInset - footerHeight;
			if (lineCount > visibleLines)
				layoutButtons();
		}
		else if ((state == 7) || (state == 8) || (state == 9)
				|| (state == 13) || (state == 16) || (state == 20))
		{
			int itemHeight = GameScreen.margin << 1;
			int rowHeight = GameScreen.margin + Text.getFontHeight(0);
			int bodyHeight = screen.getHeight() - itemHeight - rowHeight;
			if (lineCount > visibleLines)
				layoutButtons();
		}
		else if (state == 21)
		{
			int itemHeight = GameScreen.margin << 1;
			int rowHeight = GameScreen.margin + Text.getFontHeight(0);
			int bodyHeight = screen.getHeight() - itemHeight - rowHeight;
			if (lineCount > visibleLines)
				layoutButtons();
		}
		else if (state == 12)
		{
			if (lineCount > visibleLines)
			{
				int itemHeight = GameScreen.margin << 1;
				int rowHeight = GameScreen.margin + Text.getFontHeight(0);
				int bodyHeight = screen.getHeight() - itemHeight - rowHeight;
				int y2 = screen.getHeight() - topInset - footerHeight
						- GameScreen.margin;
				if (ResourceManager.optionsScreen != null)
				{
					int headerHeight = ResourceManager.optionsScreen.getHeight();
				}
				layoutButtons();
			}
		}
		else if (state == 0)
		{
			int centerY = topInset + (screen.getHeight() - topInset - footerHeight >> 1);
		}
		else if (items != null)
		{
			// Sizes are measured first, because x and y centre the block by contentWidth and
			// contentHeight. A 240 pixel screen with contentWidth 108 gives x = 66.
			layoutContent();
			int itemCount = items.length;
			int x = (screen.getWidth() - contentWidth) >> 1;
			int topr = 0;
			if (currentGame.getGame().hasStatusBar())
				topr = GameScreen.bottomMargin;
			int y = topr
					+ ((screen.getHeight() - topr - contentHeight) >> 1);
			
			for (int i = 0; i < itemCount; i++)
			{
				// A label wider than the room from x to the right edge is wrapped into textLines,
				// and its area grows to one row per wrapped line. This wrap replaces any page text
				// held in textLines.
				int lines = 1;
				if (Text.getStringWidthAt(items[i], 0) > screen
						.getWidth()
						- x)
				{
					textLines.removeAllElements();
					Text.wrapText(textLines,
							Text.getString(items[i]), 0, screen
									.getWidth()
									- x);
					lines = textLines.size();
				}
				int ofsx = x - GameScreen.margin;
				int ofsy = y - (GameScreen.margin >> 1);
				int desiredWidth = contentWidth
						+ (GameScreen.margin << 1);
				int desiredHeight = (Text.getFontHeight(0) + GameScreen.margin)
						* lines;
				GameScreen.touchZones.add(
						(byte) 2,
						(byte) i,
						ofsx,
						ofsy,
						ofsx + desiredWidth,
						ofsy + desiredHeight, true);
				y += Text.getFontHeight(0) + GameScreen.margin;
			}
		}
		// Left command area, id 105: from the left edge to the label width plus two margins, and
		// from the label row down to the bottom of the screen.
		if (leftCommandId > -1 && GameScreen.touchZones != null)
		{
			int leftX = 0;
			int leftY = screen.getHeight()
					- (GameScreen.margin << 1)
					- Text.getFontHeight(0);
			int leftWidth = Text.getStringWidthAt(
					leftCommandId, 0)
					+ (GameScreen.margin << 1);
			int leftHeight = screen.getHeight();
			GameScreen.touchZones.add((byte) 2,
					(byte) 105, leftX, leftY, leftWidth,
					leftHeight, true);
		}
		// Right command area, id 106: from where the right label starts to the right and bottom
		// edges of the screen.
		if (rightCommandId > -1 && GameScreen.touchZones != null)
		{
			int rightWidth = Text.getStringWidthAt(
					rightCommandId, 0);
			int rightX = screen.getWidth() - rightWidth
					- (GameScreen.margin << 1);
			int rightY = screen.getHeight()
					- (GameScreen.margin << 1)
					- Text.getFontHeight(0);
			int finalWidth = screen.getWidth();
			int finalHeight = screen.getHeight();
			GameScreen.touchZones.add((byte) 2,
					(byte) 106, rightX, rightY,
					finalWidth, finalHeight, true);
		}
	}
	
	/**
	 * Writes one id into both tables at the positions found by enterState. Both indices must be 0
	 * or more, or the array write throws ArrayIndexOutOfBoundsException.
	 */
	public static void setOptionId(final int id)
	{
		optionIds[optionIdxC] = id;
		optionIdsAlt[optionIdxF] = id;
	}

	/**
	 * Replaces the page and scrolls back to the top. reduce narrows the wrap by two margins and
	 * leaves one more margin free in height. With height 320, footer 22, margin 6 and font height
	 * 10, 29 lines fit without reduce and 28 with it.
	 */
	public static void loadTextPage(int textId, int wrapWidth, boolean reduce)
	{
		textLines.removeAllElements();
		if (reduce)
			Text.wrapText(textLines, Text.getString(textId),
				0, wrapWidth - (GameScreen.margin << 1));
		else
			Text.wrapText(textLines, Text.getString(textId),
					0, wrapWidth);
		lineCount = textLines.size();
		firstVisibleLine = 0;
		if (reduce)
			visibleLines = (screen.getHeight() - topInset - footerHeight - (GameScreen.margin << 1)) / Text.getFontHeight(0);
		else
			visibleLines = (screen.getHeight() - topInset - footerHeight - GameScreen.margin) / Text.getFontHeight(0);
	}
	
	public static void paintBackground(Graphics g)
	{
		int cx = g.getWidth() >> 1;
		int cy = g.getHeight() >> 1;
		GameScreen game = currentGame;
		// The whole frame is filled first, so that edges not covered by a smaller centred image
		// show the fill and not the last frame.
		GameScreen.drawFilledRectIfVisible(g, 0, 0, g.getWidth(), g.getHeight(), -16777216);
		Pixmap shown = (ResourceManager.gameScreen != null && (GameScreen.state == 2)) ? ResourceManager.gameScreen : ResourceManager.menuScreen;
		int xShift = (g.getWidth() - shown.getWidth()) / 2;
		int yShift = (g.getHeight() - shown.getHeight()) / 2;
		// The backdrop is used only in game state 2; otherwise the default image is drawn. Each
		// is centred by its own size: a 256 pixel wide image on a 240 pixel screen gets xShift -8.
		g.drawImage(shown, 0 + xShift, 0 + yShift);
	}
	
	/**
	 * Arrows appear only when there are more lines than fit: the up icon once scrolled past the
	 * top, the down icon while lines remain below, each only if its image is loaded. They use the
	 * fields firstVisibleLine, visibleLines and lineCount. box adds an outline that is width - x
	 * wide.
	 */
	private static void drawScrollFrame(Graphics graphics, int all, int visible, int x, int y, int width, int inset, int height, boolean box)
	{
		if (visibleLines < all)
		{
			int h = visibleLines * height / all;
			int xcoordIndent;
			int ycoordIndent;
			if (ResourceManager.pauseScreen != null)
			{
				if (firstVisibleLine > 0)
				{
					// Up arrow icon
					xcoordIndent = graphics.getWidth()
							- ResourceManager.pauseScreen.getWidth()
							-GameScreen.margin;
					ycoordIndent = GameScreen.margin;
					graphics.drawImage(ResourceManager.pauseScreen, xcoordIndent,
							ycoordIndent);
				}
			}
			int lastLine = firstVisibleLine + visibleLines;
			if (ResourceManager.helpScreen != null)
			{
				if ((lastLine < lineCount))
				{
					int footer = GameScreen.margin
							+ Text.getFontHeight(0);
					// The down icon sits above the footer row, one margin further up: bottom =
					// height - (margin + font height) - margin.
					int bottom = graphics.getHeight() - footer
							- GameScreen.margin;
					// Down arrow
					xcoordIndent = graphics.getWidth()
							- ResourceManager.helpScreen.getWidth()
							-GameScreen.margin;
					ycoordIndent = bottom
							- ResourceManager.helpScreen.getHeight();
					graphics.drawImage(ResourceManager.helpScreen, xcoordIndent,
							ycoordIndent);
				}
			}
		}
		if (box)
			GameScreen.drawRectIfVisible(graphics, x, y, width - x, height,
					16777215);
	}

	public static void setListener(PairListener l)
	{
		listener = l;
	}

	public static void enterState(GameScreen game)
	{
		// Must come first, because later steps call currentGame for the status bar check and in
		// setMenuState.
		currentGame = game;
		if (game.getGame().hasStatusBar())
			topInset = (short)GameScreen.bottomMargin;
		else
			topInset = 0;
		items = null;
		redrawPending = true;
		selectedRow = 0;
		layoutDirty = true;
		contentWidth = 0;
		contentHeight = 0;
		renderMode = 0;
		if (scratchValues == null)
		{
			scratchValues = new int[10];
		}
		// Finds the first 55 or 54 entry in each table, or -1. For the base tables both are index
		// 2.
		optionIdxC = -1;
		int i = -1;
		while (++i < optionIds.length)
		{
			if (optionIds[i] == 55 || optionIds[i] == 54)
			{
				optionIdxC = i;
				break;
			}
		}
		optionIdxF = -1;
		i = -1;
		while (++i < optionIdsAlt.length)
		{
			if (optionIdsAlt[i] == 55
					|| optionIdsAlt[i] == 54)
			{
				optionIdxF = i;
				break;
			}
		}
		// The same for the entry that toggles between 80 and 83.
		altIdxC = -1;
		// The base tables have no 80 or 83 entry, so both stay -1 and setToggleValue does nothing;
		// with the extended tables both would be 3.
		i = -1;
		while (++i < optionIds.length)
		{
			if (optionIds[i] == 80 || optionIds[i] == 83)
			{
				altIdxC = i;
				break;
			}
		}
		altIdxF = -1;
		i = -1;
		while (++i < optionIdsAlt.length)
		{
			if (optionIdsAlt[i] == 80
					|| optionIdsAlt[i] == 83)
			{
				altIdxF = i;
				break;
			}
		}
		if (GameScreen.touchZones != null)
		{
			GameScreen.touchZones.resetAll();
		}
		// Set before any loadTextPage call below, because visibleLines subtracts it.
		footerHeight = (GameScreen.margin << 1) + Text.getFontHeight(0);
		if (GameScreen.state == 0)
		{
			setMenuState((byte) 0, true);
			notifyGameState();
		}
		else if (GameScreen.state == 1)
		{
			// Confirm-type states load a text page and enter state 10 without pushing history, so
			// popState has nothing earlier to go back to.
			loadTextPage(24, screen.getWidth(), false);
			setMenuState((byte) 10, false);
		}
		else if (GameScreen.state == 101)
		{
			loadTextPage(86, screen.getWidth(), false);
			setMenuState((byte) 10, false);
		}
		else if (GameScreen.state == 3)
		{
			setMenuState((byte) 1, false);
		}
		else if (GameScreen.state == 4)
		{
			// Only the page is loaded. paintFrame draws game state 4 as centred text and redraws
			// it every call.
			loadTextPage(28, screen.getWidth(), false);
		}
		else if (GameScreen.state == 12)
		{
			int h = screen.getHeight() * 2 / 5;
			// Overrides the height budget with four margins, ignoring topInset and footerHeight.
			visibleLines = (screen.getHeight() - (GameScreen.margin << 2)) / Text.getFontHeight(0);
			setMenuState((byte) 15, false);
		}
		else if (GameScreen.state == 6)
		{
			setMenuState((byte) 3, false);
		}
		else if (GameScreen.state == 7)
		{
			// Wraps beside the header image. If it overflows, it wraps again, narrower by the
			// scroll sprite's width, and recomputes visibleLines each time, because the custom
			// formula replaces loadTextPage's value.
			loadTextPage(33, screen.getWidth() - ResourceManager.optionsScreen.getWidth(), true);
			visibleLines = (screen.getHeight() - (GameScreen.margin << 2)) / Text.getFontHeight(0);
			if (lineCount > visibleLines)
			{
				loadTextPage(33, screen.getWidth() - ResourceManager.optionsScreen.getWidth() - SpriteSheet.getSpriteWidth(Assets.sprites.scrollSprite), true);
				visibleLines = (screen.getHeight() - (GameScreen.margin << 2)) / Text.getFontHeight(0);
			}
			setMenuState((byte) 12, false);
		}
		else if (GameScreen.state == 17)
		{
			// Switching to 3 puts this screen on paintFrame's menu drawing path, which does not
			// list 17.
			GameScreen.state = 3;
			setMenuState((byte) 17, true);
		}
		else if ((GameScreen.state == 13)
				|| (GameScreen.state == 15))
		{
			loadTextPage(59, screen.getWidth(), false);
		}
		else if (GameScreen.state == 8)
		{
			loadTextPage(26, screen.getWidth(), false);
			setMenuState((byte) 10, false);
		}
		else if (GameScreen.state == 14)
		{
			loadTextPage(27, screen.getWidth(), false);
			setMenuState((byte) 10, false);
		}
		else if (GameScreen.state == 16)
		{
			loadTextPage(60, screen.getWidth(), false);
			setMenuState((byte) 18, false);
		}
		else if (GameScreen.state == 2)
		{
			// paintFrame draws only the background in game state 2; tickCountdown reports the 40th
			// call.
			countdown = 40;
		}
		else if (GameScreen.state == 11)
		{
			// textLines holds two columns, one after the other
			if (textLines != null)
			{
				// Ten buffer entries give 5 rows, each shown as a left and a right column in
				// render mode 6.
				lineCount = textLines.size() >> 1;
			}
			else
			{
				lineCount = 0;
			}
			firstVisibleLine = 0;
			cursorLine = 0;
			visibleLines = (screen.getHeight() - topInset - footerHeight)
					/ Text.getFontHeight(0);
			// State 3 makes paintFrame draw it through the menu path, in menu state 2 with render
			// mode 6.
			GameScreen.state = 3;
			
			setMenuState((byte) 2, true);
		}
		// Set last, so paintFrame can't draw a half-prepared state.
		initialized = true;
	}
	
	/**
	 * Index 0 of both tables holds 9 when on and 10 when off, and isSfxEnabled reads it back.
	 * Turning off also pauses music and all effects; turning on resumes neither.
	 */
	public static void setSfxEnabled(final boolean enabled)
	{
		if (enabled)
		{
			optionIdsAlt[0] = 9;
			optionIds[0] = 9;
		}
		else
		{
			optionIdsAlt[0] = 10;
			optionIds[0] = 10;
			GameScreen.pauseMusic();
			GameScreen.pauseAllEffects();
		}
	}
	
	public static void setToggleValue(final int from)
	{
		// Writes only when both indices are 0 or more; start finds them, or sets -1 when the
		// tables hold no 80/83 entry.
		if (altIdxC > -1 && altIdxF > -1)
		{
			optionIds[altIdxC] = from;
			optionIdsAlt[altIdxF] = from;
		}
	}
	
	/**
	 * Index 1 of both tables holds 44 when on and 52 when off. Music playback itself is not
	 * started or stopped here.
	 */
	public static void setMusicEnabled(boolean isOn)
	{
		if (isOn)
		{
			optionIdsAlt[1] = 44;
			optionIds[1] = 44;
		}
		else
		{
			optionIdsAlt[1] = 52;
			optionIds[1] = 52;
		}
	}
	
	public static boolean isSfxEnabled()
	{
		return optionIds[0] == 9;
	}
	
	/**
	 * Returns true only for a call that drew. Game states 4, 13, 15 and 18 set redrawPending
	 * again, so they redraw on every call; the others draw once per handleKey.
	 */
	public static boolean paintFrame(Graphics g)
	{
		boolean redrawn = false;
		if (initialized && redrawPending)
		{
			redrawPending = false;
			redrawn = true;
			// Measured before drawing so that centring uses the current items.
			layoutContent();
			if ((GameScreen.state == 1)
					|| (GameScreen.state == 101)
					|| (GameScreen.state == 12)
					|| (GameScreen.state == 3)
					|| (GameScreen.state == 6)
					|| (GameScreen.state == 0)
					|| (GameScreen.state == 7)
					|| (GameScreen.state == 8)
					|| (GameScreen.state == 14)
					|| (GameScreen.state == 16))
			{
				int h = Text.getFontHeight(0);
				
				switch (renderMode)
				{
					// Mode 1, a text page starting at the padding, with the scroll frame. On
					// soft-key devices menu state 8 shows a centred image instead and leaves the
					// case early, skipping the text.
					case 1:
					{
						// BACKGROUND
						paintBackground(g);
						int ofsy = g.getHeight() - topInset - footerHeight
								- GameScreen.margin;
						int cx = Assets.resources.getPadding();
						int cy = g.getWidth() - Assets.resources.getPadding();
						int offset = topInset;
						if (currentGame.getGame().hasSoftKeys())
						{
							if (menuState == 8)
							{
								int ofsx = (g.getWidth() - ResourceManager.levelScreen.getWidth()) / 2;
								int overlayY = (g.getHeight() - ResourceManager.levelScreen.getHeight()) / 2;
								g.drawImage(ResourceManager.levelScreen, ofsx, overlayY);
								break;
							}
						}
						int result = drawTextLines(g, cx, offset, 3);
						int allLines = result >> 8;
						int shownLines = result & 255;
						drawScrollFrame(g, allLines, shownLines, cx,
								offset - (GameScreen.margin >> 1), cy
										+ GameScreen.margin, (GameScreen.margin >> 1),
								ofsy, true);
						
						break;
					}
					// Mode 2, level list. Rows are centred by the width of the label plus " 00",
					// so one- and two-digit numbers start at the same x. The row equal to
					// cursorLine gets a filled highlight.
					case 2:
					{
						// BACKGROUND
						paintBackground(g);
						int ofsy = (GameScreen.margin << 1) + 0;
						int y2 = g.getHeight() - ofsy - footerHeight;
						int messageLength = Text.measureText(Text.getString(19)
								+ " 00", 0);
						int i = firstVisibleLine;
						int j;
						for (j = 0; j < visibleLines
								&& j <= GameState.maxLevelReached; j++)
						{
							if (i == cursorLine)
							{
								GameScreen.drawFilledRectIfVisible(g,
										((g.getWidth() - messageLength) >> 1)
												- GameScreen.margin,
										ofsy - 1,
										messageLength + (GameScreen.margin << 1),
										h + 1, 2146484352);
							}
							Text.drawText(g, Text.getString(19) + " "
									+ (i + 1),
									((g.getWidth() - messageLength) >> 1), ofsy,
									3, 0);
							ofsy += GameScreen.margin + h;
							i++;
						}
						drawScrollFrame(g, GameState.maxLevelReached + 1, j,
								GameScreen.margin, GameScreen.margin + 0, g.getWidth()
										- GameScreen.margin, (GameScreen.margin >> 1), y2,
								true);
						break;
					}
					case 3:
					{
						// BACKGROUND
						paintBackground(g);
						// Mode 3 draws the tile map over the background.
						currentGame.getTileMap().render(g);
						break;
					}
					case 4:
					{
						// Text above the list, centred items below it
						int shift = items != null ? -(Text.getFontHeight(0) * items.length + Text.getFontHeight(0)) : 0;
						paintBackground(g);
						// The text must be drawn before the item loop, because wrapping a long
						// label there replaces textLines.
						drawTextLines(g, g.getWidth() >> 1, shift + topInset
								+ (g.getHeight() - topInset - footerHeight >> 1),
								48);
						if (items != null)
						{
							int itemCount = items.length;
							int topr = 0;
							if (currentGame.getGame().hasStatusBar())
								topr = GameScreen.bottomMargin;
							int x = (g.getWidth() - contentWidth) >> 1;
							int y = topr
									+ ((g.getHeight() - topr - contentHeight) >> 1);
							for (int i = 0; i < itemCount; i++)
							{
								int lines = 1;
								if (Text.getStringWidthAt(items[i], 0) > g.getWidth() - x)
								{
									textLines.removeAllElements();
									Text.wrapText(
											textLines,
											Text.getString(items[i]),
											0,
											g.getWidth() - x);
									lines = textLines.size();
								}
								// The selection outline appears only on soft-key devices while the
								// screen has focus; touch devices get no row highlight.
								if (i == selectedRow
										&& currentGame.getGame()
												.hasSoftKeys()
										&& GameScreen.hasFocus)
								{
									g.drawRect(((g.getWidth() - Text.getStringWidthAt(items[i], 0)) >> 1) - 4, y - 1,
											Text.getStringWidthAt(items[i], 0) + 4,
											h * lines + 1, 2139144432);
								}
								if (lines > 1)
								{
									for (int j = 0; j < lines; j++)
									{
										int lineX = (g.getWidth() - Text.measureText(textLines.elementAt(j), 0)) >> 1;
										Text.drawText(g,
												textLines.elementAt(j),
												lineX, y, 3, 0);
										if (j != lines - 1)
											y += h;
									}
								}
								else
								{
									int itemX = (g.getWidth() - Text.getStringWidthAt(items[i], 0)) >> 1;
									Text.drawStringAt(g, items[i], itemX, y,
											3, 0);
								}
								y += GameScreen.margin
										+ (h);
							}
						}
						break;
					}
					case 5:
					{
						paintBackground(g);
						int result = drawTextLines(g, g.getWidth() >> 1, topInset
								+ (g.getHeight() - topInset - footerHeight >> 1),
								48);
						break;
					}
					case 6:
					{
						paintBackground(g);
						int ofsy = g.getHeight() - topInset - footerHeight;
						int result = drawTextLines(g,
								Assets.resources.getPadding() + GameScreen.menuHeight, topInset
										+ (GameScreen.margin >> 1), 3);
						// The right-aligned column shows the second half of textLines
						firstVisibleLine += lineCount;
						// When scrolling is needed, the right column moves further left to leave
						// room for the scroll arrow.
						if (lineCount > visibleLines)
							drawTextLines(g, g.getWidth()
									- Assets.resources.getPadding()
									- FixedPoint.max(SpriteSheet.getSpriteWidth(Assets.sprites.scrollSprite), GameScreen.menuHeight),
									topInset + (GameScreen.margin >> 1),
									5);
						else
							drawTextLines(g, g.getWidth()
									- Assets.resources.getPadding()
									- GameScreen.menuHeight, topInset
									+ (GameScreen.margin >> 1), 5);
						firstVisibleLine -= lineCount;
						if (lineCount > visibleLines)
							drawScrollFrame(g, result >> 8, result & 255, Assets.resources.getPadding(),
									topInset, g.getWidth() - Assets.resources.getPadding(),
									(GameScreen.margin >> 1), ofsy, false);
						break;
					}
					case 7:
					{
						// BACKGROUND
						GameScreen.drawFilledRectIfVisible(g, 0, 0, g.getWidth(),
								g.getHeight(), 0);
						// Header image on the left, text beside it.
						if (ResourceManager.optionsScreen != null)
						{
							int sidebarWidth = ResourceManager.optionsScreen.getWidth()
									- Assets.resources.getPadding();
							int contentHeight = ResourceManager.optionsScreen.getHeight();
							g.drawImage(ResourceManager.optionsScreen, 0, 0);
							// Text and the shaded panel are drawn only when the asset path isn't
							// "qvga"; otherwise just the header image shows.
							if (!"qvga".equalsIgnoreCase(currentGame.getGame()
									.getAssetPath()))
							{
								GameScreen.drawFilledRectIfVisible(
										g,
										sidebarWidth,
										0,
										g.getWidth() - sidebarWidth,
										g.getHeight(),
										2133135367);
								int ofsy = g.getHeight() - GameScreen.margin;
								int result = drawTextLines(g, sidebarWidth
										+ GameScreen.margin, g.getHeight() >> 1,
										18);
								drawScrollFrame(g, result >> 8, result & 255,
										sidebarWidth, 0,
										g.getWidth() + (GameScreen.margin >> 1)
												- 1, GameScreen.margin, ofsy
												- (GameScreen.margin),
										false);
							}
						}
						break;
					}
					case 9:
					{
						// Mode 9 places the text box away from the player. Below the last half
						// screen of the map, the box is centred in the space above the sprite. In
						// the middle it is centred in the lower half, and near the top it is
						// centred below the player. With height 320, box 60 and posY 200 in the
						// middle case, boxY = 160 + 50 = 210.
						Level.render(g);
						// Place the text box away from the player
						int half = g.getHeight() >> 1;
						int boxHeight = (lineCount + 1) * Text.getFontHeight(0);
						int boxY;
						if (GameState.posY > Level.mapPixelHeight
								- half)
						{
							int mapOffset = Level.mapPixelHeight - (GameState.posY
									- GameState.currentSprite
											.getHeight());
							int junkHeight = g.getHeight() - mapOffset - boxHeight >> 1;
							if (currentGame.getGame().hasStatusBar())
								junkHeight += GameScreen.bottomMargin;
							boxY = junkHeight;
						}
						else if (GameState.posY > half)
						{
							boxY = half + (half - boxHeight >> 1);
						}
						else
						{
							boxY = GameState.posY
									+ (g.getHeight() - GameState.posY
											- boxHeight >> 1);
						}
						GameScreen.drawFilledRectIfVisible(g, GameScreen.margin,
								boxY,
								g.getWidth() - (GameScreen.margin << 1),
								boxHeight,
								2130706432);
						GameScreen.drawRectIfVisible(
								g,
								GameScreen.margin - 1,
								boxY - 1,
								g.getWidth()
										- (GameScreen.margin << 1),
								boxHeight,
								2145290241);
						int linesBackup = visibleLines;
						int result = drawTextLines(g, g.getWidth() >> 1,
								(boxHeight >> 1) + boxY, 48);
						if (lineCount > visibleLines)
						{
							drawScrollFrame(
									g, result >> 8, result & 255,
									GameScreen.margin, boxY,
									g.getWidth() - GameScreen.margin,
									(GameScreen.margin >> 1),
									boxHeight,
									false);
						}
						visibleLines = linesBackup;
						break;
					}
					case 10:
					{
						paintBackground(g);
						int ofsy = g.getHeight() - topInset - footerHeight
								- GameScreen.margin;
						int cx = Assets.resources.getPadding();
						int cy = g.getWidth() - Assets.resources.getPadding();
						// Mode 10: text centred horizontally from the top inset, inside a boxed
						// scroll frame.
						int result = drawTextLines(g, g.getWidth() >> 1, topInset, 33);
						drawScrollFrame(g, result >> 8, result & 255, cx, topInset
								- (GameScreen.margin), cy + (GameScreen.margin << 1),
								(GameScreen.margin >> 1), ofsy, true);
						break;
					}
					default:
					{
						// Default mode 0: a left-aligned item list at the centred x, with an
						// outline as wide as contentWidth around the selected row.
						paintBackground(g);
						if (items != null)
						{
							int itemCount = items.length;
							int x = (g.getWidth() - contentWidth) >> 1;
							int topr = 0;
							if (currentGame.getGame().hasStatusBar())
								topr = GameScreen.bottomMargin;
							int y = topr
									+ ((g.getHeight() - topr - contentHeight) >> 1);
							for (int i = 0; i < itemCount; i++)
							{
								int lines = 1;
								if (Text.getStringWidthAt(items[i],
										0) > g.getWidth() - x)
								{
									textLines.removeAllElements();
									Text.wrapText(
											textLines,
											Text.getString(items[i]),
											0,
											g.getWidth() - x);
									lines = textLines.size();
								}
								if (i == selectedRow
										&& currentGame.getGame()
												.hasSoftKeys()
										&& GameScreen.hasFocus)
								{
									g.drawRect(x - 4, y - 1, contentWidth,
											h * lines + 1, 2139144432);
								}
								if (lines > 1)
								{
									for (int j = 0; j < lines; j++)
									{
										Text.drawText(g,
												textLines
														.elementAt(j),
												x, y, 3,
												0);
										if (j != lines - 1)
											y += h;
									}
								}
								else
								{
									Text.drawStringAt(g, items[i], x, y,
											3,
											0);
								}
								y += GameScreen.margin + (h);
							}
							break;
						}
						break;
					}
				}
				// The bottom labels are drawn after every render mode. Soft-key devices also get
				// an icon next to each label.
				if (leftCommandId != -1)
				{
					Text.drawStringAt(g, leftCommandId,
							GameScreen.margin, g.getHeight() - h - GameScreen.margin,
							3, 0);
					if (currentGame.getGame().hasSoftKeys())
					{
						int ofsx = Text.getStringWidthAt(leftCommandId,
								0);
						int ofsy = g.getHeight() - ResourceManager.endScreen.getHeight() - GameScreen.margin;
						g.drawImage(ResourceManager.endScreen, (ofsx + GameScreen.margin + 4), ofsy);
					}
				}
				if (rightCommandId != -1)
				{
					Text.drawStringAt(g, rightCommandId,
							g.getWidth() - GameScreen.margin, g.getHeight() - h
									- GameScreen.margin, 5,
							0);
					if (currentGame.getGame().hasSoftKeys())
					{
						int ofsx = g.getWidth()
								- Text.getStringWidthAt(rightCommandId,
										0) - 4
								- ResourceManager.gameOverScreen.getWidth() - GameScreen.margin;
						int ofsy = g.getHeight()
								- ResourceManager.gameOverScreen.getHeight() - GameScreen.margin;
						g.drawImage(ResourceManager.gameOverScreen, ofsx, ofsy);
					}
				}
				if (GameScreen.touchZones != null)
				{
					// While the touchZones is in mode 2, each enabled and visible hit area is filled
					// over the frame.
					for (int i = 0; i < GameScreen.touchZones.shapes.length; i++)
					{
						if ((GameScreen.touchZones.shapes[i] != null)
								&& GameScreen.touchZones.groupId == 2)
						{
							if (GameScreen.touchZones.shapes[i].type != -1
									&& GameScreen.touchZones.shapes[i].enabled
									&& GameScreen.touchZones.shapes[i].pressed)
							{
								g.fillRect(GameScreen.touchZones.shapes[i].left,
										GameScreen.touchZones.shapes[i].top,
										GameScreen.touchZones.shapes[i].right - GameScreen.touchZones.shapes[i].left,
										GameScreen.touchZones.shapes[i].bottom - GameScreen.touchZones.shapes[i].top,
										2139144432);
							}
						}
					}
				}
			}
			else if (GameScreen.state == 2)
			{
				paintBackground(g);
			}
			else if ((GameScreen.state == 4)
					|| (GameScreen.state == 13)
					|| (GameScreen.state == 15)
					|| (GameScreen.state == 18))
			{
				// Centred text; redrawPending is set again so these states draw on every call.
				paintBackground(g);
				drawTextLines(g, g.getWidth() >> 1, topInset
						+ (g.getHeight() - topInset - footerHeight >> 1), 48);
				redrawPending = true;
			}
		}
		return redrawn;
	}

	public static boolean isMusicEnabled()
	{
		return optionIds[1] == 44;
	}

	/**
	 * Accepts only an index inside items, so 3 items accept 0 to 2. items must not be null, or the
	 * length check throws.
	 */
	public static boolean setSelectedRow(int row)
	{
		if (row >= 0 && row < items.length)
		{
			selectedRow = row;
			return true;
		}
		return false;
	}

	/**
	 * The current 55/54 value comes from optionIds if found, otherwise from optionIdsAlt, and 55
	 * if neither table has the entry.
	 */
	public static int getOptionId()
	{
		return optionIdxC > -1 && optionIdxC < optionIds.length ? optionIds[optionIdxC]
				: optionIdxF > -1 && optionIdxF < optionIdsAlt.length ? optionIdsAlt[optionIdxF] : 55;
	}

	/**
	 * Adds the hit areas of the scroll up and scroll down arrows.
	 */
	public static void layoutButtons()
	{
		// Needs both scroll icons and GameScreen.touchZones. Both areas reach to the right screen
		// edge and extend a margin past the icons.
		int upX = screen.getWidth() - ResourceManager.pauseScreen.getWidth() - GameScreen.margin * 2;
		int upRight = screen.getWidth();
		int upBottom = ResourceManager.pauseScreen.getHeight() + 0 + GameScreen.margin * 2;
		// Up area, id 101, from the top edge down to the icon height plus two margins. It is
		// enabled only when scrolled past the top at the moment of layout.
		backButtonId = GameScreen.touchZones.add((byte) 2, (byte) 101, upX, 0, upRight, upBottom, firstVisibleLine > 0);
		int rowHeight = GameScreen.margin + Text.getFontHeight(0);
		int bottom = screen.getHeight() - rowHeight - GameScreen.margin;
		int downX = screen.getWidth() - ResourceManager.helpScreen.getWidth() - GameScreen.margin * 2;
		// Placed like the down icon in drawScrollFrame, with the area reaching one margin above it
		// and one below.
		int downY = bottom - ResourceManager.helpScreen.getHeight() - GameScreen.margin;
		int downRight = screen.getWidth();
		int downBottom = ResourceManager.helpScreen.getHeight() + downY + GameScreen.margin * 2;
		// The down arrow is enabled while firstVisibleLine + visibleLines < lineCount.
		forwardButtonId = GameScreen.touchZones.add((byte) 2, (byte) 102, downX, downY, downRight, downBottom,
				firstVisibleLine + visibleLines < lineCount);
	}

	/**
	 * Returns a command id for the caller, 99999 after opening the level list, or -1 when nothing
	 * is to be done. Flags are tested in a fixed order, so when several are pressed only the first
	 * match takes effect.
	 */
	public static int handleKey()
	{
		int it = -1;
		// On the main menu the 1048576 flag takes priority over everything else: it clears
		// pendingSkip and returns 8.
		if (items == mainMenuIds && GameScreen.isFlagPressed(1048576))
		{
			GameState.pendingSkip = 0;
			return 8;
		}
		switch (renderMode)
		{
			// Text modes scroll by one line within bounds: 12 lines with 5 visible allow a top
			// line from 0 to 7. The left command returns its id, except in mode 6, which opens
			// page 58 in state 17. The right command goes back.
			case 1:
			case 6:
			case 7:
			case 10:
			{
				if (textLines != null)
				{
					if (GameScreen.isFlagPressed(8194))
					{
						if (firstVisibleLine + visibleLines < lineCount)
							firstVisibleLine++;
					}
					else if (GameScreen.isFlagPressed(129))
					{
						if (firstVisibleLine > 0)
							firstVisibleLine--;
					}
					else if (leftCommandId != -1 && GameScreen.isFlagPressed(132112))
					{
						if (renderMode != 6)
						{
							return leftCommandId;
						}
						else
						{
							loadTextPage(58, getLineWidth(), false);
							setMenuState((byte) 17, true);
						}
					}
					else if (rightCommandId != -1 && GameScreen.isFlagPressed(262144))
					{
						popState();
					}
					redrawPending = true;
				}
				break;
			}
			// Mode 2 keeps cursorLine between 0 and maxLevelReached and drags the window to it.
			// With 5 visible rows from the top, moving to row 5 sets firstVisibleLine to 1.
			// Confirming returns 1.
			case 2:
			{
				if (GameScreen.isFlagPressed(8194))
				{
					cursorLine++;
					if (cursorLine > GameState.maxLevelReached)
						cursorLine = GameState.maxLevelReached;
					if (firstVisibleLine + visibleLines <= cursorLine)
						firstVisibleLine = cursorLine - visibleLines + 1;
				}
				else if (GameScreen.isFlagPressed(129))
				{
					cursorLine--;
					if (cursorLine < 0)
						cursorLine = 0;
					if (cursorLine < firstVisibleLine)
						firstVisibleLine = cursorLine;
				}
				else
				{
					if (GameScreen.isFlagPressed(262144))
					{
						popState();
						return it;
					}
					if (GameScreen.isFlagPressed(132112))
					{
						return 1;
					}
				}
				if (firstVisibleLine < 0)
					firstVisibleLine = 0;
				redrawPending = true;
				break;
			}
			case 3:
			{
				// Either flag opens the scoreboard and returns 15 once a name is entered; with a
				// blank name it shows page 25 in state 11 instead.
				if (GameScreen.isFlagPressed(131072) || GameScreen.isFlagPressed(8388608))
				{
					if (playerName.toString().trim().length() != 0)
					{
						currentGame.openScoreboard();
						return 15;
					}
					loadTextPage(25, screen.getWidth(), false);
					setMenuState((byte) 11, true);
				}
				redrawPending = true;
				break;
			}
			case 4:
			case 5:
			{
				if (GameScreen.isFlagPressed(132112))
				{
					if (leftCommandId != -1)
					{
						if (menuState == 17)
						{
							it = leftCommandId;
							setMenuState((byte) 1, true);
							return it;
						}
						return leftCommandId;
					}
				}
				else if (GameScreen.isFlagPressed(262144) && rightCommandId != -1)
				{
					if (rightCommandId == 15)
					{
						// Back on menu state 0, the keyboard is set up again and no command is
						// returned, so the empty name is not taken as confirmed.
						popState();
						if (menuState == 0)
						{
							notifyGameState();
							return it;
						}
						return rightCommandId;
					}
					else
					{
						return rightCommandId;
					}
				}
				// Moving the selection clamps to the first and last item and never wraps around.
				if (items != null && GameScreen.isFlagPressed(8194))
				{
					if (++selectedRow >= items.length)
					{
						selectedRow = items.length - 1;
					}
				}
				else if (GameScreen.isFlagPressed(129))
				{
					if (--selectedRow < 0)
						selectedRow = 0;
				}
				else
				{
					if (GameScreen.isFlagPressed(262144))
					{
						if (rightCommandId == 11)
						{
							return 11;
						}
						if (rightCommandId == 8)
						{
							return 8;
						}
						popState();
						return it;
					}
					// Selecting 22 or 23 returns them; any other id stays in it and is returned
					// after the redraw request.
					if (items != null && GameScreen.isFlagPressed(132112))
					{
						it = items[selectedRow];
						switch (items[selectedRow])
						{
							case 22:
								return 22;
							case 23:
								return 23;
							default:
								break;
						}
					}
				}
				redrawPending = true;
				break;
			}
			case 9:
			{
				if (textLines != null)
				{
					if (GameScreen.isFlagPressed(8194))
					{
						if (firstVisibleLine + visibleLines < lineCount)
							firstVisibleLine++;
					}
					else if (GameScreen.isFlagPressed(129))
					{
						if (firstVisibleLine > 0)
							firstVisibleLine--;
					}
					else if (GameScreen.isFlagPressed(132112))
					{
						return leftCommandId;
					}
					redrawPending = true;
				}
				break;
			}
			default:
			{
				if (items != null)
				{
					if (GameScreen.isFlagPressed(8194))
					{
						if (++selectedRow >= items.length)
						{
							selectedRow = items.length - 1;
						}
					}
					else if (GameScreen.isFlagPressed(129))
					{
						if (--selectedRow < 0)
							selectedRow = 0;
					}
					else
					{
						if (GameScreen.isFlagPressed(262144))
						{
							if (rightCommandId == 11)
							{
								return 11;
							}
							if (rightCommandId == 8)
							{
								return 8;
							}
							popState();
							return it;
						}
						if (GameScreen.isFlagPressed(132112))
						{
							it = items[selectedRow];
							switch (it)
							{
								// Opens the level list in state 4, with one row per reached level.
								// Rows fit in the screen below its middle: height 320, footer 22,
								// margin 6 and font 10 give (320 - 22 - 160 - 6) / 16 = 8 rows.
								case 1:
								{
									firstVisibleLine = 0;
									cursorLine = 0;
									lineCount = GameState.maxLevelReached + 1;
									int j = Text.getFontHeight(0)
											+ GameScreen.margin;
									int kls = screen.getHeight() >> 1;
									visibleLines = (screen.getHeight()
											+ 0
											- footerHeight - kls - GameScreen.margin)
											/ j;
									setMenuState((byte) 4, true);
									return 99999;
								}
								case 3:
								{
									setMenuState((byte) 5, true);
									break;
								}
								case 4:
								{
									// The page is wrapped at the line width, and wrapped again
									// with reduce if it overflows, so the narrower width and
									// height apply only when scrolling is needed.
									loadTextPage(30, getLineWidth(), false);
									if (lineCount > visibleLines)
									{
										loadTextPage(30, getLineWidth(), true);
									}
									setMenuState((byte) 7, true);
									break;
								}
								case 5:
								{
									setMenuState((byte) 6, true);
									break;
								}
								case 6:
								{
									loadTextPage(31,
											getLineWidth(), false);
									if (lineCount > visibleLines)
									{
										loadTextPage(31,
												getLineWidth(), true);
									}
									setMenuState((byte) 8, true);
									break;
								}
								case 7:
								{
									loadTextPage(32,
											getLineWidth(), false);
									if (lineCount > visibleLines)
									{
										loadTextPage(32,
												getLineWidth(), true);
									}
									setMenuState((byte) 9, true);
									break;
								}
								case 9:
								case 10:
								{
									// Both 9 and 10 flip the stored state, and the item label
									// changes with it, so the layout is measured again.
									setSfxEnabled(!isSfxEnabled());
									layoutDirty = true;
									break;
								}
								case 17:
								{
									// A blank name becomes "GUEST" before the name-entry state 0
									// starts and the game is told.
									if (playerName.toString().trim().length() == 0)
									{
										playerName.append("GUEST");
									}
									setMenuState((byte) 0, true);
									notifyGameState();
									break;
								}
								case 44:
								case 52:
								{
									setMusicEnabled(!isMusicEnabled());
									layoutDirty = true;
									break;
								}
								case 54:
								{
									// 54 and 55 switch to each other in both tables.
									setOptionId(55);
									layoutDirty = true;
									break;
								}
								case 55:
								{
									setOptionId(54);
									layoutDirty = true;
									break;
								}
								case 57:
								{
									int id = 56;
									if (currentGame.getGame().hasSoftKeys())
										id = 81;
									loadTextPage(id, getLineWidth(), false);
									if (lineCount > visibleLines)
									{
										loadTextPage(id, getLineWidth(), true);
									}
									setMenuState((byte) 16, true);
									break;
								}
								case 77:
								{
									loadTextPage(78, getLineWidth(), false);
									if (lineCount > visibleLines)
									{
										loadTextPage(78, getLineWidth(), true);
									}
									setMenuState((byte) 21, true);
									break;
								}
								case 80:
								{
									// Writes nothing unless both tables hold an 80/83 entry.
									setToggleValue(83);
									layoutDirty = true;
									break;
								}
								case 83:
								{
									setToggleValue(80);
									layoutDirty = true;
									break;
								}
								default:
									break;
							}
						}
					}
					redrawPending = true;
					break;
				}
				// With no items, input is ignored: nothing is redrawn and the listener is not
				// called.
				return it;
			}
		}
		if (listener != null)
		{
			listener.accept(renderMode, menuState);
		}
		return it;
	}
	
	private static void notifyGameState()
	{
		// Does nothing when no game is set.
		if (currentGame != null)
		{
			currentGame.refreshNameEntry();
		}
	}
	
	/**
	 * Brute force calculation to get an ideal value for contentHeight and
	 * contentWidth, in pixels.
	 */
	private static void layoutContent()
	{
		// With no items the block has no size, and layoutDirty stays as it is, so the next item
		// list is measured.
		if (!initialized || items == null)
		{
			contentHeight = 0;
			contentWidth = 0;
			return;
		}
		if (!layoutDirty) return;
		contentHeight = 0;
		contentWidth = 0;
		int h = Text.getFontHeight(0) + GameScreen.margin;
		int itemCount = items.length;
		int screenWidth = screen.getWidth();
		// Height counts one font height plus margin per item, even when a label wraps. Width is
		// the widest label, where a wrapped label counts its widest line. Eight pixels are then
		// added and the result is capped at the screen width, so a widest label of 100 gives 108.
		for (int i = 0; i < itemCount; i++)
		{
			contentHeight += h;
			int w = Text.getStringWidthAt(items[i], 0);
			if (w > screenWidth)
			{
				textLines.removeAllElements();
				Text.wrapText(textLines, Text.getString(items[i]),
					0, screenWidth);
				int lines = textLines.size();
				for (int j = w = 0; j < lines; j++)
				{
					int lw = Text.measureText(textLines.elementAt(j), 0);
					if (lw > w)
						w = lw;
				}
			}
			if (contentWidth < w)
				contentWidth = w;
		}
		contentWidth += 8;
		if (contentWidth > screen.getWidth())
			contentWidth = screen.getWidth();
		layoutDirty = false;
	}
	
	public static int getLineWidth()
	{
		// The game's drawing width minus three paddings: 240 with padding 8 gives 216.
		return currentGame.getGame().getGraphics().getWidth()
				- (Assets.resources.getPadding() * 3);
	}
	
	public static void popState()
	{
		// An empty history does nothing. The state is restored without pushing, selectedRow is set
		// afterwards because setMenuState zeroes it, and the entry is removed last.
		int thisIdx = history.size();
		if (thisIdx == 0)
			return;
		ByteIntPair ibs = history.elementAt(thisIdx - 1);
		setMenuState(ibs.kind, false);
		selectedRow = ibs.amount;
		history.removeElementAt((thisIdx - 1));
	}

	/**
	 * Drops the menu history and text lines to free memory.
	 */
	public static void clearAll()
	{
		// menuState and the current items stay as they are; only rendering stops until a state
		// sets renderMode again.
		renderMode = -1;
		history.removeAllElements();
		textLines.removeAllElements();
		System.gc();
	}
	
	public static boolean tickCountdown()
	{
		// Pre-decrement, so after enterState sets 40 the 40th call returns true; after that the
		// value keeps going below zero.
		return (--countdown == 0);
	}
}
