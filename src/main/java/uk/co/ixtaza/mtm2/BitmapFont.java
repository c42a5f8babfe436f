/*
 * Draws text from glyph strips on font page images. The page images are held in a static array
 * shared by every instance, while each instance keeps its own table of character ranges read from
 * a page's data file. loadPage has to run before width or draw calls, and getLineHeight reads page
 * 0. In drawString the anchor flags shift the start point, and then each glyph is copied from its
 * page column.
 */
package uk.co.ixtaza.mtm2;

import static uk.co.ixtaza.framework.PixmapFormat.ARGB8888;

import java.io.DataInputStream;

import uk.co.ixtaza.framework.Game;
import uk.co.ixtaza.framework.Pixmap;
import uk.co.ixtaza.framework.Graphics;

public class BitmapFont
{
	public BitmapFont(Game context)
	{
		this.context = context;		
	}
	
	public static void releasePages()
	{
		// After release the array is null, and the next loadPage call creates it again.
		if (pages != null)
		{
			for (int i = 0; i < pages.length; i++)
			{
				if (pages[i] != null)
				{
					pages[i].release();
					pages[i] = null;
				}
			}
			pages = null;
		}
	}
	
	public int getLineHeight()
	{
		return pages[0].getHeight();
	}

	public int getCharWidth(char c)
	{
		for (int d = 0; d < charCount; d++)
		{
			// A character matches the range whose first and last codes bound it. For example, 'C'
			// in a range starting at 'A' has offset 2, so its width is at slot 8 and its page x is
			// at slot 9.
			int offset = c - charMap[d][1];
			if (offset >= 0 && c <= charMap[d][2])
				return charMap[d][4 + (offset << 1)] + charMap[d][0];
		}

		return 0;
	}
	
	public int getStringWidth(String string)
	{
		if (string != null)
		{
			int width = 0;
			for (int i = 0; i < string.length(); i++)
				width += getCharWidth(string.charAt(i));
			return width;
		}
		else
			return 0;
	}

	public void drawString(Graphics graphics, String string, int x, int y, int anchor)
	{
		// horizontal anchoring
		if ((anchor & 0x20) == 0x20)
			x -= getStringWidth(string) >> 1;
		
		// Flag 0x20 centres the text on x, and flag 4 ends it at x.
		if ((anchor & 4) == 4)
			x -= getStringWidth(string);
		
		// vertical anchoring
		if ((anchor & 0x40) == 0x40)
			y -= getLineHeight() >> 1;
		
		if ((anchor & 8) == 8)
			y -= getLineHeight();
		
		// Flags 0x40 and 0x10 each raise y by half a line, so setting both raises it a full line.
		if ((anchor & 0x10) == 0x10)
			y -= getLineHeight() >> 1;

		for (int i = 0; i < string.length(); i++)
		{
			char c = string.charAt(i);
			boolean found = true;
			// found is set false after the first matching range, which stops the search. A
			// character in no range is skipped, and x does not move.
			for (int d = 0; found && d < charCount; d++)
			{
				int offset = c - charMap[d][1];

				if (offset >= 0 && c <= charMap[d][2])
				{
					int g = 4 + (offset << 1);
					
					Pixmap page = pages[charMap[d][3]];
					int width = charMap[d][g];

					// x advances even when the glyph is not drawn, so the text after it keeps its
					// place.
					if(GameScreen.isVisible(graphics, x, y, width, page.getHeight(), graphics.getWidth(), graphics.getHeight(), false))
						graphics.drawPixmap(page, x, y, charMap[d][g + 1], 0, width, page.getHeight());
	
					x += charMap[d][0] + width;

					found = false;
				}
			}
		}
	}

	public boolean loadPage(int index)
	{
		if (pages == null)
			pages = new Pixmap[Assets.fonts.pageCount];

		// The page image is shared; every instance reads the page's data into its own charMap.
		if (pages[index] == null)
			pages[index] = context.getGraphics().newPixmap(context.getAssetPath() + "/common/f" + index + ".png", ARGB8888);
		if (pages[index] != null)
		{
			try (DataInputStream input = new DataInputStream(context.getFileIO().readAsset(context.getAssetPath() + "/common/f" + index + ".fdt")))
			{
				// load data

				// load definition
				byte characterSpacing = input.readByte();
				byte numPages = input.readByte();
				for (byte i = 0; i < numPages; i++)
				{
					int charFrom = input.readInt();
					// number of characters in this range
					byte charTo = input.readByte();

					// Bitmap data is in pages within a class scope variable.
					charMap[charCount] = new int[4 + (charTo << 1)];
					// Each row holds the spacing, the first code, the last code and the page
					// index, followed by one pair per character. For example, a range from 32 with
					// 95 characters ends at 126.
					charMap[charCount][0] = characterSpacing;
					charMap[charCount][1] = charFrom;
					charMap[charCount][2] = charFrom + charTo - 1;
					charMap[charCount][3] = index;

					// The file stores x before width, but the row keeps width first and x second.
					for (int j = 4; j < charMap[charCount].length; j += 2)
					{
						int x = input.readShort();
						int width = input.readShort();

						charMap[charCount][j] = width;
						charMap[charCount][j + 1] = x;
					}
					// charCount keeps growing across pages. More than Assets.fonts.rangeCount
					// ranges throws, the exception is swallowed and the rest of the file is ignored.
					charCount++;
				}
			}
			catch (Exception e)
			{
			}
		}

		// Returns true whether or not the image or the data loaded.
		return true;
	}
	
	/**
	 * This array is shared across instances and cleared by releasePages.
	 */
	private static Pixmap[] pages = new Pixmap[Assets.fonts.pageCount];
	private int[][] charMap = new int[Assets.fonts.rangeCount][];
	private int charCount = 0;
	private Game context;
}
