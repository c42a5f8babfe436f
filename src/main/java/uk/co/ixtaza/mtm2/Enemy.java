/*
 * Drives a patrolling enemy along a horizontal span from minX to maxX. render works as the
 * per-frame step: it picks an AI state from near or far sight of the player and from the key and
 * spin flags in GameState, then calls updateMovement and checkAttackRange. AI states only set
 * direction. updateMovement turns that into eased fixed-point motion and switches animations
 * through setState2, and the curve, frame, heading and travel fields carry each speed-up or
 * slow-down ramp across frames. A hit either calls GameState.die or scores and plays animation 6,
 * after which the enemy deactivates.
 */
package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.framework.Graphics;

public class Enemy extends Actor {
   /**
    * Full speed in pixels per update. One full ramp covers about 10 × (5/9 + 8/9 + 1) ≈ 24.4
    * pixels.
    */
   static byte walkSpeed = 10;
   /**
    * Half-width of the near view box around x. canSeePlayer clamps it to minX..maxX, and farSight
    * is the wider box that also gets a vertical test.
    */
   static short nearSight = 140;
   static short farSight = 220;
   /**
    * Pixels the position jumps when updateMovement moves between a walking loop and a turn
    * animation.
    */
   static byte stepSize = 16;
   /**
    * 0 walks toward smaller x and 1 toward larger x. 4 and 5 bring the enemy to rest in animations
    * 4 and 5, turning first if needed.
    */
   public byte direction;
   /**
    * Signed full-speed velocity in fixed point, which the ramp scales by curve[frame] into
    * velocity.
    */
   private long pendingVelocity;
   /**
    * +1 while speeding up, as frame goes 0 to 4, and -1 while slowing down, as frame goes 4 to 0.
    */
   private byte heading;
   /**
    * Render calls left to wait in state 1. onStateEnter sets it to 30.
    */
   private int turnTimer;
   private long velocity = 0;
   private long position;
   /**
    * Net fixed-point distance added by the current ramp. After a full speed-up it equals what a
    * full slow-down covers, 10 + 8.9 + 5.6 + 0 ≈ 24.4 px, so edge checks subtract it to start
    * stopping in time to halt at the bound.
    */
   private long travel;
   short minX;
   short maxX;
   private long[] curve;
   private boolean animating;
   private byte frame;

   public Enemy(short x, short y, short left, short right) {
      super(x, y);
      this.position = FixedPoint.intToFixed(x);
      this.travel = 0L;
      this.minX = left;
      this.maxX = right;
      this.curve = new long[4];

      // Easing table sampled at 0, 1/3, 2/3 and 1 for speeding up and slowing down
      for(int i = 0; i <= 3; ++i) {
         long s = FixedPoint.divide(FixedPoint.intToFixed(i), FixedPoint.intToFixed(3));
         long s2 = FixedPoint.intToFixed(1) - s;
         // The formula reduces to b = (3s² + 6s(1−s))/3 = 2s − s², so the table is about 0, 5/9,
         // 8/9 and 1: a fast rise that flattens near full speed.
         long h2 = FixedPoint.multiply(FixedPoint.intToFixed(2), FixedPoint.multiply(FixedPoint.intToFixed(3), FixedPoint.multiply(s2, s)));
         long h3 = FixedPoint.multiply(FixedPoint.intToFixed(3), FixedPoint.multiply(s, s));
         long b = FixedPoint.divide(h3 + h2, FixedPoint.intToFixed(3));
         this.curve[i] = b;
      }

      this.animating = false;
      this.frame = 0;
      // setState2 uses parts 0 to 5, so FrameData.lockFrames needs at least six entries.
      this.parts = new TileAnimator[FrameData.lockFrames.length];

      for(int i = 0; i < this.parts.length; ++i) {
         this.parts[i] = new TileAnimator(FrameData.lockFrames[i]);
      }

      // Starting from -1 makes setState2(0) differ from the current value, so parts[0] is really
      // assigned as the sprite.
      this.animFrame = -1;
      this.setState2((byte)0);
      this.setState((byte)1);
   }

   /**
    * Velocity is only recomputed while a ramp runs, so after a speed-up it stays at full speed
    * until a slow-down starts. After moving, the next animation is chosen from direction and
    * animFrame.
    */
   private void updateMovement() {
      if (this.animating) {
         // A slow-down decrements before indexing and a speed-up increments after it. So curve is
         // read 0,1,2,3 going up and 3,2,1,0 going down, and index 4 is never read.
         if (this.heading == -1) {
            this.frame += this.heading;
         }

         this.velocity = FixedPoint.multiply(this.pendingVelocity, this.curve[this.frame]);
         this.travel += FixedPoint.multiply(FixedPoint.intToFixed(walkSpeed), this.curve[this.frame]) * (long)this.heading;
         if (this.heading == 1) {
            this.frame += this.heading;
         }

         // The last slow-down step read curve[0] = 0, so velocity is zero once the ramp ends at
         // frame 0.
         if (this.frame == 0 || this.frame == 4) {
            this.animating = false;
         }
      }

      this.position += this.velocity;
      // Only animation 0 at rest starts walking. Animations 1, 3 and 5 first slow down, then turn
      // through animation 2, which on finishing becomes 0.
      if (this.direction == 0) {
         if (this.animFrame == 0) {
            if (this.velocity == 0L) {
               this.position -= FixedPoint.intToFixed(stepSize);
               this.pendingVelocity = -FixedPoint.intToFixed(walkSpeed);
               this.startWalkRight();
            }
         } else if (this.animFrame == 1 || this.animFrame == 3 || this.animFrame == 5) {
            if (!this.animating && this.velocity == 0L) {
               this.position -= FixedPoint.intToFixed(stepSize);
               this.setState2((byte)2);
            } else {
               this.startWalkLeft();
            }
         } else if (this.animFrame == 4) {
            this.setState2((byte)0);
         }
      } else if (this.direction == 1) {
         if (this.animFrame == 1) {
            if (this.velocity == 0L) {
               this.position += FixedPoint.intToFixed(stepSize);
               this.pendingVelocity = FixedPoint.intToFixed(walkSpeed);
               this.startWalkRight();
            }
         } else if (this.animFrame == 0 || this.animFrame == 2 || this.animFrame == 4) {
            if (!this.animating && this.velocity == 0L) {
               this.position += FixedPoint.intToFixed(stepSize);
               this.setState2((byte)3);
            } else {
               this.startWalkLeft();
            }
         } else if (this.animFrame == 5) {
            this.setState2((byte)1);
         }
      } else if (this.direction == 4) {
         if (this.animFrame == 0) {
            if (!this.animating && this.velocity == 0L) {
               this.setState2((byte)4);
            } else {
               this.startWalkLeft();
            }
         } else if (this.animFrame == 1 || this.animFrame == 5) {
            if (!this.animating && this.velocity == 0L) {
               this.setState2((byte)2);
            } else {
               this.startWalkLeft();
            }
         }
      } else if (this.direction == 5) {
         if (this.animFrame == 1) {
            if (!this.animating && this.velocity == 0L) {
               this.setState2((byte)5);
            } else {
               this.startWalkLeft();
            }
         } else if (this.animFrame == 0 || this.animFrame == 4) {
            if (!this.animating && this.velocity == 0L) {
               this.setState2((byte)3);
            } else {
               this.startWalkLeft();
            }
         }
      }

      this.x = FixedPoint.fixedToShort(this.position);
      this.sprite.update();
      // Once bit 8 is set in sprite.flags: turns 2 and 3 hand over to walking loops 0 and 1,
      // animation 6 deactivates the enemy, and 4 and 5 set bit 4 and rest on their last frame.
      if ((this.sprite.flags & 8) == 8) {
         if (this.animFrame == 2) {
            this.setState2((byte)0);
         } else if (this.animFrame == 3) {
            this.setState2((byte)1);
         } else if (this.animFrame == 6) {
            this.active = false;
         } else if (this.animFrame == 4 || this.animFrame == 5) {
            this.sprite.flags = (byte)(this.sprite.flags | 4);
            this.sprite.resetToEnd();
         }
      }

   }

   /**
    * If a ramp is already running only the heading flips, so a slow-down reverses from its current
    * frame instead of restarting.
    */
   private void startWalkRight() {
      this.heading = 1;
      if (!this.animating) {
         this.frame = 0;
         this.animating = true;
      }

   }

   private void startWalkLeft() {
      this.heading = -1;
      if (!this.animating) {
         this.frame = 4;
         this.animating = true;
      }

   }

   /**
    * The part is reset only when the number changes, so calling this every frame does not restart
    * the animation. Animations 2 and 3 share parts[5] and differ only in bit 2 of its flags.
    */
   private void setState2(byte animation) {
      if (this.animFrame != animation) {
         this.animFrame = animation;
         switch (this.animFrame) {
            case 0:
               this.sprite = this.parts[0];
               this.sprite.reset();
               break;
            case 1:
               this.sprite = this.parts[1];
               this.sprite.reset();
               break;
            case 2:
               this.sprite = this.parts[5];
               this.sprite.flags = (byte)(this.sprite.flags | 2);
               this.sprite.reset();
               break;
            case 3:
               this.sprite = this.parts[5];
               this.sprite.flags = (byte)(this.sprite.flags & -3);
               this.sprite.reset();
               break;
            case 4:
               this.sprite = this.parts[2];
               this.sprite.reset();
               break;
            case 5:
               this.sprite = this.parts[3];
               this.sprite.reset();
               break;
            case 6:
               this.sprite = this.parts[4];
               this.sprite.reset();
         }
      }

   }

   private void clearDirection() {
      if (this.direction != 0) {
         this.direction = 0;
      }

   }

   // Checks whether the player is inside the view box for the given range (2 near, 3 far)
   private boolean canSeePlayer(byte range) {
      boolean found = false;
      short view = 0;
      switch (range) {
         case 2:
            view = nearSight;
            break;
         case 3:
            view = farSight;
      }

      // Any range other than 2 or 3 leaves view at 0. Example: x = 300, nearSight 140 and minX 200
      // give a left edge of 200, clamped from 160.
      int fovLeft = this.x - view;
      if (fovLeft < this.minX) {
         fovLeft = this.minX;
      }

      int fovTop = this.y - this.sprite.getCurrentOffsetY();
      int fovRight = this.x + view;
      if (fovRight > this.maxX) {
         fovRight = this.maxX;
      }

      short fovBottom = this.y;
      int spriteLeft = GameState.posX - (GameState.currentSprite.getCurrentOffsetX() >> 1);
      int spriteTop = GameState.posY - 1;
      int spriteRight = GameState.posX + (GameState.currentSprite.getCurrentOffsetX() >> 1);
      int spriteBottom = GameState.posY;
      switch (range) {
         case 2:
            // Near sight needs posY between y−2 and y, plus horizontal overlap with both the
            // patrol span and the view box.
            if (GameState.pauseTimer == 0 && GameState.flashTimer == 0 && GameState.state == 0 && this.minX < spriteRight && spriteLeft < this.maxX && spriteLeft < fovRight && spriteRight > fovLeft && this.y >= spriteBottom && this.y <= spriteBottom + 2) {
               found = true;
            }
            break;
         case 3:
            // Far sight skips the floor test and instead needs overlap with a box from y minus the
            // sprite's offsetY down to y.
            if (GameState.pauseTimer == 0 && GameState.flashTimer == 0 && GameState.state == 0 && spriteLeft < fovRight && spriteRight > fovLeft && spriteTop < fovBottom && spriteBottom > fovTop) {
               found = true;
            }
      }

      return found;
   }

   private void setDirectionRight() {
      if (this.direction != 1) {
         this.direction = 1;
      }

   }

   private void setDirectionDown() {
      if (this.direction != 4) {
         this.direction = 4;
      }

   }

   private void setDirectionUp() {
      if (this.direction != 5) {
         this.direction = 5;
      }

   }

   /**
    * A hit is overlapping half-width boxes on the same floor while GameState.stopped is set.
    * Without the key or spin timer it calls GameState.die(6) and the enemy waits in state 1.
    * Otherwise the enemy enters state 5 and scores, and state 5 skips this test so it scores only
    * once.
    */
   public void checkAttackRange() {
      boolean hit = false;
      if (this.state != 5) {
         int left = this.x - (this.sprite.getCurrentOffsetX() >> 1);
         int right = this.x + (this.sprite.getCurrentOffsetX() >> 1);
         int left2 = GameState.posX - (GameState.currentSprite.getCurrentOffsetX() >> 1);
         int right2 = GameState.posX + (GameState.currentSprite.getCurrentOffsetX() >> 1);
         int bottom2 = GameState.posY;
         if (GameState.pauseTimer == 0 && GameState.flashTimer == 0 && this.minX < right2 && left2 < this.maxX && GameState.stopped && GameState.state == 0 && left2 < right && right2 > left && this.y >= bottom2 && this.y <= bottom2 + 2) {
            hit = true;
         }

         if (hit) {
            if (!GameState.keyCollected && GameState.spinTimer <= 0) {
               GameState.die(6);
               this.setState((byte)1);
            } else {
               this.setState((byte)5);
               GameState.awardScore((byte)1);
            }
         }
      }

   }

   @Override
   public void onStateEnter(byte param) {
      // For state 0, an enemy resting in or heading to pose 4 walks toward larger x if its left
      // edge is within travel of minX, else toward smaller x. Pose 5 mirrors this at maxX, and
      // other cases keep direction.
      switch (param) {
         case 0:
            this.turnTimer = 0;
            int width = this.sprite.getCurrentOffsetX() >> 1;
            if (this.animFrame == 4 || this.direction == 4) {
               if (this.x - width <= this.minX + FixedPoint.fixedToShort(this.travel)) {
                  this.setDirectionRight();
               } else {
                  this.clearDirection();
               }
            } else if (this.animFrame == 5 || this.direction == 5) {
               if (width + this.x >= this.maxX - FixedPoint.fixedToShort(this.travel)) {
                  this.clearDirection();
               } else {
                  this.setDirectionRight();
               }
            }
            break;
         case 1:
            // The stop direction follows the animation: walk 0 and turn 2 stop into pose 4, while
            // 1 and 3 stop into pose 5.
            this.turnTimer = 30;
            if (this.animFrame == 2 || this.animFrame == 0) {
               this.setDirectionDown();
            } else if (this.animFrame == 3 || this.animFrame == 1) {
               this.setDirectionUp();
            }
            break;
         // Animation 6 runs to its end and then clears active in updateMovement.
         case 5:
            this.pendingVelocity = 0L;
            this.setState2((byte)6);
      }

   }

   @Override
   public void onStateExit(byte param) {
   }

   /**
    * State 0 patrols, 1 waits, 2 walks toward the player on near sight, and 3 walks away on far
    * sight while the key or spin timer is active. State 5 has no case here, so it only keeps
    * moving and animating.
    */
   @Override
   public void render(Graphics g) {
      if (this.active) {
         int width;
         switch (this.state) {
            case 0:
               if (this.canSeePlayer((byte)3) && (GameState.keyCollected || GameState.spinTimer > 0)) {
                  this.setState((byte)3);
               } else if (this.canSeePlayer((byte)2)) {
                  this.setState((byte)2);
               } else {
                  width = this.sprite.getCurrentOffsetX() >> 1;
                  // The stop begins when the leading edge is within travel of the bound, so the
                  // slow-down ends close to it.
                  if ((this.animFrame == 0 && this.x - width <= this.minX + FixedPoint.fixedToShort(this.travel)) || (this.animFrame == 1 && width + this.x >= this.maxX - FixedPoint.fixedToShort(this.travel))) {
                     this.setState((byte)1);
                  }
               }
               break;
            case 1:
               width = this.sprite.getCurrentOffsetX() >> 1;
               if (this.canSeePlayer((byte)3) && (GameState.keyCollected || GameState.spinTimer > 0)) {
                  this.setState((byte)3);
               } else if (this.canSeePlayer((byte)2)) {
                  this.setState((byte)2);
               } else {
                  --this.turnTimer;
                  if (this.turnTimer == 0) {
                     this.setState((byte)0);
                     // After waiting, a pose-4 enemy walks toward larger x and a pose-5 enemy
                     // toward smaller x.
                     if (this.animFrame == 4) {
                        this.setDirectionRight();
                     } else if (this.animFrame == 5) {
                        this.clearDirection();
                     }
                  }
               }
               break;
            case 2:
               if (this.canSeePlayer((byte)3) && (GameState.keyCollected || GameState.spinTimer > 0)) {
                  this.setState((byte)3);
               } else if (this.canSeePlayer((byte)2)) {
                  width = this.sprite.getCurrentOffsetX() >> 1;
                  if ((this.animFrame == 0 && this.x - width <= this.minX + FixedPoint.fixedToShort(this.travel)) || (this.animFrame == 1 && width + this.x >= this.maxX - FixedPoint.fixedToShort(this.travel))) {
                     this.setState((byte)1);
                  } else if (GameState.posX < this.x) {
                     this.clearDirection();
                  } else if (GameState.posX > this.x) {
                     this.setDirectionRight();
                  }
               } else {
                  this.setState((byte)0);
               }
               break;
            case 3:
               if (this.canSeePlayer((byte)3) && (GameState.keyCollected || GameState.spinTimer > 0)) {
                  width = this.sprite.getCurrentOffsetX() >> 1;
                  // With the player on the smaller-x side it heads toward larger x, unless it is
                  // at the maxX margin, where direction 4 stops it. An enemy already in pose 4
                  // keeps its direction.
                  if (GameState.posX < this.x) {
                     if (width + this.x >= this.maxX - FixedPoint.fixedToShort(this.travel)) {
                        this.setDirectionDown();
                     } else if (this.animFrame != 4) {
                        this.setDirectionRight();
                     }
                  } else if (GameState.posX > this.x) {
                     if (this.x - width <= this.minX + FixedPoint.fixedToShort(this.travel)) {
                        this.setDirectionUp();
                     } else if (this.animFrame != 5) {
                        this.clearDirection();
                     }
                  }
               } else if (this.canSeePlayer((byte)2)) {
                  this.setState((byte)2);
               } else {
                  this.setState((byte)0);
               }
         }

         // Runs after the AI step on every active frame, so movement and hit testing use the
         // direction just chosen.
         this.updateMovement();
         this.checkAttackRange();
      }

   }
}
