/*
 * Holds one tile's level, position, size, state and selection as mutable fields. Only owner is
 * fixed.
 */
package uk.co.ixtaza.mtm2;

/**
 * One level's tile on the level-select pages, bound to one PageScreen; owner never changes after
 * construction.
 */
class LevelTile {
	final PageScreen owner;
	int level = 0;
	int x = 0;
	int y = 0;
	int width = 0;
	int height = -1;
	int state = -1;
	boolean selected = false;

	LevelTile(PageScreen owner) {
		this.owner = owner;
	}
}
