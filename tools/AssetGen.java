/*
 * Builds placeholder data and art for the game, taking ids from the game's own tables so that
 * every file names the ids the game expects. main writes the shared Strings.dat and the close
 * button, then for each size band builds a Band, which points the game's static Assets tables at
 * that band, and runs write. write's order matters. sprites() and animations() fill the sprite
 * map, and the frame helpers read sprite sizes back from it; only then are the sheet, its index
 * and the animation file written, followed by tiles, levels, the menu screen and whole images. All
 * numbers go out big-endian through DataOutputStream.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import uk.co.ixtaza.mtm2.Assets;
import uk.co.ixtaza.mtm2.FileTable;
import uk.co.ixtaza.mtm2.FrameData;
import uk.co.ixtaza.mtm2.GameConstants;
import uk.co.ixtaza.mtm2.ItemIndexes;
import uk.co.ixtaza.mtm2.Settings;
import uk.co.ixtaza.mtm2.constants.ScreenMetrics;

/**
 * Writes the game's data files and placeholder art into the assets folder: for each table set
 * (qvga, hvga, wvga) the fonts, sprites, tiles, animations, levels and images, plus Strings.dat
 * and the ads' close button. Ids and sizes come from the game's own tables. Run as the README says.
 */
public class AssetGen {

	/**
	 * Loaded once when the class initialises. If the font file is missing, initialisation fails
	 * and no file is written at all.
	 */
	static final Font FONT = loadFont();
	/**
	 * Set by main from its first argument before anything else runs. Band and Strings place their
	 * files under it.
	 */
	static File root;

	public static void main(String[] args) throws Exception {
		root = new File(args[0]);
		Strings.write(new File(root, "Strings.dat"));
		for (String band : new String[] { "qvga", "hvga", "wvga" })
			new Band(band).write();
		// The close button is 40 pixels square in every band and is written once, at the root, not
		// per band.
		BufferedImage close = image(40, 40);
		Graphics2D g = close.createGraphics();
		g.setColor(new Color(0xB00020));
		g.fillOval(0, 0, 40, 40);
		label(g, "X", 0, 0, 40, 40, 24, Color.WHITE);
		ImageIO.write(close, "png", new File(root, "close.png"));
	}

	/**
	 * Font.createFont gives a font of 1 point, so every user derives the size it needs.
	 */
	static Font loadFont() {
		try {
			return Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"));
		} catch (Exception e) {
			throw new IllegalStateException("needs Debian's fonts-dejavu-core", e);
		}
	}

	/**
	 * Sizes are raised to at least 1 because BufferedImage rejects a width or height of zero or
	 * less.
	 */
	static BufferedImage image(int w, int h) {
		return new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_ARGB);
	}

	/** Draws text centred in the box, white or black on the shape it labels. */
	static void label(Graphics2D g, String text, int x, int y, int w, int h, float size, Color color) {
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Font f = FONT.deriveFont(size);
		FontMetrics m = g.getFontMetrics(f);
		// Shrinks the font one point at a time until the text fits with a pixel spare each side,
		// but never below 6 points, so a long word in a tiny box can still overflow.
		while (m.stringWidth(text) > w - 2 && size > 6) {
			size -= 1;
			f = FONT.deriveFont(size);
			m = g.getFontMetrics(f);
		}
		g.setFont(f);
		g.setColor(color);
		// The baseline sits half the spare height below the top, plus the ascent, which centres
		// the line box vertically; x centres the advance width.
		g.drawString(text, x + (w - m.stringWidth(text)) / 2, y + (h - m.getHeight()) / 2 + m.getAscent());
	}

	/**
	 * Collects what body writes into a byte array, so that a whole file, or a record such as one
	 * level, can be built in memory first.
	 */
	static byte[] bytes(IOConsumer body) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		body.accept(out);
		out.flush();
		return buffer.toByteArray();
	}

	static void writeFile(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}

	/**
	 * Like Consumer, but allowed to throw IOException, which DataOutputStream's methods declare.
	 */
	interface IOConsumer {
		void accept(DataOutputStream out) throws IOException;
	}

	/** One frame of an animation sequence: its parts are sprites placed from the frame's x, y. */
	static class Frame {
		/**
		 * Size in pixels. x and y place the frame's top left relative to its anchor point, so
		 * negative values put the picture above or to the left of it. duration is in game ticks
		 * and is halved when written.
		 */
		int w, h, duration = 4, x, y;
		/**
		 * Optional points, given in the frame's own pixels, each written as two signed bytes, so
		 * every value must lie in -128..127.
		 */
		int[] attach1, attach2;
		/**
		 * Each part is {sprite id, dx, dy}, written as three shorts.
		 */
		List<int[]> parts = new ArrayList<>();

		Frame(int w, int h, int x, int y) {
			this.w = w;
			this.h = h;
			this.x = x;
			this.y = y;
		}

		/**
		 * Returns the frame so that parts can be chained as it is built.
		 */
		Frame part(int sprite, int dx, int dy) {
			parts.add(new int[] { sprite, dx, dy });
			return this;
		}
	}

	/** The table set of one screen size. */
	static class Band {
		final String name;
		final int width, height, tile, fontSize;
		final File dir;
		final ScreenMetrics metrics;
		final Settings settings;
		final ItemIndexes graphics;
		final FileTable files;
		/**
		 * TreeMaps keep the ids in ascending order. writeAnimations depends on this, because it
		 * writes sequences without their ids, so a sequence's place in the file is its id.
		 */
		final Map<Integer, BufferedImage> sprites = new TreeMap<>();
		final Map<Integer, List<Frame>> sequences = new TreeMap<>();
		/**
		 * Ids handed out by add for generated sprites count up from 200. A put on a table sprite
		 * with the same id would silently replace it.
		 */
		int nextSprite = 200;

		Band(String name) {
			this.name = name;
			// Switches the game's static tables to this band before they are read. main builds and
			// writes one band at a time, so each band's methods run while its tables are current.
			Assets.setScreenSize(name);
			metrics = Assets.resources;
			settings = Assets.sprites;
			graphics = Assets.graphics;
			files = Assets.kinds;
			tile = metrics.getTileSize();
			// Any name other than qvga or hvga gets the 800 x 480 sizes.
			width = name.equals("qvga") ? 320 : name.equals("hvga") ? 480 : 800;
			height = name.equals("qvga") ? 240 : name.equals("hvga") ? 320 : 480;
			fontSize = name.equals("qvga") ? 11 : name.equals("hvga") ? 15 : 21;
			dir = new File(root, name + "/common");
		}

		/**
		 * Converts tiles to pixels, rounded. With 36-pixel tiles, s(0.25) is 9, s(1.6) is 57.6
		 * rounded to 58, and s(1.75) is 63.
		 */
		int s(double tiles) {
			return (int) Math.round(tiles * tile);
		}

		void write() throws IOException {
			dir.mkdirs();
			fonts();
			sprites();
			animations();
			writeSprites();
			writeAnimations();
			Tiles.write(this);
			Levels.write(this);
			// the menu screen as a one-level file: its grid is the screen in tiles, with no items
			writeFile(new File(dir, "screen.m2l"), bytes(out -> {
				out.writeInt(1);
				out.writeInt(8);
				out.writeShort(metrics.getTopInset());
				out.writeShort(0);
				out.writeShort(0);
				out.writeByte(width / tile);
				out.writeByte(height / tile);
				out.write(new byte[(width / tile) * (height / tile)]);
				out.writeByte(0);
			}));
			images();
		}

		// ---- fonts: three pages of white glyphs with a dark outline, all one height ----

		void fonts() throws IOException {
			// Each page lists {first code point, count} ranges. Page 0 is printable ASCII from 32
			// to 126, page 1 covers 160 to 255, and page 2 holds 23 code points from U+2010 plus
			// the euro sign, U+20AC.
			int[][][] pages = { { { 32, 95 } }, { { 160, 96 } }, { { 0x2010, 23 }, { 0x20AC, 1 } } };
			Font f = FONT.deriveFont((float) fontSize);
			BufferedImage probe = image(1, 1);
			FontMetrics m = probe.createGraphics().getFontMetrics(f);
			// Two pixels taller than the font, so that the one-pixel outline fits above and below.
			int lineHeight = m.getAscent() + m.getDescent() + 2;
			for (int p = 0; p < pages.length; p++) {
				// Each glyph cell is its advance plus 2, again to make room for the outline, so
				// the page is exactly as wide as the sum of its cells.
				int total = 0;
				for (int[] range : pages[p])
					for (int c = range[0]; c < range[0] + range[1]; c++)
						total += m.charWidth(c) + 2;
				BufferedImage page = image(total, lineHeight);
				Graphics2D g = page.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g.setFont(f);
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(buffer);
				// The .fdt layout is a zero byte and the range count. Then, for each range, comes
				// its start as an int and its count as a byte, followed by an x short and a width
				// short for each character's cell in the page image.
				out.writeByte(0);
				out.writeByte(pages[p].length);
				int x = 0;
				for (int[] range : pages[p]) {
					out.writeInt(range[0]);
					out.writeByte(range[1]);
					for (int c = range[0]; c < range[0] + range[1]; c++) {
						String ch = new String(Character.toChars(c));
						int w = m.charWidth(c) + 2;
						g.setColor(new Color(0x101018));
						// The dark outline is the glyph drawn nine times, shifted by up to a pixel
						// each way. The white glyph drawn last covers its centre.
						for (int dx = -1; dx <= 1; dx++)
							for (int dy = -1; dy <= 1; dy++)
								g.drawString(ch, x + 1 + dx, 1 + m.getAscent() + dy);
						g.setColor(Color.WHITE);
						g.drawString(ch, x + 1, 1 + m.getAscent());
						out.writeShort(x);
						out.writeShort(w);
						x += w;
					}
				}
				ImageIO.write(page, "png", new File(dir, "f" + p + ".png"));
				writeFile(new File(dir, "f" + p + ".fdt"), buffer.toByteArray());
			}
		}

		// ---- sprites: one solid shape each, in a colour that tells it apart ----

		BufferedImage box(int w, int h, int argb, String word) {
			BufferedImage img = image(w, h);
			Graphics2D g = img.createGraphics();
			// Keeps the alpha in argb, so a top byte of 0x90 or 0xE0 makes a see-through sprite.
			// The text colour depends only on the RGB part.
			g.setColor(new Color(argb, true));
			g.fillRect(0, 0, w, h);
			if (word != null)
				label(g, word, 0, 0, w, h, fontSize, isLight(argb) ? Color.BLACK : Color.WHITE);
			return img;
		}

		static boolean isLight(int rgb) {
			// Weighted brightness, 0.3 R + 0.6 G + 0.1 B, on a 0..255 scale, with alpha ignored.
			// 0xE0E0E0 gives 224, above 140, so it gets black text; 0x2080FF gives (96 + 768 +
			// 255) / 10 = 111, so it gets white.
			return ((rgb >> 16 & 255) * 3 + (rgb >> 8 & 255) * 6 + (rgb & 255)) / 10 > 140;
		}

		BufferedImage oval(int w, int h, int rgb, String word) {
			BufferedImage img = image(w, h);
			Graphics2D g = img.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// new Color(rgb) drops the top byte, so ovals are always opaque, unlike boxes.
			g.setColor(new Color(rgb));
			g.fillOval(0, 0, w, h);
			if (word != null)
				label(g, word, 0, 0, w, h, fontSize, isLight(rgb) ? Color.BLACK : Color.WHITE);
			return img;
		}

		/**
		 * Stores the image under the next free generated id and returns that id; each call uses a
		 * new one.
		 */
		int add(BufferedImage img) {
			sprites.put(nextSprite, img);
			return nextSprite++;
		}

		void sprites() {
			Font f = FONT.deriveFont((float) fontSize);
			FontMetrics m = image(1, 1).createGraphics().getFontMetrics(f);
			// A digit cell is one '0' wide plus 2 and its ascent plus 2 tall, so all ten digits
			// share one size.
			int digitW = m.charWidth('0') + 2, digitH = m.getAscent() + 2;
			int[] digits = { settings.digit0, settings.digit1, settings.digit2, settings.digit3, settings.digit4,
					settings.digit5, settings.digit6, settings.digit7, settings.digit8, settings.digit9 };
			for (int i = 0; i < 10; i++) {
				BufferedImage img = image(digitW, digitH);
				Graphics2D g = img.createGraphics();
				label(g, "" + i, 0, 0, digitW, digitH, fontSize, new Color(0xFFE040));
				sprites.put(digits[i], img);
			}
			int[] labels = { settings.labelA, settings.labelB, settings.labelC, settings.labelD, GameConstants.SpriteKind.DEFAULT };
			// The four table labels get the letters A to D, and the fifth, SpriteKind.DEFAULT,
			// gets "?".
			for (int i = 0; i < labels.length; i++)
				sprites.put(labels[i], box(s(0.5), s(0.5), 0xFFFFFFFF, i < 4 ? "" + (char) ('A' + i) : "?"));
			sprites.put(settings.CHAIN_END_SPRITE, box(s(0.5), s(0.25), 0xFF404040, null));
			sprites.put(settings.CHAIN_LEFT_SPRITE, box(s(0.75), s(0.25), 0xFF8B5A2B, null));
			sprites.put(settings.CHAIN_RIGHT_SPRITE, box(s(0.75), s(0.25), 0xFF8B5A2B, null));
			sprites.put(settings.CHAIN_STRAIGHT_SPRITE, box(s(0.25), s(0.5), 0xFF8B5A2B, null));
			sprites.put(settings.CHAIN_LEFT_WET_SPRITE, box(s(0.75), s(0.25), 0xFF3070C0, null));
			sprites.put(settings.CHAIN_RIGHT_WET_SPRITE, box(s(0.75), s(0.25), 0xFF3070C0, null));
			sprites.put(settings.CHAIN_STRAIGHT_WET_SPRITE, box(s(0.25), s(0.5), 0xFF3070C0, null));
			sprites.put(settings.COBWEB_SPRITE, box(s(1), s(0.5), 0xFFFF6000, null));
			sprites.put(settings.DROPPER_SPRITE, box(s(2), s(0.4), 0xFFC8A060, null));
			sprites.put(settings.FLAG_SPRITE, box(s(0.25), s(1), 0xFF20C020, null));
			sprites.put(settings.MOVER_SPRITE, box(s(2), s(0.4), 0xFF6080A0, null));
			sprites.put(settings.SPIDER_SPRITE, box(s(1), s(1.5), 0xFF7030A0, null));
			sprites.put(settings.WATER_SPRITE, box(s(1), s(0.5), 0xFFA0522D, "H"));
			sprites.put(settings.keyboardSprite, keyboard());
			sprites.put(settings.levelCell, box(s(2), s(2), 0xFF303040, null));
			sprites.put(settings.pageSelected, box(s(2), s(2), 0xFF30A030, null));
			sprites.put(settings.pageCurrent, box(s(2), s(2), 0xFFE0B020, null));
			sprites.put(settings.pageNormal, box(s(2), s(2), 0xFF606060, null));
			sprites.put(settings.scrollSprite, box(s(0.5), s(0.5), 0xFF80C0F0, null));
			sprites.put(settings.statusBar, box(s(1), s(0.25), 0xFF202020, null));
			// tiles: A bricks gold, B platforms blue, C floors green, D decorations pink
			for (int i = GameConstants.TileKinds.A_01; i <= GameConstants.TileKinds.A_18; i++)
				sprites.put(i, box(s(1), s(1), (i - GameConstants.TileKinds.A_01) % 2 == 0 ? 0xFFFFC000 : 0xFF806020, null));
			for (int i = GameConstants.TileKinds.B_01; i <= GameConstants.TileKinds.B_18; i++)
				sprites.put(i, box(s(1), s(1), 0xFF2060E0, null));
			for (int i = GameConstants.TileKinds.C_01; i <= GameConstants.TileKinds.C_18; i++)
				sprites.put(i, box(s(1), s(1), 0xFF30A040, null));
			for (int i = GameConstants.TileKinds.D_01; i <= GameConstants.TileKinds.D_06; i++)
				sprites.put(i, box(s(1), s(1), 0xFF503050, null));
			sprites.put(GameConstants.TileKinds.SOLID, box(s(1), s(1), 0xFF704828, null));
			sprites.put(GameConstants.TileKinds.SOLID_MAX, box(s(1), s(1), 0xFF5A3A20, null));
			sprites.put(GameConstants.TileKinds.FLOOR_MIN, box(s(1), s(1), 0xFF1A2A3A, null));
			sprites.put(GameConstants.TileKinds.FLOOR_MAX, box(s(1), s(1), 0xFF1A2A3A, null));
			sprites.put(GameConstants.TileKinds.CEIL_MIN, box(s(1), s(1), 0xFF2A1A3A, null));
			sprites.put(GameConstants.TileKinds.CEIL_MAX, box(s(1), s(1), 0xFF2A1A3A, null));
			sprites.put(GameConstants.TileKinds.EMPTY, box(s(1), s(1), 0xFF102030, null));
			sprites.put(GameConstants.TileKinds.HIT_SOLID, box(s(1), s(0.5), 0xFF8090A0, null));
			sprites.put(GameConstants.TileKinds.NO_HIT, box(s(1), s(0.25), 0xFFA0522D, null));
			sprites.put(GameConstants.TileKinds.HUD_FRAME, oval(s(0.75), s(0.75), 0xFFE0E0E0, "T"));
			sprites.put(GameConstants.TileKinds.HUD_ICON, oval(s(0.5), s(0.5), 0xFF40A0FF, null));
			sprites.put(GameConstants.Images.LADDER_TOP, box(s(1), s(0.25), 0xFFC0703D, null));
			sprites.put(GameConstants.Images.ZIPLINE_ROPE, box(s(0.25), s(1), 0xFF8B5A2B, null));
		}

		/** The name-entry keyboard, each key at the rectangle its slot gives. */
		BufferedImage keyboard() {
			int[] l = metrics.getSlotLefts(), t = metrics.getSlotTops(), r = metrics.getSlotRights(), b = metrics.getSlotBottoms();
			int w = 0, h = 0;
			for (int i = 0; i < l.length; i++) {
				// The image reaches the furthest key edge plus the first key's left and top
				// insets. The margin on the right and bottom therefore equals the one on the left
				// and top.
				w = Math.max(w, r[i] + l[0]);
				h = Math.max(h, b[i] + t[0]);
			}
			BufferedImage img = image(w, h);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0xE0303040, true));
			g.fillRect(0, 0, w, h);
			for (int i = 0; i < l.length; i++) {
				g.setColor(new Color(0xFFD0D0D8));
				g.fillRect(l[i], t[i], r[i] - l[i], b[i] - t[i]);
				char c = FrameData.characters[i];
				// Characters are taken by key index from FrameData.characters, so it needs at
				// least as many entries as there are slots. Backspace, newline and space get words
				// instead of a letter.
				String word = c == '\b' ? "DEL" : c == '\n' ? "OK" : c == ' ' ? "SPACE" : "" + Character.toUpperCase(c);
				label(g, word, l[i], t[i], r[i] - l[i], b[i] - t[i], fontSize, Color.BLACK);
			}
			return img;
		}

		// ---- animations ----

		void seq(int id, Frame... frames) {
			// List.of fixes each sequence once it is stored. A later seq, or a put with the same
			// id, replaces the whole sequence.
			sequences.put(id, List.of(frames));
		}

		/** A frame whose one sprite sits with its bottom centre on the origin. */
		Frame bottom(int sprite) {
			// Reads the size back from the sprite map, so the sprite must already be stored. A 36
			// x 18 sprite gives x = -18 and y = -18, which puts the anchor at its bottom centre.
			BufferedImage img = sprites.get(sprite);
			return new Frame(img.getWidth(), img.getHeight(), -img.getWidth() / 2, -img.getHeight()).part(sprite, 0, 0);
		}

		/**
		 * Puts the anchor at the centre: a 22 x 22 oval gets x = y = -11.
		 */
		Frame centred(int sprite) {
			BufferedImage img = sprites.get(sprite);
			return new Frame(img.getWidth(), img.getHeight(), -img.getWidth() / 2, -img.getHeight() / 2).part(sprite, 0, 0);
		}

		/**
		 * Puts the anchor at the top centre, so the picture hangs below its point.
		 */
		Frame hanging(int sprite) {
			BufferedImage img = sprites.get(sprite);
			return new Frame(img.getWidth(), img.getHeight(), -img.getWidth() / 2, 0).part(sprite, 0, 0);
		}

		/**
		 * Puts the anchor at the top left, so the picture spreads right and down from its point.
		 */
		Frame topLeft(int sprite) {
			BufferedImage img = sprites.get(sprite);
			return new Frame(img.getWidth(), img.getHeight(), 0, 0).part(sprite, 0, 0);
		}

		/**
		 * Sets the ticks and returns the same frame, so it can be used inline.
		 */
		Frame duration(Frame f, int ticks) {
			f.duration = ticks;
			return f;
		}

		void animations() {
			// touch buttons: frame 0 up, frame 1 pressed, each with its word
			String[] words = { "LEFT", "RIGHT", "UP", "DOWN", "UP", "JUMP L", "JUMP R", "USE" };
			int[] ids = { graphics.leftButton, graphics.rightButton, graphics.centreButton, graphics.upButton,
					graphics.downButton, graphics.menuButton, graphics.helpButton, graphics.exitButton };
			// Words are paired with ids by position only, whatever the ids are named. The up frame
			// has alpha 0x90, and the pressed one 0xE0.
			for (int i = 0; i < ids.length; i++)
				seq(ids[i], topLeft(add(box(s(1.6), s(1.6), 0x9040A0FF, words[i]))),
						topLeft(add(box(s(1.6), s(1.6), 0xE0FFFFFF, words[i]))));
			int deco = add(box(s(1), s(1), 0xFF40C0C0, null));
			// 20 ticks, written as 10 and doubled back to 20 on load.
			seq(graphics.BASE_ANIM, duration(topLeft(deco), 20));
			int fire = add(box(s(1), s(0.5), 0xFFFF6000, null)), flame = add(box(s(1), s(1), 0xFFFF2000, null));
			seq(graphics.COBWEB_START_ANIM, bottom(fire), bottom(flame));
			seq(graphics.COBWEB_LOOP_ANIM, bottom(flame), bottom(fire));
			seq(graphics.COBWEB_IDLE_ANIM, bottom(add(box(s(1), s(0.5), 0xFF603020, null))));
			seq(graphics.DROPPER_ANIM, hanging(settings.DROPPER_SPRITE));
			int spring = add(box(s(1), s(0.5), 0xFFE040E0, null)), springUp = add(box(s(1), s(0.75), 0xFFE040E0, null));
			// Each frame is 1 tick. 1 / 2 is 0, which is raised to 1 when written, so each frame
			// lasts 2 ticks once the game doubles it.
			seq(graphics.GRAVITY_ANIM, duration(bottom(spring), 1), duration(bottom(springUp), 1), duration(bottom(spring), 1));
			// cannon barrel: up, up-left, up, up-right
			int barrelUp = add(box(s(0.5), s(1.25), 0xFF202020, null)), barrelLeft = add(box(s(1), s(0.75), 0xFF202020, null));
			int barrelRight = add(box(s(1), s(0.75), 0xFF202020, null));
			Frame up = bottom(barrelUp), left = new Frame(s(1), s(1.25), -s(1), -s(1.25)).part(barrelLeft, 0, 0);
			Frame right = new Frame(s(1), s(1.25), 0, -s(1.25)).part(barrelRight, 0, 0);
			for (Frame f : new Frame[] { up, left, right }) {
				f.duration = 8;
				// attach1 is measured from the frame's top left, and -f.x, -f.y is the anchor
				// there, so every barrel frame marks the same spot, a quarter tile left of and
				// 1.75 tiles above the anchor. At 36 pixels the up frame (18 x 45, x = -9, y =
				// -45) gets {0, -18}, and the left one (x = -36) gets {27, -18}.
				f.attach1 = new int[] { -f.x - s(0.25), -f.y - s(1.75) };
			}
			Frame up2 = bottom(barrelUp);
			up2.duration = 8;
			// A second up frame for the third step, sharing the first one's attach1 array.
			up2.attach1 = up.attach1;
			seq(graphics.GROUP_ANIM, up, left, up2, right);
			seq(graphics.GROUP_OVERLAY_ANIM, topLeft(add(oval(s(0.5), s(0.5), 0xFFFFE000, null))));
			seq(graphics.GROUP_FRAME_ANIM, bottom(add(box(s(1.5), s(0.5), 0xFF505050, null))));
			int door = settings.SPIDER_SPRITE;
			// SPIDER_SPRITE is the door picture; the SPIDER entities are what PlayTest walks
			// between as doors. The frame's own offset is 0, 0, and the parts' negative offsets
			// place the door with its bottom centre on the anchor, with the half-tile A label a
			// quarter tile below the door's top.
			Frame doorFrame = new Frame(s(1), s(1.5), 0, 0).part(door, -s(0.5), -s(1.5)).part(settings.labelA, -s(0.25), -s(1.25));
			seq(graphics.SPIDER_ANIM, doorFrame);
			seq(graphics.MOVER_ANIM, hanging(settings.MOVER_SPRITE));
			int[] pickups = { graphics.PICKUP_50_ANIM, graphics.PICKUP_75_ANIM, graphics.PICKUP_150_ANIM, graphics.PICKUP_300_ANIM,
					graphics.PICKUP_1000_ANIM, graphics.PICKUP_NONE_ANIM, graphics.PICKUP_LEFT_ANIM, graphics.PICKUP_RIGHT_ANIM };
			String[] pickupWords = { "50", "75", "150", "300", "1K", "1UP", "B", "P" };
			int[] pickupColours = { 0xFFE0E0E0, 0xFFC0E0FF, 0xFF80FF80, 0xFFFFFF60, 0xFFFF80FF, 0xFF40A0FF, 0xFF000000, 0xFFA0A0A0 };
			// Eight centred ovals, each 0.6 tile wide, with a word on each; PICKUP_LEFT is the
			// black "B" oval.
			for (int i = 0; i < pickups.length; i++)
				seq(pickups[i], centred(add(oval(s(0.6), s(0.6), pickupColours[i], pickupWords[i]))));
			// the three enemy kinds: walk left, walk right, attack left, attack right, death, turn
			enemy(new int[] { graphics.itemA, graphics.itemB, graphics.itemC, graphics.itemD, graphics.blank, graphics.itemE }, 0xFFE02020, 0xFFFF8080, s(0.8), s(0.8));
			enemy(new int[] { graphics.lockA, graphics.lockB, graphics.lockC, graphics.lockD, graphics.blank, graphics.lockE }, 0xFFD06000, 0xFFFFA040, s(0.8), s(0.8));
			enemy(new int[] { graphics.bannerA, graphics.bannerB, graphics.bannerC, graphics.bannerD, graphics.bannerE, graphics.blank }, 0xFF008080, 0xFF40E0E0, s(0.7), s(0.7));
			// graphics.blank's own sequence, a single empty 1 x 1 frame.
			seq(graphics.blank, new Frame(1, 1, 0, 0));
			player();
			// Gives every id from 0 to 67 that has no sequence an empty 1 x 1 frame.
			// writeAnimations stores sequences by position, so a gap would shift every later
			// sequence onto the wrong id. Ids above 67 are not filled.
			for (int i = 0; i <= 67; i++)
				if (!sequences.containsKey(i))
					seq(i, new Frame(1, 1, 0, 0));
		}

		/**
		 * Builds one enemy kind's six sequences in the order of its ids array. An id equal to
		 * graphics.blank is skipped, so the first two kinds get no death sequence and the third
		 * gets no turn. Each sequence has two frames of 3 ticks, stored as 1 and loaded as 2.
		 */
		void enemy(int[] ids, int body, int attack, int w, int h) {
			// The dying sprite is half the height of the others. The eye is at least 2 pixels
			// square, however small w and h are.
			int normal = add(box(w, h, body, null)), angry = add(box(w, h, attack, null)), dying = add(box(w, h / 2, 0xFF404040, null));
			int eye = add(box(Math.max(2, w / 5), Math.max(2, h / 5), 0xFFFFFFFF, null));
			int[] sprite = { normal, normal, angry, angry, dying, normal };
			for (int i = 0; i < 6; i++) {
				if (ids[i] == graphics.blank)
					continue;
				int img = sprite[i];
				Frame a = bottom(img), b = bottom(img);
				// Even rows are left-facing, so the eye goes near the left edge; odd rows put it
				// near the right edge. The two frames move the eye down from h / 5 to h / 4, and
				// the death and turn rows get no eye.
				int eyeX = i % 2 == 0 ? w / 8 : w - w / 8 - w / 5;
				if (i < 4) {
					a.part(eye, eyeX, h / 5);
					b.part(eye, eyeX, h / 4);
				}
				seq(ids[i], duration(a, 3), duration(b, 3));
			}
		}

		void player() {
			// With 36-pixel tiles the player is 27 x 45, and the crouch sprite is 27 x 33.
			int w = s(0.75), h = s(1.25);
			int body = add(box(w, h, 0xFF2080FF, null)), jump = add(box(w, h, 0xFF60B0FF, null));
			int climb = add(box(w, h, 0xFF20C0C0, null)), dead = add(box(w, h, 0xFF800000, null));
			int crouch = add(box(w, h * 3 / 4, 0xFF2080FF, null)), flying = add(box(w, h, 0xFFFFFFFF, null));
			int face = add(box(Math.max(2, w / 4), Math.max(2, h / 6), 0xFFFFFFFF, null));
			int bomb = add(oval(s(0.4), s(0.4), 0xFF000000, null)), pick = add(box(s(0.3), s(0.6), 0xFFA0A0A0, null));
			seq(GameConstants.Anim.SHIELD, topLeft(bomb));
			// RUN_LEFT's frame starts s(0.3) left of the anchor and RUN_RIGHT_ALT's starts at it,
			// so the pick sits to the left in one and to the right in the other.
			seq(GameConstants.Anim.RUN_LEFT, new Frame(s(0.3), s(0.6), -s(0.3), 0).part(pick, 0, 0));
			seq(GameConstants.Anim.RUN_RIGHT_ALT, new Frame(s(0.3), s(0.6), 0, 0).part(pick, 0, 0));
			// Rows are {animation id, sprite, facing}. Facing 0 puts the face at the left edge, 1
			// at the right edge, and 2 gives no face.
			int[][] anims = { { GameConstants.Anim.IDLE, body, 1 }, { GameConstants.Anim.WALK_RIGHT, body, 1 }, { GameConstants.Anim.WALK_LEFT, body, 0 },
					{ GameConstants.Anim.RUN_RIGHT, body, 1 }, { GameConstants.Anim.FALL, jump, 2 }, { GameConstants.Anim.DEATH, dead, 2 },
					{ GameConstants.Anim.LAND, crouch, 2 }, { GameConstants.Anim.BOUNCE, jump, 2 }, { GameConstants.Anim.SPIN, flying, 2 },
					{ GameConstants.Anim.LADDER, climb, 2 }, { GameConstants.Anim.JUMP, jump, 2 }, { GameConstants.Anim.CROUCH, crouch, 2 },
					{ GameConstants.Anim.SWING, climb, 2 }, { GameConstants.Anim.HANG, climb, 2 }, { GameConstants.Anim.FLY, flying, 2 },
					{ GameConstants.Anim.VICTORY, jump, 2 } };
			for (int[] a : anims) {
				BufferedImage img = sprites.get(a[1]);
				List<Frame> frames = new ArrayList<>();
				for (int k = 0; k < 4; k++) {
					// The frame is bottom-centred on the sprite's own height, so the crouch frame
					// is shorter while the attach points still use the full height h.
					Frame f = new Frame(w, img.getHeight(), -w / 2, -img.getHeight()).part(a[1], 0, 0);
					// The face drops a pixel on odd frames (k % 2), which makes four frames from
					// one sprite.
					if (a[2] < 2)
						f.part(face, a[2] == 1 ? w - w / 4 - 1 : 1, h / 6 + (k % 2));
					f.duration = 3;
					// attach1 sits a third of the way down the body, on the edge given by the
					// facing: x is 0 for facing 0 and w otherwise. attach2 sits above the head. At
					// 36 pixels these are {27, 15} and {13 - 7, -16} = {6, -16}, all within a
					// signed byte.
					f.attach1 = new int[] { a[2] == 0 ? 0 : w, h / 3 };
					f.attach2 = new int[] { w / 2 - s(0.2), -s(0.45) };
					frames.add(f);
				}
				sequences.put(a[0], frames);
			}
		}

		void writeSprites() throws IOException {
			// Every id from 0 to the largest stored gets a slot, whether used or not. An empty map
			// would make getAsInt throw.
			int count = sprites.keySet().stream().mapToInt(Integer::intValue).max().getAsInt() + 1;
			int sheetWidth = 1024, x = 0, y = 0, rowHeight = 0;
			int[][] place = new int[count][];
			for (int id = 0; id < count; id++) {
				// An id with no sprite takes a 1 x 1 slot so that the index stays dense; nothing
				// is drawn there.
				BufferedImage img = sprites.getOrDefault(id, image(1, 1));
				// Shelf packing into a sheet 1024 pixels wide. Sprites go left to right with a
				// one-pixel gap, and a new row starts one pixel below the tallest sprite of the
				// row before.
				if (x + img.getWidth() > sheetWidth) {
					x = 0;
					y += rowHeight + 1;
					rowHeight = 0;
				}
				place[id] = new int[] { x, y, img.getWidth(), img.getHeight() };
				x += img.getWidth() + 1;
				rowHeight = Math.max(rowHeight, img.getHeight());
			}
			// The sheet is only as tall as the rows actually used.
			BufferedImage sheet = image(sheetWidth, y + rowHeight);
			Graphics2D g = sheet.createGraphics();
			for (int id = 0; id < count; id++)
				if (sprites.containsKey(id))
					g.drawImage(sprites.get(id), place[id][0], place[id][1], null);
			ImageIO.write(sheet, "png", new File(dir, "p0.png"));
			writeFile(new File(dir, "pic.ndx"), bytes(out -> {
				// pic.ndx holds an int 1, the slot count twice, then x, y, w and h as shorts for
				// each id in order, so a position past 32767 would not fit.
				out.writeInt(1);
				out.writeInt(count);
				out.writeInt(count);
				for (int[] p : place)
					for (int v : p)
						out.writeShort(v);
			}));
		}

		void writeAnimations() throws IOException {
			writeFile(new File(dir, "anim.ani"), bytes(out -> {
				// No ids are written, so a sequence's place in the file is its id. This is why the
				// TreeMap order and the fill of ids 0 to 67 matter.
				out.writeInt(sequences.size());
				for (List<Frame> frames : sequences.values()) {
					// The sequence header carries the largest frame width and height of its
					// frames.
					int w = 0, h = 0;
					for (Frame f : frames) {
						w = Math.max(w, f.w);
						h = Math.max(h, f.h);
					}
					out.writeShort(frames.size());
					out.writeInt(0);
					out.writeShort(w);
					out.writeShort(h);
					for (Frame f : frames) {
						out.writeInt(0);
						out.writeShort(f.w);
						out.writeShort(f.h);
						out.writeByte(f.parts.size());
						// the game doubles every duration when it loads
						out.writeByte(Math.max(1, f.duration / 2));
						out.writeShort(f.x);
						out.writeShort(f.y);
						// The flag byte has 1 set when attach1 is present and 2 when attach2 is.
						// Only the points that are present follow, each as two signed bytes.
						out.writeByte((f.attach1 != null ? 1 : 0) | (f.attach2 != null ? 2 : 0));
						if (f.attach1 != null) {
							out.writeByte(f.attach1[0]);
							out.writeByte(f.attach1[1]);
						}
						if (f.attach2 != null) {
							out.writeByte(f.attach2[0]);
							out.writeByte(f.attach2[1]);
						}
						for (int[] p : f.parts) {
							out.writeShort(p[0]);
							out.writeShort(p[1]);
							out.writeShort(p[2]);
						}
					}
				}
			}));
		}

		// ---- whole images ----

		void images() throws IOException {
			// The logo is two thirds of the screen wide and a third of it tall, with corners
			// rounded by one tile.
			BufferedImage logo = image(width * 2 / 3, height / 3);
			Graphics2D g = logo.createGraphics();
			g.setColor(new Color(0xFF2080FF));
			g.fillRoundRect(0, 0, logo.getWidth(), logo.getHeight(), tile, tile);
			label(g, "MTM2", 0, 0, logo.getWidth(), logo.getHeight(), height / 6f, Color.WHITE);
			ImageIO.write(logo, "png", new File(dir, "logo.png"));
			ImageIO.write(backdrop(0xFF183050, "MTM2"), "png", new File(dir, "splash.png"));
			ImageIO.write(backdrop(0xFF101828, null), "png", new File(dir, "BGmenu.png"));
			// finalsplash is a third of the screen wide and the full height.
			BufferedImage header = image(width / 3, height);
			g = header.createGraphics();
			g.setColor(new Color(0xFFE0B020));
			g.fillRect(0, 0, header.getWidth(), header.getHeight());
			label(g, "WELL DONE", 0, 0, header.getWidth(), header.getHeight(), fontSize * 1.5f, Color.BLACK);
			ImageIO.write(header, "png", new File(dir, "finalsplash.png"));
			String[] arrows = { "up", "down", "left", "right" };
			int[][] tri = { { 0, 2, 1 }, { 0, 2, 1 }, { 2, 2, 0 }, { 0, 0, 2 } };
			int a = s(0.75);
			for (int i = 0; i < 4; i++) {
				// Each arrow is a triangle in a square 0.75 tile wide, with its point on the side
				// the file name gives.
				BufferedImage img = image(a, a);
				g = img.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setColor(new Color(0xFF80C0F0));
				int[] xs, ys;
				if (i == 0) { xs = new int[] { 0, a, a / 2 }; ys = new int[] { a, a, 0 }; }
				else if (i == 1) { xs = new int[] { 0, a, a / 2 }; ys = new int[] { 0, 0, a }; }
				else if (i == 2) { xs = new int[] { a, a, 0 }; ys = new int[] { 0, a, a / 2 }; }
				else { xs = new int[] { 0, 0, a }; ys = new int[] { 0, a, a / 2 }; }
				g.fillPolygon(xs, ys, 3);
				ImageIO.write(img, "png", new File(dir, "arrows_" + arrows[i] + ".png"));
			}
			ImageIO.write(box(s(1.6), s(1), 0xC040A0FF, "MENU"), "png", new File(dir, "menu.png"));
			// The highlighted menu button differs from the normal one only in its near-opaque
			// white fill.
			ImageIO.write(box(s(1.6), s(1), 0xF0FFFFFF, "MENU"), "png", new File(dir, "menu_hl.png"));
			// The gamepad pictures are written only for the wvga band.
			if (name.equals("wvga")) {
				BufferedImage help = backdrop(0xFF202838, null);
				g = help.createGraphics();
				label(g, "D-pad: walk and climb   X: jump left   O: jump right   Triangle: use", 0, 0, width, height, fontSize, Color.WHITE);
				ImageIO.write(help, "png", new File(dir, "gamepad_help.png"));
				ImageIO.write(oval(s(0.75), s(0.75), 0xFFE04040, "O"), "png", new File(dir, "gamepad_circle.png"));
				ImageIO.write(oval(s(0.75), s(0.75), 0xFF4080E0, "X"), "png", new File(dir, "gamepad_cross.png"));
			}
		}

		/**
		 * A full-screen fill with a green strip across the bottom sixth. The word, if any, is
		 * drawn in yellow at a fifth of the screen height, centred in the band from one sixth to
		 * one half of the height.
		 */
		BufferedImage backdrop(int rgb, String word) {
			BufferedImage img = image(width, height);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(rgb));
			g.fillRect(0, 0, width, height);
			g.setColor(new Color(0xFF30A040));
			g.fillRect(0, height * 5 / 6, width, height / 6);
			if (word != null)
				label(g, word, 0, height / 6, width, height / 3, height / 5f, new Color(0xFFFFE040));
			return img;
		}
	}
	/** tiles.dat: per tile its sprite (which is also its kind), collision flags and six heights. */
	static class Tiles {
		/** index order: empty, wall, key brick, collected, key brick, collected, floor, slope, ceiling,
		 *  ledge, decoration, back floor, back ceiling, dark wall, blue platform */
		static final int[][] TILES = {
			{ GameConstants.TileKinds.EMPTY, 0 }, { GameConstants.TileKinds.SOLID, 1 },
			{ GameConstants.TileKinds.A_01, 3 }, { GameConstants.TileKinds.A_02, 3 },
			{ GameConstants.TileKinds.A_03, 3 }, { GameConstants.TileKinds.A_04, 3 },
			{ GameConstants.TileKinds.C_01, 3 }, { GameConstants.TileKinds.B_01, 3 },
			{ GameConstants.TileKinds.C_03, 1 }, { GameConstants.TileKinds.C_05, 3 },
			{ GameConstants.TileKinds.D_01, 0 }, { GameConstants.TileKinds.FLOOR_MIN, 0 },
			{ GameConstants.TileKinds.CEIL_MIN, 0 }, { GameConstants.TileKinds.SOLID_MAX, 1 },
			{ GameConstants.TileKinds.B_02, 3 } };

		/**
		 * tiles.dat holds the entry count and the tile size, then for each entry its sprite as a
		 * short, its flags as a byte and six height bytes. The entries follow TILE_CHARS in
		 * Levels, so a map character's index there is its tile's index here; '/' is index 7, the
		 * only entry given heights.
		 */
		static void write(Band b) throws IOException {
			writeFile(new File(b.dir, "tiles.dat"), bytes(out -> {
				out.writeInt(TILES.length);
				out.writeInt(b.tile);
				for (int i = 0; i < TILES.length; i++) {
					out.writeShort(TILES[i][0]);
					out.writeByte(TILES[i][1]);
					// At 36-pixel tiles, the slope's heights are 0, 3, 7, 10, 14 and 18.
					for (int k = 0; k < 6; k++)
						// the slope falls to the right by half a tile
						out.writeByte(i == 7 ? b.tile * k / 10 : 0);
				}
			}));
		}
	}

	/**
	 * levels.m2l: the map as characters (a tile each: ' ' empty, '#' wall, 'K' and 'k' key bricks ('L' and 'l' once lit),
	 * '=' floor, '/' slope, '^' ceiling, '-' ledge, 'd' decoration, '.' and ',' background, 'X' dark
	 * wall, '~' blue platform), then its objects in tile units.
	 */
	static class Levels {
		/**
		 * A character's index here is the tile index written into the map, and the TILES order
		 * matches it. A character not in this string gives indexOf -1, which is written as the
		 * byte 0xFF.
		 */
		static final String TILE_CHARS = " #KLkl=/^-d.,X~";

		/**
		 * Decorations are {kind, x, y}. Entities and effects are {kind, x, y} followed by any
		 * fields their kind needs. All positions are pixels built from the band's tile size.
		 */
		static class Level {
			int time, startX, startY;
			String[] rows;
			List<int[]> decorations = new ArrayList<>(), entities = new ArrayList<>(), effects = new ArrayList<>();
		}

		static void write(Band b) throws IOException {
			FileTable f = b.files;
			int T = b.tile, H = T / 2;
			List<Level> levels = new ArrayList<>();
			Level l = new Level();
			l.time = 120;
			l.rows = new String[] {
				"########################",
				"#                      #",
				"#                      #",
				"#                      #",
				"#                      #",
				"#                      #",
				"#=KK===K======         #",
				"#                      #",
				"#                      #",
				"#==K==K===K=====K==    #",
				"#                    ..#",
				"#                      #",
				"#=K==K==K=====K========#",
				"########################" };
			// The player starts in column 2, with its centre half a tile above the row 9 floor.
			l.startX = 2 * T + H; l.startY = 9 * T - H;
			l.entities.add(new int[] { f.PICKUP_50, 9 * T + H, 5 * T + H });
			l.entities.add(new int[] { f.PICKUP_NONE, 20 * T + H, 11 * T + H });
			// The two SPIDER entities are the doors that PlayTest passes between, at 8.5 tiles on
			// row 9 and at 16.5 tiles on row 12. Their last value goes out as a boolean.
			l.entities.add(new int[] { f.SPIDER, 8 * T + H, 9 * T, 1 });
			l.entities.add(new int[] { f.SPIDER, 16 * T + H, 12 * T, 1 });
			// Each WATERFALL runs from a top y down to a pixel above the lower floor. PlayTest
			// climbs them as ladders: from row 6 to row 9 at 13.5 tiles, and from row 9 to row 12
			// at 18.5 tiles.
			l.entities.add(new int[] { f.WATERFALL, 13 * T + H, 6 * T, 9 * T - 1 });
			l.entities.add(new int[] { f.WATERFALL, 18 * T + H, 9 * T, 12 * T - 1 });
			// The enemy that PlayTest meets on row 12, placed at 11 tiles.
			l.effects.add(new int[] { f.enemy, 11 * T, 12 * T });
			l.decorations.add(new int[] { 1, 3 * T, 2 * T });
			levels.add(l);

			l = new Level();
			l.time = 150;
			l.rows = new String[] {
				"##############################",
				"#                            #",
				"#                            #",
				"#                            #",
				"#                            #",
				"#                            #",
				"#                            #",
				"#                            #",
				"#                            #",
				"#   ==K==K==                 #",
				"#                            #",
				"#                            #",
				"#===K=K==K=        =K==K==K==#",
				"##############################" };
			l.startX = 5 * T + H; l.startY = 12 * T - H;
			// platforms that move sit a pixel above the tiles' tops, where a standing player's feet are
			l.entities.add(new int[] { f.MOVER_VERTICAL, 3 * T, 12 * T - 1, 9 * T - 1 });
			l.entities.add(new int[] { f.COBWEB, 8 * T + H, 9 * T, 60 });
			l.entities.add(new int[] { f.PICKUP_LEFT, 10 * T + H, 8 * T + H });
			l.entities.add(new int[] { f.DROPPER, 13 * T, 9 * T - 1 });
			l.entities.add(new int[] { f.MOVER_HORIZONTAL, 12 * T, 12 * T - 1, 18 * T });
			// a diagonal mover's two spans are equal, so it runs its whole way at 45 degrees
			l.entities.add(new int[] { f.MOVER_DIAGONAL, 22 * T, 12 * T - 1, 26 * T, 8 * T - 1 });
			l.entities.add(new int[] { f.PICKUP_75, 26 * T + H, 8 * T });
			l.entities.add(new int[] { f.GRAVITY, 24 * T + H, 12 * T });
			// The walker's fourth value, 2, is the number of path points that follow: (19, 6) and
			// (27, 8), in tiles.
			l.effects.add(new int[] { f.walker, 22 * T, 6 * T, 2, 19 * T, 6 * T, 27 * T, 8 * T });
			levels.add(l);

			l = new Level();
			l.time = 180;
			l.rows = new String[] {
				"############################",
				"#^^^^^^^^^^^^^^^^^^^^^^^^^^#",
				"#                          #",
				"#                          #",
				"#                          #",
				"#               ^^^^^^^^   #",
				"#  ---K---                 #",
				"#                          #",
				"#                    ~~    #",
				"#                          #",
				"# dd      ..               #",
				"#==K==K=======K===K==K====/#",
				"############################",
				"############################" };
			l.startX = 1 * T + H; l.startY = 11 * T - H;
			l.entities.add(new int[] { f.GROUP, 4 * T + H, 11 * T });
			// the rider hangs a rope and an anchor below the zipline's end, feet on the floor
			l.entities.add(new int[] { f.CHAIN, 10 * T, 6 * T, 17 * T, 11 * T - 1 - T - T / 4 });
			l.entities.add(new int[] { f.PICKUP_RIGHT, 20 * T + H, 10 * T + H });
			l.entities.add(new int[] { f.PICKUP_150, 13 * T + H, 10 * T + H });
			l.entities.add(new int[] { f.PICKUP_300, 6 * T + H, 5 * T + H });
			l.entities.add(new int[] { f.PICKUP_1000, 21 * T + H, 7 * T + H });
			l.effects.add(new int[] { f.player, 20 * T, 6 * T });
			l.effects.add(new int[] { f.enemy, 23 * T, 11 * T });
			levels.add(l);

			ByteArrayOutputStream body = new ByteArrayOutputStream();
			int[] offsets = new int[levels.size()];
			for (int i = 0; i < levels.size(); i++) {
				// Offsets count from the file's start, after the level count and one int per
				// level. For three levels that header is 4 + 4 x 3 = 16 bytes, so level 1 starts
				// at 16 and each later level follows the bytes of those before it.
				offsets[i] = 4 + 4 * levels.size() + body.size();
				body.write(level(b, levels.get(i)));
			}
			writeFile(new File(b.dir, "levels.m2l"), bytes(out -> {
				out.writeInt(offsets.length);
				for (int o : offsets)
					out.writeInt(o);
				out.write(body.toByteArray());
			}));
		}

		static byte[] level(Band b, Level l) throws IOException {
			FileTable f = b.files;
			return bytes(out -> {
				out.writeShort(l.time);
				out.writeShort(l.startX);
				out.writeShort(l.startY);
				// Every row must be as long as the first. Width and height go out as single bytes,
				// so each must fit in one.
				int w = l.rows[0].length(), h = l.rows.length;
				for (String row : l.rows)
					if (row.length() != w)
						throw new IllegalStateException("uneven row: " + row);
				out.writeByte(w);
				out.writeByte(h);
				// Tiles are written column by column, with x outer and y inner, which is why
				// PlayTest reads Level.tiles[x][y].
				for (int x = 0; x < w; x++)
					for (int y = 0; y < h; y++)
						out.writeByte(TILE_CHARS.indexOf(l.rows[y].charAt(x)));
				out.writeByte(l.decorations.size());
				for (int[] d : l.decorations) {
					out.writeByte(d[0]);
					out.writeShort(d[1]);
					out.writeShort(d[2]);
				}
				out.writeByte(l.entities.size());
				for (int[] e : l.entities) {
					out.writeByte(e[0]);
					out.writeShort(e[1]);
					out.writeShort(e[2]);
					// The extra fields depend on the kind and carry no length, so the reader must
					// know them for each kind. COBWEB has one byte, SPIDER a boolean, the straight
					// movers and WATERFALL one short, the diagonal mover and CHAIN two shorts, and
					// every other kind none.
					if (e[0] == f.COBWEB)
						out.writeByte(e[3]);
					else if (e[0] == f.SPIDER)
						out.writeBoolean(e[3] != 0);
					else if (e[0] == f.MOVER_HORIZONTAL || e[0] == f.MOVER_VERTICAL || e[0] == f.WATERFALL)
						out.writeShort(e[3]);
					else if (e[0] == f.MOVER_DIAGONAL || e[0] == f.CHAIN) {
						out.writeShort(e[3]);
						out.writeShort(e[4]);
					}
				}
				out.writeByte(l.effects.size());
				for (int[] e : l.effects) {
					out.writeByte(e[0]);
					out.writeShort(e[1]);
					out.writeShort(e[2]);
					// Only a walker carries more: its point count as a byte, then that many x, y
					// pairs.
					if (e[0] == f.walker) {
						out.writeByte(e[3]);
						for (int k = 0; k < e[3]; k++) {
							out.writeShort(e[4 + 2 * k]);
							out.writeShort(e[5 + 2 * k]);
						}
					}
				}
			});
		}
	}

	/** Strings.dat: 94 texts by id; ids the game never shows are empty. */
	static class Strings {
		static void write(File file) throws IOException {
			// The 94 slots are written in id order without ids, so an entry's place is its id;
			// every slot left unset is written as an empty string.
			String[] s = new String[94];
			java.util.Arrays.fill(s, "");
			s[1] = "Play"; s[2] = "High scores"; s[3] = "Options"; s[4] = "How to play"; s[5] = "Help"; s[6] = "Keys";
			s[7] = "About"; s[8] = "Exit"; s[9] = "Sound: on"; s[10] = "Sound: off"; s[11] = "Resume"; s[12] = "Quit level";
			s[13] = "Exit game"; s[15] = "Back"; s[17] = "Player name"; s[18] = "Enter your name"; s[19] = "Level";
			s[20] = "Level complete!|Time bonus..."; s[21] = "Time is up!"; s[22] = "Yes"; s[23] = "No";
			s[24] = "Play with sound?"; s[25] = "The name is empty.|Please type a name."; s[26] = "Submit your score?";
			s[27] = "The score could not be sent.|Try again?"; s[28] = "Loading...";
			s[29] = "OK";
			s[30] = "Stand on every gold brick to light it up. When all bricks of a level are lit, the level is complete and the time left is added to your score.|Pick up gems for points, hearts for an extra life, a bomb to beat the next monster you touch and a pickaxe to beat monsters for a while.|Watch out for monsters, fire traps and long falls.";
			s[31] = "Arrow keys or W, A, S, D: walk, climb and jump up.|J and L: jump left and right.|K or space: use doors and cannons.|Menu or Back: pause.";
			// ##APP_VERSION## here and ##NUM_LEVELS## in texts 33, 62 and 78 are placeholders.
			// MenuTest expects the about page to read "version 1.0" and "in 3 levels".
			s[32] = "MTM2 version ##APP_VERSION##.|";
			s[33] = "Well done!|You have finished all ##NUM_LEVELS## levels.";
			s[34] = "Press use to load the cannon.";
			s[35] = "Press use again to choose the power.";
			s[36] = "Walk to move the cannon.";
			s[37] = "Press use to aim.";
			s[38] = "Press use to fire.";
			s[39] = "Down lets you off the cannon.";
			s[40] = "The flag shows the power.";
			s[43] = "Get ready!"; s[44] = "Hints: on"; s[52] = "Hints: off";
			s[45] = "Walk with left and right, jump with up. Stand on every gold brick to finish the level.";
			s[46] = "A spring throws you high. The further you fall onto it, the higher you go.";
			s[47] = "A fire trap burns when it glows. Cross it while it is dark.";
			s[48] = "You have a bomb. The next monster you touch is beaten.";
			s[49] = "You have a pickaxe. Monsters you touch are beaten until it wears off.";
			s[50] = "This platform crumbles under you. Jump off in time.";
			s[51] = "Press use at a door to go through to the next door.";
			// 54 and 55 are the two values that the layout option switches between, as MenuTest
			// checks.
			s[53] = "Game over"; s[54] = "Buttons: walk right"; s[55] = "Buttons: walk left";
			s[56] = "Walk with the left and right buttons and climb with up and down. Jump with the jump buttons. Press the right hand button marked USE to go through doors and to use cannons. Tap MENU to pause.";
			s[57] = "Controls"; s[58] = "Thanks for playing!"; s[59] = "Connecting..."; s[60] = "The score server could not be reached.";
			s[61] = "Your place: "; s[62] = "A platform game in ##NUM_LEVELS## levels.|"; s[64] = "Thanks to everyone who played.";
			s[68] = "The lights in the mine have gone out. Stand on every gold brick to light them again, level by level.";
			s[77] = "Levels"; s[78] = "This game has ##NUM_LEVELS## levels. Finish one to unlock the next.";
			s[79] = "Select level"; s[80] = "Vibrate: on"; s[83] = "Vibrate: off";
			s[81] = "Walk and climb with the D-pad. Jump left with X and right with O. Use doors and cannons with the triangle button.";
			s[86] = "Exit the game?";
			// writeUTF puts each text's length in two bytes and writes it in modified UTF-8, so a
			// text longer than 65535 encoded bytes would throw.
			writeFile(file, bytes(out -> {
				for (String t : s)
					out.writeUTF(t);
			}));
		}
	}
}
