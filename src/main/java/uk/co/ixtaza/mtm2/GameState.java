/*
 * Keeps all of the player character's state in static fields and advances it one tick at a time.
 * update reads the stick mask and applies gravity to momentum and targetSpeed. It then runs the
 * branch for the current state value and moves the player pixel by pixel through applyMotion. Each
 * probed pixel goes through canMoveTo, which asks Level for tile collisions and entity triggers,
 * while handleCollision applies the effect of touching an entity. Input handlers such as steer,
 * pushUp, pushDown, grab, release and useItem switch state and seed the motion fields, and
 * setState picks the animator that render draws. init must run before update, because the hint
 * pager loads text using the width of the canvas that init stores.
 */
package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.framework.Game;
import uk.co.ixtaza.framework.Graphics;

public class GameState
{
    /**
     * Behaviour selector read by update and every input handler: 0 free movement, 2 using a GROUP
     * entity, 3 the ascent after a GROUP launch, 4 moving vertically along a WATERFALL by stepSize
     * per tick, 5 and 6 the one-tick steps at the top of that movement, 7 descending along a CHAIN
     * while hidden. useItem sets 1, which has no branch in update, so no motion is applied while
     * it lasts.
     */
    public static int state;
    /**
     * Animation mode. Only setState changes the animator, and it ignores a request equal to the
     * current mode, so callers that need the animator restarted first write mode = 0. Mode also
     * drives update's end-of-sequence transitions and gates input: mode 5 blocks steering, and
     * modes 10 and 5 block pushes.
     */
    public static int mode;
    /**
     * Committed position; posY grows downward, which is why a posY beyond Level.mapPixelHeight
     * counts as having dropped off the map.
     */
    public static int posX;
    public static int posY;
    /**
     * Index into Level.entities of the entity being touched or used, or -1 for none; hasSpriteType
     * makes -1 safe to test.
     */
    public static int selectedIndex;
    /**
     * Entity the player still tracks after leaving it: the launched GROUP entity during state 3,
     * or the target spider picked by useItem; -1 when none.
     */
    public static int activeIndex;
    /**
     * Probe position: applyMotion advances it one pixel at a time and canMoveTo tests the boxes
     * around it; posX/posY copy it only when the probe is free, and it is reset to them when
     * blocked.
     */
    public static int prevX;
    public static int prevY;
    /**
     * Pixels descended since the last landing. applyMotion compares it with runLimit, boostLimit
     * or limitBoosted to enter falling mode 5, and a GRAVITY contact turns it into launch
     * momentum; a landing resets it to 0.
     */
    public static int travel;
    public static boolean facingRight;
    /**
     * Ticks left in the pause after a life is lost, set to 90; most input is ignored while it is
     * non-zero, and update returns 1 on the tick the count reaches 1.
     */
    public static int pauseTimer;
    public static TileAnimator idleSprite;
    public static TileAnimator walkRightSprite;
    public static TileAnimator walkLeftSprite;
    public static TileAnimator runRightSprite;
    public static TileAnimator fallSprite;
    public static TileAnimator deathSprite;
    public static TileAnimator landSprite;
    public static TileAnimator bounceSprite;
    public static TileAnimator spinSprite;
    public static TileAnimator ladderSprite;
    public static TileAnimator jumpSprite;
    public static TileAnimator crouchSprite;
    public static TileAnimator swingSprite;
    public static TileAnimator hangSprite;
    public static TileAnimator shieldSprite;
    public static TileAnimator runLeftSprite;
    public static TileAnimator runRightAltSprite;
    public static TileAnimator flySprite;
    public static TileAnimator victorySprite;
    /**
     * Animator chosen by setState and drawn by render; bit 0x8 of its flags starts the transitions
     * at the top of update.
     */
    public static TileAnimator currentSprite;
    /**
     * Vertical direction in the climb states: 1 down, -1 up, 0 none; state 4 adds stepSize *
     * direction to posY each tick.
     */
    public static byte direction;
    public static int spareR;
    public static int spareS;
    public static boolean visible;
    /**
     * While non-zero, a blocked vertical probe in applyMotion decrements it instead of stopping
     * the player; a GRAVITY contact sets it to 1 so the contact, which blocks the probe, is not
     * taken as a landing.
     */
    public static byte hurtTimer;
    public static int lives;
    public static int score;
    public static boolean keyCollected;
    /**
     * Ticks of the spin overlay, 360 per pickup with limit -2; update advances the overlay
     * animator only on even counts, so it plays at half rate.
     */
    public static int spinTimer;
    /**
     * Blink ticks after a life is lost; update counts them down only once pauseTimer is at or
     * below 1, and init plays effect 5 if some are left.
     */
    public static int flashTimer;
    public static boolean suspended;
    public static Graphics canvas;
    /**
     * Hint pager: animFrames holds up to three page ids with -1 in unused slots, animIndex the
     * page shown, animCountdown the render calls it stays on screen, animDelay the ticks update
     * waits before the first page. animCountdown = -1 parks the pager, because update starts a
     * page only at 0 and render draws only above 0.
     */
    private static byte animIndex;
    private static int[] animFrames;
    private static int animCountdown;
    private static int animDelay;
    /**
     * Horizontal pixels to move this tick; applyMotion moves by rightPending - leftPending, so
     * equal values cancel.
     */
    public static int leftPending;
    public static int rightPending;
    /**
     * Fixed-point upward speed and downward speed: applyMotion moves fixedToInt(targetSpeed -
     * momentum) pixels, positive meaning down. update lowers momentum by Level.tickLength per tick
     * and, once it is spent, raises targetSpeed by twice that, so a lift-off slows, peaks and then
     * falls ever faster.
     */
    public static long momentum;
    public static long targetSpeed;
    /**
     * Horizontal speed. In state 0 it is fixed point, copied through fixedToInt into leftPending
     * or rightPending and decayed each tick; in state 3 it holds whole pixels and is converted
     * back with intToFixed when the ascent ends.
     */
    public static int pendingStep;
    /**
     * True while the player stands or rides; update skips the gravity step then, and the next free
     * vertical probe clears it unless attachedLeft is set.
     */
    public static boolean stopped;
    /**
     * attachedLeft is set while riding a MOVER_* entity and attachedRight while riding a DROPPER;
     * update then moves the player with the selected entity, and steer clears both on lift-off.
     */
    public static boolean attachedLeft;
    public static boolean attachedRight;
    /**
     * Set by a GRAVITY contact; it stops resetMotion from clearing pendingStep and momentum and
     * makes applyMotion use limitBoosted. A landing in mode 4 clears it.
     */
    public static boolean stuck;
    /**
     * Set by a GROUP launch; applyMotion then uses boostLimit as the fall threshold until a
     * landing in mode 4 clears it.
     */
    public static boolean bonusReady;
    /**
     * Stick mask from the latest update; render keeps the spin overlay in its last 90 ticks only
     * while bit 0x2 is set.
     */
    public static byte inputState;
    /**
     * Bit set: 1 move left, 2 move right, 4 add half of pendingStep to momentum once, 8 subtract
     * it once. In state 3 it holds the launch phase, where 1 and 2 mean left and right as well.
     */
    public static byte moveMode;
    /**
     * Gate for setState. die sets it false right after choosing the death animation, so later mode
     * requests are ignored until a path such as steer, useItem, init, a GRAVITY launch or
     * applyMotion sets it true again.
     */
    public static boolean drawEnabled;
    /**
     * Tuning set in the static block: maxSpeed is sideways pixels per push, stepSize pixels per
     * climb tick, minSpeed the lift-off momentum in whole units.
     */
    public static int maxSpeed;
    public static int stepSize;
    public static int minSpeed;
    /**
     * Travel thresholds beyond which a descent becomes falling mode 5: runLimit normally,
     * boostLimit after a GROUP launch, limitBoosted after a GRAVITY contact.
     */
    public static int runLimit;
    public static int boostLimit;
    public static int limitBase;
    public static int limitBoosted;
    public static int currentLevel;
    public static int maxLevelReached;
    /** 0 when a level is completed, 1 when its time ran out. */
    public static int exitStatus;
    public static boolean showTimeWarning;
    public static int pendingSkip;

    /**
     * Advances one tick with stick mask nStickMask and returns 1 only on the tick the life-loss
     * pause reaches 1, else 0. The order matters: gravity and animators first, then
     * end-of-sequence transitions, the hint wait, the state branch that may call applyMotion, and
     * finally the pause and blink timers.
     */
    public static int update(final byte nStickMask) {
        inputState = nStickMask;
        // Gravity step, skipped while standing or riding. Example: momentum of 3 tick lengths
        // becomes 2, then 1; the next tick zeroes it, and from then on targetSpeed grows by 2 tick
        // lengths per tick.
        if (!stopped) {
            if (momentum > Level.tickLength) {
                momentum = FixedPoint.subtract(momentum, Level.tickLength);
            }
            else {
                momentum = 0L;
                targetSpeed = FixedPoint.add(targetSpeed, Level.tickLength << 1);
            }
        }
        // The spin overlay animator for the current facing advances only when spinTimer is even,
        // half the rate of the main animator.
        if (spinTimer > 0) {
            if ((spinTimer & 0x1) == 0x0) {
                if (GameState.facingRight) {
                    GameState.runRightAltSprite.update();
                }
                else {
                    GameState.runLeftSprite.update();
                }
            }
            --spinTimer;
        }
        GameState.currentSprite.update();
        // Bit 0x8 starts the chained transitions: hang mode 11 with a spider target moves the
        // player 2 pixels above that target's origin and plays mode 12; mode 12 ending returns to
        // state 0; mode 10 becomes 3; modes 13 and 7 to 9 set bit 0x4, and 7 to 9 also call
        // resetToEnd; mode 6 hides the player.
        if ((GameState.currentSprite.flags & 0x8) != 0x0) {
            if (GameState.mode == 11 && hasSpriteType(GameState.activeIndex, Assets.kinds.SPIDER)) {
                GameState.posX = Level.entities[GameState.activeIndex].originX;
                GameState.posY = Level.entities[GameState.activeIndex].originY - 2;
                // The probe position follows so the next canMoveTo starts at the new spot rather
                // than the old one.
                GameState.prevY = GameState.posY;
                GameState.prevX = GameState.posX;
                setState(12);
            }
            else if (GameState.mode == 12) {
                GameState.state = 0;
                resetMotion();
            }
            else if (GameState.mode == 10) {
                setState(3);
            }
            else if (GameState.mode == 13) {
                GameState.currentSprite.flags |= 0x4;
            }
            else if (GameState.mode == 7 || GameState.mode == 8 || GameState.mode == 9) {
                GameState.currentSprite.flags |= 0x4;
                GameState.currentSprite.resetToEnd();
            }
            else if (GameState.mode == 6) {
                GameState.visible = false;
            }
        }
        // Hint wait while a GROUP is selected and no page is up. Example: from animDelay 0 the
        // page appears on the 26th such tick, since only a count above 25 triggers it;
        // setAnimation with immediate false presets 25, so the page appears on the next tick. Each
        // page then stays for 125 render calls.
        if (hasSpriteType(GameState.selectedIndex, Assets.kinds.GROUP) && GameState.animCountdown == 0) {
            ++GameState.animDelay;
            if (GameState.animDelay > 25) {
                GameState.animDelay = 0;
                GameState.animCountdown = 125;
                MenuScreen.loadTextPage(GameState.animFrames[GameState.animIndex], GameState.canvas.getWidth(), false);
            }
        }
        else if (GameState.animDelay != 0) {
            // Leaving the GROUP restarts the wait, so a later approach waits the full delay again.
            GameState.animDelay = 0;
        }
        if (GameState.state == 0) {
            // Dropping below the map costs a life as die does, but keeps the current animation;
            // the pauseTimer == 0 test charges it once rather than on every tick spent below.
            if (GameState.posY > Level.mapPixelHeight && GameState.pauseTimer == 0) {
                GameState.pauseTimer = 90;
                GameState.flashTimer = 90;
                GameState.pendingStep = 0;
                GameState.leftPending = 0;
                GameState.rightPending = 0;
                GameState.stopped = false;
                GameState.hurtTimer = 0;
                --GameState.lives;
                GameScreen.fadeInEffect(1);
            }
            if (GameState.attachedLeft || GameState.attachedRight) {
                if (GameState.attachedLeft) {
                    // A moving carrier (phase not 0) carries the player by its velocity each tick;
                    // a resting one only pins posY to its posY.
                    if (Level.entities[GameState.selectedIndex].phase != 0) {
                        GameState.posX += Level.entities[GameState.selectedIndex].velX;
                        GameState.posY += Level.entities[GameState.selectedIndex].velY;
                    }
                    else {
                        GameState.posY = Level.entities[GameState.selectedIndex].posY;
                    }
                }
                if (GameState.attachedRight) {
                    // DROPPER phase 2 sinks the player at a quarter of its velY. Once the top of
                    // the sprite, posY minus the animator's offsetY, passes the map bottom, the
                    // player is hidden and the entity is switched to phase 4 with velY -2 and
                    // deactivated.
                    if (Level.entities[GameState.selectedIndex].phase == 2) {
                        GameState.posY += Level.entities[GameState.selectedIndex].velY / 4;
                        if (GameState.posY - GameState.currentSprite.getCurrentOffsetY() > Level.mapPixelHeight) {
                            GameState.visible = false;
                            Level.entities[GameState.selectedIndex].velY = -2;
                            Level.entities[GameState.selectedIndex].phase = 4;
                            Level.entities[GameState.selectedIndex].sprite.update();
                            Level.entities[GameState.selectedIndex].active = false;
                        }
                    }
                    else if (!Level.entities[GameState.selectedIndex].active) {
                        // An inactive DROPPER still carries the player: a quarter of velY in phase
                        // 3, full velY in phase 4; an active one outside phase 2 pins posY.
                        if (Level.entities[GameState.selectedIndex].phase == 3) {
                            GameState.posY += Level.entities[GameState.selectedIndex].velY / 4;
                        }
                        else if (Level.entities[GameState.selectedIndex].phase == 4) {
                            GameState.posY += Level.entities[GameState.selectedIndex].velY;
                        }
                    }
                    else {
                        GameState.posY = Level.entities[GameState.selectedIndex].posY;
                    }
                }
            }
            else {
                // Not riding: the selection is dropped here, before applyMotion, so only an entity
                // touched again during this tick's probes stays selected for grab, release and
                // useItem.
                GameState.selectedIndex = -1;
            }
            // Example: after a leftward steer, pendingStep holds intToFixed(12), so leftPending is
            // 12 this tick; pendingStep then loses FixedPoint.divide(1L, 5L) per tick, and
            // moveMode clears on the first tick it is no longer positive.
            if (GameState.moveMode != 0) {
                if ((GameState.moveMode & 0x1) != 0x0) {
                    GameState.leftPending = FixedPoint.fixedToInt((long) GameState.pendingStep);
                    GameState.rightPending = 0;
                }
                else if ((GameState.moveMode & 0x2) != 0x0) {
                    GameState.leftPending = 0;
                    GameState.rightPending = FixedPoint.fixedToInt((long) GameState.pendingStep);
                }
                if ((GameState.moveMode & 0x4) != 0x0) {
                    // Bits 4 and 8 clear themselves, so the momentum nudge of half pendingStep
                    // happens once, not every tick.
                    GameState.momentum += (long) (GameState.pendingStep >> 1);
                    GameState.moveMode &= ~4;
                }
                else if ((GameState.moveMode & 0x8) != 0x0) {
                    GameState.momentum -= (long) (GameState.pendingStep >> 1);
                    GameState.moveMode &= ~8;
                }
                if (GameState.pendingStep > 0) {
                    GameState.pendingStep = (int) (GameState.pendingStep - FixedPoint.divide(1L, 5L));
                }
                else {
                    GameState.moveMode = 0;
                }
            }
            // Motion runs after the riding adjustments, so probes start from the carried position.
            applyMotion();
        }
        else if (GameState.state == 2) {
            // While a GROUP is in use its limit packs a stage in the high byte and a power in the
            // low byte. Mode 9 here resets the entity to limit 0, first sprite, inactive, so stage
            // reads 0 below and no launch follows.
            if (GameState.mode == 9) {
                Level.entities[GameState.selectedIndex].limit = 0;
                Level.entities[GameState.selectedIndex].sprite = Level.entities[GameState.selectedIndex].sprites[0];
                Level.entities[GameState.selectedIndex].sprite.reset();
                Level.entities[GameState.selectedIndex].active = false;
            }
            final int stage = Level.entities[GameState.selectedIndex].limit >> 8;
            final int power = Level.entities[GameState.selectedIndex].limit & 0xFF;
            if (stage == 1) {
                if ((Level.entities[GameState.selectedIndex].sprite.flags & 0x8) != 0x0) {
                    // The cast keeps the power in the low byte and writes stage 2; with power 3,
                    // 0x103 becomes 0x203.
                    Level.entities[GameState.selectedIndex].limit = (short) (power | 0x200);
                }
            }
            else if (stage == 5) {
                // Stage 5 is a cancelled use: when its animator sets bit 0x8 the entity returns to
                // rest and the player reappears in state 0 with hint sequence 0.
                if ((Level.entities[GameState.selectedIndex].sprite.flags & 0x8) != 0x0) {
                    Level.entities[GameState.selectedIndex].limit = 0;
                    Level.entities[GameState.selectedIndex].sprite = Level.entities[GameState.selectedIndex].sprites[0];
                    Level.entities[GameState.selectedIndex].sprite.reset();
                    Level.entities[GameState.selectedIndex].active = false;
                    GameState.state = 0;
                    GameState.visible = true;
                    setAnimation(0, true);
                }
            }
            else if (stage == 4 && (Level.entities[GameState.selectedIndex].sprites[1].flags & 0x8) != 0x0) {
                // launch is the rise as a multiple of TileSet.tileBytes: power * 2 + 2, scaled by
                // 10 / 14 for the side frames 1 and 3, plus 2 below. Example: power 5 on frame 3
                // gives 12 * 10 / 14 = 8, then 10; power 1 on frame 0 gives 4, then 6.
                int launch = power * 2 + 2;
                final int halfWidth = Level.entities[GameState.selectedIndex].sprite.getCurrentOffsetX() >> 1;
                switch (Level.entities[GameState.selectedIndex].sprite.frame) {
                    case 0:
                    case 2: {
                        Level.entities[GameState.selectedIndex].phase = 0;
                        GameState.posX = Level.entities[GameState.selectedIndex].originX;
                        break;
                    }
                    // Side frames set the phase, move the player to that edge of the entity and
                    // turn the facing toward it; frames 0 and 2 launch straight up from originX.
                    case 1: {
                        Level.entities[GameState.selectedIndex].phase = 1;
                        GameState.posX = Level.entities[GameState.selectedIndex].originX - halfWidth;
                        launch = launch * 10 / 14;
                        if (GameState.facingRight) {
                            GameState.facingRight = false;
                        }
                        break;
                    }
                    case 3: {
                        Level.entities[GameState.selectedIndex].phase = 2;
                        GameState.posX = halfWidth + Level.entities[GameState.selectedIndex].originX;
                        launch = launch * 10 / 14;
                        if (!GameState.facingRight) {
                            GameState.facingRight = true;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                final long negTick = -Level.tickLength;
                launch += 2;
                // force is the fixed-point height to rise. Speed v losing t = tickLength each tick
                // covers v + (v - t) + ... = (v*v + v*t) / (2t); setting that equal to force gives
                // v*v + v*t - 2*force*t = 0, so v = (sqrt(t*t + 8*force*t) - t) / 2. With negTick
                // = -t, discriminant is exactly t*t + 8*force*t.
                final long force = FixedPoint.intToFixed(launch * TileSet.tileBytes);
                final long discriminant = negTick * negTick - (force * negTick << 3);
                long root = 0L;
                // integer square root by Newton's method
                if (discriminant > 0L) {
                    root = discriminant;
                    while (true) {
                        // Each step averages root and discriminant / root ((a + b) >> 1, as +
                        // binds tighter than >>) and stops once the estimate no longer shrinks,
                        // leaving the floor square root; a discriminant of 0 or less leaves root
                        // at 0.
                        final long next = discriminant / root + root >> 1;
                        if (root <= next) {
                            break;
                        }
                        root = next;
                    }
                }
                // (root - t) >> 1 is the v from the formula above; targetSpeed 0 so the ascent
                // starts with no downward part.
                GameState.momentum = root + negTick >> 1;
                GameState.targetSpeed = 0L;
                // Sideways launches spread force over 1 + v / t ticks (momentum / negTick is -v /
                // t), the length of the ascent, so the sideways distance comes out close to the
                // height; pendingStep is kept in whole pixels for state 3.
                switch (Level.entities[GameState.selectedIndex].phase) {
                    case 0: {
                        GameState.pendingStep = 0;
                        break;
                    }
                    case 1:
                    case 2: {
                        GameState.pendingStep = FixedPoint.fixedToInt(force / (1L - GameState.momentum / negTick));
                        break;
                    }
                }
                // Mode 14 resumes the swing animator; posY is lifted by the entity animator's
                // offsetY, and moveMode takes the phase so state 3 drifts left for 1 and right for
                // 2.
                setState(14);
                GameState.posY -= Level.entities[GameState.selectedIndex].sprite.getCurrentOffsetY();
                Level.entities[GameState.selectedIndex].limit = 1;
                Level.entities[GameState.selectedIndex].active = false;
                GameState.activeIndex = GameState.selectedIndex;
                GameState.moveMode = Level.entities[GameState.selectedIndex].phase;
                GameState.selectedIndex = -1;
                // stopped false lets update's gravity step start slowing the launch on the next
                // tick.
                GameState.stopped = false;
                GameState.state = 3;
                GameState.bonusReady = true;
                GameState.visible = true;
                setAnimation(0, true);
            }
        }
        else if (GameState.state == 3) {
            // pendingStep is whole pixels here and is applied unchanged every tick, so the
            // sideways speed stays constant during the ascent.
            switch (GameState.moveMode) {
                case 1: {
                    GameState.leftPending = GameState.pendingStep;
                    GameState.rightPending = 0;
                    break;
                }
                case 2: {
                    GameState.leftPending = 0;
                    GameState.rightPending = GameState.pendingStep;
                    break;
                }
            }
            // At the top, with momentum spent, the GROUP entity returns to rest and the player to
            // state 0; pendingStep goes back to fixed point so the state-0 decay takes over with
            // moveMode 1 or 2 still set.
            if (GameState.momentum <= 0L) {
                Level.entities[GameState.activeIndex].sprite = Level.entities[GameState.activeIndex].sprites[0];
                Level.entities[GameState.activeIndex].sprite.reset();
                GameState.activeIndex = -1;
                GameState.state = 0;
                GameState.pendingStep = (int) FixedPoint.intToFixed(GameState.pendingStep);
            }
            applyMotion();
        }
        else if (GameState.state == 4) {
            // A climb step happens only outside the pause; stopped and a cleared moveMode keep
            // gravity and sideways drift off. Moving down past limit - 1 clamps there and leaves
            // the climb standing; state is zeroed before resetMotion so it takes its state-0
            // branch.
            if (GameState.pauseTimer == 0) {
                if (!GameState.stopped) {
                    GameState.stopped = true;
                }
                if (GameState.moveMode != 0) {
                    GameState.moveMode = 0;
                }
                GameState.posY += GameState.stepSize * GameState.direction;
                if (GameState.direction == 1 && GameState.posY > Level.entities[GameState.selectedIndex].limit - 1) {
                    GameState.posY = Level.entities[GameState.selectedIndex].limit - 1;
                    GameState.state = (GameState.direction = 0);
                    GameState.momentum = 0L;
                    GameState.targetSpeed = Level.tickLength;
                    GameState.stopped = true;
                    resetMotion();
                }
            }
            else if (GameState.mode == 9 && GameState.currentSprite.frame == 2) {
                GameState.state = 0;
                GameState.targetSpeed = Level.tickLength;
            }
        }
        else if (GameState.state == 6) {
            // States 5 and 6 pass the top of a climb in one tick each. Upward, release sets 6 with
            // direction -1, the next tick gives 5 with mode 17 and the one after state 0.
            // Downward, grab sets 5 with direction 1, which becomes 6 and then 4 with posY one
            // LADDER_TOP height below originY.
            if (GameState.direction == -1) {
                GameState.state = 5;
                setState(17);
            }
            else if (GameState.direction == 1) {
                final int spriteHeight = SpriteSheet.getSpriteHeight(GameConstants.Images.LADDER_TOP);
                // The vertical shake receives the size of the jump in posY with its sign,
                // restarting its step at 0.
                Level.shakeAmplitudeY = -spriteHeight;
                Level.shakeStepY = 0;
                GameState.posY = spriteHeight + Level.entities[GameState.selectedIndex].originY;
                GameState.state = 4;
            }
        }
        else if (GameState.state == 5) {
            if (GameState.direction == -1) {
                GameState.direction = 0;
                GameState.state = 0;
                resetMotion();
            }
            else if (GameState.direction == 1) {
                GameState.state = 6;
                setState(17);
            }
        }
        else if (GameState.state == 7) {
            final int ropeHeight = SpriteSheet.getSpriteHeight(GameConstants.Images.ZIPLINE_ROPE);
            final int anchorHeight = SpriteSheet.getSpriteHeight(Assets.sprites.CHAIN_END_SPRITE);
            final int postInset = (SpriteSheet.getSpriteWidth(Assets.sprites.CHAIN_LEFT_SPRITE) >> 1) - Assets.resources.getChainOffset();
            final int handleInset = (SpriteSheet.getSpriteWidth(Assets.sprites.CHAIN_STRAIGHT_SPRITE) >> 1) - Assets.resources.getChainEndOffset();
            // The hidden player drops 6 pixels per tick until posY - ropeHeight reaches limit +
            // anchorHeight, clamped to land exactly there. While the rope top lies between originY
            // and limit, posX also slides 6 pixels per tick toward the side of extra, clamped at
            // extra shifted by the two insets.
            if (GameState.posY - ropeHeight < Level.entities[GameState.selectedIndex].limit + anchorHeight) {
                GameState.posY += 6;
                if (GameState.posY > Level.entities[GameState.selectedIndex].limit + anchorHeight + ropeHeight) {
                    GameState.posY = anchorHeight + Level.entities[GameState.selectedIndex].limit + ropeHeight;
                }
                if (GameState.posY - ropeHeight > Level.entities[GameState.selectedIndex].originY && GameState.posY - ropeHeight < Level.entities[GameState.selectedIndex].limit) {
                    if (Level.entities[GameState.selectedIndex].extra < Level.entities[GameState.selectedIndex].originX) {
                        GameState.posX -= 6;
                        if (GameState.posX < Level.entities[GameState.selectedIndex].extra - postInset + handleInset) {
                            GameState.posX = Level.entities[GameState.selectedIndex].extra - postInset + handleInset;
                        }
                    }
                    else if (Level.entities[GameState.selectedIndex].extra > Level.entities[GameState.selectedIndex].originX) {
                        GameState.posX += 6;
                        if (GameState.posX > Level.entities[GameState.selectedIndex].extra + postInset - handleInset) {
                            GameState.posX = Level.entities[GameState.selectedIndex].extra + postInset - handleInset;
                        }
                    }
                }
            }
            else {
                // At the bottom, posX snaps to that clamp, or to extra when extra equals originX;
                // gravity restarts from one tick length and the player reappears in state 0.
                if (Level.entities[GameState.selectedIndex].extra < Level.entities[GameState.selectedIndex].originX) {
                    GameState.posX = Level.entities[GameState.selectedIndex].extra - postInset + handleInset;
                }
                else if (Level.entities[GameState.selectedIndex].extra > Level.entities[GameState.selectedIndex].originX) {
                    GameState.posX = Level.entities[GameState.selectedIndex].extra + postInset - handleInset;
                }
                else {
                    GameState.posX = Level.entities[GameState.selectedIndex].extra;
                }
                GameState.stopped = false;
                GameState.momentum = 0L;
                GameState.targetSpeed = Level.tickLength;
                GameState.visible = true;
                GameState.state = 0;
            }
        }
        // pauseTimer counts down only while above 1, so this method leaves it at 1 and reports 1
        // once. Blinking follows: visible toggles on counts divisible by 4 and is forced on at 1.
        // Example: from 90 it toggles at 88, 84, down to 4, 22 times, and ends visible.
        if (GameState.pauseTimer > 1) {
            --GameState.pauseTimer;
            if (GameState.pauseTimer == 1) {
                return 1;
            }
        }
        else if (GameState.flashTimer > 0) {
            // No toggling while a GROUP use is past stage 0, while on a CHAIN or in state 1,
            // though the count still runs down.
            final boolean busy = (GameState.state == 2 && Level.entities[GameState.selectedIndex].limit >> 8 != 0) || GameState.state == 7 || GameState.state == 1;
            if (!busy) {
                if ((GameState.flashTimer & 0x3) == 0x0) {
                    GameState.visible = !GameState.visible;
                }
                if (GameState.flashTimer == 1) {
                    GameState.visible = true;
                }
            }
            --GameState.flashTimer;
        }
        return 0;
    }
    
    /**
     * Applies the effect of touching entity index and returns 1 when a COBWEB kills the player, 2
     * when a GRAVITY, DROPPER or MOVER contact holds the player, else 0; canMoveTo treats a
     * trigger result of 1 or 2 as blocked. It acts only in state 0 or 3, with nothing selected or
     * a WATERFALL selected.
     */
    public static int handleCollision(final int index, final boolean vertical, final boolean movingRight, final boolean movingDown) {
        int hazardResult = 1;
        if ((GameState.state == 0 || GameState.state == 3) && (GameState.selectedIndex == -1 || hasSpriteType(GameState.selectedIndex, Assets.kinds.WATERFALL))) {
            if (Level.entities[index].kind == Assets.kinds.COBWEB) {
                boolean landing = false;
                // A COBWEB kills only a player who is not rising: falling faster than one tick
                // length, or at exactly one tick length within 3 pixels above its originY.
                // Example: targetSpeed == tickLength with originY - posY of 2 kills; with 5 it
                // does not.
                if (GameState.momentum != 0L) {
                    landing = false;
                }
                else if (GameState.targetSpeed == Level.tickLength && Level.entities[index].originY - GameState.posY < 3) {
                    landing = true;
                }
                else if (GameState.targetSpeed > Level.tickLength) {
                    landing = true;
                }
                if (landing && Level.entities[index].active) {
                    die(8);
                    GameScreen.fadeInEffect(9);
                    // posY and prevY are pinned to the web's originY so the death animation plays
                    // there.
                    GameState.prevY = (GameState.posY = Level.entities[index].originY);
                    return hazardResult;
                }
            }
            else if (Level.entities[index].kind == Assets.kinds.PICKUP) {
                // limit -1 gives the key only when none is held and no spin runs; -2 adds 360 spin
                // ticks only without the key; 0 adds a life, capped at 3; a positive limit adds
                // that many points. A -1 pickup touched while the key is held stays active.
                if (Level.entities[index].active) {
                    if (Level.entities[index].limit == -1 && !GameState.keyCollected && GameState.spinTimer == 0) {
                        GameState.keyCollected = true;
                        Level.entities[index].active = false;
                    }
                    if (Level.entities[index].limit == -2 && !GameState.keyCollected) {
                        GameState.spinTimer += 360;
                        Level.entities[index].active = false;
                    }
                    if (Level.entities[index].limit == 0) {
                        if (GameState.lives < 3) {
                            ++GameState.lives;
                        }
                        Level.entities[index].active = false;
                        GameScreen.fadeInEffect(11);
                    }
                    if (Level.entities[index].limit > 0) {
                        Level.entities[index].active = false;
                        GameState.score += Level.entities[index].limit;
                        GameScreen.fadeInEffect(0);
                    }
                }
            }
            else {
                if (Level.entities[index].kind == Assets.kinds.GRAVITY) {
                    // Contact counts only while moving down and outside the pause. Each touching
                    // tick advances the entity animator and pins the player on top of it, with
                    // hurtTimer 1 so the next blocked probe is absorbed.
                    if (GameState.pauseTimer != 0 || !movingDown) {
                        return 0;
                    }
                    Level.entities[index].sprite.update();
                    GameState.posY = Level.entities[index].originY - Level.entities[index].sprite.getCurrentOffsetY();
                    GameState.prevY = GameState.posY;
                    GameState.hurtTimer = 1;
                    GameState.stuck = true;
                    // When the entity animator sets bit 0x8 the player is launched. steer(false,
                    // false) performs a straight lift-off with minSpeed momentum and lowers travel
                    // by tileBytes << 1, which is added straight back; travel, the distance
                    // descended, then becomes extra momentum through the divisor.
                    if ((Level.entities[index].sprite.flags & 0x8) != 0x0) {
                        // A descent already in falling mode 5 contributes no travel to the launch.
                        if (GameState.mode == 5) {
                            GameState.travel = 0;
                        }
                        GameState.drawEnabled = true;
                        setState(4);
                        GameState.currentSprite.seekFrame(0);
                        GameState.stopped = true;
                        GameState.moveMode = 0;
                        steer(false, false);
                        GameState.travel += TileSet.tileBytes << 1;
                        // With GameScreen flag 129 held the full divisor is used with no floor;
                        // otherwise the divisor minus its reduction is used and momentum is
                        // floored at minSpeed.
                        if (GameScreen.isFlagHeld(129)) {
                            GameState.momentum += FixedPoint.intToFixed(GameState.travel / (Assets.resources.getSpringDivisor() << 0));
                        }
                        else {
                            GameState.momentum += FixedPoint.intToFixed(GameState.travel / (Assets.resources.getSpringDivisor() - Assets.resources.getSpringDivisorReduction()) << 0);
                            if (FixedPoint.fixedToInt(GameState.momentum) < GameState.minSpeed) {
                                GameState.momentum = FixedPoint.intToFixed(GameState.minSpeed);
                            }
                        }
                        GameState.travel = 0;
                        Level.entities[index].sprite.reset();
                        GameScreen.fadeInEffect(8);
                    }
                    return 2;
                }
                // GROUP, WATERFALL, SPIDER and CHAIN are only selected, in the else branch; of the
                // other kinds only DROPPER and the MOVER kinds can carry the player.
                if (Level.entities[index].kind != Assets.kinds.GROUP && Level.entities[index].kind != Assets.kinds.WATERFALL && Level.entities[index].kind != Assets.kinds.SPIDER && Level.entities[index].kind != Assets.kinds.CHAIN) {
                    if (Level.entities[index].kind == Assets.kinds.DROPPER) {
                        // A DROPPER picks up a player who is not rising and not already on one:
                        // the player stops and rides through attachedRight, and the entity enters
                        // phase 1. posY matches its posY, a quarter of velY further unless it was
                        // in phase 0 or 4.
                        if (!GameState.attachedRight && GameState.momentum == 0L) {
                            GameState.selectedIndex = index;
                            GameState.attachedRight = true;
                            GameState.stopped = true;
                            GameState.moveMode = 0;
                            GameState.targetSpeed = 0L;
                            if (Level.entities[GameState.selectedIndex].phase == 4 || Level.entities[GameState.selectedIndex].phase == 0) {
                                GameState.posY = Level.entities[GameState.selectedIndex].posY;
                            }
                            else {
                                GameState.posY = Level.entities[GameState.selectedIndex].posY + Level.entities[GameState.selectedIndex].velY / 4;
                            }
                            Level.entities[GameState.selectedIndex].phase = 1;
                            return 2;
                        }
                    }
                    else if (Level.entities[index].kind == Assets.kinds.MOVER_HORIZONTAL || Level.entities[index].kind == Assets.kinds.MOVER_VERTICAL || Level.entities[index].kind == Assets.kinds.MOVER_DIAGONAL) {
                        // A MOVER kind carries the player through attachedLeft; when it is moving,
                        // posY is set to its posY plus velY, otherwise to its posY.
                        if (!GameState.attachedLeft && GameState.momentum == 0L) {
                            GameState.selectedIndex = index;
                            GameState.attachedLeft = true;
                            GameState.stopped = true;
                            GameState.moveMode = 0;
                            GameState.targetSpeed = 0L;
                            if (Level.entities[GameState.selectedIndex].phase != 0) {
                                GameState.posY = Level.entities[GameState.selectedIndex].posY + Level.entities[GameState.selectedIndex].velY;
                            }
                            else {
                                GameState.posY = Level.entities[GameState.selectedIndex].posY;
                            }
                            return 2;
                        }
                    }
                }
                else {
                    // Touching a CHAIN starts state 7 at its origin with the player hidden and
                    // sideways motion cleared.
                    if (Level.entities[index].kind == Assets.kinds.CHAIN) {
                        GameState.visible = false;
                        GameState.state = 7;
                        GameState.posX = Level.entities[index].originX;
                        GameState.posY = Level.entities[index].originY;
                        GameState.rightPending = 0;
                        GameState.leftPending = 0;
                    }
                    GameState.selectedIndex = index;
                }
            }
        }
        return 0;
    }
    
    /**
     * Restores 3 lives and 0 score and stops blinking; init touches none of these three.
     */
    public static void resetBonus() {
        GameState.lives = 3;
        GameState.score = 0;
        GameState.flashTimer = 0;
    }
    
    /**
     * Costs one life and plays the given death mode; the pauseTimer == 0 test means hazards met
     * during the 90-tick pause cost nothing more. drawEnabled is true only around setState, so
     * later animation requests are ignored until something re-enables it. Motion is zeroed, and
     * the player is made visible except in mode 9.
     */
    public static void die(final int mode) {
        if (GameState.pauseTimer == 0) {
            GameState.drawEnabled = true;
            setState(mode);
            GameState.drawEnabled = false;
            if (GameState.mode != 9) {
                GameState.visible = true;
            }
            GameState.pauseTimer = 90;
            GameState.flashTimer = 90;
            GameState.targetSpeed = 0L;
            GameState.momentum = 0L;
            GameState.leftPending = 0;
            GameState.rightPending = 0;
            GameState.hurtTimer = 0;
            --GameState.lives;
            GameScreen.fadeInEffect(1);
        }
    }
    
    /**
     * Loads the page ids of hint sequence 0 to 3, with -1 in unused slots; any other value keeps
     * the previous pages. immediate true restarts the wait at 0, so the page appears on the 26th
     * tick, and false at 25, so it appears on the next tick.
     */
    private static void setAnimation(final int sequence, final boolean immediate) {
        switch (sequence) {
            case 0: {
                GameState.animFrames[0] = 34;
                GameState.animFrames[1] = -1;
                GameState.animFrames[2] = -1;
                break;
            }
            case 1: {
                GameState.animFrames[0] = 35;
                GameState.animFrames[1] = 36;
                GameState.animFrames[2] = 40;
                break;
            }
            case 2: {
                GameState.animFrames[0] = 37;
                GameState.animFrames[1] = 38;
                GameState.animFrames[2] = 40;
                break;
            }
            case 3: {
                GameState.animFrames[0] = 39;
                GameState.animFrames[1] = 40;
                GameState.animFrames[2] = -1;
                break;
            }
        }
        GameState.animIndex = 0;
        GameState.animCountdown = 0;
        if (immediate) {
            GameState.animDelay = 0;
        }
        else {
            GameState.animDelay = 25;
        }
    }
    
    /**
     * Draws the player at posX - cameraX, one pixel below posY - cameraY, then any hint page.
     * While the player is hidden, only state 7 draws anything, namely the CHAIN rope in two
     * pieces.
     */
    public static void render(final Graphics canvas, final int cameraX, final int cameraY) {
        if (GameState.visible) {
            if (GameState.currentSprite != null) {
                TileAnimator tileAnimator = null;
                // The shield overlay shows while the key is held; the spin overlay shows while
                // spinTimer runs but, in its last 90 ticks, only while inputState bit 0x2 is set.
                // drawReverse is used when either overlay exists, with null for the missing one.
                if (GameState.keyCollected) {
                    tileAnimator = GameState.shieldSprite;
                }
                TileAnimator tileAnimator2;
                if (GameState.spinTimer > 0) {
                    tileAnimator2 = (GameState.facingRight ? GameState.runRightAltSprite : GameState.runLeftSprite);
                    if (GameState.spinTimer <= 90 && (GameState.inputState & 0x2) == 0x0) {
                        tileAnimator2 = null;
                    }
                }
                else {
                    tileAnimator2 = null;
                }
                if (tileAnimator2 == null && tileAnimator == null) {
                    GameState.currentSprite.draw(canvas, GameState.posX - cameraX, GameState.posY + 1 - cameraY);
                }
                else {
                    GameState.currentSprite.drawReverse(canvas, GameState.posX - cameraX, GameState.posY + 1 - cameraY, tileAnimator2, tileAnimator);
                }
            }
        }
        else if (GameState.state == 7) {
            final int anchorHeight = SpriteSheet.getSpriteHeight(Assets.sprites.CHAIN_END_SPRITE);
            final int ropeHeight = SpriteSheet.getSpriteHeight(GameConstants.Images.ZIPLINE_ROPE);
            final int ropeWidth = SpriteSheet.getSpriteWidth(GameConstants.Images.ZIPLINE_ROPE);
            final int postInset = (SpriteSheet.getSpriteWidth(Assets.sprites.CHAIN_LEFT_SPRITE) >> 1) - Assets.resources.getChainOffset();
            final int handleInset = (SpriteSheet.getSpriteWidth(Assets.sprites.CHAIN_STRAIGHT_SPRITE) >> 1) - Assets.resources.getChainEndOffset();
            // upperLength is the rope still above the player: ropeHeight minus how far posY plus
            // anchorHeight has moved below originY. ropeX moves off originX by the inset
            // difference with the opposite sign to the shift applied to extra.
            final int upperLength = ropeHeight - (GameState.posY - Level.entities[GameState.selectedIndex].originY + anchorHeight);
            if (upperLength > 0) {
                int ropeX = Level.entities[GameState.selectedIndex].originX;
                if (Level.entities[GameState.selectedIndex].extra < ropeX) {
                    ropeX = ropeX + postInset - handleInset;
                }
                else if (Level.entities[GameState.selectedIndex].extra > ropeX) {
                    ropeX = ropeX - postInset + handleInset;
                }
                SpriteSheet.drawSpriteFlagged(canvas, ropeX - cameraX, GameState.posY - ropeHeight - cameraY, ropeWidth, upperLength, GameConstants.Images.ZIPLINE_ROPE, 33);
            }
            // lowerLength grows as posY passes limit + anchorHeight and is capped at ropeHeight;
            // that piece is drawn from the lower anchor and skipped when GameScreen.isVisible
            // reports it off-screen.
            int lowerLength = GameState.posY - Level.entities[GameState.selectedIndex].limit - anchorHeight;
            if (lowerLength > 0) {
                if (lowerLength > ropeHeight) {
                    lowerLength = ropeHeight;
                }
                int endX = Level.entities[GameState.selectedIndex].extra;
                if (endX < Level.entities[GameState.selectedIndex].originX) {
                    endX = endX - postInset + handleInset;
                }
                else if (endX > Level.entities[GameState.selectedIndex].originX) {
                    endX = endX + postInset - handleInset;
                }
                final int drawX = endX - cameraX - (ropeWidth >> 1);
                final int drawY = Level.entities[GameState.selectedIndex].limit + anchorHeight - cameraY;
                final Frame frame = SpriteSheet.sprites[GameConstants.Images.ZIPLINE_ROPE];
                if (GameScreen.isVisible(canvas, drawX, drawY, ropeWidth, lowerLength, false)) {
                    canvas.drawPixmap(SpriteSheet.textures[frame.left], drawX, drawY, frame.top, frame.width + frame.frame - lowerLength, ropeWidth, lowerLength);
                }
            }
        }
        // The pager counts down here, once per render call. At 1 it moves to the next page id if
        // one is present and shows it for 125 more calls; otherwise it rewinds so update can start
        // again after its wait. The page is drawn centred at the hint Y on every call while the
        // count is above 0.
        if (GameState.animCountdown > 0) {
            if (GameState.animCountdown == 1) {
                if (GameState.animIndex + 1 < GameState.animFrames.length && GameState.animFrames[GameState.animIndex + 1] != -1) {
                    ++GameState.animIndex;
                    MenuScreen.loadTextPage(GameState.animFrames[GameState.animIndex], canvas.getWidth(), false);
                    GameState.animCountdown = 125;
                }
                else {
                    GameState.animIndex = 0;
                    GameState.animDelay = 0;
                }
            }
            MenuScreen.drawTextLines(canvas, canvas.getWidth() >> 1, Assets.resources.getHintTextY(), 33);
            --GameState.animCountdown;
        }
    }
    
    /**
     * Horizontal input, acting in state 0 outside the pause and not in falling mode 5. From
     * standing it lifts off with minSpeed momentum and, if a direction is held, a sideways
     * pendingStep of maxSpeed; steer(false, false) is a straight lift-off. Airborne, pressing
     * toward the facing side refreshes pendingStep, while pressing away first cancels the drift
     * and, on a later press with no drift left, reverses.
     */
    public static void steer(final boolean left, final boolean right) {
        if (GameState.state == 0) {
            if (GameState.pauseTimer == 0) {
                if (GameState.mode == 5) {
                    return;
                }
                if (GameState.stopped) {
                    GameState.stopped = false;
                    GameState.attachedLeft = false;
                    GameState.attachedRight = false;
                    GameState.momentum = FixedPoint.intToFixed(GameState.minSpeed);
                    GameState.targetSpeed = 0L;
                    GameState.drawEnabled = true;
                    // travel starts tileBytes << 1 below zero, so the jump's descent can cover
                    // that much more before travel passes the fall thresholds.
                    GameState.travel -= TileSet.tileBytes << 1;
                    if (left) {
                        GameState.pendingStep = (int)FixedPoint.intToFixed(GameState.maxSpeed);
                        GameState.moveMode = 1;
                        GameState.facingRight = false;
                    }
                    if (right) {
                        GameState.pendingStep = (int)FixedPoint.intToFixed(GameState.maxSpeed);
                        GameState.moveMode = 2;
                        GameState.facingRight = true;
                    }
                    setState(4);
                }
                else {
                    if (GameState.facingRight) {
                        if (left) {
                            if (GameState.pendingStep > 0) {
                                GameState.pendingStep = 0;
                            }
                            else {
                                GameState.pendingStep = (int)FixedPoint.intToFixed(GameState.maxSpeed);
                                GameState.moveMode = 1;
                                GameState.facingRight = false;
                                // mode = 0 first so setState(4) is not skipped as a repeat and
                                // picks the animator for the new facing from frame 0.
                                GameState.mode = 0;
                                setState(4);
                            }
                        }
                        if (right) {
                            GameState.pendingStep = (int)FixedPoint.intToFixed(GameState.maxSpeed);
                            GameState.moveMode = 2;
                        }
                    }
                    else {
                        if (left) {
                            GameState.pendingStep = (int)FixedPoint.intToFixed(GameState.maxSpeed);
                            GameState.moveMode = 1;
                        }
                        if (right) {
                            if (GameState.pendingStep > 0) {
                                GameState.pendingStep = 0;
                            }
                            else {
                                GameState.pendingStep = (int)FixedPoint.intToFixed(GameState.maxSpeed);
                                GameState.moveMode = 2;
                                GameState.facingRight = true;
                                GameState.mode = 0;
                                setState(4);
                            }
                        }
                    }
                }
            }
        }
        else if (GameState.state == 4) {
            // Input during a climb drops it: state and direction are zeroed and the call is
            // repeated as state 0.
            GameState.state = (GameState.direction = 0);
            steer(left, right);
        }
    }
    
    /**
     * Bounds-checked kind test: -1 or any index outside Level.entities gives false instead of an
     * exception.
     */
    public static boolean hasSpriteType(final int index, final int kind) {
        return index > -1 && index < Level.entities.length && Level.entities[index].kind == kind;
    }
    
    /**
     * Places the player at Level.startX/startY with motion cleared; lives, score and flashTimer
     * carry over. setState(1) runs with drawEnabled just set, but changes the animator only when
     * mode is not already 1. Always returns true.
     */
    public static boolean init(final Game app) {
        GameState.canvas = app.getGraphics();
        GameState.visible = true;
        GameState.state = 0;
        GameState.inputState = 0;
        GameState.posX = Level.startX;
        GameState.posY = Level.startY;
        GameState.prevX = GameState.posX;
        GameState.prevY = GameState.posY;
        GameState.keyCollected = false;
        GameState.spinTimer = 0;
        GameState.leftPending = 0;
        GameState.rightPending = 0;
        GameState.momentum = 0L;
        GameState.targetSpeed = 0L;
        GameState.stopped = false;
        GameState.attachedLeft = false;
        GameState.attachedRight = false;
        GameState.stuck = false;
        GameState.bonusReady = false;
        GameState.moveMode = 0;
        GameState.travel = 0;
        GameState.pauseTimer = 0;
        GameState.drawEnabled = true;
        setState(1);
        GameState.selectedIndex = -1;
        GameState.activeIndex = -1;
        GameScreen.pauseAllEffects();
        if (GameState.flashTimer > 0) {
            GameScreen.fadeInEffect(5);
        }
        GameState.suspended = false;
        GameState.showTimeWarning = false;
        setAnimation(0, true);
        return true;
    }
    
    /**
     * Probes the boxes around prevX/prevY. Tiles are tested against the lower half of the sprite,
     * collisionHalfWidth either side; entities against the full sprite height, triggerHalfWidth
     * either side. A tile result of -252645136 blocks; any other result shifts prevY and posY by
     * that amount and blocks only when positive. Example: -2 lifts the player 2 pixels and passes,
     * while 3 lowers it 3 and blocks.
     */
    private static boolean canMoveTo(final boolean vertical, final boolean movingRight, final boolean movingDown, final boolean landingCheck) {
        final int triggerHalfWidth = Assets.resources.getTriggerHalfWidth();
        final int spriteHeight = GameState.currentSprite.getCurrentOffsetY();
        final int halfHeight = GameState.currentSprite.getCurrentOffsetY() / 2;
        final int collisionHalfWidth = Assets.resources.getCollisionHalfWidth();
        final int left = GameState.prevX - collisionHalfWidth;
        final int top = GameState.prevY - halfHeight;
        final int right = collisionHalfWidth + GameState.prevX;
        final int triggerLeft = GameState.prevX - triggerHalfWidth;
        final int triggerTop = GameState.prevY - spriteHeight;
        final int triggerRight = GameState.prevX + triggerHalfWidth;
        final int tileOffset = Level.checkTileCollision(left, top, right, GameState.prevY, vertical, movingRight, movingDown, landingCheck);
        boolean free;
        if (tileOffset != -252645136) {
            if (tileOffset != 0) {
                GameState.prevY += tileOffset;
                GameState.posY = GameState.prevY;
            }
            free = (tileOffset <= 0);
        }
        else {
            free = false;
        }
        final int contact = Level.triggerEntities(triggerLeft, triggerTop, triggerRight, GameState.prevY, vertical, movingRight, movingDown);
        // Trigger results 1 and 2, the codes handleCollision returns for a hazard and for a
        // holding contact, block regardless of the tile result.
        if (contact == 1) {
            return false;
        }
        if (contact == 2) {
            return false;
        }
        return free;
    }
    
    /**
     * Stops input-driven motion. In state 0 the pending pixels are cleared, and pendingStep and
     * momentum too unless stuck, so a GRAVITY launch keeps its speed; a standing, unpaused player
     * goes back to mode 1. In state 4 the climb halts in mode 16.
     */
    public static void resetMotion() {
        if (GameState.state == 0) {
            GameState.rightPending = 0;
            GameState.leftPending = 0;
            if (!GameState.stuck) {
                GameState.pendingStep = 0;
                GameState.momentum = 0L;
            }
            if (GameState.stopped && GameState.pauseTimer == 0) {
                setState(1);
            }
        }
        else if (GameState.state == 4) {
            GameState.direction = 0;
            setState(16);
        }
    }
    
    /**
     * kind 0 adds 500, 1 adds 100, 2 adds 250, and other kinds only play the effect; a held key is
     * used up and selects effect 3 instead of 2.
     */
    public static void awardScore(final byte kind) {
        if (GameState.keyCollected) {
            GameState.keyCollected = false;
            GameScreen.fadeInEffect(3);
        }
        else {
            GameScreen.fadeInEffect(2);
        }
        switch (kind) {
            case 0: {
                GameState.score += 500;
                break;
            }
            case 1: {
                GameState.score += 100;
                break;
            }
            case 2: {
                GameState.score += 250;
                break;
            }
        }
    }
    
    /**
     * Switches mode and its animator only when drawEnabled is true and newMode differs from mode.
     * Modes 1, 4, 6 to 13 restart their animator, while 14, 15 and 17 resume it where it stopped;
     * modes without a case, such as 0 or 2, change only the number.
     */
    public static void setState(final int newMode) {
        if (GameState.drawEnabled && GameState.mode != newMode) {
            GameState.mode = newMode;
            switch (GameState.mode) {
                case 1: {
                    // Modes 1, 3, 4 and 13 choose between two animators by facingRight; 1 and 4
                    // also seek frame 0 and set bit 0x4, while 3 clears that bit.
                    GameState.currentSprite = (GameState.facingRight ? GameState.walkRightSprite : GameState.idleSprite);
                    GameState.currentSprite.seekFrame(0);
                    GameState.currentSprite.flags |= 0x4;
                    break;
                }
                case 3: {
                    GameState.currentSprite = (GameState.facingRight ? GameState.walkRightSprite : GameState.idleSprite);
                    GameState.currentSprite.flags &= ~4;
                    break;
                }
                case 4: {
                    GameState.currentSprite = (GameState.facingRight ? GameState.walkLeftSprite : GameState.runRightSprite);
                    GameState.currentSprite.seekFrame(0);
                    GameState.currentSprite.flags |= 0x4;
                    break;
                }
                case 5: {
                    GameState.currentSprite = GameState.fallSprite;
                    break;
                }
                case 6: {
                    GameState.currentSprite = GameState.deathSprite;
                    GameState.currentSprite.reset();
                    break;
                }
                case 7: {
                    GameState.currentSprite = GameState.landSprite;
                    GameState.currentSprite.reset();
                    break;
                }
                case 8: {
                    GameState.currentSprite = GameState.bounceSprite;
                    GameState.currentSprite.reset();
                    break;
                }
                case 9: {
                    GameState.currentSprite = GameState.spinSprite;
                    GameState.currentSprite.reset();
                    break;
                }
                case 10: {
                    GameState.currentSprite = GameState.ladderSprite;
                    // Mode 10 sets bit 0x2 when facing left and clears it facing right; modes 11
                    // and 12 play the same hang animator with that bit clear and set.
                    if (GameState.facingRight) {
                        GameState.currentSprite.flags &= ~2;
                    }
                    else {
                        GameState.currentSprite.flags |= 0x2;
                    }
                    GameState.currentSprite.reset();
                    break;
                }
                case 11: {
                    GameState.currentSprite = GameState.hangSprite;
                    GameState.currentSprite.flags &= ~2;
                    GameState.currentSprite.reset();
                    break;
                }
                case 12: {
                    GameState.currentSprite = GameState.hangSprite;
                    GameState.currentSprite.flags |= 0x2;
                    GameState.currentSprite.reset();
                    break;
                }
                case 16: {
                    GameState.currentSprite = GameState.flySprite;
                    GameState.currentSprite.flags |= 0x4;
                    break;
                }
                case 13: {
                    GameState.currentSprite = (GameState.facingRight ? GameState.jumpSprite : GameState.crouchSprite);
                    GameState.currentSprite.reset();
                    GameState.currentSprite.flags |= 0x4;
                    break;
                }
                case 14: {
                    GameState.currentSprite = GameState.swingSprite;
                    GameState.currentSprite.resume();
                    break;
                }
                case 15: {
                    GameState.currentSprite = GameState.flySprite;
                    GameState.currentSprite.resume();
                    break;
                }
                case 17: {
                    GameState.currentSprite = GameState.victorySprite;
                    GameState.currentSprite.resume();
                    break;
                }
            }
        }
    }
    
    /**
     * Leftward input, ignored in the pause, in mode 10 and in falling mode 5. Standing, it moves
     * maxSpeed pixels left this tick, turning through mode 10 if facing right, else walking in
     * mode 3. Airborne in mode 4 facing right, each call takes one pixel off rightPending and,
     * when it reaches 0, turns left with half maxSpeed; facing left it sets the full maxSpeed.
     */
    public static void pushUp() {
        if (GameState.state == 0) {
            if (GameState.pauseTimer == 0 && GameState.mode != 10 && GameState.mode != 5) {
                if (GameState.moveMode != 0) {
                    GameState.moveMode = 0;
                }
                if (GameState.stopped) {
                    GameState.leftPending = GameState.maxSpeed;
                    GameState.rightPending = 0;
                    if (GameState.facingRight) {
                        GameState.facingRight = false;
                        setState(10);
                    }
                    else {
                        setState(3);
                    }
                }
                else if (GameState.mode == 4) {
                    if (GameState.facingRight) {
                        if (GameState.rightPending > 0) {
                            --GameState.rightPending;
                        }
                        if (GameState.rightPending == 0) {
                            GameState.leftPending = GameState.maxSpeed >> 1;
                            GameState.facingRight = false;
                            GameState.mode = 0;
                            setState(4);
                        }
                    }
                    else {
                        GameState.leftPending = GameState.maxSpeed;
                    }
                }
            }
        }
        else if (GameState.state == 2) {
            // At GROUP stage 2 the entity and player are pushed left by maxSpeed. After a probe at
            // the entity's originY, a second probe one pixel lower at the entity's left edge uses
            // landingCheck; if that lower probe is free the push is undone, so the entity moves
            // only onto blocked ground.
            if (Level.entities[GameState.selectedIndex].limit >> 8 == 2) {
                GameState.prevY = Level.entities[GameState.selectedIndex].originY;
                if (canMoveTo(false, false, false, false)) {
                    GameState.prevY++;
                    GameState.posX -= GameState.maxSpeed;
                    Level.entities[GameState.selectedIndex].originX -= GameState.maxSpeed;
                    GameState.prevX = Level.entities[GameState.selectedIndex].originX - (Level.entities[GameState.selectedIndex].sprite.getCurrentOffsetX() >> 1);
                    if (canMoveTo(true, false, true, true)) {
                        GameState.posX += GameState.maxSpeed;
                        Level.entities[GameState.selectedIndex].originX += GameState.maxSpeed;
                    }
                }
                // The hint pager restarts, so the hint shows again after the full wait.
                GameState.animIndex = 0;
                GameState.animDelay = 0;
                GameState.animCountdown = 0;
            }
        }
        else if (GameState.state == 4) {
            // Input during a climb leaves it standing with gravity at one tick length, then
            // repeats the push as state 0, which takes the standing branch.
            GameState.momentum = 0L;
            GameState.targetSpeed = Level.tickLength;
            GameState.stopped = true;
            GameState.moveMode = 0;
            GameState.state = (GameState.direction = 0);
            pushUp();
        }
    }
    
    /**
     * Mirror of pushUp to the right: standing moves maxSpeed pixels right, turning through mode 10
     * if facing left; airborne in mode 4 facing left, each call takes one pixel off leftPending
     * and turns right with half maxSpeed when it reaches 0.
     */
    public static void pushDown() {
        if (GameState.state == 0) {
            if (GameState.pauseTimer == 0 && GameState.mode != 10 && GameState.mode != 5) {
                if (GameState.moveMode != 0) {
                    GameState.moveMode = 0;
                }
                if (GameState.stopped) {
                    GameState.leftPending = 0;
                    GameState.rightPending = GameState.maxSpeed;
                    if (!GameState.facingRight) {
                        GameState.facingRight = true;
                        setState(10);
                    }
                    else {
                        setState(3);
                    }
                }
                else if (GameState.mode == 4) {
                    if (GameState.facingRight) {
                        GameState.rightPending = GameState.maxSpeed;
                    }
                    else {
                        if (GameState.leftPending > 0) {
                            --GameState.leftPending;
                        }
                        if (GameState.leftPending == 0) {
                            GameState.rightPending = GameState.maxSpeed >> 1;
                            GameState.facingRight = true;
                            GameState.mode = 0;
                            setState(4);
                        }
                    }
                }
            }
        }
        else if (GameState.state == 2) {
            // Same push as in pushUp but to the right, with the second probe at the entity's right
            // edge.
            if (Level.entities[GameState.selectedIndex].limit >> 8 == 2) {
                GameState.prevY = Level.entities[GameState.selectedIndex].originY;
                if (canMoveTo(false, true, false, false)) {
                    GameState.prevY++;
                    GameState.posX += GameState.maxSpeed;
                    Level.entities[GameState.selectedIndex].originX += GameState.maxSpeed;
                    GameState.prevX = Level.entities[GameState.selectedIndex].originX + (Level.entities[GameState.selectedIndex].sprite.getCurrentOffsetX() >> 1);
                    if (canMoveTo(true, false, true, true)) {
                        GameState.posX -= GameState.maxSpeed;
                        Level.entities[GameState.selectedIndex].originX -= GameState.maxSpeed;
                    }
                }
                GameState.animIndex = 0;
                GameState.animDelay = 0;
                GameState.animCountdown = 0;
            }
        }
        else if (GameState.state == 4) {
            GameState.momentum = 0L;
            GameState.targetSpeed = Level.tickLength;
            GameState.stopped = true;
            GameState.moveMode = 0;
            GameState.state = (GameState.direction = 0);
            pushDown();
        }
    }
    
    /**
     * In state 0 over a WATERFALL above its limit - 1 it starts the climb: posX snaps to originX
     * with the offset handed to Level's horizontal shake, and a player at or above originY enters
     * through state 5 while others climb in mode 15. Without a WATERFALL it calls resetMotion.
     */
    public static void grab() {
        if (GameState.state == 0) {
            if (GameState.pauseTimer == 0) {
                if (hasSpriteType(GameState.selectedIndex, Assets.kinds.WATERFALL) && GameState.posY < Level.entities[GameState.selectedIndex].limit - 1) {
                    GameState.state = 4;
                    GameState.travel = 0;
                    if (GameState.posX != Level.entities[GameState.selectedIndex].originX) {
                        Level.shakeAmplitudeX = GameState.posX - Level.entities[GameState.selectedIndex].originX;
                        Level.shakeStepX = 0;
                        GameState.posX = Level.entities[GameState.selectedIndex].originX;
                    }
                    if (GameState.posY <= Level.entities[GameState.selectedIndex].originY) {
                        GameState.direction = 1;
                        GameState.state = 5;
                    }
                    else {
                        setState(15);
                    }
                }
                else {
                    resetMotion();
                }
            }
        }
        else if (GameState.state == 2) {
            // At GROUP stages 0 to 3 it cancels to stage 5 with sprites[2]: reversed with bit 0x2
            // and reset if the use was past stage 0, else given bits 0x8 and 0x4 so update's
            // stage-5 check ends the use at once. animCountdown -1 parks the hint pager.
            final int stage = Level.entities[GameState.selectedIndex].limit >> 8;
            final int power = Level.entities[GameState.selectedIndex].limit & 0xFF;
            if (stage < 4) {
                Level.entities[GameState.selectedIndex].limit = (short) (power | 0x500);
                Level.entities[GameState.selectedIndex].sprite = Level.entities[GameState.selectedIndex].sprites[2];
                if (stage > 0) {
                    Level.entities[GameState.selectedIndex].sprite.flags |= 0x2;
                    Level.entities[GameState.selectedIndex].sprite.reset();
                }
                else {
                    Level.entities[GameState.selectedIndex].sprite.flags |= 0x8;
                    Level.entities[GameState.selectedIndex].sprite.flags |= 0x4;
                }
            }
            GameState.animCountdown = -1;
        }
        else if (GameState.state == 4) {
            // During a climb it moves down in mode 15.
            GameState.direction = 1;
            setState(15);
        }
    }
    
    public static void release() {
        if (GameState.state == 0) {
            if (GameState.pauseTimer == 0) {
                // In state 0 below a WATERFALL's originY it starts the climb in mode 15, lifting
                // posY by the difference between the old and new animators' offsetY; otherwise
                // steer(false, false) gives a straight lift-off.
                if (hasSpriteType(GameState.selectedIndex, Assets.kinds.WATERFALL) && GameState.posY > Level.entities[GameState.selectedIndex].originY) {
                    GameState.state = 4;
                    GameState.travel = 0;
                    if (GameState.posX != Level.entities[GameState.selectedIndex].originX) {
                        Level.shakeAmplitudeX = GameState.posX - Level.entities[GameState.selectedIndex].originX;
                        Level.shakeStepX = 0;
                        GameState.posX = Level.entities[GameState.selectedIndex].originX;
                    }
                    final int currentOffsetY = GameState.currentSprite.getCurrentOffsetY();
                    setState(15);
                    GameState.posY -= FixedPoint.abs(currentOffsetY - GameState.currentSprite.getCurrentOffsetY());
                }
                else {
                    steer(false, false);
                }
            }
        }
        else if (GameState.state == 2) {
            final int stage = Level.entities[GameState.selectedIndex].limit >> 8;
            final int power = Level.entities[GameState.selectedIndex].limit & 0xFF;
            // At GROUP stage 0 it starts stage 1 with sprites[2] played forward (bits 0x2 and 0x4
            // cleared); in any stage the player is hidden and hint sequence 2 is loaded.
            if (stage == 0) {
                Level.entities[GameState.selectedIndex].limit = (short) (power | 0x100);
                Level.entities[GameState.selectedIndex].sprite = Level.entities[GameState.selectedIndex].sprites[2];
                Level.entities[GameState.selectedIndex].sprite.flags &= ~6;
                Level.entities[GameState.selectedIndex].sprite.reset();
            }
            GameState.visible = false;
            setAnimation(2, true);
        }
        else if (GameState.state == 4) {
            // Climbing up: within one LADDER_TOP height of originY the player snaps to originY -
            // 2, the offset going to Level's vertical shake, and leaves through state 6 standing;
            // lower down it keeps climbing in mode 15.
            GameState.direction = -1;
            final int spriteHeight = SpriteSheet.getSpriteHeight(GameConstants.Images.LADDER_TOP);
            if (GameState.posY <= spriteHeight + Level.entities[GameState.selectedIndex].originY) {
                Level.shakeAmplitudeY = GameState.posY - Level.entities[GameState.selectedIndex].originY + 2;
                Level.shakeStepY = 0;
                GameState.posY = Level.entities[GameState.selectedIndex].originY - 2;
                GameState.state = 6;
                GameState.momentum = 0L;
                GameState.targetSpeed = Level.tickLength;
                GameState.stopped = true;
            }
            else {
                setState(15);
            }
        }
    }
    
    /**
     * Action input, ignored during the pause. With a SPIDER selected it asks Level.nextActiveIndex
     * for a target from the high byte of the spider's limit; if that is a spider and the player is
     * not already hanging, it places the player on the selected spider in state 1 and mode 11, and
     * update finishes the move when the animation ends. With a GROUP selected it starts or
     * advances the use.
     */
    public static void useItem() {
        if (GameState.pauseTimer == 0) {
            if (hasSpriteType(GameState.selectedIndex, Assets.kinds.SPIDER)) {
                GameState.activeIndex = Level.nextActiveIndex(Level.entities[GameState.selectedIndex].limit >> 8);
                if (GameState.mode != 11 && GameState.mode != 12 && hasSpriteType(GameState.activeIndex, Assets.kinds.SPIDER)) {
                    resetMotion();
                    GameState.posX = Level.entities[GameState.selectedIndex].originX;
                    GameState.posY = Level.entities[GameState.selectedIndex].originY;
                    GameState.prevX = GameState.posX;
                    GameState.prevY = GameState.posY;
                    GameState.state = 1;
                    GameState.visible = true;
                    GameState.drawEnabled = true;
                    GameScreen.fadeInEffect(10);
                    setState(11);
                }
            }
            else if (hasSpriteType(GameState.selectedIndex, Assets.kinds.GROUP)) {
                if (GameState.state == 0) {
                    // Starting a use: stage 0 with power 1, entity active on its first animator,
                    // player in mode 13, hint sequence 1.
                    GameState.state = 2;
                    Level.entities[GameState.selectedIndex].sprite = Level.entities[GameState.selectedIndex].sprites[0];
                    Level.entities[GameState.selectedIndex].sprite.reset();
                    Level.entities[GameState.selectedIndex].active = true;
                    Level.entities[GameState.selectedIndex].limit = 1;
                    setState(13);
                    setAnimation(1, true);
                }
                else if (GameState.state == 2) {
                    final int stage = Level.entities[GameState.selectedIndex].limit >> 8;
                    final int power = Level.entities[GameState.selectedIndex].limit & 0xFF;
                    if (stage == 0) {
                        // power is kept in the low byte and wraps after 5
                        if ((++Level.entities[GameState.selectedIndex].limit & 0xFF) > 5) {
                            // Example: 0x005 becomes 0x006, whose low byte is above 5, so the
                            // stage bits are kept and power restarts at 1.
                            Level.entities[GameState.selectedIndex].limit &= 0xFF00;
                            Level.entities[GameState.selectedIndex].limit++;
                        }
                        GameState.currentSprite.flags &= ~4;
                        GameState.animIndex = 0;
                        GameState.animDelay = 0;
                        GameState.animCountdown = 0;
                    }
                    else if (stage == 2) {
                        // Stage 2 becomes 3 with the entity's first animator restarted and hint
                        // sequence 3.
                        Level.entities[GameState.selectedIndex].limit = (short) (power | 0x300);
                        Level.entities[GameState.selectedIndex].sprite = Level.entities[GameState.selectedIndex].sprites[0];
                        Level.entities[GameState.selectedIndex].sprite.reset();
                        setAnimation(3, true);
                    }
                    else if (stage == 3) {
                        // The launch is allowed only when the tile test above the side given by
                        // the entity's frame (left edge for 1, right edge for 3, centre
                        // otherwise), one swing animator tall and getCatapultHalfWidth either
                        // side, returns anything but -252645136, the value canMoveTo treats as
                        // blocked. Stage 4 then plays sprites[1], and update launches when it sets
                        // bit 0x8.
                        final int halfWidth = Level.entities[GameState.selectedIndex].sprite.getCurrentOffsetX() >> 1;
                        final short anchorX = Level.entities[GameState.selectedIndex].originX;
                        final int checkBottom = GameState.posY - Level.entities[GameState.selectedIndex].sprite.getCurrentOffsetY();
                        boolean towardRight;
                        int checkX;
                        switch (Level.entities[GameState.selectedIndex].sprite.frame) {
                            case 1: {
                                towardRight = false;
                                checkX = anchorX - halfWidth;
                                break;
                            }
                            case 3: {
                                towardRight = true;
                                checkX = anchorX + halfWidth;
                                break;
                            }
                            default: {
                                towardRight = false;
                                checkX = anchorX;
                                break;
                            }
                        }
                        final int checkHalfWidth = Assets.resources.getCatapultHalfWidth();
                        if (Level.checkTileCollision(checkX - checkHalfWidth, checkBottom - GameState.swingSprite.getHeight(), checkX + checkHalfWidth, checkBottom, true, towardRight, false, false) != -252645136) {
                            GameScreen.fadeInEffect(7);
                            Level.entities[GameState.selectedIndex].limit = (short) (power | 0x400);
                            Level.entities[GameState.selectedIndex].sprites[1].flags &= ~4;
                            Level.entities[GameState.selectedIndex].sprites[1].reset();
                            Level.entities[GameState.selectedIndex].sprite.flags &= ~4;
                            GameState.animCountdown = -1;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Moves by the tick's net sideways pixels and fixedToInt(targetSpeed - momentum) vertical
     * pixels, one pixel per axis per pass for max(|dx|, |dy|) passes, probing each with canMoveTo.
     * Example: rightPending 12 with 3 pixels down gives 12 passes, moving down only in the first
     * 3.
     */
    private static void applyMotion() {
        if (GameState.leftPending > 0 || GameState.rightPending > 0 || GameState.momentum > 0L || GameState.targetSpeed > 0L) {
            int stepsX = GameState.rightPending - GameState.leftPending;
            int dirX = 0;
            if (stepsX != 0) {
                dirX = ((stepsX > 0) ? 1 : -1);
            }
            int stepsY = FixedPoint.fixedToInt(FixedPoint.subtract(GameState.targetSpeed, GameState.momentum));
            int dirY;
            if (stepsY != 0) {
                dirY = ((stepsY > 0) ? 1 : -1);
            }
            else {
                dirY = 0;
            }
            if (stepsX <= 0) {
                stepsX = -stepsX;
            }
            if (stepsY <= 0) {
                stepsY = -stepsY;
            }
            final int maxSteps = (stepsX > stepsY) ? stepsX : stepsY;
            GameState.prevX = GameState.posX;
            GameState.prevY = GameState.posY;
            boolean movingX = dirX != 0;
            boolean movingY = dirY != 0;
            // landingCheck is passed only while descending, outside the pause and before travel
            // exceeds runLimit.
            final boolean landingCheck = dirY > 0 && GameState.pauseTimer == 0 && GameState.travel < GameState.runLimit;
            final boolean towardRight = dirX > 0;
            final boolean downward = dirY > 0;
            boolean descended = false;
            for (int step = 0; (movingX || movingY) && step < maxSteps; ++step) {
                if (movingX) {
                    GameState.prevX += dirX;
                    --stepsX;
                    movingX = stepsX > 0;
                    // A blocked sideways pixel ends sideways motion for this tick only; vertical
                    // stepping goes on.
                    if (canMoveTo(false, towardRight, false, false)) {
                        GameState.posX = GameState.prevX;
                    }
                    else {
                        GameState.prevX = GameState.posX;
                        movingX = false;
                    }
                }
                if (movingY) {
                    GameState.prevY += dirY;
                    --stepsY;
                    movingY = stepsY > 0;
                    if (canMoveTo(true, false, downward, landingCheck)) {
                        // A free vertical pixel means nothing holds the player, so a stopped
                        // player starts moving again unless riding a MOVER through attachedLeft.
                        if (GameState.stopped && !GameState.attachedLeft) {
                            GameState.stopped = false;
                        }
                        descended = dirY > 0;
                        if (descended) {
                            GameState.travel += dirY;
                        }
                        GameState.posY = GameState.prevY;
                        boolean tooFar = false;
                        // The fall limit depends on how the descent began: boostLimit after a
                        // GROUP launch, limitBoosted after a GRAVITY contact, otherwise runLimit,
                        // the last only without hurtTimer or pause.
                        if (GameState.bonusReady) {
                            if (GameState.travel > GameState.boostLimit) {
                                tooFar = true;
                            }
                        }
                        else if (GameState.stuck) {
                            if (GameState.travel > GameState.limitBoosted) {
                                tooFar = true;
                            }
                        }
                        else if (GameState.travel > GameState.runLimit && GameState.hurtTimer == 0 && GameState.pauseTimer == 0) {
                            tooFar = true;
                        }
                        if (tooFar) {
                            GameState.drawEnabled = true;
                            setState(5);
                        }
                    }
                    else {
                        // A blocked vertical pixel with hurtTimer 0 drops the speeds back to one
                        // tick length of gravity; a blocked downward pixel also stops sideways
                        // motion unless GameScreen flag 2572 is held. It is a landing: mode 4
                        // becomes standing mode 3 with stuck and bonusReady cleared, and falling
                        // mode 5 becomes death mode 7.
                        if (GameState.hurtTimer == 0) {
                            if (!GameState.stopped) {
                                GameState.targetSpeed = Level.tickLength;
                                GameState.momentum = 0L;
                                if (dirY > 0 && !GameScreen.isFlagHeld(2572)) {
                                    movingX = false;
                                }
                            }
                            if (dirY > 0) {
                                descended = false;
                                GameState.stopped = true;
                                GameState.moveMode = 0;
                                if (GameState.mode == 4) {
                                    GameState.drawEnabled = true;
                                    setState(3);
                                    GameState.stuck = false;
                                    GameState.bonusReady = false;
                                }
                                else if (GameState.mode == 5) {
                                    die(7);
                                }
                                GameState.travel = 0;
                            }
                        }
                        else {
                            // hurtTimer absorbs the hit instead, one count per blocked pixel.
                            --GameState.hurtTimer;
                        }
                        // prevY goes back to posY so the next probe does not start inside what
                        // blocked this one.
                        GameState.prevY = GameState.posY;
                        movingY = false;
                    }
                }
            }
            // A descent of more than 6 pixels that was still free at its last vertical pixel
            // switches to mode 4 at frame 1, unless falling, paused or covered by hurtTimer.
            if (descended && GameState.travel > 6 && GameState.hurtTimer == 0 && GameState.pauseTimer == 0 && GameState.mode != 5) {
                GameState.drawEnabled = true;
                setState(4);
                GameState.currentSprite.seekFrame(1);
            }
        }
    }
    
    static {
        // Initial values: the animators are built once here and init does not recreate them, and
        // limitBoosted comes out as 242 + 100 = 342.
        GameState.posX = 0;
        GameState.posY = 0;
        GameState.prevX = 0;
        GameState.prevY = 0;
        GameState.travel = 0;
        GameState.facingRight = true;
        GameState.pauseTimer = 0;
        GameState.idleSprite = new TileAnimator(GameConstants.Anim.IDLE);
        GameState.walkRightSprite = new TileAnimator(GameConstants.Anim.WALK_RIGHT);
        GameState.walkLeftSprite = new TileAnimator(GameConstants.Anim.WALK_LEFT);
        GameState.runRightSprite = new TileAnimator(GameConstants.Anim.RUN_RIGHT);
        GameState.fallSprite = new TileAnimator(GameConstants.Anim.FALL);
        GameState.deathSprite = new TileAnimator(GameConstants.Anim.DEATH);
        GameState.landSprite = new TileAnimator(GameConstants.Anim.LAND);
        GameState.bounceSprite = new TileAnimator(GameConstants.Anim.BOUNCE);
        GameState.spinSprite = new TileAnimator(GameConstants.Anim.SPIN);
        GameState.ladderSprite = new TileAnimator(GameConstants.Anim.LADDER);
        GameState.jumpSprite = new TileAnimator(GameConstants.Anim.JUMP);
        GameState.crouchSprite = new TileAnimator(GameConstants.Anim.CROUCH);
        GameState.swingSprite = new TileAnimator(GameConstants.Anim.SWING);
        GameState.hangSprite = new TileAnimator(GameConstants.Anim.HANG);
        GameState.shieldSprite = new TileAnimator(GameConstants.Anim.SHIELD);
        GameState.runLeftSprite = new TileAnimator(GameConstants.Anim.RUN_LEFT);
        GameState.runRightAltSprite = new TileAnimator(GameConstants.Anim.RUN_RIGHT_ALT);
        GameState.flySprite = new TileAnimator(GameConstants.Anim.FLY);
        GameState.victorySprite = new TileAnimator(GameConstants.Anim.VICTORY);
        GameState.spareR = 0;
        GameState.spareS = 0;
        GameState.visible = true;
        GameState.hurtTimer = 0;
        GameState.lives = 0;
        GameState.score = 0;
        GameState.keyCollected = false;
        GameState.spinTimer = 0;
        GameState.flashTimer = 0;
        GameState.suspended = false;
        GameState.animIndex = 0;
        GameState.animFrames = new int[] { -1, -1, -1 };
        GameState.animCountdown = 0;
        GameState.animDelay = 0;
        GameState.maxSpeed = 12;
        GameState.stepSize = 8;
        GameState.minSpeed = 24;
        GameState.runLimit = 162;
        GameState.boostLimit = 322;
        GameState.limitBase = 242;
        GameState.limitBoosted = GameState.limitBase + 100;
    }
}
