/*
 * Abstract base for on-screen actors: it keeps a position, an active flag and a state, and draws
 * its sprite relative to a screen origin only when a box around the actor meets the screen.
 * setState runs the subclass exit hook for the old state, then stores and enters the new one.
 */
package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.framework.Graphics;

public abstract class Actor
{
    public short x, y;
    public boolean active;
    public byte state, prevState;
    public byte animFrame;
    public TileAnimator sprite;
    public TileAnimator parts[];

    public Actor(final short x, final short y)
    {
        this.x = x;
        this.y = y;
        this.active = true;
    }

    public void setState(final byte newState)
    {
        // onStateExit still sees the old value in state, and onStateEnter sees the new one.
        prevState = state;
        onStateExit(state);
        state = newState;
        onStateEnter(state);
    }

    public abstract void render(Graphics graphics);

    public void renderAt(final Graphics graphics, int screenX, int screenY)
    {
        final int width = graphics.getWidth();
        final int height = graphics.getHeight();

        // The actor box spans half the sprite's current Y offset either side of x, and from that
        // offset above y down to y.
        if (!active || !overlaps(screenX, screenY, screenX + width, screenY + height, x - (sprite.getCurrentOffsetY() >> 1), y - (sprite.getCurrentOffsetY()), x + (sprite.getCurrentOffsetY() >> 1), y))
            return;

        sprite.draw(graphics, x - screenX, y - screenY);
    }

    public boolean overlaps(final int rect1x1, final int rect1y1, final int rect1x2, final int rect1y2, final int rect2x1, final int rect2y1, final int rect2x2, final int rect2y2)
    {
        // Edges are strict: a box ending at 10 and one starting at 10 do not overlap.
        return rect1x1 < rect2x2 && rect1x2 > rect2x1 && rect1y1 < rect2y2 && rect1y2 > rect2y1;
    }

    public abstract void onStateEnter(final byte newState);

    public abstract void onStateExit(final byte exitingState);
}
