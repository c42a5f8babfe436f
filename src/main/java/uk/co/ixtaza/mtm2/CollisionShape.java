/*
 * Describes one touch area as an inclusive box in short coordinates, with an optional polygon in
 * polyX and polyY that containsPoint tests. setRectShape and setPolygonShape build the polygon
 * from the box, so the box fields must be set before either is called. reset marks the slot unused
 * and drops the polygon flag, but keeps the box and the arrays.
 */
package uk.co.ixtaza.mtm2;

public class CollisionShape {
	public short top;
	public short left;
	public short right;
	public short bottom;
	public TileAnimator owner;
	/**
	 * Four points by default; setPolygonShape replaces both arrays with five-point ones.
	 */
	public int[] polyX = { 0, 0, 0, 0 };
	public int[] polyY = { 0, 0, 0, 0 };
	public boolean enabled = false;
	public byte type = -1;
	public boolean pressed = false;
	public int heldBy = -1;
	public boolean hasPolygon = false;

	public void reset() {
		this.enabled = false;
		this.type = -1;
		this.pressed = false;
		this.heldBy = -1;
		this.hasPolygon = false;
	}

	public void setOwner(TileAnimator a) {
		owner = a;
	}

	/**
	 * Casts a ray from the point toward larger x and toggles result at each edge it crosses, so an
	 * odd count means inside.
	 */
	public boolean containsPoint(int x, int y) {
		if (hasPolygon) {
			boolean result = false;
			int j = polyY.length - 1;
			for (int i = 0; i < polyX.length; i++) {
				// The straddle test ensures the edge's two y values differ, so the division never
				// divides by zero; the integer division truncates the crossing x.
				if ((polyY[i] > y) != (polyY[j] > y))
					if (x < (polyX[j] - polyX[i]) * (y - polyY[i]) / (polyY[j] - polyY[i]) + polyX[i])
						result = !result;
				j = i;
			}
			return result;
		} else {
			return false;
		}
	}

	public boolean isActiveType() {
		// Types 0 to 6 take the five-point shapes in addFull.
		return (type == 4 || type == 5
				|| type == 2 || type == 3
				|| type == 0 || type == 1
				|| type == 6);
	}

	public void setRectShape() {
		hasPolygon = true;
		// A slot that held a five-point shape gets four-point arrays again.
		polyX = new int[4];
		polyY = new int[4];
		// For example, a box with left 0 and right 10 gives a half width of 5, so the top and
		// bottom points sit at x = 5.
		int width = (right - left) / 2;
		int height = (bottom - top) / 2;
		// left middle
		polyX[0] = left;
		polyY[0] = top + height;
		// top middle
		polyX[1] = left + width;
		polyY[1] = top;
		// right middle
		polyX[2] = right;
		polyY[2] = top + height;
		// bottom middle
		polyX[3] = left + width;
		polyY[3] = bottom;
	}

	public void setPolygonShape() {
		hasPolygon = true;
		// For example, type 0 with x from 100 to 140 and y from 0 to 20 gives (140,10), (120,20),
		// (60,20), (60,0), (120,0): a point on the right and a body reaching one box width to the
		// left.
		int nWidth = (right - left);
		int nHeight = (bottom - top);
		int hW = nWidth / 2;
		int hH = nHeight / 2;
		polyX = new int[5];
		polyY = new int[5];
		// A type that matches no case leaves all five points at zero while hasPolygon is set.
		switch (type) {
			case 0:
			case 4:
				polyX[0] = right;
				polyY[0] = top + hH;
				polyX[1] = left + hW;
				polyY[1] = bottom;
				polyX[2] = left - nWidth;
				polyY[2] = bottom;
				polyX[3] = left - nWidth;
				polyY[3] = top;
				polyX[4] = left + hW;
				polyY[4] = top;
				break;
			case 1:
			case 5:
				polyX[0] = left;
				polyY[0] = top + hH;
				polyX[1] = left + hW;
				polyY[1] = top;
				polyX[2] = right + nWidth;
				polyY[2] = top;
				polyX[3] = right + nWidth;
				polyY[3] = bottom;
				polyX[4] = left + hW;
				polyY[4] = bottom;
				break;
			case 2:
				// bottom middle
				polyX[0] = left + hW;
				polyY[0] = bottom;
				// left middle
				polyX[1] = left;
				polyY[1] = top + hH;
				// above left
				polyX[2] = left;
				polyY[2] = top - nHeight;
				// above right
				polyX[3] = right;
				polyY[3] = top - nHeight;
				// right middle
				polyX[4] = right;
				polyY[4] = top + hH;
				break;
			case 3:
			case 6:
				// top middle
				polyX[0] = left + hW;
				polyY[0] = top;
				// right middle
				polyX[1] = right;
				polyY[1] = top + hH;
				// below right
				polyX[2] = right;
				polyY[2] = bottom + nHeight;
				// below left
				polyX[3] = left;
				polyY[3] = bottom + nHeight;
				// left middle
				polyX[4] = left;
				polyY[4] = top + hH;
				break;
		}
	}
};
