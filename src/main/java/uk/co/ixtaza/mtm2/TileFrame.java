package uk.co.ixtaza.mtm2;

/**
 * A TileAnimator's frame.
 */
class TileFrame {
    long[] packedFrames; //index|x|y|flag, 16 bits each
    /**
     * Bit 1 enables attach1X/Y and bit 2 enables attach2X/Y. load reads those bytes only when the
     * bit is set.
     */
    byte flags;
    byte attach1X;
    byte attach1Y;
    byte attach2X;
    byte attach2Y;
    short offsetX;
    short offsetY;
    short x = 0;
    short y = 0;
    int duration = 0;
}
