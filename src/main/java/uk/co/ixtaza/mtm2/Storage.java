/*
 * Reads the two key-tile bounds from items 1 and 6 of an IndexTable. With bounds 10 and 16, tiles
 * 12 and 14 are keys and become 13 and 15 when collected.
 */
package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.mtm2.constants.IndexTable;

/**
 * The key tiles: the even tile indices strictly between keyTileMin and keyTileMax must all be
 * collected to finish a level; collecting one turns it into the odd index after it.
 */
public class Storage {

	public final int keyTileMin;
	public final int keyTileMax;

	public Storage(IndexTable table) {
		keyTileMin = table.getItem1();
		keyTileMax = table.getItem6();
	}
}
