/*
 * Runs this enemy's behaviour once per render call. updateState moves it and advances the
 * animation, render picks the next state from the player position held in GameState, and
 * checkEnemyHit tests overlap with the player. footOffset is recomputed from the current frame on
 * every update and added to x whenever the animator changes, so the new animation starts from the
 * old frame's centre. Walking happens only when the animator's flags contain 8, and the drop sinks
 * by moveSpeed until it reaches groundY.
 */
package uk.co.ixtaza.mtm2;

/**
 * Enemy sprite that patrols between two limits and drops when the player passes below.
 * States: 0 patrol, 1 landed, 2 chase, 4 drop, 5 hit.
 */
public class PlayerSprite extends Actor {
	/** Horizontal step applied at the end of each walk cycle */
	public static byte jumpVelocity = 24;
	/** Vertical speed while dropping */
	public static byte walkSpeed = 20;
	/** Vertical range below the sprite in which the player is noticed */
	public static short maxWidth = 200;
	/** Current horizontal step, signed by facing */
	private byte velocityY;
	/** Current vertical speed */
	private byte moveSpeed;
	/** Y level of the ground surface beneath the sprite */
	private short groundY;
	/** Horizontal offset of the current frame's centre */
	private short footOffset;
	/** Left edge of the patrol range */
	short leftLimit;
	/** Right edge of the patrol range */
	short rightLimit;

	public PlayerSprite(short x, short y, short leftLimit, short rightLimit) {
		super(x, y);
		this.leftLimit = leftLimit;
		this.rightLimit = rightLimit;
		// One animator per bannerFrames entry; from the code's use, 0 and 1 walk left and right, 2
		// starts the drop, 3 falls, 4 lands and 5 is hit.
		this.parts = new TileAnimator[FrameData.bannerFrames.length];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = new TileAnimator(FrameData.bannerFrames[i]);
		}
		this.sprite = parts[0];
		// -1 matches neither 0 nor 1, so the first walkLeft or walkRight call switches in its
		// animator.
		this.animFrame = -1;
		setState((byte) 0);
	}

	private boolean isInView(int xVal) {
		// The window reaches half the player's width each side of xVal; for example, xVal 100 and
		// width 30 give 85 to 115, tested against the sprite's centre.
		int left = xVal - (GameState.currentSprite.getCurrentOffsetX() >> 1);
		int right = xVal + (GameState.currentSprite.getCurrentOffsetX() >> 1);
		int nOffX = x + footOffset;
		if (nOffX <= right && nOffX >= left)
			return true;
		return false;
	}

	private void updateState() {
		switch (state) {
			// groundY is refreshed only outside state 4, so the drop lands on the ground found
			// before it started.
			case 4:
				y += moveSpeed;
				if (y > groundY) {
					y = groundY;
				}
				break;
			default:
				groundY = Level.findGroundBelow(x, y);
				break;
		}
		sprite.update();
		footOffset = (short) (sprite.getFrameValue(0, (byte) 1)
				+ (sprite.getCurrentOffsetX() >> 1));
		if ((sprite.flags & 8) == 8) {
			switch (state) {
				case 0:
				case 2:
					// After a hit animFrame is 6, so a chasing or patrolling sprite moves only
					// while a walk animation is current.
					if (animFrame == 0 || animFrame == 1) {
						x += velocityY;
					}
					break;
				case 1:
					active = false;
					break;
				case 4:
					// moveSpeed stays 0 until the drop-start animation finishes, so the sprite
					// sinks only once the fall animation takes over.
					if (sprite.sequence == FrameData.bannerFrames[2]) {
						moveSpeed = walkSpeed;
						x += footOffset;
						sprite = parts[3];
						sprite.reset();
					}
					break;
				case 5:
					active = false;
					break;
			}
		}
	}

	private boolean touchesFrame(uk.co.ixtaza.framework.Graphics gfx) {
		int px = GameState.posX;
		int py = (GameState.posY - GameState.currentSprite.getCurrentOffsetY());
		// cy is the view top, centred on the player and clamped to the map; for example, map
		// height 1000, view 240 and posY 950 give 830, and since 830 + 240 >= 1000 it becomes 759.
		int cy = (GameState.posY - (gfx.getHeight() >> 1));
		if (cy < 0) {
			cy = 0;
		} else if ((cy + gfx.getHeight()) >= Level.mapPixelHeight) {
			cy = (Level.mapPixelHeight - 1) - gfx.getHeight();
		}
		// The player's x must lie within the patrol limits and the player's top between y and y +
		// maxWidth. There must be no pause and GameState.state must be 0. The ground must not lie
		// above the player's top, and the sprite must not be above the view.
		if (leftLimit <= px && px <= rightLimit && y <= py && py <= y + maxWidth
				&& GameState.pauseTimer == 0 && GameState.state == 0
				&& groundY >= py && y >= cy) {
			return true;
		}
		return false;
	}

	private void walkLeft() {
		velocityY = (byte) -jumpVelocity;
		if (animFrame != 0) {
			x += footOffset;
			sprite = parts[0];
			sprite.reset();
			animFrame = 0;
		}
	}

	private void walkRight() {
		velocityY = jumpVelocity;
		if (animFrame != 1) {
			x += footOffset;
			sprite = parts[1];
			sprite.reset();
			animFrame = 1;
		}
	}

	private boolean isVisibleAhead() {
		// Predicts where the player will be when the drop reaches their middle; for example, yDiff
		// 95 with walkSpeed 20 gives 95 / 20 + 1 = 5 steps, each moving by rightPending minus
		// leftPending.
		int yDiff = (GameState.posY
				- (GameState.currentSprite.getCurrentOffsetY() >> 1) - y);
		int nYStep = (yDiff / walkSpeed) + 1;
		int px = GameState.posX;
		int xDiff = (nYStep * (GameState.rightPending - GameState.leftPending));
		return isInView(px + xDiff);
	}

	public void checkEnemyHit() {
		if (state == 5)
			return;
		// Both boxes are anchored at bottom centre, and the strict comparisons mean boxes that
		// only touch do not overlap.
		int r1 = (x - (sprite.getCurrentOffsetX() >> 1));
		int b1 = (y - (sprite.getCurrentOffsetY()));
		int r2 = (x + (sprite.getCurrentOffsetX() >> 1));
		int b2 = (y);
		int r3 = (GameState.posX
				- (GameState.currentSprite.getCurrentOffsetX() >> 1));
		int b3 = (GameState.posY
				- (GameState.currentSprite.getCurrentOffsetY()));
		int r4 = (GameState.posX
				+ (GameState.currentSprite.getCurrentOffsetX() >> 1));
		int b4 = (GameState.posY);
		boolean blnActive = (GameState.pauseTimer == 0
				&& GameState.flashTimer == 0 && r3 < r2 && r4 > r1 && b3 < b2
				&& b4 > b1);
		if (blnActive && GameState.state == 0) {
			// Without the key or an active spin the player dies and this sprite is removed;
			// otherwise the sprite is hit and score is awarded.
			if (!GameState.keyCollected && GameState.spinTimer <= 0) {
				GameState.die(6);
				active = false;
			} else {
				setState((byte) 5);
				GameState.awardScore((byte) 2);
			}
		}
	}

	@Override
	public void onStateEnter(byte stateId) {
		switch (state) {
			case 0:
				moveSpeed = 0;
				// Patrol heads toward the farther limit, and a tie goes left; for example, limits
				// 0 and 100 with x = 50 give 50 >= 50, so it walks left.
				if ((x - leftLimit) >= (rightLimit - x)) {
					walkLeft();
				} else {
					walkRight();
				}
				break;
			case 1:
				sprite = parts[4];
				break;
			case 4:
				moveSpeed = 0;
				velocityY = 0;
				x += footOffset;
				sprite = parts[2];
				break;
			case 5:
				velocityY = 0;
				moveSpeed = 0;
				sprite = parts[5];
				// 6 differs from 0 and 1, so any later walkLeft or walkRight switches the animator
				// again.
				animFrame = 6;
				break;
		}
	}

	@Override
	public void onStateExit(byte stateId) {
		switch (state) {
			case 0:
				velocityY = 0;
				break;
		}
	}

	@Override
	public void render(uk.co.ixtaza.framework.Graphics gfx) {
		if (active) {
			updateState();
			switch (state) {
				case 0:
					// Turns around when the sprite's centre passes a limit in its walking
					// direction.
					if (animFrame == 0 && x + footOffset <= leftLimit) {
						walkRight();
					} else if (animFrame == 1 && x + footOffset >= rightLimit) {
						walkLeft();
					}
					if (touchesFrame(gfx)) {
						setState((byte) 2);
					}
					break;
				case 2:
					if (touchesFrame(gfx)) {
						// Drops when the predicted player position lies under the sprite;
						// otherwise it steps toward the player and keeps its direction when the x
						// values are equal.
						if (isVisibleAhead()) {
							setState((byte) 4);
						} else if (GameState.posX < x) {
							walkLeft();
						} else if (GameState.posX > x) {
							walkRight();
						}
					} else {
						setState((byte) 0);
					}
					break;
				case 4:
					// y equals groundY only after the clamp in updateState, and the landed state
					// deactivates the sprite when its animation ends.
					if (y == groundY) {
						setState((byte) 1);
					}
					break;
			}
			checkEnemyHit();
		}
	}
}
