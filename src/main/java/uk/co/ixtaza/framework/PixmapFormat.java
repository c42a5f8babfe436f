/*
 * The pixel formats a picture can be loaded in; only 32-bit ARGB exists.
 */
package uk.co.ixtaza.framework;

public enum PixmapFormat {
	ARGB8888
}
