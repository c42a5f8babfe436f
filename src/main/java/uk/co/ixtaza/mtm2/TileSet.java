/*
 * loadTiles reads the tiles.dat asset: a count and a byte total, then for each tile a short, a
 * flag byte and six data bytes, stored in tiles. drawTile looks up a tile's sprite id and draws it
 * through SpriteSheet. Any exception ends loading silently, which can leave tiles null or only
 * partly filled.
 */
package uk.co.ixtaza.mtm2;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Tile metadata loader
 */
public class TileSet {
	/** Second header value of tiles.dat */
	public static int tileBytes;
	/** tileBytes divided by six */
	public static int tilesPerRow;
	/** Tile entries read from tiles.dat */
	public static TileInfo[] tiles;

	public static void loadTiles(uk.co.ixtaza.framework.Game pf) {
		int nCount = 0;
		DataInputStream dis = null;

		try {
			uk.co.ixtaza.framework.FileAccess fio = pf.getFileIO();
			InputStream is = fio.readAsset(pf.getAssetPath() + "/common/tiles.dat");
			dis = new DataInputStream(is);
			if (dis != null) {
				nCount = dis.readInt();
				tileBytes = dis.readInt();
				// For example, a total of 48 gives 8.
				tilesPerRow = (tileBytes / 6);
				tiles = new TileInfo[nCount];
				TileInfo t;
				for (int i = 0; i < nCount; i++) {
					tiles[i] = (t = new TileInfo());
					t.tileId = dis.readShort();
					t.flags = dis.readByte();
					t.data[0] = dis.readByte();
					t.data[1] = dis.readByte();
					t.data[2] = dis.readByte();
					t.data[3] = dis.readByte();
					t.data[4] = dis.readByte();
					t.data[5] = dis.readByte();
					int nType = Level.getTileType(t.tileId);
					// Tiles of these two kinds get each data byte raised by one; 127 wraps to
					// -128.
					if (nType == GameConstants.TileKinds.C_05 || nType == GameConstants.TileKinds.D_01) {
						t.data[0]++;
						t.data[1]++;
						t.data[2]++;
						t.data[3]++;
						t.data[4]++;
						t.data[5]++;
					}
				}
				dis.close();
			}
		} catch (Exception e) {
		} finally {
			System.gc();
		}
	}

	public static void drawTile(uk.co.ixtaza.framework.Graphics gfx, int x, int y, int tileId) {
		// Ids outside the array draw nothing, and tiles must be loaded before this is called.
		if (tileId < 0 || tileId >= tiles.length)
			return;
		SpriteSheet.drawSprite(gfx, x, y, tiles[tileId].tileId, 3);
	}
}
