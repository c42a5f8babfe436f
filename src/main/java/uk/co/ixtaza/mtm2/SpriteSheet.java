/*
 * Loads sprite textures and per-sprite records from an index file into static arrays, then draws
 * sprites by index. In each Frame record, left holds the texture index, top and width hold the
 * source coordinates, and height and frame hold the sprite's drawn width and height. loadSprites
 * has to run before any other call, and releaseTextures frees only the textures.
 */
package uk.co.ixtaza.mtm2;

import static uk.co.ixtaza.framework.PixmapFormat.ARGB8888;

import java.io.DataInputStream;

import uk.co.ixtaza.framework.Game;
import uk.co.ixtaza.framework.Pixmap;
import uk.co.ixtaza.framework.Graphics;

public class SpriteSheet
{		
	/**
	 * This method load the sprites sheet and their displacements
	 */
	public static void loadSprites(Game context)
	{
		try
		{
			// The file holds a texture count and a sprite count, then for each texture its sprite
			// total followed by four shorts per sprite.
			DataInputStream input = new DataInputStream(context.getFileIO().readAsset(context.getAssetPath() + "/common/pic.ndx"));
			
			if (input != null)
			{
				int texturesNum = input.readInt();
				
				int sprites_num = input.readInt();

				textures = new Pixmap[texturesNum];
				// This array is sized by the header count. Any read or index error is caught, so
				// loading stops partway through.
				sprites = new Frame[sprites_num];
				
				int sprite_count = 0;

				// each texture is followed by the count and data of its sprites
				for (int i = 0; i < texturesNum; i++)
				{
					textures[i] = context.getGraphics().newPixmap(context.getAssetPath() + "/common/p" + i + ".png", ARGB8888);

					int total = input.readInt();

					for (int j = 0; j < total; j++)
					{
						sprites[sprite_count] = new Frame();
	
						sprites[sprite_count].left = (short) i;
						sprites[sprite_count].top = input.readShort();
						sprites[sprite_count].width = input.readShort();
						sprites[sprite_count].height = input.readShort();
						sprites[sprite_count].frame = input.readShort();
						
						sprite_count++;
					}
				}
				input.close();
			}
		}
		catch (Exception e)
		{
			
		}
		// Garbage collection is requested after loading, whether or not it succeeded.
		System.gc();
	}
	/**
	 * 
	 * @return the width of the sprite
	 */
	public static int getSpriteWidth(int sprite)
	{
		// The sprite's width is stored in the Frame field named height.
		if (sprite >= 0 && sprite < sprites.length)
			return sprites[sprite].height;
		else
			return 0;
	}
	/**
	 * 
	 * @return the height of the sprite
	 */
	public static int getSpriteHeight(int sprite)
	{
		if (sprite >= 0 && sprite < sprites.length)
			return sprites[sprite].frame;
		else
			return 0;
	}
	
	/**
	 * This function draw a sprite from the loaded gfx sheet..
	 */
	public static void drawSprite(Graphics graphics, int x, int y, int sprite, int anchor)
	{
		// The sprite is drawn at its stored size.
		if (sprite >= 0 && sprite < sprites.length)
			drawSpriteFlagged(graphics, x, y, sprites[sprite].height, sprites[sprite].frame, sprite, anchor);	
	}
	
	public static void drawSpriteFlagged(Graphics graphics, int x, int y, int width, int height, int sprite, int anchor)
	{
		if (sprite >= 0 && sprite < sprites.length)
		{
			// Flag 8 aligns the bottom, 4 the right edge, 0x20 the horizontal centre and 0x10 the
			// vertical centre, all using the stored size. For example, a sprite stored 40 wide
			// with flag 0x20 moves 20 pixels left.
			if ((anchor & 8) != 0)
				y = y - sprites[sprite].frame;
	
			if ((anchor & 4) != 0)
				x = x - sprites[sprite].height;
	
			if ((anchor & 0x20) != 0)
				x = x - (sprites[sprite].height >> 1);
	
			if ((anchor & 0x10) != 0)
				y = y - (sprites[sprite].frame >> 1);
	
			
			// The source x and y come from the top and width fields of the record.
			if(GameScreen.isVisible(graphics, x, y, width, height, false))
				graphics.drawPixmap(textures[sprites[sprite].left], x, y, sprites[sprite].top, sprites[sprite].width, width, height);	
		}	
	}
	
	public static int getSpriteKind(int sprite)
	{
		// The range is checked against FrameData.labelFrames, not sprites; out of range gives
		// DEFAULT.
		if (sprite >= 0 && sprite < FrameData.labelFrames.length)
			return FrameData.labelFrames[sprite];
		else
			return GameConstants.SpriteKind.DEFAULT;
	}
	
	/**
	 * This function release the gfx sheet
	 */
	public static void releaseTextures()
	{
		// The sprites array is kept, so only the drawing calls need loadSprites again.
		if (textures != null)
		{
			for (int i = 0; i < textures.length; i++)
			{
				if (textures[i] != null)
				{
					textures[i].release();
					textures[i] = null;
				}
			}

			textures = null;
		}
	}

	public static Pixmap[] textures;

	public static Frame[] sprites;
}
