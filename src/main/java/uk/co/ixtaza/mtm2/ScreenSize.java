/*
 * Names a screen size by first matching a table of width and height ranges, then falling back to
 * the width alone.
 */
package uk.co.ixtaza.mtm2;

/**
 * Maps screen dimensions to a screen size name
 * (qvga, wqvga, hvga, wvga, qhd, wsvga, xga, wxga, wuxga, wqxga)
 */
public class ScreenSize {
	public static String sizeName(int size_x, int size_y) {
		String s = "NA";
		// Checked in order, and the first match wins; sizes in the gaps, such as width 600, fall
		// through to the fallback.
		if (size_x >= 320 && size_x < 400 && size_y >= 200 && size_y <= 240) {
			s = "qvga";
		} else if (size_x >= 400 && size_x <= 460 && size_y >= 200 && size_y <= 300) {
			s = "wqvga";
		} else if (size_x > 460 && size_x <= 500 && size_y >= 300 && size_y <= 360) {
			s = "hvga";
		} else if (size_x >= 720 && size_x < 900 && size_y >= 400 && size_y <= 480) {
			s = "wvga";
		} else if (size_x >= 900 && size_x < 1024 && size_y >= 400 && size_y <= 680) {
			s = "qhd";
		} else if (size_x >= 1024 && size_x < 1100 && size_y >= 600 && size_y < 700) {
			s = "wsvga";
		} else if (size_x >= 1024 && size_x < 1100 && size_y >= 700 && size_y <= 800) {
			s = "xga";
		} else if (size_x >= 1200 && size_x < 1400 && size_y >= 700 && size_y < 1100) {
			s = "wxga";
		} else if (size_x >= 1700 && size_x < 2000 && size_y >= 1000 && size_y < 1300) {
			s = "wuxga";
		} else if (size_x >= 2400 && size_x < 2700 && size_y >= 1300 && size_y < 1700) {
			s = "wqxga";
		}
		// For example, 1500x900 matches no range and its width of at least 1200 gives wxga, while
		// 600x400 gives hvga.
		if ("NA".equalsIgnoreCase(s)) {
			if (size_x >= 2400) {
				s = "wqxga";
			} else if (size_x >= 1800) {
				s = "wuxga";
			} else if (size_x >= 1200) {
				s = "wxga";
			} else if (size_x >= 1000) {
				s = "xga";
			} else if (size_x >= 720) {
				s = "wvga";
			} else {
				s = "hvga";
			}
		}
		return s;
	}
}
