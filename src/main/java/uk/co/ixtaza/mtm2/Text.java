/*
 * Static helpers that load the bitmap font and string table, measure and draw text and
 * digit-sprite numbers, word-wrap strings, and read the menu layout file. Assets.setScreenSize
 * must run before the class is first touched, and loadStrings before text is measured or drawn;
 * while font is null, measureText and getFontHeight return 0. font, strings and digitFrames are
 * static state shared by every method. loadScreenLayout writes its results into MenuScreen's
 * static fields, and the save and stats helpers pass through to SaveGame and
 * GameScreen.statsClient.
 */
package uk.co.ixtaza.mtm2;

import android.util.Log;

import java.io.DataInputStream;
import java.util.Vector;

import uk.co.ixtaza.framework.Game;
import uk.co.ixtaza.framework.Graphics;

public class Text {
    
    private static BitmapFont font;
    private static String[]   stringCache = new String[10];
    private static int[]      widthCache = new int[10];
    private static String     numberText = "";
    public static String[]    strings;
    /**
     * Built when the class is initialised from Assets.sprites, so Assets.setScreenSize must run
     * before Text is first used. Otherwise a null Assets.sprites makes initialisation fail.
     */
    private static int[]      digitFrames = new int[]{
        Assets.sprites.digit0,
        Assets.sprites.digit1,
        Assets.sprites.digit2,
        Assets.sprites.digit3,
        Assets.sprites.digit4,
        Assets.sprites.digit5,
        Assets.sprites.digit6,
        Assets.sprites.digit7,
        Assets.sprites.digit8,
        Assets.sprites.digit9
    };
    
    /**
     * Returns the height of the zero digit sprite, which drawNumber uses to shift numbers
     * vertically.
     */
    public static int getDigitWidth() {
        return SpriteSheet.getSpriteHeight(digitFrames[0]);
    }
    
    public static int getCharWidth(char ch) {
        if (font != null)
            return font.getCharWidth(ch);
        else
            return 0;
    }
    
    /**
     * A negative index means no string and measures 0.
     */
    public static int getStringWidthAt(int index, int style) {
        return (index >= 0) ? measureText(strings[index], style) : 0;
    }
    
    /**
     * Sums the digit sprite widths; any character outside 0-9, such as '-', adds nothing.
     */
    public static int getNumberWidth(String number) {
        int width = 0;
        int len = number.length();
        for (int i = 0; i < len; i++) {
            int digit = number.charAt(i) - '0';
            if (digit >= 0 && digit < digitFrames.length) {
                width += SpriteSheet.getSpriteWidth(digitFrames[digit]);
            }
        }
        return width;
    }
    
    /**
     * Style bit 2 adds 2 pixels for the outline copies that drawText draws one pixel to either
     * side; a width of 0 stays 0.
     */
    public static int measureText(String text, int style) {
        int width = 0;
        if (font != null) {
            width = font.getStringWidth(text);
            if (width != 0) {
                if ((style & 2) != 0)
                    width += 2;
            }
        }
        return width;
    }
    
    public static final String getString(int index) {
        return (strings != null && index >= 0 && index < strings.length) ? strings[index] : null;
    }
    
    /**
     * Fills lines with the wrapped rows of source, clearing it first. Characters collect into
     * word. At a space, '.', '|' or the last character, the word joins line if both fit in width;
     * otherwise line is emitted and the word starts the next one. A word wider than width on its
     * own is broken character by character. Words keep their trailing space, so emitted lines are
     * trimmed.
     */
    public static void wrapText(Vector lines, String source, int style, int width) {
        if (source != null) {
            int rows = 0;
            
            char ch;
            StringBuffer line = new StringBuffer(60);
            StringBuffer word = new StringBuffer(20);
            if (lines != null)
                lines.removeAllElements();
            for (int i = 0; i < source.length(); i++) {
                ch = source.charAt(i);
                // '|' forces a line break
                if (ch != '|')
                    word.append(ch);
                if (ch == '|' || ch == ' ' || ch == '.' || i == source.length() - 1) {
                    // The word is measured trimmed, so a trailing space cannot push a fitting word
                    // onto a new line.
                    if (measureText(line.toString(), style) + measureText(word.toString().trim(), style) <= width) {
                        if (ch == '|' || i == source.length() - 1) {
                            line.append(word.toString());
                            lines.addElement(line.toString().trim());
                            rows++;
                            if (ch == '|')
                                line.delete(0, line.length());
                        }
                        else
                            line.append(word.toString());
                    }
                    else {
                        if (measureText(word.toString(), style) > width) {
                            // Moves characters one at a time onto line. Whenever the next one
                            // would overflow, the full line is emitted, and this repeats until the
                            // rest of the word fits on its own.
                            while (word.length() > 0) {
                                char first = word.charAt(0);
                                if (measureText(line.toString(), style) + font.getCharWidth(first) > width) {
                                    if (measureText(word.toString(), style) <= width)
                                        break;
                                    else {
                                        lines.addElement(line.toString().trim());
                                        rows++;
                                        line.delete(0, line.length());
                                    }
                                }
                                else {
                                    line.append(first);
                                    word.deleteCharAt(0);
                                }
                            }
                        }
                        lines.addElement(line.toString().trim());
                        rows++;
                        // At a forced break or the end of source the overflowing word becomes its
                        // own line; otherwise it starts the next line.
                        if (ch == '|' || i == source.length() - 1) {
                            lines.addElement(word.toString().trim());
                            rows++;
                            line.delete(0, line.length());
                        }
                        else {
                            line.delete(0, line.length());
                            line.append(word.toString());
                        }
                    }
                    word.delete(0, word.length());
                }
            }
        }
        System.gc();
    }
    
    /**
     * Font pages come from Assets.fonts, so Assets.setScreenSize must already have run.
     */
    public static void loadStrings(Game owner) {
        System.gc();
        
        font = new BitmapFont(owner);
        font.loadPage(Assets.fonts.firstPage);
        font.loadPage(Assets.fonts.secondPage);
        font.loadPage(Assets.fonts.thirdPage);
        
        // Strings.dat holds 94 UTF strings in index order. Each one is read even when it is not
        // kept, so the stream stays aligned with the index; entries not kept stay null.
        strings = new String[94];
        try (DataInputStream stream = new DataInputStream(owner.getFileIO().readAsset("Strings.dat"))) {
            if (stream != null) {
                for (int i = 0; i < 94; i++) {
                    if (isStringUsed(i)) {
                        strings[i] = stream.readUTF();
                        // Placeholders are filled at load time: the demo level count is fixed at
                        // 6, and the full count comes from GameScreen.getLevelCount.
                        strings[i] = strings[i].replaceAll("##NUM_LEVELS_DEMO##", "6");
                        strings[i] = strings[i].replaceAll("##NUM_LEVELS##", "" + GameScreen.getLevelCount());
                        strings[i] = strings[i].replaceAll("##APP_VERSION##", "" + owner.getVersion());
                        if (owner.isTouchDevice())
                            strings[i] = strings[i].replaceAll("hand button", "hand touch-button or device triangle button");
                    }
                    else {
                        stream.readUTF();
                    }
                }
            }
        }
        catch (Exception e) {
            Log.v(ResourceManager.signature, "### EXCEPTION ###", e);
        }
        finally {
            System.gc();
        }
        
        if (Text.strings != null) {
            try {
                // String 32 gets strings 62 and 64 appended once per load.
                strings[32] += strings[62] + strings[64];
            }
            catch (Exception e) {
            }
        }
    }
    
    public static void drawStringAt(Graphics canvas, int index, int x, int y, int anchor, int style) {
        if (index >= 0)
            drawText(canvas, strings[index], x, y, anchor, style);
    }
    
    /**
     * With allowZeros only the last three digits are drawn, and missing ones are filled with 0.
     * For example, 7 gives start index -2 and draws "007", while 1234 gives start index 1 and
     * draws "234".
     */
    public static void drawNumber(Graphics canvas, int x, int y, int target, boolean allowZeros, int style) {
        int n = -1;
        int startIndex = 0;
        int endIndex = 0;
        
        numberText = Integer.toString(target);
        startIndex = 0;
        endIndex = numberText.length();
        if (allowZeros)
            startIndex = endIndex - 3;
        
        // Style bits adjust the position: 0x20 centres x on the number width and 4 right-aligns
        // it, 0x40 and 0x10 each raise y by half a digit height, and 8 raises it by a full one.
        if ((style & 0x20) == 0x20)
            x -= getNumberWidth(numberText) >> 1;
        if ((style & 4) == 4)
            x -= getNumberWidth(numberText);
        
        if ((style & 0x40) == 0x40)
            y -= getDigitWidth() >> 1;
        if ((style & 8) == 8)
            y -= getDigitWidth();
        if ((style & 0x10) == 0x10)
            y -= getDigitWidth() >> 1;
        
        for (int i = startIndex; i < endIndex; i++) {
            if (i < 0)
                n = 0;
            else
                n = numberText.charAt(i) - '0';
            if (n >= 0 && n < digitFrames.length) {
                SpriteSheet.drawSprite(canvas, x, y, digitFrames[n], 3);
                x += SpriteSheet.getSpriteWidth(digitFrames[n]);
            }
        }
    }
    
    public static void drawText(Graphics canvas, String text, int x, int y, int anchor, int style) {
        // Bit 2 adds copies at (-1, -1) and (+1, +1) under the main text, which is the extra 2
        // pixels that measureText and getFontHeight allow for.
        if ((style & 2) != 0) {
            // Draw offset copies behind the text
            font.drawString(canvas, text, x - 1, y - 1, anchor);
            font.drawString(canvas, text, x + 1, y + 1, anchor);
        }
        // Draw the original text
        font.drawString(canvas, text, x, y, anchor);
    }
    
    /**
     * Returns whether GameScreen.statsClient.send accepts byte 1.
     */
    public static boolean isPending(Vector data) {
        boolean received = false;
        if (GameScreen.statsClient.send((byte) 1))
            received = true;
        return received;
    }
    
    /**
     * Saves progress only when statsClient.send accepts byte 0, and reports whether it did.
     */
    public static boolean saveIfDirty(Game owner, int number) {
        boolean data = false;
        if (GameScreen.statsClient.send((byte) 0)) {
            saveProgress(owner);
            data = true;
        }
        return data;
    }
    
    /**
     * Uses the same 2-pixel outline allowance as measureText; returns 0 until loadStrings has
     * built the font.
     */
    public static int getFontHeight(int style) {
        int height = 0;
        if (font != null) {
            height = font.getLineHeight();
            if (height != 0) {
                if ((style & 2) != 0)
                    height += 2;
            }
        }
        return height;
    }
    
    /**
     * Reads common/screen.m2l under the asset path. The file holds 8 skipped bytes, a short top
     * inset and 4 skipped bytes, then a row count byte and a column count byte. After rows * cols
     * grid bytes for MenuScreen.byteRows come an item count byte and, per item, a kind byte and
     * two short coordinates. Exceptions are swallowed, so a truncated file leaves MenuScreen
     * partly filled.
     */
    public static void loadScreenLayout(Game owner) {
        byte rows;
        byte cols;
        
        System.gc();
        try (DataInputStream stream = new DataInputStream(owner.getFileIO().readAsset(owner.getAssetPath() + "/common/screen.m2l"))) {
            if (stream != null) {
                stream.skipBytes(8);
                MenuScreen.topInset = stream.readShort();
                
                // Override the value read from the M2L file with the platform resources values
                MenuScreen.topInset = (short)Assets.resources.getTopInset();
                
                stream.skipBytes(4);
                
                // Counts are signed bytes, so values above 127 read as negative and end the load
                // through the caught exception.
                MenuScreen.byteRows = new byte[rows = stream.readByte()][cols = stream.readByte()];
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        MenuScreen.byteRows[row][col] = stream.readByte();
                    }
                }
                
                rows = stream.readByte();
                if (rows > 0) {
                    MenuScreen.menuItems = new Entity[rows];
                    for (int row = 0; row < rows; row++) {
                        MenuScreen.menuItems[row] = new Entity();
                        
                        byte kind = stream.readByte();
                        short left = stream.readShort();
                        short top = stream.readShort();
                        // Coordinates are stored for 18-pixel tiles and scaled to the current tile
                        // size: with tile size 27, a coordinate of 36 becomes 36 * 27 / 18 = 54.
                        left = (short)(left * (Assets.resources.getTileSize()) / 18);
                        top = (short)(top * (Assets.resources.getTileSize()) / 18);
                        // Item kinds are shifted by the offset of the table set held in
                        // Assets.kinds.
                        MenuScreen.menuItems[row].init(row, kind + Assets.kinds.offset, left, top, null, null);
                    }
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            System.gc();
        }
    }
    
    public static void loadAnimations(Game owner) {
        SpriteSheet.loadSprites(owner);
        TileSet.loadTiles(owner);
        TileAnimator.load(owner, owner.getAssetPath() + "/common/anim.ani");
    }
    
    /**
     * Linear search of FrameData.stringIds; loadStrings keeps only the indexes listed there.
     */
    private static boolean isStringUsed(int index) {
        boolean found = false;
        for (int i = 0; i < FrameData.stringIds.length; i++) {
            if (index == FrameData.stringIds[i]) {
                found = true;
                break;
            }
        }
        return found;
    }
    
    public static void saveProgress(Game owner) {
        SaveGame.save(owner);
    }
}
