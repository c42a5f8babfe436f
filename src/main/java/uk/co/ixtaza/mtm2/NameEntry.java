package uk.co.ixtaza.mtm2;

import android.view.KeyEvent;
import uk.co.ixtaza.framework.Graphics;
import uk.co.ixtaza.framework.Game;

/**
 * Name entry on an on-screen keyboard. Up to ten characters are entered by moving a highlight over
 * slots or by key codes.
 */
public class NameEntry {
	
	public int originX;
	public int originY;
	
	/**
	 * Holds the last key code from setKey(). charForKey() looks it up when handleInput() sees bit
	 * 0x200000.
	 */
	private int key;
	
	/**
	 * -1 means the text is empty. The cursor always points at the last character, so the text
	 * length is cursor + 1.
	 */
	private int cursor; //caret position in entered text (number base is 0)
	
	private int textX, textY;
	private int lineHeight, textHeight;
	
	private int textDrawX, textDrawY;
	
	//position in screen of the text box
	private int boxX, boxY;
	
	//size of the text box
	private int boxWidth, boxHeight;
	
	private Game context;
	
	//signals whether the cursor marking the entry point for the next character should
	//be displayed by the name entry screen
	private boolean cursorOn;
	
	//counts updates until the cursor blink state toggles
	private byte blinkCount;
	
	//letter slots sorted by key code, for key lookup
	LetterSlot[] letterSlots;
	//letter slots in layout order, for selection
	LetterSlot[] highlightSlots;
	
	private StringBuffer text;
	
	//which slot is selected (by array index)
	private int selectedIndex;
	
	/**
	 * Builds two copies of the same slots. letterSlots is sorted by key code for charForKey().
	 * highlightSlots keeps layout order, so selectedIndex maps to screen positions.
	 */
	public NameEntry(Game graphicsContext) {
		context = graphicsContext;
		
		letterSlots = new LetterSlot[Assets.resources.getLetterSlotCount()];
		
		highlightSlots = new LetterSlot[Assets.resources.getLetterSlotCount()];
		
		for (int i=0; i<letterSlots.length; ++i) {
			letterSlots[i] = new LetterSlot(FrameData.characters[i],
							                FrameData.keyCodes[i],
							                Assets.resources.getSlotLefts()[i],
							                Assets.resources.getSlotTops()[i],
							                Assets.resources.getSlotRights()[i],
							                Assets.resources.getSlotBottoms()[i]);
			highlightSlots[i] = new LetterSlot(FrameData.characters[i],
					FrameData.keyCodes[i],
	                Assets.resources.getSlotLefts()[i],
	                Assets.resources.getSlotTops()[i],
	                Assets.resources.getSlotRights()[i],
	                Assets.resources.getSlotBottoms()[i]);
		}
		
		LetterSlot tempSlot;
		
		//order by key code
		for (int i=0; i<letterSlots.length - 1; ++i) {
			for (int j=i+1; j<letterSlots.length; ++j) {
				// Ascending exchange sort. With equal key codes, the lookup may land on either
				// slot.
				if (letterSlots[j].keyCode < letterSlots[i].keyCode) {
					tempSlot = letterSlots[i];
					letterSlots[i] = letterSlots[j];
					letterSlots[j] = tempSlot;
				}
			}
		}
		
		text = new StringBuffer(10);
        
		//first slot is selected - selected by index 0
		selectedIndex = 0;
	}
	
	/**
	 * Binary search over letterSlots that returns '?' when no slot has the key. It needs at least
	 * one slot.
	 */
	private char charForKey(int key) {
		//binary search for the index of the key code
		int lower = 0, upper = letterSlots.length - 1, split;
		
		if (key < letterSlots[lower].keyCode && key > letterSlots[upper].keyCode) {
			return '?'; 
		}
		for (; lower < upper; upper = split) {
			split = (lower + upper) >> 1;
			
			if (key == letterSlots[split].keyCode) {
				//arrived at hit
				lower = split;
			} else if (key > letterSlots[split].keyCode) {
				//drop lower part of array and keep the current upper bound
				lower = split + 1;
				// Setting split to upper means the loop's upper = split leaves upper unchanged. A
				// hit sets lower, so the loop ends on it.
				split = upper;
			}
			//otherwise drop upper part of array
		}
		
		//the key may still not be bound to any slot
		return (letterSlots[upper].keyCode == key) ?
			  letterSlots[upper].character :
			  '?';
	}
	
	/**
	 * Direction 0 is left, 1 up, 2 right and 3 down. Left and right wrap within a row. Up from 25
	 * gives 15, up from 27 gives 18, down from 18 or 19 gives 27, and down from any of 20-27 gives
	 * 28. Up from the top row does nothing, and neither does left, right or down from slot 28.
	 */
	private void moveSelection(int direction) {
		//rows are slots 0-9, 10-19 and 20-27, slot 28 below
		switch (direction) {
		//left
		case 0:
			if (selectedIndex == 0) {
				selectedIndex = 9;
				break;
			}
			if (selectedIndex >= 1 && selectedIndex <= 9) {
				selectedIndex = selectedIndex - 1;
				break;
			}
			if (selectedIndex == 10) {
				selectedIndex = 19;
				break;
			}
			if (selectedIndex >= 11 && selectedIndex <= 19) {
				selectedIndex = selectedIndex - 1;
				break;
			}
			if (selectedIndex == 20) {
				selectedIndex = 27;
				break;
			}
			if (selectedIndex >= 21 && selectedIndex <= 27) {
				selectedIndex = selectedIndex - 1;
				break;
			}
			break;
		//up
		case 1:
			if (selectedIndex == 28) {
				selectedIndex = 24;
				break;
			}
			if (selectedIndex == 27) {
				selectedIndex = 18;
				break;
			}
			if (selectedIndex >= 20 && selectedIndex <= 26) {
				selectedIndex = selectedIndex - 10;
				break;
			}
			if (selectedIndex >= 10 && selectedIndex <= 19) {
				selectedIndex = selectedIndex - 10;
				break;
			}
			break;
		//right
		case 2:
			if (selectedIndex == 9) {
				selectedIndex = 0;
				break;
			}
			if (selectedIndex >= 0 && selectedIndex <= 8) {
				selectedIndex++;
				break;
			}
			if (selectedIndex == 19) {
				selectedIndex = 10;
				break;
			}
			if (selectedIndex >= 10 && selectedIndex <= 18) {
				selectedIndex++;
				break;
			}
			if (selectedIndex == 27) {
				selectedIndex = 20;
				break;
			}
			if (selectedIndex >= 20 && selectedIndex <= 26) {
				selectedIndex++;
				break;
			}
			break;
		//down
		case 3:
			if (selectedIndex >= 0 && selectedIndex <= 9) {
				selectedIndex = selectedIndex + 10;
				break;
			}
			if (selectedIndex >= 10 && selectedIndex <= 17) {
				selectedIndex = selectedIndex + 10;
				break;
			}
			
			if (selectedIndex >= 18 && selectedIndex <= 19) {
				selectedIndex = 27;
				break;
			}
			if (selectedIndex >= 20 && selectedIndex <= 27) {
				selectedIndex = 28;
				break;
			}
			break;
		}
		
		// The clamp keeps selectedIndex inside letterSlots when there are fewer than 29 slots.
		if (selectedIndex < 0) {
			selectedIndex = 0;
		} else if (selectedIndex >= letterSlots.length) {
			selectedIndex =  letterSlots.length - 1;
		}
	}
	
	public void setKey(int currentKey) {
		key = currentKey;
	}
	
	/**
	 * The keyboard is centred horizontally and sits paddingY above the bottom. The text and box
	 * are centred between the number bar and the keyboard. msg is trimmed and the cursor is set to
	 * its last character.
	 */
	public void init(String msg) {
		final int blanksBorderWidth = SpriteSheet.getSpriteWidth(Assets.sprites.keyboardSprite);
		
		final int halfGap = Assets.resources.getPaddingX();
		
		originX = (context.getGraphics().getWidth() - blanksBorderWidth) >> 1;
		
		originY = context.getGraphics().getHeight() -
					  Assets.resources.getPaddingY() - SpriteSheet.getSpriteHeight(Assets.sprites.keyboardSprite);
		
		int baseLine = Text.getFontHeight(0);
		int heightOfNumberBar = (Assets.resources.getPaddingY() << 1) + baseLine;
		
		text.delete(0, text.length());
		text.append(msg.trim());
		
		cursor = text.length() - 1;
		
		int textDrawWidth = Text.measureText(text.toString(), 0);
		
		// textX is the right edge of the centred text, where the caret is drawn. A display width
		// of 240 and a text width of 40 give textDrawX 100 and textX 140.
		textX = (context.getGraphics().getWidth() + textDrawWidth) >> 1;
		
		textY = ((originY - heightOfNumberBar - Text.getFontHeight(0)) >> 1) + heightOfNumberBar;

		lineHeight = 2;
		
		textHeight = Text.getFontHeight(0);
		textDrawX = (context.getGraphics().getWidth() - textDrawWidth) >> 1;
		textDrawY = textY;
		
		//room for ten wide characters
		boxWidth = Text.getCharWidth('W') * 10 + (halfGap << 1);
			
		boxHeight = Text.getFontHeight(0) + (Assets.resources.getPaddingY() << 1);

		boxX = ((context.getGraphics().getWidth() - boxWidth) >> 1);
		
		boxY = (((originY - heightOfNumberBar - boxHeight) >> 1) + heightOfNumberBar);
		
		cursorOn = true;
		
		blinkCount = 0;
	}
	
	/**
	 * Draws the name entry screen to a supplied graphics context.
	 */
	public void render(Graphics g) {
		SpriteSheet.drawSprite(g, originX, originY, Assets.sprites.keyboardSprite, 3);
		
		g.fillRect(boxX - Assets.resources.getPaddingX(), boxY - Assets.resources.getPaddingY(), boxWidth + (Assets.resources.getPaddingX() << 1), boxHeight + (Assets.resources.getPaddingY() << 1), 0x805B5C4A);
		
		g.drawRect(boxX - Assets.resources.getPaddingX(), boxY - Assets.resources.getPaddingY(), boxWidth + (Assets.resources.getPaddingX() << 1), boxHeight + (Assets.resources.getPaddingY() << 1), 0xFF3F4132);
		
		//draw the vertical line for marking the position of the next user name character
		if (cursorOn) {
			g.fillRect(textX, textY, lineHeight, textHeight, 0xFF000000);
		}		
		
		Text.drawStringAt(g, 
						  18, 
						  context.getGraphics().getWidth() >> 1,
						  Assets.resources.getPaddingY() + Assets.resources.getPaddingX(), 
						  0x21, 
						  0);
		
		Text.drawText(g, text.toString(), textDrawX, textDrawY, 3, 0);
		
		if (context.hasKeypad()) {
			final int hX = originX + highlightSlots[selectedIndex].left;
			final int hY = originY + highlightSlots[selectedIndex].top;
			final int hWidth = highlightSlots[selectedIndex].right - highlightSlots[selectedIndex].left;
			final int hHeight = highlightSlots[selectedIndex].bottom - highlightSlots[selectedIndex].top;
			
			g.fillRect(hX, hY, hWidth, hHeight, 0x7F80C0F0);
			g.drawRect(hX, hY, hWidth, hHeight, 0xEF80C0F0);
		}
	}
	
	/**
	 * Called once per tick, so the caret blinks whatever the key. Only the first matching bit is
	 * acted on, in the order below. Returns true only when the slot with key code 66 is selected;
	 * bit 0x800000 fills result but returns false.
	 */
	public boolean handleInput(final int key, StringBuffer result) {
		//the cursor blinks at a fixed period
		if (++blinkCount > Assets.resources.getCursorBlinkTicks()) {
			cursorOn = !cursorOn;
			blinkCount = 0;
		}
		
		boolean redraw = false;
		boolean canExit = false;
		
		//done
		if ((key & 0x800000) == 0x800000) {
			result.delete(0, result.length());
			result.append(text.toString().trim());
		//backspace
		} else if ((key & 0x400000) == 0x400000) {
			if ((cursor >= 0) && (cursor < text.length())) {
				// The cursor is always the last index, so this removes the last character.
				text.deleteCharAt(cursor);
				--cursor;
				redraw = true;
			}
		//left
		} else if ((key & 8) == 8) {
			moveSelection(0);
		//up
		} else if ((key & 1) == 1) {
			moveSelection(1);
		//right
		} else if ((key & 4) == 4) {
			moveSelection(2);
		//down
		} else if ((key & 2) == 2) {
			moveSelection(3);
		//select the highlighted slot
		} else if ((key & 0x10) == 0x10) {
			if (highlightSlots[selectedIndex].keyCode == KeyEvent.KEYCODE_ENTER) {
				canExit = true;
				result.delete(0, result.length());
				result.append(text.toString().trim());
			//backspace slot
			} else if (highlightSlots[selectedIndex].keyCode == KeyEvent.KEYCODE_DEL) {
				if ((cursor >= 0) && (cursor < text.length())) {
					text.deleteCharAt(cursor);
					--cursor;
					redraw = true;
				}
			//user name entry
			} else {
				char letter = highlightSlots[selectedIndex].character;
				// Keeping the cursor below 9 caps the text at ten characters. The first character
				// is uppercased.
				if (cursor < 9) {
					if (cursor == -1) {
						text.append(Character.toUpperCase(letter));
					} else {
						text.append(letter);
					}
					++cursor;
					redraw = true;
				}
			}
		//user name entry by key code
		} else if ((key & 0x200000) == 0x200000) {
			// Uses the code stored by setKey(). The key parameter only carries the event bits.
			char letter = charForKey(this.key);
			if (cursor < 9) {
				if (cursor == -1) {
					text.append(Character.toUpperCase(letter));
				} else {
					text.append(letter);
				}
				cursor++;
				redraw = true;
			}
		}
		
		// Recentres the text after a change, so the caret follows its new right edge.
		if (redraw) {
			int width = Text.measureText(text.toString(), 0);
			
			textX = (context.getGraphics().getWidth() + width) >> 1;
			
			textDrawX = (context.getGraphics().getWidth() - width) >> 1;
		}
		
		return canExit;
	}	
}
