package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.framework.Graphics;

/**
 * An enemy that patrols back and forth along a path of waypoints, easing
 * between headings when it turns. It chases the player when in range and
 * flees while the player is shielded or attaching. When it loses sight of
 * its path it works its way round walls until a waypoint is visible again.
 */
public class Walker extends Actor {
	
	// --- Speed ---
	public static byte SLOW_SPEED = 6;
	public static byte FAST_SPEED = 8;

	// --- Obstacle-avoidance distances (pixels) ---
	public static short MARGIN       = 10;
	public static short REACH        = 60;
	public static short SIGHT        = 180;
	public static short ATTACK_RANGE = 100;

	// --- Body bounding box (updated each frame) ---
	private short bodyLeft, bodyTop, bodyRight, bodyBottom;

	// --- Navigation target ---
	private short targetX, targetY;
	private byte lastIndex;
	private byte lastDir;
	private byte pendingDir;
	private byte waitCount;

	// --- Velocity and curve-turning ---
	private long posX = FixedPoint.intToFixed(x);
	private long posY = FixedPoint.intToFixed(y);
	private long speed = FixedPoint.intToFixed(SLOW_SPEED);
	private long prevVelX = 0;
	private long velX = 0;
	private long prevVelY = 0;
	private long velY = 0;
	private long stepX;
	private long stepY;
	private int[] path;
	private long[] curve;
	private boolean turning;
	private boolean turnPending;
	private byte curveStep;

	private short frameWidth;
	private short frameHeight;

	/**
	 * These masks use setDirection's bits: 1 up, 2 down, 4 left, 8 right.
	 */
	private byte blockMask;
	private byte moveMask;
	private byte pathIndex;
	private byte pathStep;

	public Walker(short x, short y, int[] path) {
		
		super(x, y);

		this.path = path;

		// Pre-compute the 6-segment turning curve
		curve = new long[6];
		for(int i = 0; i < 6; i++) {
			// t steps 0, 0.2 … 1, and each entry is (2·5·u·t + 5·t²)/5 = 2t − t², an ease-out
			// curve: 0, 0.36, 0.64, 0.84, 0.96, 1. The last entry is 1, so a turn ends on the new
			// velocity after six steps.
			long t = FixedPoint.divide(FixedPoint.intToFixed(i), FixedPoint.intToFixed(5));
			long u = FixedPoint.intToFixed(1) - t;
			long h1 = FixedPoint.multiply(FixedPoint.intToFixed(2), FixedPoint.multiply(FixedPoint.intToFixed(5), FixedPoint.multiply(u, t)));
			long h2 = FixedPoint.multiply(FixedPoint.intToFixed(5), FixedPoint.multiply(t, t));
			curve[i] = FixedPoint.divide(h1 + h2, FixedPoint.intToFixed(5));
		}

		turning = false;
		turnPending = false;
		curveStep = 0;

		// There is one animator per FrameData.itemFrames entry. Indices used are 0/1 walk, 2/3 attack,
		// 4 death and 5 turn. The body box size comes from frame 0 for every animation.
		parts = new TileAnimator[FrameData.itemFrames.length];
		for(int i = 0; i < parts.length; i++) {
			parts[i] = new TileAnimator(FrameData.itemFrames[i]);
		}
		sprite = parts[0];

		frameWidth  = (short)sprite.getWidth();
		frameHeight = (short)sprite.getHeight();

		blockMask    = 0;
		moveMask     = 0;
		animFrame    = 0;
		pathIndex    = 0;
		pathStep     = 1;

		// Starts from index 0 moving forward, so the first target is index 1, or index 0 on a
		// one-entry path.
		advanceWaypoint();
		setState((byte)0);
	}

	/**
	 * Integer square root using fixed-point Newton's method.
	 * Used in place of Math.sqrt for fixed-point values.
	 */
	public static long fixedSqrt(long value) {

		// Zero and negative input return 0.
		if(value > 0) {

			long a;
			long b;

			if((value & ~0x0000FFFF) > 0) {
				if((value & ~0x00FFFFFF) > 0) {
					a = 0x00003FFF;
					b = value;
				} else {
					a = 0x000003FF;
					b = value;
				}
			} else {
				if((value & 0x0000FF00) > 0) {
					a = 0x0000003F;
					b = value;
				} else {
					a = (value > 4) ? 0x00000007 : value;
					b = value;
				}
			}

			// Iterate until the estimate stops decreasing
			while(true) {
				long sum = a + value / a;
				// (sum & 1) + (sum >> 1) halves the Newton sum, rounding up. The loop stops once
				// the estimate no longer drops and returns that estimate shifted left 8 bits. For
				// example, 0x10000 gives estimates 1023, 544, 332, 265, 256, 256 and returns 256
				// << 8 = 0x10000.
				a = (sum & 1) + (sum >> 1);
				if(b <= a) {
					if(1 / b == b - 1 && 1 % b == 0) {
						b--;
					}
					return b << 8;
				}
				b = a;
			}
		}

		return 0;
	}

	/**
	 * Extracts the high 16 bits of an integer (packed x from a packed path value).
	 */
	private short highWord(int value) {
		// Path entries pack x in the high 16 bits and y in the low 16. The cast makes each signed,
		// so values above 32767 come back negative.
		return (short)((value >> 16) & 0x0000FFFF);
	}

	/**
	 * Computes a heading toward the given target and optionally starts an
	 * eased turn transition.
	 */
	private void steerTo(short targetX, short targetY, boolean immediate) {

		long dx = FixedPoint.intToFixed(targetX) - posX;
		long dy = FixedPoint.intToFixed(targetY) - posY;

		// Distance to target (fixed-point)
		long dist = fixedSqrt(FixedPoint.multiply(dx, dx) + FixedPoint.multiply(dy, dy));

		if(dist > 0) {

			// The old velocity is saved before it is replaced, so step() can ease between the two.
			// At distance 0, velocity and turn state stay unchanged.
			prevVelX = velX;
			prevVelY = velY;

			// Normalise direction and scale by speed
			long normDx = FixedPoint.divide(dx, dist);
			velX = FixedPoint.multiply(speed, normDx);

			long normDy = FixedPoint.divide(dy, dist);
			velY = FixedPoint.multiply(speed, normDy);

			// Per-step deltas for curved turning
			stepX = velX - prevVelX;
			stepY = velY - prevVelY;

			if(immediate) {
				turning = true;
				turnPending = true;
				curveStep = 0;
			}
		}

		// Face toward the target horizontally
		if(targetX < x) {
			startDodgeLeft();
		} else if(targetX > x) {
			startDodgeRight();
		}
	}

	/**
	 * Checks whether the player's box overlaps the enemy's bounding box
	 * extended by the given margin, the player is in one of the states
	 * the enemy reacts to, and no wall blocks the line between them.
	 */
	private boolean isReachable(short margin) {

		int px1 = GameState.posX - (GameState.currentSprite.getWidth() >> 1);
		int py1 = GameState.posY - GameState.currentSprite.getHeight();
		int px2 = GameState.posX + (GameState.currentSprite.getWidth() >> 1);
		int py2 = GameState.posY;

		// Shield and attach sprites adjust the player's box on the side the player faces.
		if(GameState.keyCollected) {
			if(GameState.facingRight) {
				px2 += (GameState.shieldSprite.getWidth() >> 1);
			} else {
				px1 -= (GameState.shieldSprite.getWidth() >> 1);
			}
		}

		if(GameState.spinTimer > 0) {
			if(GameState.facingRight) {
				px2 += (GameState.runRightAltSprite.getWidth() + GameState.runRightAltSprite.getFrameValue(0, (byte)1));
			} else {
				px1 += (GameState.runLeftSprite.getFrameValue(0, (byte)1) - 1);
			}
		}

		int px = (px1 + px2) >> 1;
		int py = (py1 + py2) >> 1;

		// The sight line runs from the point of the walker's box nearest the player's centre to
		// the point of the player's box nearest the walker's centre, not between the centres.
		int myCx = (px < bodyLeft) ? bodyLeft : (px > bodyRight) ? bodyRight : (bodyLeft + bodyRight) >> 1;
		int myCy = (py < bodyTop) ? bodyTop : (py > bodyBottom) ? bodyBottom : (bodyTop + bodyBottom) >> 1;

		int cx = (bodyLeft + bodyRight) >> 1;
		int cy = (bodyTop + bodyBottom) >> 1;

		int plcx = (cx < px1) ? px1 : (cx > px2) ? px2 : (px1 + px2) >> 1;
		int plcy = (cy < py1) ? py1 : (cy > py2) ? py2 : (py1 + py2) >> 1;

		// Only player states 0, 4, 5 and 6 with both timers at zero count as reachable.
		return GameState.pauseTimer == 0 && GameState.flashTimer == 0
				&& (GameState.state == 0 || GameState.state == 4 || GameState.state == 5 || GameState.state == 6)
				&& overlaps(px1, py1, px2, py2,
						bodyLeft - margin, bodyTop - margin, bodyRight + margin, bodyBottom + margin)
				&& Level.isLineClear(plcx, plcy, myCx, myCy);
	}

	/**
	 * Extracts the low 16 bits of an integer (packed y from a packed path value).
	 */
	private short lowWord(int value) {
		return (short)(value & 0x0000FFFF);
	}

	/**
	 * Advances the walker one simulation step: applies curved turning,
	 * integrates position, updates the body bounding box, and handles the
	 * end of the current animation (death or turning).
	 */
	private void step() {

		if(active) {

			if(turning) {
				// Velocity moves from its old to its new value over six frames. For example, from
				// (6, 0) to (0, 6) the second frame gives (6 − 6·0.36, 6·0.36) ≈ (3.84, 2.16).
				velX = prevVelX + FixedPoint.multiply(stepX, curve[curveStep]);
				velY = prevVelY + FixedPoint.multiply(stepY, curve[curveStep]);
				curveStep++;
				if(curveStep == 6) {
					turning = false;
					// An immediate steer sets turnPending, so when the turn ends the heading is
					// recomputed from where the walker now stands.
					if(turnPending) {
						turnPending = false;
						steerTo(targetX, targetY, false);
					}
				}
			}

			posX += velX;
			posY += velY;
			x = FixedPoint.fixedToShort(posX);
			y = FixedPoint.fixedToShort(posY);

			// The body box is rebuilt only here. State logic in render reads the previous frame's
			// box, while tryResume, run after step, sees the current one.
			bodyLeft   = (short)(x - (frameWidth >> 1));
			bodyTop    = (short)(y - frameHeight);
			bodyRight  = (short)(x + (frameWidth >> 1));
			bodyBottom = y;

			sprite.update();

			// Flag 8 ends the sequence. A dying walker deactivates, and a finished turn (animFrame
			// 2 or 3) hands over to facing frames: attack frames in states 2 and 3, walk frames
			// otherwise.
			if((sprite.flags & 8) != 0) {
				if(state == 5) {
					active = false;
				} else if(state == 2 || state == 3) {
					if(animFrame == 2) {
						setFrameIdle((byte)2);
					} else if(animFrame == 3) {
						setFrameMoving((byte)3);
					}
				} else {
					if(animFrame == 2) {
						setFrameIdle((byte)0);
					} else if(animFrame == 3) {
						setFrameMoving((byte)1);
					}
				}
			}
		}
	}

	/**
	 * Returns true if segment p1-p2 strictly crosses segment p3-p4.
	 */
	private boolean segmentsCross(int p1x, int p1y, int p2x, int p2y, int p3x, int p3y, int p4x, int p4y) {
		// Each cross-product pair shows which side of one line the other segment's ends lie on. A
		// negative product in both tests means a proper crossing. Touching or collinear segments
		// give 0 and do not count. Each cross product is computed in int, and only their product
		// is widened to long.
		return ((long)((p4x - p3x) * (p1y - p3y) - (p4y - p3y) * (p1x - p3x)) * ((p4x - p3x) * (p2y - p3y) - (p4y - p3y) * (p2x - p3x)) < 0)
				&& ((long)((p2x - p1x) * (p3y - p1y) - (p2y - p1y) * (p3x - p1x)) * ((p2x - p1x) * (p4y - p1y) - (p2y - p1y) * (p4x - p1x)) < 0);
	}

	/**
	 * Advances along the path in the current direction (steps of +1 or -1),
	 * reversing at the ends. Updates target coordinates from the new index.
	 */
	private void advanceWaypoint() {

		lastIndex = pathIndex;
		// The walker reverses at either end without repeating the end waypoint. On a 4-entry path
		// the indices run 1, 2, 3, 2, 1, 0, 1, and a 1-entry path stays on 0. pathIndex is a byte:
		// stepping past 127 gives a negative value, which resets to 1. An empty path ends at index
		// −1 and throws.
		pathIndex += pathStep;

		if(pathIndex < 0) {
			pathIndex = 1;
			if(pathIndex >= path.length) {
				pathIndex = 0;
			}
			pathStep = 1;
		} else if(pathIndex > path.length - 1) {
			pathIndex = (byte)(path.length - 2);
			if(pathIndex < 0) {
				pathIndex = (byte)(path.length - 1);
			}
			pathStep = -1;
		}

		targetX = highWord(path[pathIndex]);
		targetY = lowWord(path[pathIndex]);
	}

	/**
	 * Turns the walker to face left, switching to the matching left-facing
	 * frames for the current state and playing the mirrored turn animation.
	 */
	private void startDodgeLeft() {
		if(animFrame != 0 && animFrame != 2) {
			switch(state) {
				case 0:
				case 6:
					setFrameIdle((byte)0);
					break;
				case 2:
				case 3:
					setFrameIdle((byte)2);
					break;
			}
			sprite = parts[5];
			sprite.flags |= 2;
			sprite.reset();
			animFrame = 2;
		}
	}

	/**
	 * Decomposes a direction bit mask (1 up, 2 down, 4 left, 8 right) into
	 * velocity components, turns to face horizontal movement and updates the
	 * current move mask. A smooth turning arc is started when the move mask
	 * does not cover the direction.
	 */
	private void setDirection(byte dir) {

		byte lastMask = moveMask;
		prevVelX = velX;
		prevVelY = velY;

		// Bits are tested up, down, left, right in that order, so only the first set bit moves the
		// walker. A value with none of these bits, 0 included, stops it.
		if((dir & 1) == 1) {
			velX = 0;
			velY = -speed;
			setMoveMask((byte)1);
		} else if((dir & 2) == 2) {
			velX = 0;
			velY = speed;
			setMoveMask((byte)2);
		} else if((dir & 4) == 4) {
			velX = -speed;
			velY = 0;
			startDodgeLeft();
			setMoveMask((byte)4);
		} else if((dir & 8) == 8) {
			velX = speed;
			velY = 0;
			startDodgeRight();
			setMoveMask((byte)8);
		} else if((dir & 0) == 0) {
			velX = 0;
			velY = 0;
			setMoveMask((byte)0);
		}

		// Start turn if the move mask from before this call does not cover the direction
		if((lastMask & dir) != dir) {
			stepX = velX - prevVelX;
			stepY = velY - prevVelY;
			turning = true;
			turnPending = false;
			curveStep = 0;
		}
	}

	/**
	 * Turns the walker to face right, switching to the matching right-facing
	 * frames for the current state and playing the turn animation.
	 */
	private void startDodgeRight() {
		if(animFrame != 1 && animFrame != 3) {
			switch(state) {
				case 0:
				case 6:
					setFrameMoving((byte)1);
					break;
				case 2:
				case 3:
					setFrameMoving((byte)3);
					break;
			}
			// One animator serves both turns, so flag bit 2 is written before each reset.
			sprite = parts[5];
			sprite.flags &= ~2;
			sprite.reset();
			animFrame = 3;
		}
	}

	/**
	 * Switches to the given left-facing animation.
	 */
	private void setFrameIdle(byte index) {
		sprite = parts[index];
		sprite.reset();
		animFrame = 0;
	}

	/**
	 * Tests the player's box against zones around the walker's body and
	 * returns a bit mask of the zones the player occupies: 8 / 16 for the
	 * left / right half of the wide band, 2 / 4 for the top / bottom half of
	 * the tall band, and 0x20 / 0x40 / 0x80 / 0x100 for the top-left,
	 * top-right, bottom-left and bottom-right corners.
	 */
	private int scanObstacles() {

		int result = 0;

		int px1 = GameState.posX - (GameState.currentSprite.getWidth() >> 1);
		int py1 = GameState.posY - GameState.currentSprite.getHeight();
		int px2 = GameState.posX + (GameState.currentSprite.getWidth() >> 1);
		int py2 = GameState.posY;

		if(GameState.keyCollected) {
			if(GameState.facingRight) {
				px2 += (GameState.shieldSprite.getWidth() >> 1);
			} else {
				px1 -= (GameState.shieldSprite.getWidth() >> 1);
			}
		}

		if(GameState.spinTimer > 0) {
			if(GameState.facingRight) {
				px2 += (GameState.runRightAltSprite.getWidth() + GameState.runRightAltSprite.getFrameValue(0, (byte)1));
			} else {
				px1 += (GameState.runLeftSprite.getFrameValue(0, (byte)1) - 1);
			}
		}

		int rx1, ry1, rx2, ry2;

		// With REACH 60 and MARGIN 10, the wide band reaches 70 pixels past each side of the body
		// but only 10 above and below.
		rx1 = bodyLeft - REACH - MARGIN;
		ry1 = bodyTop - MARGIN;
		rx2 = bodyRight + REACH + MARGIN;
		ry2 = bodyBottom + MARGIN;

		int cx = (rx1 + rx2) >> 1;

		// The left half is tested first, so a player over the centre line sets only 8. Likewise
		// only the first matching corner is set, in the order top-left, top-right, bottom-left,
		// bottom-right.
		if(overlaps(rx1, ry1, cx, ry2, px1, py1, px2, py2)) {
			result = 8;
		} else if(overlaps(cx, ry1, rx2, ry2, px1, py1, px2, py2)) {
			result = 16;
		}

		rx1 = bodyLeft - MARGIN;
		ry1 = bodyTop - REACH - MARGIN;
		rx2 = MARGIN + bodyRight;
		ry2 = bodyBottom + REACH + MARGIN;

		int cy = (ry1 + ry2) >> 1;

		if(overlaps(rx1, ry1, rx2, cy, px1, py1, px2, py2)) {
			result |= 2;
		} else if(overlaps(rx1, cy, rx2, ry2, px1, py1, px2, py2)) {
			result |= 4;
		}

		rx1 = bodyLeft - REACH - MARGIN;
		ry1 = bodyTop - REACH - MARGIN;
		rx2 = bodyLeft - MARGIN;
		ry2 = bodyTop - MARGIN;

		if(overlaps(rx1, ry1, rx2, ry2, px1, py1, px2, py2)) {
			result |= 0x20;
		} else {
			rx1 = bodyRight + MARGIN;
			ry1 = bodyTop - REACH - MARGIN;
			rx2 = bodyRight + REACH + MARGIN;
			ry2 = bodyTop - MARGIN;
			if(overlaps(rx1, ry1, rx2, ry2, px1, py1, px2, py2)) {
				result |= 0x40;
			} else {
				rx1 = bodyLeft - REACH - MARGIN;
				ry1 = bodyBottom + MARGIN;
				rx2 = bodyLeft - MARGIN;
				ry2 = bodyBottom + REACH + MARGIN;
				if(overlaps(rx1, ry1, rx2, ry2, px1, py1, px2, py2)) {
					result |= 0x80;
				} else {
					rx1 = bodyRight + MARGIN;
					ry1 = bodyBottom + MARGIN;
					rx2 = bodyRight + REACH + MARGIN;
					ry2 = bodyBottom + REACH + MARGIN;
					if(overlaps(rx1, ry1, rx2, ry2, px1, py1, px2, py2)) {
						result |= 0x100;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Switches to the given right-facing animation.
	 */
	private void setFrameMoving(byte index) {
		sprite = parts[index];
		sprite.reset();
		animFrame = 1;
	}

	/**
	 * Probes the tile map at all four body edges to find collision flags.
	 * Returns a bit mask: bit 0 = top edge blocked, bit 1 = bottom edge
	 * blocked, bit 2 = left edge blocked, bit 3 = right edge blocked.
	 */
	private byte probeTiles() {

		byte result;
		byte tile;

		// Side columns: body widened by half a tile
		int x1 = bodyLeft - (TileSet.tileBytes >> 1);
		int y1 = bodyTop;
		int x2 = bodyRight + (TileSet.tileBytes >> 1);
		int y2 = bodyBottom;

		// Integer division truncates toward zero, so coordinates from −tileBytes+1 to −1 land in
		// column or row 0 and pass the bounds check.
		x1 /= TileSet.tileBytes;
		y1 /= TileSet.tileBytes;
		x2 /= TileSet.tileBytes;
		y2 /= TileSet.tileBytes;

		// If any part of the widened box lies off the map, the sides are not probed and their bits
		// stay 0.
		if(x1 > -1 && y1 > -1 && x2 < Level.tiles.length && y2 < Level.tiles[0].length) {

			result = 0;

			// Check left edge column
			for(int ty = y1; ty <= y2; ty++) {
				tile = Level.tiles[x1][ty];
				// A tile blocks when flag bit 1 is set and bit 2 is clear.
				if((TileSet.tiles[tile].flags & 1) != 0 && (TileSet.tiles[tile].flags & 2) == 0) {
					result = 4;
					break;
				}
			}

			// Check right edge column
			for(int ty = y1; ty <= y2; ty++) {
				tile = Level.tiles[x2][ty];
				if((TileSet.tiles[tile].flags & 1) != 0 && (TileSet.tiles[tile].flags & 2) == 0) {
					result |= 0x08;
					break;
				}
			}

		} else {
			result = 0;
		}

		// Top and bottom rows: body heightened by half a tile
		x1 = bodyLeft;
		y1 = bodyTop - (TileSet.tileBytes >> 1);
		x2 = bodyRight;
		y2 = bodyBottom + (TileSet.tileBytes >> 1);

		x1 /= TileSet.tileBytes;
		y1 /= TileSet.tileBytes;
		x2 /= TileSet.tileBytes;
		y2 /= TileSet.tileBytes;

		if(x1 > -1 && y1 > -1 && x2 < Level.tiles.length && y2 < Level.tiles[0].length) {

			// Check top edge row
			for(int tx = x1; tx <= x2; tx++) {
				tile = Level.tiles[tx][y1];
				if((TileSet.tiles[tile].flags & 1) != 0 && (TileSet.tiles[tile].flags & 2) == 0) {
					result |= 1;
					break;
				}
			}

			// Check bottom edge row
			for(int tx = x1; tx <= x2; tx++) {
				tile = Level.tiles[tx][y2];
				if((TileSet.tiles[tile].flags & 1) != 0 && (TileSet.tiles[tile].flags & 2) == 0) {
					return (byte)(result | 2);
				}
			}

			return result;
		}

		return result;
	}

	/**
	 * Records a new movement direction. Clears blocking flags for
	 * perpendicular axes (e.g. when moving horizontally, vertical blocks
	 * are cleared so the walker can try a different route).
	 */
	private void setMoveMask(byte mask) {
		moveMask = mask;
		// Moving on one axis forgets walls marked on the other. Mask 0 clears nothing.
		if((moveMask & 4) == 4 || (moveMask & 8) == 8) {
			blockMask &= ~(0x01 | 0x02);
		} else if((moveMask & 1) == 1 || (moveMask & 2) == 2) {
			blockMask &= ~(0x04 | 0x08);
		}
	}

	/**
	 * Marks a direction as blocked so the walker will avoid trying it
	 * again until the block is cleared (see setMoveMask).
	 */
	private void markBlocked(byte bit) {
		blockMask |= bit;
	}

	/**
	 * Returns true if the given direction bit is not currently blocked.
	 */
	private boolean isUnblocked(byte bit) {
		return (blockMask & bit) == 0;
	}

	/**
	 * Called each frame from render(). Handles contact with the player:
	 * a shielded or attaching player kills the walker and scores,
	 * otherwise the player dies.
	 */
	public void tryResume() {

		if(state != 5) {

			int rx1 = bodyLeft + (frameWidth >> 2);
			int ry1 = bodyTop;
			int rx2 = bodyRight - (frameWidth >> 2);
			int ry2 = bodyBottom;

			int px1 = GameState.posX - (GameState.currentSprite.getWidth() >> 1);
			int py1 = GameState.posY - GameState.currentSprite.getHeight();
			int px2 = GameState.posX + (GameState.currentSprite.getWidth() >> 1);
			int py2 = GameState.posY;

			// Contact uses the body narrowed by a quarter frame width on each side, with strict
			// overlap, so touching edges do not count.
			boolean resume = GameState.pauseTimer == 0 && GameState.flashTimer == 0 && px1 < rx2 && px2 > rx1 && py1 < ry2 && py2 > ry1
					&& (GameState.state == 0 || GameState.state == 4 || GameState.state == 5 || GameState.state == 6);

			if(resume) {
				// A powered-up player kills the walker and scores; otherwise the player dies and
				// the walker returns to its path. The state 5 check above keeps a dying walker
				// from triggering twice.
				if(GameState.keyCollected || GameState.spinTimer > 0) {
					setState((byte)5);
					GameState.awardScore((byte)0);
				} else {
					GameState.die(6);
					setState((byte)0);
				}
			}
		}
	}

	@Override
	public void onStateExit(byte state) {
		// Leaving avoidance states drops wall memory so the next avoidance starts afresh.
		switch(state) {
			case 3:
				blockMask = 0;
				moveMask  = 0;
				break;
			case 6:
				blockMask = 0;
				moveMask  = 0;
				pendingDir = 0;
				lastDir    = 0;
				break;
		}
	}

	@Override
	public void render(Graphics canvas) {

		if(active) {

			switch(state) {

				case 0: {

					// Flee if the player is powered up, chase if in range
					if(isReachable(SIGHT) && (GameState.keyCollected || GameState.spinTimer > 0)) {
						setState((byte)3);
					} else if(isReachable(ATTACK_RANGE)) {
						setState((byte)2);
					} else {

						short x1 = highWord(path[pathIndex]);
						short y1 = lowWord(path[pathIndex]);

						// The capture zone around the waypoint extends speed+1 pixels on each
						// side, so it grows with speed: 7 pixels at SLOW_SPEED 6.
						short turnRadius = FixedPoint.fixedToShort(speed);

						// Check if close enough to the current waypoint to turn
						if(overlaps(x - 1, y - 1, x + 1, y + 1,
								x1 - turnRadius - 1, y1 - turnRadius - 1,
								x1 + turnRadius + 1, y1 + turnRadius + 1)) {
							advanceWaypoint();
							steerTo(targetX, targetY, true);
						}
					}
					break;
				}

				case 1: {

					// Wait, then go back to path
					if(isReachable(SIGHT) && (GameState.keyCollected || GameState.spinTimer > 0)) {
						setState((byte)3);
					} else if(isReachable(ATTACK_RANGE)) {
						setState((byte)2);
					} else {
						waitCount++;
						// waitCount is zeroed on entering state 1, so the walker pauses 20 frames
						// before returning to its path.
						if(waitCount >= 20) {
							setState((byte)0);
						}
					}
					break;
				}

				case 2: {

					// Chase player directly, retract when too far
					if(isReachable(SIGHT) && (GameState.keyCollected || GameState.spinTimer > 0)) {
						setState((byte)3);
					} else if(isReachable(ATTACK_RANGE)) {
						int px = GameState.posX;
						int py = GameState.posY - (GameState.currentSprite.getHeight() >> 1);
						short px2 = (short)px;
						short py2 = (short)py;
						// The walker is not re-steered mid-turn, so a moving player does not
						// restart the eased turn every frame. The target is the middle of the
						// player's height.
						if(!turning && (targetX != px2 || targetY != py2)) {
							targetX = px2;
							targetY = py2;
							steerTo(targetX, targetY, false);
						}
					} else {
						setState((byte)1);
					}
					break;
				}

				case 3: {

					// Flee from the powered-up player, steering round walls
					if(isReachable(SIGHT) && (GameState.keyCollected || GameState.spinTimer > 0)) {

						if(GameState.leftPending > 0 || GameState.rightPending > 0) {
							blockMask &= ~(0x08 | 0x04);
						}

						if(GameState.momentum > 0 || GameState.targetSpeed > Level.tickLength) {
							blockMask &= ~(0x02 | 0x01);
						}

						byte topFlag = probeTiles();
						int boxFlag = scanObstacles();

						if(moveMask == 0) {
							// Head horizontally away from the player
							if((this.x >= GameState.posX && lastDir != 8) || !isUnblocked((byte)4) || lastDir == 4 || (boxFlag & 0xa8) != 0) {
								if(isUnblocked((byte)8) && lastDir != 8 && (boxFlag & 0x150) == 0) {
									setDirection((byte)8);
								} else {
									setDirection((byte)0);
								}
							} else {
								setDirection((byte)4);
							}
						} else if((moveMask & 4) == 4) {
							if((boxFlag & 0xa8) != 0) {
								markBlocked((byte)4);
								setDirection((byte)8);
							} else if((topFlag & 0x04) == 0x04) {
								// lastDir records the wall side so the vertical branches turn back
								// into it once it clears. The walker then moves down when at or
								// below the player (y grows downward, since bodyTop is y minus the
								// height), and up otherwise.
								lastDir = 4;
								markBlocked((byte)4);
								if(this.y >= GameState.posY && isUnblocked((byte)2)) {
									if(isUnblocked((byte)2)) {
										setDirection((byte)2);
									} else {
										setDirection((byte)0);
									}
								} else {
									setDirection((byte)1);
								}
							}
						} else if((moveMask & 8) == 8) {
							// 0x150 = 16 | 0x40 | 0x100 covers the right band and both right
							// corners, so a player closing from the right reverses the walker.
							if((boxFlag & 0x150) != 0) {
								markBlocked((byte)8);
								setDirection((byte)4);
							} else if((topFlag & 0x08) == 0x08) {
								lastDir = 8;
								markBlocked((byte)8);
								if(this.y >= GameState.posY && isUnblocked((byte)2)) {
									if(isUnblocked((byte)2)) {
										setDirection((byte)2);
									} else {
										setDirection((byte)0);
									}
								} else {
									setDirection((byte)1);
								}
							}
						} else if((moveMask & 1) == 1) {
							// 0x62 = 2 | 0x20 | 0x40 covers the upper band and both top corners.
							if((boxFlag & 0x62) != 0) {
								markBlocked((byte)1);
								setDirection((byte)2);
							} else {
								// lastDir holds the wall side met while moving horizontally. Once
								// that side's edge clears, the walker turns back into it.
								if(lastDir == 4 && (topFlag & 0x04) == 0) {
									lastDir = 0;
									setDirection((byte)4);
								} else if(lastDir == 8 && (topFlag & 0x08) == 0) {
									lastDir = 0;
									setDirection((byte)8);
								} else if((topFlag & 0x01) == 0x01) {
									markBlocked((byte)1);
									if(isUnblocked((byte)2)) {
										setDirection((byte)2);
									} else {
										setDirection((byte)0);
									}
								}
							}
						} else if((moveMask & 2) == 2) {
							// 0x184 = 4 | 0x80 | 0x100 covers the lower band and both bottom
							// corners.
							if((boxFlag & 0x184) != 0) {
								markBlocked((byte)2);
								setDirection((byte)1);
							} else {
								if(lastDir == 4 && (topFlag & 0x04) == 0) {
									lastDir = 0;
									setDirection((byte)4);
								} else if(lastDir == 8 && (topFlag & 0x08) == 0) {
									lastDir = 0;
									setDirection((byte)8);
								} else if((topFlag & 0x02) == 0x02) {
									markBlocked((byte)2);
									if(isUnblocked((byte)1)) {
										setDirection((byte)1);
									} else {
										setDirection((byte)0);
									}
								}
							}
						}

					} else if(isReachable(ATTACK_RANGE)) {
						setState((byte)2);
					} else {
						setState((byte)1);
					}
					break;
				}

				case 6: {

					// Work round walls until a waypoint is visible again
					if(isReachable(SIGHT) && (GameState.keyCollected || GameState.spinTimer > 0)) {
						setState((byte)3);
					} else if(isReachable(ATTACK_RANGE)) {
						setState((byte)2);
					} else {

						// Find a visible waypoint to switch to
						byte index = 0;
						boolean found = false;

						// Waypoints are tried in index order, and the first with a clear line
						// wins, not the nearest.
						while(index < path.length) {
							if(Level.isLineClear(x, y, highWord(path[index]), lowWord(path[index]))) {
								lastIndex = pathIndex;
								pathIndex = index;
								targetX = highWord(path[pathIndex]);
								targetY = lowWord(path[pathIndex]);
								steerTo(targetX, targetY, true);
								setState((byte)0);
								found = true;
								break;
							}
							index++;
						}

						if(!found) {

							byte topFlag = probeTiles();

							if(moveMask == 0) {
								// Initial direction: head toward current waypoint
								if(y > lowWord(path[pathIndex]) && (topFlag & 0x01) == 0) {
									setDirection((byte)1);
								} else if(y < lowWord(path[pathIndex]) && (topFlag & 0x02) == 0) {
									setDirection((byte)2);
								} else if(x > highWord(path[pathIndex]) && (topFlag & 0x04) == 0) {
									setDirection((byte)4);
								} else if((topFlag & 0x08) == 0) {
									setDirection((byte)8);
								} else {
									setDirection((byte)0);
								}
							} else if((moveMask & 4) == 4) {
								// pendingDir is the side to watch after turning off a wall. Once
								// that side reports a wall it becomes lastDir, and the walker
								// turns into that side as soon as it opens again.
								if(pendingDir == 1 && (topFlag & 0x01) == 0x01) {
									pendingDir = 0;
									lastDir = 1;
								}
								if(pendingDir == 2 && (topFlag & 0x02) == 0x02) {
									pendingDir = 0;
									lastDir = 2;
								}
								if(lastDir == 1 && (topFlag & 0x01) == 0) {
									setDirection((byte)1);
									pendingDir = 8;
								} else if(lastDir == 2 && (topFlag & 0x02) == 0) {
									setDirection((byte)2);
									pendingDir = 8;
								} else if((topFlag & 0x04) == 0x04) {
									markBlocked((byte)4);
									lastDir = 4;
									// && binds tighter than ||, so a wall above on its own sends
									// the walker down, or stops it if below is walled too. Without
									// a wall above, it goes down only when at or above the
									// waypoint with below open.
									if(this.y <= lowWord(path[pathIndex]) && (topFlag & 0x02) != 0x02 || (topFlag & 0x01) != 0) {
										if((topFlag & 0x02) == 0) {
											setDirection((byte)2);
										} else {
											setDirection((byte)0);
										}
									} else {
										setDirection((byte)1);
									}
								}
							} else if((moveMask & 8) == 8) {
								if(pendingDir == 1 && (topFlag & 0x01) == 0x01) {
									pendingDir = 0;
									lastDir = 1;
								}
								if(pendingDir == 2 && (topFlag & 0x02) == 0x02) {
									pendingDir = 0;
									lastDir = 2;
								}
								if(lastDir == 1 && (topFlag & 0x01) == 0) {
									setDirection((byte)1);
									pendingDir = 4;
								} else if(lastDir == 2 && (topFlag & 0x02) == 0) {
									setDirection((byte)2);
									pendingDir = 4;

								} else if((topFlag & 0x08) == 0x08) {
									markBlocked((byte)8);
									lastDir = 8;
									if(this.y <= lowWord(path[pathIndex]) && (topFlag & 0x02) != 0x02 || (topFlag & 0x01) != 0) {
										if((topFlag & 0x02) == 0) {
											setDirection((byte)2);
										} else {
											setDirection((byte)0);
										}
									} else {
										setDirection((byte)1);
									}
								}
							} else if((moveMask & 1) == 1) {
								if(pendingDir == 4 && (topFlag & 0x04) == 0x04) {
									pendingDir = 0;
									lastDir = 4;
								}
								if(pendingDir == 8 && (topFlag & 0x08) == 0x08) {
									pendingDir = 0;
									lastDir = 8;
								}
								if(lastDir == 4 && (topFlag & 0x04) == 0) {
									setDirection((byte)4);
									pendingDir = 2;
								} else if(lastDir == 8 && (topFlag & 0x08) == 0) {
									setDirection((byte)8);
									pendingDir = 2;
								} else if((topFlag & 0x01) == 0x01) {
									markBlocked((byte)1);
									lastDir = 1;
									// Same grouping here: a wall on the left on its own sends the
									// walker right, or stops it.
									if(this.x <= highWord(path[pathIndex]) && (topFlag & 0x08) != 0x08 || (topFlag & 0x04) != 0) {
										if((topFlag & 0x08) == 0) {
											setDirection((byte)8);
										} else {
											setDirection((byte)0);
										}
									} else {
										setDirection((byte)4);
									}
								}
							} else if((moveMask & 2) == 2) {
								if(pendingDir == 4 && (topFlag & 0x04) == 0x04) {
									pendingDir = 0;
									lastDir = 4;
								}
								if(pendingDir == 8 && (topFlag & 0x08) == 0x08) {
									pendingDir = 0;
									lastDir = 8;
								}
								if(lastDir == 4 && (topFlag & 0x04) == 0) {
									setDirection((byte)4);
									pendingDir = 1;
								} else if(lastDir == 8 && (topFlag & 0x08) == 0) {
									setDirection((byte)8);
									pendingDir = 1;
								} else if((topFlag & 0x02) == 0x02) {
									markBlocked((byte)2);
									lastDir = 2;
									if(this.x <= highWord(path[pathIndex]) && (topFlag & 0x08) != 0x08 || (topFlag & 0x04) != 0) {
										if((topFlag & 0x08) == 0) {
											setDirection((byte)8);
										} else {
											setDirection((byte)0);
										}
									} else {
										setDirection((byte)4);
									}
								}
							}
						}
					}
					break;
				}
			}

			step();
			tryResume();
		}
	}

	@Override
	public void onStateEnter(byte state) {
		switch(state) {
			case 0: {

				// Restore proper walk sprite based on pose (left/right)
				if(animFrame == 0 && sprite.sequence != FrameData.itemFrames[0]) {
					sprite = parts[0];
					sprite.reset();
				} else if(animFrame == 1 && sprite.sequence != FrameData.itemFrames[1]) {
					sprite = parts[1];
					sprite.reset();
				}

				speed = FixedPoint.intToFixed(SLOW_SPEED);

				boolean repath = false;

				if(GameState.keyCollected || GameState.spinTimer > 0) {

					short px = (short)(x - GameState.posX);
					short py = (short)(y - GameState.posY);
					int oldDist = px * px + py * py;

					boolean found = false;

					// Pick a visible waypoint whose route does not pass the player
					for(byte i = 0; i < path.length; i++) {

						short wx = highWord(path[i]);
						short wy = lowWord(path[i]);

						if(Level.isLineClear(x, y, wx, wy)) {

							// Walker's body box when standing on the waypoint
							short rx1 = (short)(wx - (frameWidth >> 1));
							short ry1 = (short)(wy - frameHeight);
							short rx2 = (short)((frameWidth >> 1) + wx);

							// Player's body box
							short vx1 = (short)(GameState.posX - (GameState.currentSprite.getWidth() >> 1));
							short vy1 = (short)(GameState.posY - GameState.currentSprite.getHeight());
							short vx2 = (short)(GameState.posX + (short)(GameState.currentSprite.getWidth() >> 1));
							short vy2 = (short)GameState.posY;

							// A visible waypoint is rejected when the player is within SIGHT of
							// the walker's box standing there and has a clear line to it.
							if(overlaps(vx1, vy1, vx2, vy2, rx1 - SIGHT, ry1 - SIGHT, rx2 + SIGHT, wy + SIGHT) && Level.isLineClear(wx, wy, GameState.posX, GameState.posY)) {
								repath = true;
							} else {

								boolean blocked = false;

								// The player is above-left. Two lines from opposite body corners
								// to the matching corners of the body box at the waypoint bound
								// the route. Each line is tested against the two player edges
								// facing the walker.
								if(GameState.posX <= x && GameState.posY < y) {
									blocked = segmentsCross(bodyRight, bodyTop, rx2, ry1, vx1, vy2, vx2, vy2)
											|| segmentsCross(bodyRight, bodyTop, rx2, ry1, vx2, vy1, vx2, vy2)
											|| segmentsCross(bodyLeft, bodyBottom, rx1, wy, vx1, vy2, vx2, vy2)
											|| segmentsCross(bodyLeft, bodyBottom, rx1, wy, vx2, vy1, vx2, vy2);
								} else if(GameState.posX >= x && GameState.posY < y) {
									blocked = segmentsCross(bodyLeft, bodyTop, rx1, ry1, vx1, vy1, vx1, vy2)
											|| segmentsCross(bodyLeft, bodyTop, rx1, ry1, vx1, vy2, vx2, vy2)
											|| segmentsCross(bodyRight, bodyBottom, rx2, wy, vx1, vy1, vx1, vy2)
											|| segmentsCross(bodyRight, bodyBottom, rx2, wy, vx1, vy2, vx2, vy2);
								} else if(GameState.posX < x && GameState.posY >= y) {
									blocked = segmentsCross(bodyLeft, bodyTop, rx1, ry1, vx1, vy1, vx2, vy1)
											|| segmentsCross(bodyLeft, bodyTop, rx1, ry1, vx2, vy1, vx2, vy2)
											|| segmentsCross(bodyRight, bodyBottom, rx2, wy, vx1, vy1, vx2, vy1)
											|| segmentsCross(bodyRight, bodyBottom, rx2, wy, vx2, vy1, vx2, vy2);
								} else if(GameState.posX > x && GameState.posY >= y) {
									blocked = segmentsCross(bodyRight, bodyTop, rx2, ry1, vx1, vy1, vx2, vy1)
											|| segmentsCross(bodyRight, bodyTop, rx2, ry1, vx1, vy1, vx1, vy2)
											|| segmentsCross(bodyLeft, bodyBottom, rx1, wy, vx1, vy1, vx2, vy1)
											|| segmentsCross(bodyLeft, bodyBottom, rx1, wy, vx1, vy1, vx1, vy2);
								}

								if(!blocked) {
									lastIndex = pathIndex;
									pathIndex = i;
									targetX = highWord(path[pathIndex]);
									targetY = lowWord(path[pathIndex]);
									steerTo(targetX, targetY, true);
									found = true;
									repath = true;
									break;
								}

								// repath ends true whenever any waypoint was visible, even if
								// every one was rejected.
								repath = true;
							}
						}

					}

					// With no usable waypoint, the walker waits in state 1 instead.
					if(!found) {
						setState((byte)1);
					}

				} else {
					// Keeps the current waypoint while it is visible; otherwise it takes the first
					// visible one by index.
					if(!Level.isLineClear(x, y, highWord(path[pathIndex]), lowWord(path[pathIndex]))) {
						for(byte i = 0; i < path.length; i++) {
							if(Level.isLineClear(x, y, highWord(path[i]), lowWord(path[i]))) {
								repath = true;
								lastIndex = pathIndex;
								pathIndex = i;
								break;
							}
						}
					} else {
						repath = true;
					}
					if(repath) {
						targetX = highWord(path[pathIndex]);
						targetY = lowWord(path[pathIndex]);
						steerTo(targetX, targetY, true);
					}
				}

				// Reached only when no waypoint is visible at all; state 6 then works round walls.
				if(!repath) {
					setState((byte)6);
				}

				break;
			}

			case 1: {

				waitCount = 0;
				setDirection((byte)0);

				if(animFrame == 0 && sprite.sequence != FrameData.itemFrames[0]) {
					sprite = parts[0];
					sprite.reset();
				} else if(animFrame == 1 && sprite.sequence != FrameData.itemFrames[1]) {
					sprite = parts[1];
					sprite.reset();
				}

				break;
			}

			case 2: {

				blockMask = 0;
				moveMask  = 0;

				int px = GameState.posX;
				int py = GameState.posY - (GameState.currentSprite.getHeight() >> 1);

				steerTo((short)px, (short)py, true);

				// Attack-specific sprite: left/right attack frames
				if(animFrame == 0 && sprite.sequence != FrameData.itemFrames[2]) {
					sprite = parts[2];
					sprite.reset();
				} else if(animFrame == 1 && sprite.sequence != FrameData.itemFrames[3]) {
					sprite = parts[3];
					sprite.reset();
				}

				speed = FixedPoint.intToFixed(FAST_SPEED);

				break;
			}

			case 3: {

				blockMask = 0;
				moveMask  = 0;
				lastDir   = 0;

				if(animFrame == 0 && sprite.sequence != FrameData.itemFrames[2]) {
					sprite = parts[2];
					sprite.reset();
				} else if(animFrame == 1 && sprite.sequence != FrameData.itemFrames[3]) {
					sprite = parts[3];
					sprite.reset();
				}

				speed = FixedPoint.intToFixed(FAST_SPEED);

				break;
			}

			case 5: {
				setDirection((byte)0);
				sprite = parts[4];
				// animFrame 6 is neither a facing nor a turning value.
				animFrame = 6;
				break;
			}

			case 6: {

				blockMask  = 0;
				moveMask   = 0;
				pendingDir = 0;
				lastDir    = 0;

				// Restore walk sprite
				if(animFrame == 0 && sprite.sequence != FrameData.itemFrames[0]) {
					sprite = parts[0];
					sprite.reset();
				} else if(animFrame == 1 && sprite.sequence != FrameData.itemFrames[1]) {
					sprite = parts[1];
					sprite.reset();
				}

				speed = FixedPoint.intToFixed(SLOW_SPEED);

				break;
			}
		}
	}

}
