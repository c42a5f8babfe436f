/*
 * Holds one level object and drives it through separate calls: init sets it up from a kind code, a
 * position and optional stream data, update advances its kind-specific state by one step, and draw
 * and intersects read that state for rendering and hit tests. The fields are shared slots whose
 * meaning depends on kind: limit and extra carry far-end coordinates for movers and chains, a
 * bottom edge for waterfalls, a countdown length for cobwebs, a value or negative tag for pickups,
 * and packed bytes for groups and spiders. Several kinds open a text page when the player comes
 * near, which sets an entry of Level.flags to -1 and switches GameScreen.state to 12. init must
 * run before update or draw, because those read the sprites and bounds that init creates.
 */
package uk.co.ixtaza.mtm2;

import java.io.DataInputStream;
import java.io.IOException;

public final class Entity {
    /**
     * Static, so one value is shared by every Entity; draw increments it once per spider drawn and
     * feeds it to SpriteSheet.getSpriteKind, and as a byte it wraps from 127 to -128.
     */
    public static byte counter = (byte)0;
    
    /**
     * Set by init from its kind argument, except that every PICKUP_* variant is stored as PICKUP;
     * update, draw and intersects all branch on this value.
     */
    public byte kind = 0;
    /**
     * Anchor position given to init; for diagonal movers init may swap it with the far end so that
     * originY is not below limit.
     */
    public short originX = 0;
    public short originY = 0;
    /**
     * Current position, used only by droppers and movers; the other kinds work from the origin.
     */
    public short posX;
    public short posY;
    /**
     * For droppers velY is in quarter units (update moves velY >> 2); for movers it is the step
     * per call, either 2 or -2.
     */
    public short velX;
    public short velY;
    /**
     * Meaning depends on kind: far-end X or Y for movers, bottom Y for waterfalls and chains,
     * inactive length for cobwebs, a value or -1/-2 tag for pickups, and packed mode and flag
     * height for groups.
     */
    public short limit = 0;
    /**
     * Far-end X for diagonal movers and chains, or the remaining cycle count for cobwebs.
     */
    public short extra = 0;
    /**
     * Step of the state machine for droppers and movers; intersects also reads it to decide
     * whether to lead the hitbox by the current velocity.
     */
    public byte phase;
    /**
     * Frame counter for the pause phases; it is reset to 0 whenever a phase it measures starts.
     */
    private int timer;
    /**
     * Visibility switch: cobwebs toggle it, pickups are drawn and animated only while true, and a
     * group draws its flag only while true.
     */
    public boolean active;
    public TileAnimator sprite = null;
    /**
     * Alternative animators that cobwebs and groups swap into sprite or draw alongside it.
     */
    public TileAnimator[] sprites;
    /**
     * Screen passed to init; used to size text pages from the game's graphics width and to hand
     * control to MenuScreen.
     */
    private GameScreen owner = null;

    
    public Entity() {
    }
    
    /**
     * Runs one step for this entity's kind and returns retval, which stays 0 on every path; kinds
     * with no branch here (waterfall, chain) do nothing.
     */
    public int update(byte direction) {
        int retval = 0;
        boolean onscreen = false;
        
        // the player is close enough to this entity to be shown its help page
        if(MenuScreen.isMusicEnabled() && GameState.pauseTimer == 0 && GameScreen.state != 12 && originX > GameState.posX - 90 && originY > (GameState.posY - GameState.currentSprite.getCurrentOffsetY()) - 90 && originX < GameState.posX + 90 && originY < GameState.posY + 90) {
            // Example: with the player at (200, 300) and a current sprite offset Y of 40, the
            // origin must lie with x in (110, 290) and y in (170, 390).
            onscreen = true;
        }
        
        // Dropper cycle: phase 1 waits, 2 falls with acceleration, 3 decelerates, 4 climbs back to
        // the origin and sets phase 0; phase 0 has no case here, so it leaves the dropper at rest.
        if(kind == Assets.kinds.DROPPER) {
            switch(phase) {
                case 1:
                    // timer only ever holds 0 on entry to phase 1, so this test passes on the
                    // first call and phase 1 lasts a single update.
                    timer++;
                    if(timer > 0) {
                        timer = 0;
                        phase = 2;
                        sprite.update();
                        velY = 4;
                    }
                    break;
                case 2:
                    // Fall speed is velY / 4 units per call: velY starts at 4 and grows by 4 up to
                    // 32, so the steps run 1, 2, 3 and so on up to a cap of 8 units per call.
                    posY += (velY >> 2);
                    if(velY < 32) {
                        velY += 4;
                    }
                    // The fall continues only while GameState.attachedRight is true; once
                    // it clears, the dropper slows down.
                    if(!GameState.attachedRight) {
                        phase = 3;
                    }
                    break;
                case 3:
                    // Deceleration moves velY >> 2 and drops velY by one per call; from velY 32
                    // that takes 33 calls before velY goes negative and the climb starts.
                    if(velY >= 0) {
                        posY += (velY >> 2);
                        velY--;
                    }
                    else {
                        velY = -2;
                        phase = 4;
                    }
                    break;
                case 4:
                    // The climb moves 2 units per call (velY is -2) and snaps to originY once it
                    // reaches or passes it, so the dropper never ends above its origin.
                    if(posY <= originY) {
                        posY = originY;
                        phase = 0;
                        timer = 0;
                    }
                    else {
                        posY += velY;
                    }
                    break;
            }
            
            // Same trigger as onscreen but with a horizontal window of 225 instead of 90 and gated
            // by Level.flags[5]; it also clears GameState.pendingStep before the text page opens.
            if(MenuScreen.isMusicEnabled() && GameState.pauseTimer == 0 && GameScreen.state != 12 && originX > GameState.posX - 225 && originY > (GameState.posY - GameState.currentSprite.getCurrentOffsetY()) - 90 && originX < GameState.posX + 225 && originY < GameState.posY + 90 && GameState.currentLevel <= Level.flags[5]) {
                GameState.pendingStep = 0;
                // Setting the flag to -1 makes the currentLevel <= flags[5] test false on later
                // calls for any non-negative level, so the page opens once.
                Level.flags[5] = -1;
                GameScreen.resetFlags();
                // Text width is the screen width less the margin on both sides (margin << 1); for
                // example a 240-wide screen with margin 8 gives 224.
                MenuScreen.loadTextPage(50, owner.getGame().getGraphics().getWidth() - (GameScreen.margin << 1), true);
                GameScreen.state = 12;
                MenuScreen.enterState(owner);
            }
        }
        else if(kind == Assets.kinds.MOVER_HORIZONTAL || kind == Assets.kinds.MOVER_VERTICAL || kind == Assets.kinds.MOVER_DIAGONAL) {
            sprite.update();
            switch(phase) {
                case 0:
                    timer++;
                    // timer counts 1 to 51 before this test passes, so each pause lasts 51 calls.
                    if(timer > 50) {
                        timer = 0;
                        phase = 1;
                        if(kind == Assets.kinds.MOVER_HORIZONTAL) {
                            // The flip happens before any move, which is why init stores the
                            // velocity pointing away from the first target.
                            velX *= -1;
                        }
                        else if(kind == Assets.kinds.MOVER_VERTICAL) {
                            velY *= -1;
                        }
                        else if(kind == Assets.kinds.MOVER_DIAGONAL) {
                            velX *= -1;
                            velY *= -1;
                        }
                    }
                    break;
                case 1:
                    posX += velX;
                    posY += velY;
                    
                    if(kind == Assets.kinds.MOVER_HORIZONTAL) {
                        // Both orderings of origin and limit are handled so the clamp works
                        // whichever side the far end lies; reaching either end snaps the position
                        // onto it and starts a new pause.
                        if(originX < limit) {
                            if(posX <= originX) {
                                posX = originX;
                                phase = 0;
                            }
                            else if(posX >= limit) {
                                posX = limit;
                                phase = 0;
                            }
                        }
                        else if(originX > limit) {
                            if(posX <= limit) {
                                posX = limit;
                                phase = 0;
                            }
                            else if(posX >= originX) {
                                posX = originX;
                                phase = 0;
                            }
                        }
                    }
                    else if(kind == Assets.kinds.MOVER_VERTICAL) {
                        // Same clamp as the horizontal case, applied to Y against limit.
                        if(originY < limit) {
                            if(posY >= limit) {
                                posY = limit;
                                phase = 0;
                            }
                            else if(posY <= originY) {
                                posY = originY;
                                phase = 0;
                            }
                        }
                        else if(originY > limit) {
                            if(posY >= originY) {
                                posY = originY;
                                phase = 0;
                            }
                            else if(posY <= limit) {
                                posY = limit;
                                phase = 0;
                            }
                        }
                    }
                    else if(kind == Assets.kinds.MOVER_DIAGONAL) {
                        // extra is the far-end X and limit the far-end Y; init swaps the ends
                        // whenever originY > limit, which is why both branches here need originY <
                        // limit and differ only in the X order.
                        if(originX < extra && originY < limit) {
                            // While the position stays inside the box spanned by the two ends it
                            // keeps moving; past the far end it snaps to (extra, limit), and
                            // before the origin it snaps to the origin.
                            if(posX >= originX && posY >= originY) {
                                if(posX <= extra && posY <= limit) {
                                }
                                else {
                                    posX = extra;
                                    posY = limit;
                                    phase = 0;
                                }
                            }
                            else {
                                posX = originX;
                                posY = originY;
                                phase = 0;
                            }
                        }
                        else if(originX > extra && originY < limit) {
                            if(posX <= originX && posY >= originY) {
                                if(posX >= extra && posY <= limit) {
                                }
                                else {
                                    posX = extra;
                                    posY = limit;
                                    phase = 0;
                                }
                            }
                            else {
                                posX = originX;
                                posY = originY;
                                phase = 0;
                            }
                        }
                    }
                    break;
            }
        }
        else if(kind == Assets.kinds.PICKUP) {
            // Pickups are animated and can open a page only while active; limit -1 and -2 are the
            // tags init gives PICKUP_LEFT and PICKUP_RIGHT, mapped to pages 48 and 49.
            if(active) {
                sprite.update();
                if(onscreen) {
                    if(limit == -1 && GameState.currentLevel <= Level.flags[3]) {
                        Level.flags[3] = -1;
                        GameScreen.resetFlags();
                        MenuScreen.loadTextPage(48, owner.getGame().getGraphics().getWidth() - (GameScreen.margin << 1), true);
                        GameScreen.state = 12;
                        MenuScreen.enterState(owner);
                    }
                    else if(limit == -2 && GameState.currentLevel <= Level.flags[4]) {
                        Level.flags[4] = -1;
                        GameScreen.resetFlags();
                        MenuScreen.loadTextPage(49, owner.getGame().getGraphics().getWidth() - (GameScreen.margin << 1), true);
                        GameScreen.state = 12;
                        MenuScreen.enterState(owner);
                    }
                }
            }
        }
        else if(kind == Assets.kinds.COBWEB) {
            // Cobwebs alternate between an active span of start and loop animations counted in
            // cycles, and an inactive span on the idle animation counted in calls; extra holds
            // what remains.
            sprite.update();
            if(active) {
                // Bit 0x08 marks that the current animation has finished; each finish costs one
                // cycle, and the last two cycles replay sprites[0] instead of the loop animation.
                if((sprite.flags & 0x08) != 0) {
                    if(extra <= 2) {
                        sprite = sprites[0];
                    }
                    else {
                        sprite = sprites[1];
                    }
                    sprite.reset();
                    extra--;
                }
            }
            else {
                if((sprite.flags & 0x08) != 0) {
                    sprite.reset();
                }
                // While inactive the count drops every call, and the idle animation is simply
                // restarted whenever it finishes.
                extra--;
            }
            // At zero the state flips; with limit read as a byte in init, a limit of 0 or less
            // makes the inactive span last one call.
            if(extra <= 0) {
                active = !active;
                if(active) {
                    sprite = sprites[0];
                    sprite.reset();
                    // nextInt() & 3 is already 0 to 3, so abs leaves it unchanged and the active
                    // span is 3 to 6 cycles.
                    extra = (short)(FixedPoint.abs(Level.random.nextInt() & 3) + 3);
                }
                else {
                    sprite = sprites[2];
                    sprite.reset();
                    extra = limit;
                }
            }
            
            if(onscreen && GameState.currentLevel <= Level.flags[2]) {
                Level.flags[2] = -1;
                GameScreen.resetFlags();
                MenuScreen.loadTextPage(47, owner.getGame().getGraphics().getWidth() - (GameScreen.margin << 1), true);
                GameScreen.state = 12;
                MenuScreen.enterState(owner);
            }
        }
        else if(kind == Assets.kinds.GROUP) {
            // The high byte of limit selects the group's mode and the low byte is the flag height
            // that draw uses; modes 0 and 2 do not animate.
            switch(limit >> 8) {
                case 0:
                    break;
                case 1:
                case 5:
                    sprite.update();
                    if((sprite.flags & 0x08) != 0) {
                        // When the animation reports bit 0x08, bit 0x04 is set on it and
                        // resetToEnd is called; modes 1 and 5 share this handling.
                        sprite.flags |= 0x04;
                        sprite.resetToEnd();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    sprite.update();
                    break;
                case 4:
                    // Mode 4 animates the overlay in sprites[1], which draw attaches to the main
                    // sprite in the same mode.
                    sprites[1].update();
                    break;
            }
        }
        else if(kind == Assets.kinds.GRAVITY) {
            // Gravity and spider entities only show their pages (46 and 51), gated by
            // Level.flags[1] and Level.flags[6].
            if(onscreen && GameState.currentLevel <= Level.flags[1]) {
                Level.flags[1] = -1;
                GameScreen.resetFlags();
                MenuScreen.loadTextPage(46, owner.getGame().getGraphics().getWidth() - (GameScreen.margin << 1), true);
                GameScreen.state = 12;
                MenuScreen.enterState(owner);
            }
        }
        else if(kind == Assets.kinds.SPIDER) {
            if(onscreen && GameState.currentLevel <= Level.flags[6]) {
                Level.flags[6] = -1;
                GameScreen.resetFlags();
                MenuScreen.loadTextPage(51, owner.getGame().getGraphics().getWidth() - (GameScreen.margin << 1), true);
                GameScreen.state = 12;
                MenuScreen.enterState(owner);
            }
        }
        else if(kind == Assets.kinds.BASE + Assets.decorations.animated) {
            sprite.update();
        }
        
        return retval;
    }
    
    /**
     * Configures the entity for kind; kind2 is used only by spiders. Stream reads happen only when
     * pdis is non-null, and their number and order per kind must match what the stream holds, or
     * later reads by the caller start at the wrong place.
     */
    public void init(int kind2, int kind, short x, short y, DataInputStream pdis, GameScreen appOwner) throws IOException {
        owner = appOwner;
        
        // The kind parameter shadows the field, so the field is written through this; the branches
        // below test the int parameter.
        this.kind = (byte)kind;
        originX = x;
        originY = y;
        // Defaults to active; gravity, group and waterfall entities turn it off below.
        active = true;

        if(kind == Assets.kinds.DROPPER) {
            sprite = new TileAnimator(Assets.graphics.DROPPER_ANIM);
            timer = 0;
            posX = originX;
            posY = originY;
            phase = 0;
        }
        else if(kind == Assets.kinds.GRAVITY) {
            sprite = new TileAnimator(Assets.graphics.GRAVITY_ANIM);
            active = false;
            limit = 0;
        }
        else if(kind == Assets.kinds.COBWEB) {
            sprites = new TileAnimator[3];
            sprites[0] = new TileAnimator(Assets.graphics.COBWEB_START_ANIM);
            sprites[1] = new TileAnimator(Assets.graphics.COBWEB_LOOP_ANIM);
            sprites[2] = new TileAnimator(Assets.graphics.COBWEB_IDLE_ANIM);
            sprites[2].setValue(0, 0, (byte)3, 0);
            if(pdis != null) {
                // One signed byte gives the inactive length of the cobweb cycle that update counts
                // down.
                limit = (short)pdis.readByte();
            }
            sprite = sprites[0];
            // The first active span is 3 to 6 cycles, the same range update uses on each later
            // activation.
            extra = (short)(FixedPoint.abs(Level.random.nextInt() & 3) + 3);
            active = true;
        }
        else if(kind == Assets.kinds.GROUP) {
            sprites = new TileAnimator[3];
            sprites[0] = new TileAnimator(Assets.graphics.GROUP_ANIM);
            sprites[1] = new TileAnimator(Assets.graphics.GROUP_OVERLAY_ANIM);
            sprites[2] = new TileAnimator(Assets.graphics.GROUP_FRAME_ANIM);
            sprite = sprites[0];
            active = false;
        }
        else if(kind == Assets.kinds.SPIDER) {
            if(pdis != null) {
                // Packs the spider data: low byte is 1 when the stored boolean is false and 0 when
                // true, high byte is kind2; for example kind2 = 2 with false gives 0x0201 = 513.
                limit = (short)(!pdis.readBoolean() ? 1 : 0);
                limit |= (short)((kind2 << 8) & 0xff00);
            }
            sprite = new TileAnimator(Assets.graphics.SPIDER_ANIM);
        }
        else if(kind == Assets.kinds.MOVER_DIAGONAL || kind == Assets.kinds.MOVER_HORIZONTAL || kind == Assets.kinds.MOVER_VERTICAL) {
            // A diagonal mover reads its far-end X before the far-end Y; the other movers read
            // only the far end into limit.
            if(kind == Assets.kinds.MOVER_DIAGONAL && pdis != null) {
                extra = pdis.readShort();
            }
            if(pdis != null) {
                limit = pdis.readShort();
            }
            sprite = new TileAnimator(Assets.graphics.MOVER_ANIM);
            phase = 0;
            timer = 0;
            posX = originX;
            posY = originY;
            // Velocities start pointing away from the far end because phase 0 negates them before
            // the first move; for example originX 100 and limit 40 give velX 2, which becomes -2
            // after the first pause and carries the mover left to 40.
            if(this.kind == Assets.kinds.MOVER_HORIZONTAL) {
                if(originX > limit) {
                    velX = 2;
                }
                else {
                    velX = -2;
                }
                velY = 0;
            }
            else if(this.kind == Assets.kinds.MOVER_VERTICAL) {
                velX = 0;
                if(originY > limit) {
                    velY = 2;
                }
                else {
                    velY = -2;
                }
            }
            else if(this.kind == Assets.kinds.MOVER_DIAGONAL) {
                if(originX > extra) {
                    velX = 2;
                }
                else {
                    velX = -2;
                }
                // If the far end is above the origin, the ends are swapped so originY <= limit
                // holds for update; the position stays at the old origin, now the far end. For
                // example origin (100, 200) and end (40, 80) give velocity (2, 2), which the first
                // pause flips to (-2, -2) toward the new origin (40, 80).
                if(originY > limit) {
                    velY = 2;
                    short t = originX;
                    originX = extra;
                    extra = t;
                    t = originY;
                    originY = limit;
                    limit = t;
                }
                else {
                    velY = -2;
                }
            }
        }
        else if(kind == Assets.kinds.WATERFALL) {
            if(pdis != null) {
                // For waterfalls limit is the bottom Y of the water column that runs down from
                // originY.
                limit = pdis.readShort();
            }
            active = false;
        }
        else if(kind == Assets.kinds.CHAIN) {
            if(pdis != null) {
                // For chains extra is the X and limit the Y of the lower end, read in that order.
                extra = pdis.readShort();
                limit = pdis.readShort();
            }
        }
        else if(kind == Assets.kinds.PICKUP_50) {
            // Every pickup variant is stored as PICKUP, so after init only limit tells them apart.
            this.kind = (byte)Assets.kinds.PICKUP;
            limit = 50;
            sprite = new TileAnimator(Assets.graphics.PICKUP_50_ANIM);
        }
        else if(kind == Assets.kinds.PICKUP_75) {
            this.kind = (byte)Assets.kinds.PICKUP;
            limit = 75;
            sprite = new TileAnimator(Assets.graphics.PICKUP_75_ANIM);
        }
        else if(kind == Assets.kinds.PICKUP_150) {
            this.kind = (byte)Assets.kinds.PICKUP;
            limit = 150;
            sprite = new TileAnimator(Assets.graphics.PICKUP_150_ANIM);
        }
        else if(kind == Assets.kinds.PICKUP_300) {
            this.kind = (byte)Assets.kinds.PICKUP;
            limit = 300;
            sprite = new TileAnimator(Assets.graphics.PICKUP_300_ANIM);
        }
        else if(kind == Assets.kinds.PICKUP_1000) {
            this.kind = (byte)Assets.kinds.PICKUP;
            limit = 1000;
            sprite = new TileAnimator(Assets.graphics.PICKUP_1000_ANIM);
        }
        else if(kind == Assets.kinds.PICKUP_NONE) {
            this.kind = (byte)Assets.kinds.PICKUP;
            limit = 0;
            sprite = new TileAnimator(Assets.graphics.PICKUP_NONE_ANIM);
        }
        else if(kind == Assets.kinds.PICKUP_LEFT) {
            this.kind = (byte)Assets.kinds.PICKUP;
            limit = -1;
            sprite = new TileAnimator(Assets.graphics.PICKUP_LEFT_ANIM);
        }
        else if(kind == Assets.kinds.PICKUP_RIGHT) {
            this.kind = (byte)Assets.kinds.PICKUP;
            limit = -2;
            sprite = new TileAnimator(Assets.graphics.PICKUP_RIGHT_ANIM);
        }
        else if(kind == Assets.kinds.BASE + Assets.decorations.animated) {
            sprite = new TileAnimator(Assets.graphics.BASE_ANIM);
        }
    }

    /**
     * Culls each kind against the view rectangle in world coordinates, from the camera position to
     * camera plus screen size, then draws at world minus camera. The anchor differs by kind:
     * pickups are centred, spiders, gravity, cobwebs and groups stand on their origin, droppers
     * and movers hang down from their position, and base decorations extend right and down.
     */
    public void draw(uk.co.ixtaza.framework.Graphics g, int cameraX, int cameraY) {
        int viewRight, viewBottom, ltx, ux, uy, lbx;
        int size;

        viewRight = cameraX + g.getWidth();
        viewBottom = cameraY + g.getHeight();

        if(kind == Assets.kinds.PICKUP) {
            if(active) {
                int w = sprite.getCurrentOffsetX() >> 1;
                int h = sprite.getCurrentOffsetY() >> 1;
                int x = originX - w;
                int x2 = originX + w;
                int y = originY - h;
                int y2 = originY + h;

                if(x2 >= cameraX && x <= viewRight && y2 >= cameraY && y <= viewBottom) {
                    sprite.draw(g, originX - cameraX, originY - cameraY);
                }
            }
        }
        else if(kind == Assets.kinds.SPIDER || kind == Assets.kinds.GRAVITY || kind == Assets.kinds.COBWEB) {
            if(kind == Assets.kinds.SPIDER) {
                // The spider's sprite values are rewritten on every draw from the shared counter,
                // and value 1 is set to minus half that sprite's width.
                size = SpriteSheet.getSpriteKind(counter);
                sprite.setValue(0, 1, (byte)0, size);
                sprite.setValue(0, 1, (byte)1, -(SpriteSheet.getSpriteWidth(size) >> 1));
                counter++;
            }
            
            ux = sprite.getCurrentOffsetX() >> 1;
            lbx = originX - ux;
            ltx = originX + ux;
            uy = originY - sprite.getCurrentOffsetY();
            
            if(ltx >= cameraX && lbx <= viewRight && originY >= cameraY && uy <= viewBottom) {
                sprite.draw(g, originX - cameraX, originY - cameraY);
            }
        }
        else if(kind == Assets.kinds.GROUP) {
            // Culling uses the frame sprite's size even when the main sprite is the one drawn.
            int halfGroupWidth = sprites[2].getWidth() >> 1;
            lbx = originX - halfGroupWidth;
            ltx = originX + halfGroupWidth;
            uy = originY - sprites[2].getHeight();

            if(ltx >= cameraX && lbx <= viewRight && originY >= cameraY && uy <= viewBottom) {
                if(active) {
                    int offset;
                    int y, width;

                    // The low byte of limit is the flag height in fifths; for a flag 20 high,
                    // offset 3 gives y = originY - 12 - cameraY, then one more pixel, so 13 rows
                    // are drawn, while offset 5 draws exactly 20.
                    offset = limit & 0xff;

                    uy = SpriteSheet.getSpriteHeight(Assets.sprites.FLAG_SPRITE);
                    width = SpriteSheet.getSpriteWidth(Assets.sprites.FLAG_SPRITE);
                    // The flag is drawn at the group's right edge, half the frame width right of
                    // the origin.
                    ux = halfGroupWidth + originX - cameraX;

                    // the flag is raised in fifths of its height
                    y = originY - (uy * offset) / 5 - cameraY;
                    if(offset != 5) {
                        y--;
                    }
                    uy = originY - cameraY - y;

                    SpriteSheet.drawSpriteFlagged(g, ux, y, width, uy, Assets.sprites.FLAG_SPRITE, 3);
                }
                if((limit >> 8) == 4) {
                    sprite.drawWithAttachments(g, originX - cameraX, originY - cameraY, sprites[1], null);
                }
                else {
                    sprite.draw(g, originX - cameraX, originY - cameraY);
                }
            }
        }
        else if(kind == Assets.kinds.DROPPER || kind == Assets.kinds.MOVER_HORIZONTAL || kind == Assets.kinds.MOVER_VERTICAL || kind == Assets.kinds.MOVER_DIAGONAL) {
            ux = sprite.getCurrentOffsetX() >> 1;
            lbx = posX - ux;
            ltx = posX + ux;
            uy = posY + sprite.getCurrentOffsetY();

            if(ltx >= cameraX && lbx <= viewRight && uy >= cameraY && posY <= viewBottom) {
                sprite.draw(g, posX - cameraX, posY - cameraY);
            }
        }
        else if(kind == Assets.kinds.WATERFALL) {
            int h, w;
            h = SpriteSheet.getSpriteHeight(Assets.sprites.WATER_SPRITE);
            w = SpriteSheet.getSpriteWidth(Assets.sprites.WATER_SPRITE);
            
            int hw = w >> 1;
            int top, bottom, x;
            
            x = originX;
            bottom = limit;
            lbx = originX - hw;
            ltx = originX + hw;
            // top holds a sprite type returned by the level probe at the bottom of the column, and
            // that type, not a coordinate, is what the lowest piece is drawn with.
            top = Level.findFirstTypeInRange(x - hw, bottom, x + hw, bottom + h, true);
            if(top != Assets.sprites.WATER_SPRITE) {
                // When the probe does not find water, the lowest piece is pushed further down by
                // the resource's waterfall drop.
                bottom += Assets.resources.getWaterfallDrop();
            }
            
            if(ltx >= cameraX && lbx <= viewRight && bottom >= cameraY && bottom - h <= viewBottom) {
                SpriteSheet.drawSpriteFlagged(g, x - cameraX, bottom - cameraY, w, h, top, 40);
            }
            
            // stack the water upwards until the top is reached, clipping the last piece
            while(bottom - h > originY) {
                // Example: originY 100, bottom 170 and h 32 draw pieces at 170 and 138, then at
                // 106 the next piece would pass the top, so h becomes 6 and a 6-high piece is
                // drawn ending at 100.
                bottom -= h;
                if(ltx >= cameraX && lbx <= viewRight && bottom >= cameraY && bottom - h <= viewBottom) {
                    if(bottom - h < originY) {
                        h = bottom - originY;
                        bottom -= h;
                        SpriteSheet.drawSpriteFlagged(g, x - cameraX, bottom - cameraY, w, h, Assets.sprites.WATER_SPRITE, 33);
                    }
                    else {
                        SpriteSheet.drawSpriteFlagged(g, x - cameraX, bottom - cameraY, w, h, Assets.sprites.WATER_SPRITE, 40);
                    }
                }
            }
        }
        else if(kind == Assets.kinds.CHAIN) {
            // The local sprite here is a sprite id that shadows the field.
            int h, w, sprite, currentSprite;
            int currentX, currentY;
            h = SpriteSheet.getSpriteHeight(Assets.sprites.CHAIN_END_SPRITE);
            w = SpriteSheet.getSpriteWidth(Assets.sprites.CHAIN_END_SPRITE);
            
            // The lower end's X in extra picks straight, left or right segments, each with a wet
            // variant.
            if(extra == originX) {
                sprite = Assets.sprites.CHAIN_STRAIGHT_WET_SPRITE;
                currentSprite = Assets.sprites.CHAIN_STRAIGHT_SPRITE;
            }
            else if(extra < originX) {
                sprite = Assets.sprites.CHAIN_LEFT_WET_SPRITE;
                currentSprite = Assets.sprites.CHAIN_LEFT_SPRITE;
            }
            else {
                sprite = Assets.sprites.CHAIN_RIGHT_WET_SPRITE;
                currentSprite = Assets.sprites.CHAIN_RIGHT_SPRITE;
            }
            int cw = SpriteSheet.getSpriteWidth(currentSprite);
            int ch = SpriteSheet.getSpriteHeight(currentSprite);
            int xc = 0, yc = 0;
            
            // xc is the sideways step per segment and yc the end-cap correction; both are 0 for a
            // straight chain and mirror each other for left and right.
            if(extra < originX) {
                xc = -((cw >> 1) - Assets.resources.getChainOffset());
                yc = -((SpriteSheet.getSpriteWidth(Assets.sprites.CHAIN_STRAIGHT_SPRITE) >> 1) - Assets.resources.getChainEndOffset());
            }
            else if(extra > originX) {
                xc = (cw >> 1) - Assets.resources.getChainOffset();
                yc = (SpriteSheet.getSpriteWidth(Assets.sprites.CHAIN_STRAIGHT_SPRITE) >> 1) - Assets.resources.getChainEndOffset();
            }

            currentX = originX;
            // Segments are laid from originY downward while the top is above limit; for example
            // originY 0, limit 50 and ch 16 give segments at 0, 16, 32 and 48.
            for(currentY = originY; currentY < limit; currentY += ch) {
                if(currentX + cw >= cameraX && currentX - cw <= viewRight && currentY + ch >= cameraY && currentY <= viewBottom) {
                    // A segment touching a water tile uses the wet sprite.
                    if(Level.findFirstTypeInRange(currentX, currentY, currentX + cw, currentY + ch, false) == Assets.sprites.WATER_SPRITE) {
                        SpriteSheet.drawSpriteFlagged(g, currentX - cameraX, currentY - cameraY, cw, ch, sprite, 33);
                    }
                    else {
                        SpriteSheet.drawSpriteFlagged(g, currentX - cameraX, currentY - cameraY, cw, ch, currentSprite, 33);
                    }
                }
                currentX += xc;
            }
            
            // The top cap is shifted back against the slope by xc and corrected by yc.
            ltx = originX - xc + yc;
            if(ltx + w >= cameraX && ltx - w <= viewRight && originY >= cameraY && originY - h <= viewBottom) {
                SpriteSheet.drawSpriteFlagged(g, ltx - cameraX, originY - cameraY, w, h, Assets.sprites.CHAIN_END_SPRITE, 40);
            }
            
            // The bottom cap sits at the lower end's X plus the same offsets, mirrored.
            ltx = extra + xc - yc;
            if(ltx + w >= cameraX && ltx - w <= viewRight && limit + h >= cameraY && limit <= viewBottom) {
                SpriteSheet.drawSpriteFlagged(g, ltx - cameraX, limit - cameraY, w, h, Assets.sprites.CHAIN_END_SPRITE, 33);
            }
        }
        else if(kind == Assets.kinds.BASE + Assets.decorations.animated) {
            // Base decorations are culled with the origin as the top-left corner and the sprite
            // offsets as width and height.
            ux = originX + sprite.getCurrentOffsetX();
            uy = originY + sprite.getCurrentOffsetY();
            
            if(ux >= cameraX && originX <= viewRight && uy >= cameraY && originY <= viewBottom) {
                sprite.draw(g, originX - cameraX, originY - cameraY);
            }
        }
    }

    /**
     * Tests whether the query rectangle from (ltx, lty) to (ux, uy) overlaps this kind's hitbox,
     * using inclusive edges; kinds without a branch return false.
     */
    public boolean intersects(int ltx, int lty, int ux, int uy) {
        boolean intersects = true;
        int loX, hiX;

        if(kind == Assets.kinds.DROPPER) {
            // The dropper's half-width is a quarter of its sprite width, at least 4.
            int w = SpriteSheet.getSpriteWidth(Assets.sprites.DROPPER_SPRITE) >> 2;
            if(w < 4) {
                w = 4;
            }
            int h = SpriteSheet.getSpriteHeight(Assets.sprites.DROPPER_SPRITE);
            loX = posX - w;
            hiX = posX + w;
            // At rest or climbing the band starts at posY; in phases 1 to 3 it is moved down by
            // velY / 4, the step update applies while falling, so the test matches the next
            // position. In both cases only the query's bottom edge uy is checked vertically.
            if(phase == 4 || phase == 0) {
                if(loX <= ux && ltx <= hiX && posY <= uy && uy <= posY + h) {
                }
                else {
                    intersects = false;
                }
            }
            else {
                if(loX <= ux && ltx <= hiX && posY + (velY / 4) <= uy && uy <= posY + h + (velY / 4)) {
                }
                else {
                    intersects = false;
                }
            }
        }
        else if(kind == Assets.kinds.GROUP) {
            // A group's hitbox has no height: the query must span originY exactly, with a
            // half-width taken from the current sprite.
            int hw = sprite.getCurrentOffsetX() >> 1;
            loX = originX - hw;
            hiX = originX + hw;
            
            if(loX > ux || ltx > hiX || originY > uy || lty > originY) {
                intersects = false;
            }
        }
        else if(kind == Assets.kinds.SPIDER) {
            // Spiders use a narrow box, one eighth of the sprite width on each side, standing on
            // the origin.
            int w = SpriteSheet.getSpriteWidth(Assets.sprites.SPIDER_SPRITE) >> 3;
            int h = SpriteSheet.getSpriteHeight(Assets.sprites.SPIDER_SPRITE);
            loX = originX - w;
            hiX = originX + w;
            int loY = originY - h;

            if(loX > ux || ltx > hiX || loY > uy || lty > originY) {
                intersects = false;
            }
        }
        else if(kind == Assets.kinds.PICKUP) {
            // Pickups use a box centred on the origin, matching the culling box in draw.
            int w = sprite.getCurrentOffsetX() >> 1;
            int h = sprite.getCurrentOffsetY() >> 1;
            loX = originX - w;
            hiX = originX + w;
            int loY = originY - h;
            int hiY = originY + h;

            if(loX > ux || ltx > hiX || loY > uy || lty > hiY) {
                intersects = false;
            }
        }
        else if(kind == Assets.kinds.GRAVITY) {
            int w = sprite.getCurrentOffsetX() >> 1;
            int h = sprite.getCurrentOffsetY();
            loX = originX - w;
            hiX = originX + w;
            int loY = originY - h;

            if(loX > ux || ltx > hiX || loY > uy || lty > originY) {
                intersects = false;
            }
        }
        else if(kind == Assets.kinds.COBWEB) {
            int w = SpriteSheet.getSpriteWidth(Assets.sprites.COBWEB_SPRITE) / 2;
            int h = SpriteSheet.getSpriteHeight(Assets.sprites.COBWEB_SPRITE);
            loX = originX - w;
            hiX = originX + w;
            int loY = originY - h;

            if(loX > ux || ltx > hiX || loY > uy || lty > originY) {
                intersects = false;
            }
        }
        else if(kind == Assets.kinds.MOVER_HORIZONTAL || kind == Assets.kinds.MOVER_VERTICAL || kind == Assets.kinds.MOVER_DIAGONAL) {
            // Like the dropper, only uy is tested vertically; while moving, the band is shifted by
            // the full velY, the per-call step of a mover.
            int w = SpriteSheet.getSpriteWidth(Assets.sprites.MOVER_SPRITE) >> 1;
            int h = SpriteSheet.getSpriteHeight(Assets.sprites.MOVER_SPRITE);
            loX = posX - w;
            hiX = posX + w;
            
            if(phase != 0) {
                if(loX > ux || ltx > hiX || posY + velY > uy || uy > posY + h + velY) {
                    intersects = false;
                }
            }
            else {
                if(loX > ux || ltx > hiX || posY > uy || uy > posY + h) {
                    intersects = false;
                }
            }
        }
        else if(kind == Assets.kinds.WATERFALL) {
            int w = SpriteSheet.getSpriteWidth(Assets.sprites.WATER_SPRITE) >> 1;
            loX = originX - w;
            hiX = originX + w;
            // The waterfall box runs from just above originY down to the bottom edge in limit.
            int loY = originY - 1;
            
            if(loX > ux || ltx > hiX || loY > uy || lty > limit) {
                intersects = false;
            }
        }
        else if(kind == Assets.kinds.CHAIN) {
            // The chain hitbox is a strip 3 units wide around x, which is moved inward from the
            // origin by half the slanted sprite width less w on sloped chains; it spans the
            // end-cap height above originY.
            int w = (SpriteSheet.getSpriteWidth(Assets.sprites.CHAIN_STRAIGHT_SPRITE) >> 1) - 2, x, h;
            if(extra == originX) {
                x = originX;
            }
            else if(extra < originX) {
                x = originX + (SpriteSheet.getSpriteWidth(Assets.sprites.CHAIN_LEFT_SPRITE) >> 1) - w;
            }
            else {
                x = originX - (SpriteSheet.getSpriteWidth(Assets.sprites.CHAIN_RIGHT_SPRITE) >> 1) + w;
            }
            loX = x - 1;
            hiX = x - 0 + 1;
            h = SpriteSheet.getSpriteHeight(Assets.sprites.CHAIN_END_SPRITE);
            int loY = originY - (0 + h);
            
            if(loX <= ux && ltx <= hiX && loY <= uy && lty <= originY) {
            }
            if(loX > ux || ltx > hiX || loY > uy || lty > originY) {
                intersects = false;
            }
        }
        else {
            intersects = false;
        }
        return intersects;
    }

}
