/*
 * Plays frame sequences from tables that load fills from an asset into static arrays shared by
 * every instance. Each instance keeps only a sequence number, its current frame, a tick count and
 * flag bits. Callers run load once, then on each tick call update, which steps the frame forward
 * or backward once frameTime reaches that frame's duration, and draw, which unpacks each 64-bit
 * entry of the frame into a sprite id and offsets. setValue writes into the shared tables, so
 * every animator on that sequence sees the change.
 */
package uk.co.ixtaza.mtm2;

import java.io.DataInputStream;
import uk.co.ixtaza.framework.Graphics;

/**
 * An animator for tile frames which can load multiple sets of tile frames for different
 * sequences and allow any of them to be used.
 */
public class TileAnimator {
	
	public short flags = 1;
	
	public short sequence;
	
    /**
     * Indexed as [sequence][frame]. An entry stays null for a sequence whose stored frame count is
     * zero or less.
     */
    private static TileFrame[][] tileFrames;
    
    /**
     * For each sequence, [0] holds the width and [1] the height, as read by load.
     */
    private static short[][] frameInfo;
    
    /**
     * Index into the current sequence's frames; frameTime counts the updates spent on this frame.
     */
    public short frame;
    public short frameTime;
    
    public TileAnimator(int sequence) {
    	this.sequence = (short) sequence;
    }
    
    /**
     * Acts on every loaded frame, so repeated calls compound. With scale 2, a duration of 3
     * becomes 6 and 0 becomes 1. The null test in the loop condition skips sequences that load
     * left empty.
     */
    public static void scaleDurations(int scale) {
        for (int i=0; i<tileFrames.length; ++i) {
        	for (int j=0; tileFrames[i] != null && j<tileFrames[i].length; ++j) {
        		if (tileFrames[i][j].duration == 0) {
        			tileFrames[i][j].duration = scale > 0 ? scale - 1 : 0;
        		} else {
        			tileFrames[i][j].duration *= scale;
        		}
        	}
        }
    }
    
    /**
     * Replaces both static tables. Per sequence it reads a short frame count, skips 4 bytes, then
     * reads short width and height. Per frame it skips 4 bytes, then reads short offsetX and
     * offsetY, a byte entry count, a byte duration, short x and y, a byte of flags, one byte pair
     * for each attachment bit that is set, and three shorts (sprite id, dx, dy) for each entry.
     * Any exception, including end of stream, is printed and dropped, which leaves the tables
     * partly filled and the durations unscaled.
     */
    public static void load(uk.co.ixtaza.framework.Game g, String fileName) {
        try (DataInputStream input = new DataInputStream(g.getFileIO().readAsset(fileName))) {
        	        
            if (input != null) {
                int brushEntryCount;
                
                int frameCount = input.readInt();
                
                tileFrames = new TileFrame[frameCount][];
                
                frameInfo = new short[frameCount][2];
                
                for (int i=0; i<frameCount; ++i) {
                    brushEntryCount = input.readShort();
                    
                    input.skipBytes(4);
                    
                    //sequence width and height
                    frameInfo[i][0] = input.readShort();
                    frameInfo[i][1] = input.readShort();
                    
                    if (brushEntryCount > 0) {
                        tileFrames[i] = new TileFrame[brushEntryCount];
                        //read in animation frames
                        for (int j=0; j<brushEntryCount; ++j) {
                            tileFrames[i][j] = new TileFrame();
                            input.skipBytes(4);
                            
                            //read in spacial data
                            tileFrames[i][j].offsetX = input.readShort();
                            tileFrames[i][j].offsetY = input.readShort();
                            
                            //read brush entry count
                            tileFrames[i][j].packedFrames = new long[input.readByte()];
                            
                            //read in duration
                            tileFrames[i][j].duration = input.readByte();
                            
                            tileFrames[i][j].x = input.readShort();
                            tileFrames[i][j].y = input.readShort();
                            
                            //read in attachment flags
                            tileFrames[i][j].flags = input.readByte();
                            
                            if ((tileFrames[i][j].flags & 1) != 0) {
                            	tileFrames[i][j].attach1X = input.readByte();
                            	tileFrames[i][j].attach1Y = input.readByte();
                            }
                            
                            if ((tileFrames[i][j].flags & 2) != 0) {
                            	tileFrames[i][j].attach2X = input.readByte();
                            	tileFrames[i][j].attach2Y = input.readByte();
                            }
                            
                            //read in frame entries, each packed as index|x|y|1
                            int tx = 0, ty = 0, index = 0;
                            
                            for (int k=0; k<tileFrames[i][j].packedFrames.length; ++k) {
                                index = input.readShort();
                                tx = input.readShort();
                                ty = input.readShort();
                                
                                tileFrames[i][j].packedFrames[k] = 0;
                                // The masks keep a negative offset's sign-extended bits out of the
                                // neighbouring fields. Example: id 5, dx -2 and dy 3 pack to
                                // 0x0005FFFE00030001.
                                tileFrames[i][j].packedFrames[k] |= (((long)tx) << 32) & 0xffff00000000L;
                                tileFrames[i][j].packedFrames[k] |= (((long)ty) << 16) & 0xffff0000L;
                                // The low 16 bits start as 1. draw skips an entry whose low field
                                // is 0, which setValue with field 3 can produce.
                                tileFrames[i][j].packedFrames[k] |= 1;
                                tileFrames[i][j].packedFrames[k] |= (((long)index) << 48) & 0xffff000000000000L;
                            }
                        }
                    }
                }
                
            	// Runs only after a full read; it doubles every stored duration.
            	scaleDurations(2);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        } finally {
            System.gc();
        }
    }
    
    /**
     * Field 0 is the sprite id, 1 is dx, 2 is dy and 3 is the low flag, all read from the current
     * frame.
     */
    public short getFrameValue(int index, byte field) {
    	return getValue(frame, index, field); 
    }
    
    public short getValue(int frame, int index, byte field) {
    	if (frame < 0 || frame >= tileFrames[sequence].length) {
    		return 0;
    	}
    	
    	if (index < 0 || index >= tileFrames[sequence][frame].packedFrames.length) {
    		return 0;
    	}

		// Field f sits (3-f)*16 bits up. The short cast restores negative offsets, so a stored
		// 0xFFFE reads as -2. An out-of-range frame or index returns 0, the same as a stored zero.
		return (short) ((tileFrames[sequence][frame].packedFrames[index]>>(3-field)*16) & 0xffff);
    }
    
    /**
     * Clears the paused and ended bits and zeroes frameTime, which puts the animator on the first
     * frame of its play direction.
     */
    public final void reset() {
    	//clear paused and ended flags
    	flags &= ~12;
    	//seek to first frame
    	if ((flags & 2) == 0) {
    		frame = 0;
    	} else {
    		//seek to last frame
    		frame = (short) (tileFrames[sequence].length - 1);
    	}
    	
    	frameTime = 0;
    }
    
    /**
     * frame must be a valid index for the current sequence, because only index is range-checked
     * here. The entry is split into four 16-bit fields, one of them is replaced, and the entry is
     * rebuilt. The masks keep only the low 16 bits of aValue, so 0x12345 stores 0x2345 and -1
     * stores 0xFFFF.
     */
    public void setValue(int frame, int index, byte field, int aValue) {
    	if (index < 0 || index >= tileFrames[sequence][frame].packedFrames.length) {
    		return;
    	}
    	
    	long[] fields = new long[4];
    	
    	fields[0] = (tileFrames[sequence][frame].packedFrames[index]>>48) & 0x000000000000ffffL;
    	fields[1] = (tileFrames[sequence][frame].packedFrames[index]>>32) & 0x000000000000ffffL;
    	fields[2] = (tileFrames[sequence][frame].packedFrames[index]>>16) & 0x000000000000ffffL;
    	fields[3] = tileFrames[sequence][frame].packedFrames[index] & 0x000000000000ffffL;
    	    	
    	fields[field] = aValue;
    	    	
		tileFrames[sequence][frame].packedFrames[index] = fields[0]<<48 & 0xffff000000000000L;
		tileFrames[sequence][frame].packedFrames[index] |= fields[1]<<32 & 0x0000ffff00000000L;
		tileFrames[sequence][frame].packedFrames[index] |= fields[2]<<16 & 0x00000000ffff0000L;
		tileFrames[sequence][frame].packedFrames[index] |= fields[3] & 0x000000000000ffffL;
    }
    
    /**
     * Each entry is drawn at x plus the frame's x plus the entry's signed dx, and likewise for y.
     * The frame's offsetX and offsetY do not affect placement.
     */
    public void draw(Graphics g, int x, int y) {
    	TileFrame frameData = tileFrames[sequence][frame];
    	
        int len = frameData.packedFrames.length;
        short spriteIndex;
        long packedData;
        int dx, dy;
        
        //draw the sequence frame at the designated offset position
        for (int j=0; j<len; ++j) {
        	//unpack the data
        	packedData = tileFrames[sequence][frame].packedFrames[j];
        	
        	// This low field serves only as the skip test. The sprite actually drawn comes from
        	// the top 16 bits.
        	spriteIndex = (short) (tileFrames[sequence][frame].packedFrames[j] & 0xffffL);
        	
        	dx = frameData.x + x + (short) ((packedData & 0x0000ffff00000000L) >> 32);
        	
        	dy = frameData.y + y + (short) ((packedData & 0x00000000ffff0000L) >> 16);
        	
            if (spriteIndex != 0) {
                SpriteSheet.drawSprite(g, dx, 
                		                   dy, 
                		                   (short) ((packedData & 0xffff000000000000L) >> 48),
                		                   0);
            }
        }
    }
    
    /**
     * Draws like draw, then draws the attachments on top. Each attachment is drawn only when its
     * bit (1 or 2) is set in the frame's flags and the animator is non-null, at the frame origin
     * plus the byte offset read by load. Attachments go through plain draw, so their own
     * attachments are not drawn.
     */
    public void drawWithAttachments(Graphics g, int x, int y, TileAnimator attachment1, TileAnimator attachment2) {
        TileFrame frameData = tileFrames[sequence][frame];

        int len = frameData.packedFrames.length;
        short spriteIndex;
        long packedData;
        int dx, dy;
        int offsetX = x + frameData.x;
        int offsetY = y + frameData.y;
        
        //draw the sequence frame at the designated offset position
        for (int j=0; j<len; ++j) {
        	//unpack the data
        	packedData = tileFrames[sequence][frame].packedFrames[j];
        	
        	spriteIndex = (short) (tileFrames[sequence][frame].packedFrames[j] & 0xffffL);
        	
        	dx = frameData.x + x + (short) ((packedData & 0x0000ffff00000000L) >> 32);
        	
        	dy = frameData.y + y + (short) ((packedData & 0x00000000ffff0000L) >> 16);
        	
            if (spriteIndex != 0) {
                SpriteSheet.drawSprite(g, dx, 
                		                   dy, 
                		                   (short) ((packedData & 0xffff000000000000L) >> 48),
                		                   0);
            }
        }
        
        if ((frameData.flags & 1) != 0 && attachment1 != null) {
            attachment1.draw(g, offsetX + frameData.attach1X, offsetY + frameData.attach1Y);
        }

        if ((frameData.flags & 2) != 0 && attachment2 != null) {
            attachment2.draw(g, offsetX + frameData.attach2X, offsetY + frameData.attach2Y);
        }
    }
    
    /**
     * Moves to the end opposite to the one reset picks, and leaves frameTime and the flag bits
     * unchanged.
     */
    public final void resetToEnd() {
    	//go to last frame
    	if ((flags & 2) == 0) {
    		frame = (short) (tileFrames[sequence].length - 1);
    	} else {
    		//or back to first frame
    		frame = 0;
    	}
    }
    
    /**
     * Values at or past the sequence length leave frame unchanged. In reverse mode the frame is
     * length - 1 - aFrame, so with 5 frames, aFrame 1 selects frame 3.
     */
    public final void seekFrame(int aFrame) {
    	if (aFrame < tileFrames[sequence].length) {
    		// reverse frame and aFrame order when in reverse mode
    		frame = (short) ((flags & 2) != 0 ? tileFrames[sequence].length - 1 - aFrame : aFrame);
    	}
    }
    
    /**
     * Uses the same placement as drawWithAttachments but draws the attachments first, so the
     * frame's sprites are painted over them.
     */
    public void drawReverse(Graphics g, int x, int y, TileAnimator attachment1, TileAnimator attachment2) {
    	TileFrame frameData = tileFrames[sequence][frame];

    	int len = frameData.packedFrames.length;
        short spriteIndex;
        long packedData;
        int dx, dy;
        int offsetX = frameData.x + x;
        int offsetY = frameData.y + y;
        
    	if ((frameData.flags & 1) != 0 && attachment1 != null) {
            attachment1.draw(g, offsetX + frameData.attach1X, offsetY + frameData.attach1Y);
        }

        if ((frameData.flags & 2) != 0 && attachment2 != null) {
            attachment2.draw(g, offsetX + frameData.attach2X, offsetY + frameData.attach2Y);
        }

        //draw the sequence frame at the designated offset position
        for (int j=0; j<len; ++j) {
        	//unpack the data
        	packedData = tileFrames[sequence][frame].packedFrames[j];
        	
        	spriteIndex = (short) (tileFrames[sequence][frame].packedFrames[j] & 0xffffL);
        	
        	dx = frameData.x + x + (short) ((packedData & 0x0000ffff00000000L) >> 32);
        	
        	dy = frameData.y + y + (short) ((packedData & 0x00000000ffff0000L) >> 16);
        	
            if (spriteIndex != 0) {
                SpriteSheet.drawSprite(g, dx, 
                		                   dy, 
                		                   (short) ((packedData & 0xffff000000000000L) >> 48),
                		                   0);
            }
        }
    	
    }
    
    /**
     * aFrame must be a valid frame index for the current sequence.
     */
    public int getFrameOffsetX(int aFrame) {
        return tileFrames[sequence][aFrame].offsetX;
    }
    
    /**
     * Leaves the ended bit set, unlike reset.
     */
    public final void resume() {
    	//clear paused flag
    	flags &= ~4;
    }
    
    public int getFrameOffsetY(int aFrame) {
        return tileFrames[sequence][aFrame].offsetY;
    }
    
    //flags: 2 = reverse playback, 4 = paused, 8 = end of sequence reached
    
    public final void update() {
    	//must not update if in paused state
    	if ((flags & 4) == 0) {
			// Each call adds one tick, and the frame changes on the tick where frameTime reaches
			// the duration. A duration-6 frame therefore shows for 6 updates, while durations 0
			// and 1 both change frame on every update.
			++frameTime;

			//check direction the frame should travel (forwards or backwards)
			if ((flags & 2) == 0) { 
		        if (frameTime >= tileFrames[sequence][frame].duration) {
		            frameTime = 0;
		            //next frame
		            if (++frame >= tileFrames[sequence].length) {
		                // Passing the last frame wraps to 0 and sets bit 8. The next frame change
		                // clears it, so bit 8 stays set while the wrapped-to frame shows.
		                frame = 0;
		                //set end flag
		                flags |= 8;
		            } else {
		                //clear end flag
		                flags &= ~8;
		            }
		        }			
			} else {
				//for reverse motion check same structure but with all ordered logic reversed
				if (frameTime >= tileFrames[sequence][frame].duration) {
		            frameTime = 0;
		            //previous frame
		            if (--frame < 0) {
		                // A reverse wrap from frame 0 goes to the last frame; with 5 frames that
		                // is frame 4.
		                frame = (short) (tileFrames[sequence].length - 1);
		                //set end flag
		                flags |= 8;
		            } else {
		                //clear end flag
		                flags &= ~8;
		            }
				}
			}
		}
    }

    /**
     * Width and height are stored per sequence, not per frame.
     */
    public int getWidth() {
        return frameInfo[sequence][0];
    }
    
    public int getHeight() {
        return frameInfo[sequence][1];
    }
    
    /**
     * Reads the offset of whichever frame is current, as set by update, reset or seekFrame.
     */
    public int getCurrentOffsetX() {
    	return getFrameOffsetX(frame);
    }
    
    public int getCurrentOffsetY() {
    	return getFrameOffsetY(frame);
    }
}
