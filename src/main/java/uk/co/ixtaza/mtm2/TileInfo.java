/*
 * One tile record filled by TileSet.loadTiles: a sprite id, a flag byte and six data bytes.
 */
package uk.co.ixtaza.mtm2;

class TileInfo {
	short tileId;
	byte flags;
	byte data[] = new byte[6];
}
