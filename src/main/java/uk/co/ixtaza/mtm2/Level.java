/*
 * Holds the loaded level as static state (tile grid, decoration, entity and effect arrays, camera
 * and timer values) and runs its per-frame update, drawing and tile-based collision queries.
 * update sets the camera to the player position plus any shake offset, counts the time limit down
 * once a second and calls GameState.update. When enough tiles are collected or time runs out, it
 * starts an end countdown that returns 257 or 256 on its last frame. render clamps a screen-sized
 * window to the map and draws the visible tiles, then decorations, entities, the player, effects
 * and the HUD. The collision helpers turn pixel boxes into tile indices and read TileSet.tiles
 * flags and height data, with getTileType and classifyTile folding tile ids into a few kinds. All
 * grid access uses tiles[column][row] and needs a loaded map; clearLevel drops the arrays between
 * levels.
 */
package uk.co.ixtaza.mtm2;

import java.util.Random;
import uk.co.ixtaza.framework.Graphics;

public class Level {

   /**
    * Map grid indexed [column][row]; each byte indexes TileSet.tiles, so tiles.length is the
    * column count and tiles[0].length the row count used by every bounds check below.
    */
   public static byte[][] tiles = null;
   public static Entity[] decorations = null;
   public static Entity[] entities = null;
   public static Actor[] effects = null;
   public static int levelIndex = 0;
   public static int levelCounter = 0;
   public static int mapPixelWidth = 0;
   public static int mapPixelHeight = 0;
   public static Random random = new Random();
   /**
    * Camera centre in map pixels, taken from the player position each update plus any shake
    * offset; render clamps it to the map, and the prev values keep the previous frame's centre.
    */
   public static int scrollX = 0;
   public static int scrollY = 0;
   public static int prevScrollX = 0;
   public static int prevScrollY = 0;
   /**
    * The level ends in success once collectedCount reaches requiredCount; checkTileCollision
    * raises collectedCount as key tiles are landed on.
    */
   public static int requiredCount = 0;
   public static int collectedCount = 0;
   /**
    * 0 while play runs; above 1 an end countdown ticks down one per frame; 1 marks the frame on
    * which update returns its final code.
    */
   public static int endTimer = 0;
   /**
    * Seconds left, decremented once per 1000 ms in update; reaching 0 kills the player.
    */
   public static int timeLeft = 0;
   public static int levelTime = 0;
   public static int startX = 0;
   public static int startY = 0;
   public static int spareR = 0;
   public static int spareS = 0;
   public static byte[] flags = new byte[7];
   public static int shakeAmplitudeX = 0;
   public static int shakeAmplitudeY = 0;
   /**
    * Index into shakeTable for each axis; 10 or more means no shake, so a shake starts by setting
    * the step to 0 and ends after ten frames.
    */
   public static int shakeStepX = 10;
   public static int shakeStepY = 10;
   /**
    * Ten fixed-point decay factors filled by the static block.
    */
   private static long[] shakeTable = new long[10];
   public static String statusText = null;
   /**
    * Clock time of the last one-second tick; starting at 0 means the first update ticks at once.
    */
   public static long lastSecondTime = 0;
   public static long tickLength;


   /**
    * Steps forward from the slot after startIndex, wrapping from the last slot to 0, until it
    * lands on a SPIDER entity or arrives back at startIndex, which is then returned itself.
    * Example with five entities, start 3 and a spider only at 1: it visits 4, 0, then 1 and
    * returns 1. entities must be non-null and hold at least one entity.
    */
   public static int nextActiveIndex(int startIndex) {
      int index = startIndex;

      do {
         if (index < entities.length - 1) {
            ++index;
         } else {
            index = 0;
         }
      } while (index != startIndex && entities[index].kind != Assets.kinds.SPIDER);

      if (index >= 0 && index < entities.length) {
         return index;
      } else {
         return -1;
      }
   }

   /**
    * Decides whether a sideways scan may go on into the tile at tiles[rowIndex][colIndex], where
    * the first argument is the column and the second the row, as findWalkableSpan passes them.
    * tileKind is the getTileType kind carried from the previous tile, direction is 0 or 1, and the
    * result is the kind to carry on, or -1 to stop.
    */
   public static int resolveMove(int rowIndex, int colIndex, int tileKind, byte direction) {
      int nextKind = -1;
      byte tileIndex = tiles[rowIndex][colIndex];
      int k;

      // The same kind always continues. A change is allowed only between SOLID and C_01 when
      // direction is 0, or between SOLID and C_03 when direction is 1, in either order; any other
      // change stops the scan.
      if ((k = getTileType(TileSet.tiles[tileIndex].tileId)) != tileKind) {
         if (k == GameConstants.TileKinds.SOLID) {
            if (direction == 0 && tileKind == GameConstants.TileKinds.C_01 || direction == 1 && tileKind == GameConstants.TileKinds.C_03) {
               nextKind = GameConstants.TileKinds.SOLID;
            }
         } else if (tileKind == GameConstants.TileKinds.SOLID) {
            if (direction == 0 && k == GameConstants.TileKinds.C_01) {
               nextKind = GameConstants.TileKinds.C_01;
            } else if (direction == 1 && k == GameConstants.TileKinds.C_03) {
               nextKind = GameConstants.TileKinds.C_03;
            }
         }
      } else {
         nextKind = k;
      }

      if (nextKind == -1) {
         return -1;
      } else {
         int nextType;
         // A matching tile is still refused when the tile in the row above (direction 0) or below
         // (direction 1) is SOLID; past the map edge that neighbour counts as EMPTY, so the move
         // stands.
         if (direction == 0 && colIndex - 1 >= 0) {
            byte tileIndexNext = tiles[rowIndex][colIndex - 1];
            nextType = getTileType(TileSet.tiles[tileIndexNext].tileId);
         } else if (direction == 1 && colIndex + 1 < tiles[0].length) {
            byte tileIndexNext = tiles[rowIndex][colIndex + 1];
            nextType = getTileType(TileSet.tiles[tileIndexNext].tileId);
         } else {
            nextType = GameConstants.TileKinds.EMPTY;
         }
         return nextType == GameConstants.TileKinds.SOLID ? -1 : nextKind;
      }
   }

   /**
    * Classifies the tiles along the top tile row of a pixel box, from the left column to the
    * right, and returns the first classifyTile result other than NO_HIT. Only startY's row is
    * read; endY only takes part in the bounds check. A negative start, or a right or bottom edge
    * past the map, yields NO_HIT without reading any tile.
    */
   public static int findFirstTypeInRange(int startX, int startY, int endX, int endY, boolean flag) {
      int hitResult = GameConstants.TileKinds.NO_HIT;
      int leftTile;
      int rightTile;
      int topTile;
      int bottomTile;
      if (startX >= 0 && startY >= 0) {
         leftTile = startX / TileSet.tileBytes;
         rightTile = endX / TileSet.tileBytes;
         topTile = startY / TileSet.tileBytes;
         bottomTile = endY / TileSet.tileBytes;
         if (rightTile < tiles.length && bottomTile < tiles[0].length) {
            for(int j = leftTile; j <= rightTile; ++j) {
               byte tileIndex = tiles[j][topTile];
               hitResult = classifyTile(TileSet.tiles[tileIndex].tileId, flag);
               if (hitResult != GameConstants.TileKinds.NO_HIT) {
                  break;
               }
            }
         }
         return hitResult;
      } else {
         return hitResult;
      }
   }

   /**
    * Runs GameState.handleCollision for each entity the pixel box touches and returns the last
    * result it stored, or 0 when nothing was hit or there are no entities. Later hits overwrite
    * earlier ones, and the loop stops early once a result of 1 is stored.
    */
   public static int triggerEntities(int x1, int y1, int x2, int y2, boolean vertical, boolean movingRight, boolean movingDown) {
      if (entities == null) {
         return 0;
      } else {
         int bottomMin = 0;

         // a collision result of 1 ends the scan
         for(int m = 0; m < entities.length && bottomMin != 1; ++m) {
            // Pickups test the whole box and only while active; their collision result is
            // discarded, so they never change the return value.
            if (entities[m].kind == Assets.kinds.PICKUP) {
               if (entities[m].active && entities[m].intersects(x1, y1, x2, y2)) {
                  GameState.handleCollision(m, vertical, movingRight, movingDown);
               }
            } else if (entities[m].kind == Assets.kinds.COBWEB) {
               // Cobwebs test only the box's bottom strip, y2 - 1 to y2.
               if (entities[m].intersects(x1, y2 - 1, x2, y2)) {
                  bottomMin = GameState.handleCollision(m, vertical, movingRight, movingDown);
                  // With vertical and movingDown set and the player at or above originY, the
                  // result is forced to 2.
                  if (vertical && movingDown && GameState.posY <= entities[m].originY) {
                     bottomMin = 2;
                  }
               }
            } else if (entities[m].kind != Assets.kinds.SPIDER && entities[m].kind != Assets.kinds.GRAVITY && entities[m].kind != Assets.kinds.GROUP && entities[m].kind != Assets.kinds.WATERFALL && entities[m].kind != Assets.kinds.CHAIN) {
               // Droppers and the three mover kinds test the whole box; the kinds excluded above
               // fall through to the bottom-strip test at the end.
               if (entities[m].kind == Assets.kinds.DROPPER) {
                  if (entities[m].intersects(x1, y1, x2, y2)) {
                     bottomMin = GameState.handleCollision(m, vertical, movingRight, movingDown);
                  } else if (GameState.attachedRight && GameState.selectedIndex == m) {
                     // The box no longer touches the dropper the player is attached to on the
                     // right, so phase 2 or 1 moves to 3 (phase 2 also restarts the sprite) and
                     // the player is released with moveMode 8. The pending step is velY / 4 capped
                     // at GameState.stepSize, stored in fixed point: velY 20 gives 5, cut to 3 if
                     // stepSize is 3.
                     if (entities[m].phase == 2) {
                        entities[m].phase = 3;
                        entities[m].sprite.reset();
                     } else if (entities[m].phase == 1) {
                        entities[m].phase = 3;
                     }
                     GameState.attachedRight = false;
                     GameState.stopped = false;

                     int delta = entities[m].velY / 4;
                     if(delta > GameState.stepSize) delta = GameState.stepSize;
                     GameState.pendingStep = (int) FixedPoint.intToFixed(delta);
                     GameState.moveMode = 8;
                  }
               } else if (entities[m].kind == Assets.kinds.MOVER_HORIZONTAL || entities[m].kind == Assets.kinds.MOVER_VERTICAL || entities[m].kind == Assets.kinds.MOVER_DIAGONAL) {
                  if (entities[m].intersects(x1, y1, x2, y2)) {
                     bottomMin = GameState.handleCollision(m, vertical, movingRight, movingDown);
                  } else if (GameState.attachedLeft && GameState.selectedIndex == m) {
                     // Leaving a mover the player is attached to on the left releases it. If the
                     // mover's phase is nonzero, the player keeps a fixed step of 3 and a moveMode
                     // built from the mover's velocity: 2 for velX > 0 or 1 for velX < 0, then OR
                     // 8 for velY > 0 or 4 for velY < 0. Example: velX -2 and velY 3 give 1 | 8 =
                     // 9; a still mover gives 0.
                     GameState.attachedLeft = false;
                     GameState.stopped = false;
                     if (entities[m].phase != 0) {

                        GameState.pendingStep = (int) FixedPoint.intToFixed(3);
                        GameState.moveMode = 0;
                        if (entities[m].velX > 0) {
                           GameState.moveMode = 2;
                        } else if(entities[m].velX < 0) {
                           GameState.moveMode = 1;
                        }
                        if (entities[m].velY > 0) {
                           GameState.moveMode |= 8;
                        } else if(entities[m].velY < 0) {
                           GameState.moveMode |= 4;
                        }
                     }
                  }
               }
            } else if (entities[m].intersects(x1, y2 - 1, x2, y2)) {
               // SPIDER, GRAVITY, GROUP, WATERFALL and CHAIN entities, like cobwebs, react only to
               // the bottom strip of the box.
               bottomMin = GameState.handleCollision(m, vertical, movingRight, movingDown);
            }
         }

         return bottomMin;
      }
   }

   // -252645136 marks a blocked position
   public static int checkTileCollision(int x1, int y1, int x2, int y2, boolean vertical, boolean movingRight, boolean movingDown, boolean landingCheck) {
      // Box corners are map pixels with x1 <= x2 and y1 <= y2; a negative corner, or a right or
      // bottom tile past the map, returns 0, meaning no contact.
      if (x1 >= 0 && y1 >= 0) {
         int leftTile = x1 / TileSet.tileBytes;
         int rightTile = x2 / TileSet.tileBytes;
         int topTile = y1 / TileSet.tileBytes;
         int bottomTile = y2 / TileSet.tileBytes;
         if (rightTile < tiles.length && bottomTile < tiles[0].length) {

            // l is how far the box reaches into its bottom tile, counted from 1: with a tile size
            // of 16 and y2 = 37, bottomTile is 2 and l is 38 - 32 = 6. Tile data values are
            // compared against it as surface offsets.
            int l = y2 + 1 - TileSet.tileBytes * bottomTile;
            // The pixel offset inside the left or right tile, divided by TileSet.tilesPerRow,
            // selects the slice of tile.data under that edge; x1 = 37 with a tile size of 16 and a
            // divisor of 4 gives slice 1.
            int index1 = (x1 - TileSet.tileBytes * leftTile) / TileSet.tilesPerRow;
            int index2 = (x2 - TileSet.tileBytes * rightTile) / TileSet.tilesPerRow;

            int noOffset = 0;

            // Vertical moves test every column the box covers, using the bottom row when moving
            // down and the top row when moving up.
            if (vertical) {

               boolean noGround = true;
               for(int deltaX = leftTile; deltaX <= rightTile; ++deltaX) {
                  int columnIndex = index1;
                  int tileIndex;
                  if (movingDown) {
                     tileIndex = tiles[deltaX][bottomTile];
                  } else {
                     // Moving up with the box already at pixel row 0 counts as blocked by the map
                     // top.
                     if (y1 == 0) {
                        return -252645136;
                     }

                     tileIndex = tiles[deltaX][topTile];
                  }

                  TileInfo tile = TileSet.tiles[tileIndex];
                  // Flag bit 1 marks a tile that collides; without bit 2 it blocks whole and the
                  // marker returns at once, and with bit 2 its shape comes from tile.data.
                  if ((tile.flags & 1) != 0) {
                     if ((tile.flags & 2) == 0) {
                        return -252645136;
                     }

                     // Picks the slice to test. When data[0] exceeds the last entry, a single
                     // column uses index2, the leftmost of several uses the last slice and later
                     // columns use index2; otherwise these cases use index1, index1 and slice 0.
                     if (movingDown) {
                        if (leftTile == rightTile) {
                           if (tile.data[0] > tile.data[tile.data.length - 1]) {
                              columnIndex = index2;
                           }
                        } else if (deltaX == leftTile) {
                           if (tile.data[0] > tile.data[tile.data.length - 1]) {
                              columnIndex = tile.data.length - 1;
                           }
                        } else if (tile.data[0] > tile.data[tile.data.length - 1]) {
                           columnIndex = index2;
                        } else {
                           columnIndex = 0;
                        }

                        // Ground is found only on tiles that classifyTile puts in group A, B or C,
                        // and only when the slice's surface equals l or l - 1; for example, l = 6
                        // lands on 5 or 6 but not 4 or 7.
                        if (classifyTile(tile.tileId, false) != GameConstants.TileKinds.NO_HIT && tile.data[columnIndex] <= l && l - tile.data[columnIndex] <= 1) {
                           noGround = false;
                           if (landingCheck) {
                              // On a landing, an even key tile (index strictly between keyTileMin
                              // and keyTileMax) is switched to the next tile index in the grid,
                              // which is odd and so is never counted again; it adds one to
                              // collectedCount and 5 to the score.
                              if (tileIndex < Assets.keyTiles.keyTileMax && tileIndex > Assets.keyTiles.keyTileMin && (tileIndex & 1) == 0) {
                                 ++tiles[deltaX][bottomTile];
                                 ++collectedCount;
                                 GameState.score += 5;
                              }

                              // The tile one row lower is collected the same way when it is an
                              // even key tile that classifyTile does not count as ground, but it
                              // adds no score.
                              if (bottomTile + 1 < tiles[0].length) {
                                 int nextIndex = tiles[deltaX][bottomTile + 1];
                                 if (nextIndex < Assets.keyTiles.keyTileMax && nextIndex > Assets.keyTiles.keyTileMin && classifyTile(TileSet.tiles[nextIndex].tileId, false) == GameConstants.TileKinds.NO_HIT && (nextIndex & 1) == 0) {
                                    ++tiles[deltaX][bottomTile + 1];
                                    ++collectedCount;
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               // The vertical result is the blocked marker if any column gave ground, otherwise 0;
               // moving up through shaped tiles never sets ground.
               if (noGround) {
                  noOffset = 0;
               } else {
                  noOffset = -252645136;
               }
            } else {
               // Scans one column, the right edge when movingRight is set or else the left, from
               // the bottom row upward; any tile that blocks whole returns the marker.
               for(int j = bottomTile; j >= topTile; --j) {
                  int columnIndex;
                  int rowIndex;
                  if (movingRight) {
                     columnIndex = index2;
                     rowIndex = rightTile;
                  } else {
                     columnIndex = index1;
                     rowIndex = leftTile;
                  }

                  byte tileIndex = tiles[rowIndex][j];
                  TileInfo tile = TileSet.tiles[tileIndex];
                  if ((tile.flags & 1) != 0) {
                     if ((tile.flags & 2) == 0) {
                        return -252645136;
                     }

                     // On the bottom row only, a sloped shaped tile (first and last data entries
                     // differ) whose edge-slice surface is l, l - 1 or l - 2 returns the negative
                     // step needed to climb it: l = 10 with surface 8 returns -2. Flat shaped
                     // tiles are passed through.
                     if (tile.data[columnIndex] <= l && l - tile.data[columnIndex] <= 2 && j == bottomTile && tile.data[0] != tile.data[tile.data.length - 1]) {
                        return tile.data[columnIndex] - l;
                     }
                  }
               }

               // 0 means the sideways move is free.
               return 0;
            }

            return noOffset;
         } else {
            return 0;
         }
      } else {
         return 0;
      }
   }

   /**
    * Folds tile ids into a hit result. With flag set, group A gives HIT_SOLID, group B gives
    * WATER_SPRITE and group C gives NO_HIT; with flag clear, every id in groups A, B or C gives
    * WATER_SPRITE. Ids outside the three groups always give NO_HIT.
    */
   public static int classifyTile(int tileId, boolean flag) {
      boolean inGroupA = tileId == GameConstants.TileKinds.A_01 || tileId == GameConstants.TileKinds.A_02 || tileId == GameConstants.TileKinds.A_03 || tileId == GameConstants.TileKinds.A_04 || tileId == GameConstants.TileKinds.A_05 || tileId == GameConstants.TileKinds.A_06 || tileId == GameConstants.TileKinds.A_07 || tileId == GameConstants.TileKinds.A_08 || tileId == GameConstants.TileKinds.A_09 || tileId == GameConstants.TileKinds.A_10 || tileId == GameConstants.TileKinds.A_11 || tileId == GameConstants.TileKinds.A_12 || tileId == GameConstants.TileKinds.A_13 || tileId == GameConstants.TileKinds.A_14 || tileId == GameConstants.TileKinds.A_15 || tileId == GameConstants.TileKinds.A_16 || tileId == GameConstants.TileKinds.A_17 || tileId == GameConstants.TileKinds.A_18;
      boolean inGroupB = tileId == GameConstants.TileKinds.B_01 || tileId == GameConstants.TileKinds.B_02 || tileId == GameConstants.TileKinds.B_03 || tileId == GameConstants.TileKinds.B_04 || tileId == GameConstants.TileKinds.B_05 || tileId == GameConstants.TileKinds.B_06 || tileId == GameConstants.TileKinds.B_07 || tileId == GameConstants.TileKinds.B_08 || tileId == GameConstants.TileKinds.B_09 || tileId == GameConstants.TileKinds.B_10 || tileId == GameConstants.TileKinds.B_11 || tileId == GameConstants.TileKinds.B_12 || tileId == GameConstants.TileKinds.B_13 || tileId == GameConstants.TileKinds.B_14 || tileId == GameConstants.TileKinds.B_15 || tileId == GameConstants.TileKinds.B_16 || tileId == GameConstants.TileKinds.B_17 || tileId == GameConstants.TileKinds.B_18;
      boolean inGroupC = tileId == GameConstants.TileKinds.C_01 || tileId == GameConstants.TileKinds.C_02 || tileId == GameConstants.TileKinds.C_03 || tileId == GameConstants.TileKinds.C_04 || tileId == GameConstants.TileKinds.C_05 || tileId == GameConstants.TileKinds.C_06 || tileId == GameConstants.TileKinds.C_07 || tileId == GameConstants.TileKinds.C_08 || tileId == GameConstants.TileKinds.C_09 || tileId == GameConstants.TileKinds.C_10 || tileId == GameConstants.TileKinds.C_11 || tileId == GameConstants.TileKinds.C_12 || tileId == GameConstants.TileKinds.C_13 || tileId == GameConstants.TileKinds.C_14 || tileId == GameConstants.TileKinds.C_15 || tileId == GameConstants.TileKinds.C_16 || tileId == GameConstants.TileKinds.C_17 || tileId == GameConstants.TileKinds.C_18;
      int hitType;
      if (flag && inGroupA) {
         hitType = GameConstants.TileKinds.HIT_SOLID;
      } else if (flag && inGroupB) {
         hitType = Assets.sprites.WATER_SPRITE;
      } else if (inGroupC || inGroupB || inGroupA) {
         hitType = flag ? GameConstants.TileKinds.NO_HIT : Assets.sprites.WATER_SPRITE;
      } else {
         hitType = GameConstants.TileKinds.NO_HIT;
      }

      return hitType;
   }

   /**
    * Advances one frame. It returns GameState.update's result while playing, 257 on the last frame
    * after success, 256 on the last frame after failure, and 0 on later countdown frames.
    * Decorations and entities update after the player, and effects are drawn here through
    * render(g).
    */
   public static int update(Graphics g, byte states) {
      int hitType = 0;
      prevScrollX = scrollX;
      prevScrollY = scrollY;
      scrollX = GameState.posX;
      scrollY = GameState.posY;
      // A shake adds the amplitude times the current table factor for ten frames, fading out:
      // amplitude 8 gives about 8, then 6, then 5 pixels.
      if (shakeStepX < 10) {
         scrollX += FixedPoint.fixedToInt(shakeAmplitudeX * shakeTable[shakeStepX]);
         ++shakeStepX;
      }

      if (shakeStepY < 10) {
         scrollY += FixedPoint.fixedToInt(shakeAmplitudeY * shakeTable[shakeStepY]);
         ++shakeStepY;
      }

      if (endTimer == 0) {
         if (timeLeft > 0) {
            // The limit counts down on wall-clock seconds, not frames, so frame rate does not
            // change it.
            if (System.currentTimeMillis() - lastSecondTime >= 1000L) {
               lastSecondTime = System.currentTimeMillis();
               --timeLeft;
               // The warning flag is set when 9 seconds remain and drives the warning box in
               // render.
               if (timeLeft == 9) {
                  GameState.showTimeWarning = true;
               }

               // Each of the last three seconds fires the screen pause and fade effects.
               if (timeLeft > 0 && timeLeft <= 3) {
                  GameScreen.pauseEffect(6);
                  GameScreen.fadeInEffect(6);
               }
            }

            hitType = GameState.update(states);
            // On success the countdown lasts timeLeft frames, but at least 60. Motion is reset and
            // the state moves to 10 with exitStatus 0, while text page 20 is loaded for the end
            // message. The same frame also enters the countdown below.
            if (collectedCount >= requiredCount) {
               endTimer = timeLeft;
               if (endTimer < 60) {
                  endTimer = 60;
               }

               GameState.resetMotion();
               GameState.setState(10);
               GameState.drawEnabled = false;
               GameState.pauseTimer = endTimer + 1;
               GameState.exitStatus = 0;
               GameState.suspended = true;
               GameScreen.fadeInEffect(4);
               MenuScreen.loadTextPage(20, g.getWidth(), false);
            }
         } else {
            // When time runs out, GameState.die(9) is called, exitStatus 1 marks failure and a
            // 60-frame countdown starts.
            GameState.die(9);
            GameState.exitStatus = 1;
            endTimer = 60;
         }
      }

      // Each countdown frame still runs GameState.update and turns one remaining second into 10
      // points. With timeLeft 100 the countdown is 100 frames, both values reach 1 together and
      // 990 points are paid. With timeLeft 30 the countdown is 60 frames, 300 points are paid in
      // the first 30, and the rest only wait.
      if (endTimer > 1) {
         GameState.update(states);
         --endTimer;
         if (timeLeft > 0) {
            GameState.score += 10;
            --timeLeft;
         }
      } else if (endTimer == 1) {
         // Any time still left scores 1 point per second, and the return skips this frame's
         // decoration and entity updates.
         endTimer = 0;
         if (timeLeft >= 1) {
            GameState.score += timeLeft;
         }

         return GameState.exitStatus == 0 ? 257 : 256;
      }

      int i;
      if (decorations != null) {
         for(i = 0; i < decorations.length; ++i) {
            decorations[i].update(states);
         }
      }

      if (entities != null) {
         for(i = 0; i < entities.length; ++i) {
            entities[i].update(states);
         }
      }

      if (effects != null) {
         for(i = 0; i < effects.length; ++i) {
            effects[i].render(g);
         }
      }

      return hitType;
   }

   // Returns the pixel span of connected tiles around the position: start in the high 16 bits, end in the low 16 bits.
   public static int findWalkableSpan(short x, short y, byte direction) {
      // x and y are map pixels. Direction 0 takes the row containing y and other values the row
      // containing y - 1, so a y on a tile boundary picks the tile above.
      if (x >= 0 && y >= 0) {
         int column = x / TileSet.tileBytes;
         int row;
         if (direction == 0) {
            row = y / TileSet.tileBytes;
         } else {
            row = (y - 1) / TileSet.tileBytes;
         }

         if (column < tiles.length && row < tiles[0].length) {
            byte tileIndex = tiles[column][row];
            int leftKind = getTileType(TileSet.tiles[tileIndex].tileId);
            // The start tile must have a known kind other than EMPTY, otherwise -1 is returned.
            if (leftKind != -1 && leftKind != GameConstants.TileKinds.EMPTY) {
               int left = column - 1;
               int start = column;
               // Extends left one tile at a time while resolveMove allows it, carrying the
               // resolved kind, so the run may cross between SOLID and slope kinds as resolveMove
               // permits; start ends as the leftmost accepted column.
               while (left >= 0) {
                  leftKind = resolveMove(left, row, leftKind, direction);
                  if (leftKind == -1) {
                     break;
                  }
                  start = left--;
               }

               // The right scan restarts from the original tile's kind, and column is reused so it
               // ends as the rightmost accepted column.
               byte tileIndexRight = tiles[column][row];
               int rightKind = getTileType(TileSet.tiles[tileIndexRight].tileId);
               int right = column + 1;
               while (right < tiles.length) {
                  rightKind = resolveMove(right, row, rightKind, direction);
                  if (rightKind == -1) {
                     break;
                  }
                  column = right++;
               }

               // Packs the left pixel edge of start and the right pixel edge of column: with a
               // tile size of 16 and a span over columns 3 to 6, the result is 48 << 16 | 112.
               // Each half holds 16 bits.
               return (TileSet.tileBytes * start << 16 & ~0xffff) | (TileSet.tileBytes * column + TileSet.tileBytes & 0xffff);
            }

            return -1;
         }
      }

      return -1;
   }

   /**
    * Scans down the column under x, starting one row below y's row, for the first colliding tile
    * and returns its surface y in map pixels. That is the tile top for a whole-blocking tile, or
    * the top plus tile.data at x's slice for a shaped one.
    */
   public static short findGroundBelow(int x, int y) {
      if (x >= 0 && y >= 0) {
         int colIndex = x / TileSet.tileBytes;
         int rowIndex = y / TileSet.tileBytes + 1;
         if (colIndex < tiles.length && rowIndex < tiles[0].length) {

            for(int l = rowIndex; l < tiles[0].length; ++l) {
               int tileIndex = tiles[colIndex][l];
               TileInfo tile = TileSet.tiles[tileIndex];
               if ((tile.flags & 1) != 0) {
                  if ((tile.flags & 2) == 0) {
                     return (short)(l * TileSet.tileBytes);
                  }

                  int j = (x - colIndex * TileSet.tileBytes) / TileSet.tilesPerRow;
                  return (short)(l * TileSet.tileBytes + tile.data[j]);
               }
            }
         }
      }

      // With nothing found, or a point outside the map, the map's bottom edge comes back. Results
      // are cast to short, so map heights above 32767 pixels wrap.
      return (short)(tiles[0].length * TileSet.tileBytes);
   }

   /**
    * Drops the level's arrays and resets the touch zones before asking the VM to collect garbage.
    * update and render skip null entity arrays, but tiles is read without a null check, so no tile
    * query or render may run until a new map is loaded.
    */
   public static void clearLevel() {
      tiles = (byte[][])null;
      effects = null;
      decorations = null;
      entities = null;
      if (GameScreen.touchZones != null) {
         GameScreen.touchZones.resetAll();
      }

      System.gc();
   }

   /**
    * Draws one frame: tiles, decorations, entities, the player, effects, then the HUD and end
    * messages, all offset by the clamped window's top-left corner.
    */
   public static void render(Graphics g) {
      int centerX = g.getWidth() >> 1;
      int centerY = g.getHeight() >> 1;
      int screenLeft = scrollX - centerX;
      int screenTop = scrollY - centerY;
      int screenRight;
      int screenBottom;
      // A map narrower than the screen is centred, which gives a negative left edge: screen 240
      // and map 200 give screenLeft -20 and screenRight 220. Otherwise the window is clamped so it
      // stays inside the map.
      if (mapPixelWidth < g.getWidth()) {
         screenLeft = mapPixelWidth - g.getWidth() >> 1;
         screenRight = mapPixelWidth + g.getWidth() >> 1;
      } else if (screenLeft < 0) {
         screenLeft = 0;
         screenRight = g.getWidth();
      } else {
         screenRight = g.getWidth() + screenLeft;
         if (screenRight > mapPixelWidth) {
            screenRight = mapPixelWidth;
            screenLeft = screenRight - g.getWidth();
         }
      }

      // The same rule applies vertically; here the bottom clamp also fires when the window ends
      // exactly at the map edge, which gives the same result.
      if (mapPixelHeight < g.getHeight()) {
         screenTop = mapPixelHeight - g.getHeight() >> 1;
         screenBottom = mapPixelHeight + g.getHeight() >> 1;
      } else if (screenTop < 0) {
         screenTop = 0;
         screenBottom = g.getHeight();
      } else {
         screenBottom = g.getHeight() + screenTop;
         if (screenBottom >= mapPixelHeight) {
            screenBottom = mapPixelHeight;
            screenTop = screenBottom - g.getHeight();
         }
      }

      // The tile range is inclusive at both ends, so one extra column and row are drawn when the
      // window ends on a tile boundary; a centred window can give indices outside the grid.
      int leftTile = screenLeft / TileSet.tileBytes;
      int rightTile = screenRight / TileSet.tileBytes;
      int topTile = screenTop / TileSet.tileBytes;
      int bottomTile = screenBottom / TileSet.tileBytes;
      int drawX = TileSet.tileBytes * leftTile - screenLeft;
      int startY = TileSet.tileBytes * topTile - screenTop;

      for(; leftTile <= rightTile; ++leftTile) {
         int drawY = startY;
         for(int row = topTile; row <= bottomTile; ++row) {
            try {
               TileSet.drawTile(g, drawX, drawY, tiles[leftTile][row]);
            } catch (Exception exception) {
               // tiles outside the map are skipped
            }

            drawY += TileSet.tileBytes;
         }

         drawX = TileSet.tileBytes + drawX;
      }

      int index;
      if (decorations != null) {
         for(index = 0; index < decorations.length; ++index) {
            decorations[index].draw(g, screenLeft, screenTop);
         }
      }

      // Entity.counter is zeroed before the entity pass each frame.
      Entity.counter = 0;
      if (entities != null) {
         for(index = 0; index < entities.length; ++index) {
            entities[index].draw(g, screenLeft, screenTop);
         }
      }

      // The player is drawn after entities and before effects, so effects appear on top.
      GameState.render(g, screenLeft, screenTop);
      if (effects != null) {
         for(index = 0; index < effects.length; ++index) {
            effects[index].renderAt(g, screenLeft, screenTop);
         }
      }

      int frameWidth = SpriteSheet.getSpriteWidth(GameConstants.TileKinds.HUD_FRAME);
      int frameHeight = SpriteSheet.getSpriteHeight(GameConstants.TileKinds.HUD_FRAME);
      // The warning box is only drawn when its area is visible according to GameScreen.isVisible;
      // its width covers the frame sprite and three digits.
      if (GameState.showTimeWarning) {
         int boxWidth = frameWidth + Text.getNumberWidth("000");
         if (GameScreen.isVisible(g, GameScreen.padding >> 1, GameScreen.padding >> 1, GameScreen.padding + boxWidth + (GameScreen.padding >> 1) + 1, GameScreen.padding + frameHeight + 1, true)) {
            int boxLeft = GameScreen.padding >> 1;
            int boxTop = GameScreen.padding >> 1;
            int boxRight = GameScreen.padding + boxWidth + (GameScreen.padding >> 1);
            int boxBottom = frameHeight + GameScreen.padding;
            g.fillRect(boxLeft, boxTop, boxRight, boxBottom, -65536);
            g.drawRect(boxLeft, boxTop, boxRight, boxBottom, -1);
         }
      }

      // Digits are centred vertically on the frame sprite, (frameHeight - digit width) / 2 below
      // the padding.
      int drawYHUD = GameScreen.padding + (frameHeight - Text.getDigitWidth() >> 1);
      int timeX = GameScreen.padding + (GameScreen.padding >> 1) + frameWidth;
      SpriteSheet.drawSprite(g, GameScreen.padding, GameScreen.padding, GameConstants.TileKinds.HUD_FRAME, 3);
      Text.drawNumber(g, timeX, drawYHUD, timeLeft, true, 3);
      Text.drawNumber(g, g.getWidth() - GameScreen.padding, drawYHUD, GameState.score, false, 5);
      int iconStep = SpriteSheet.getSpriteWidth(GameConstants.TileKinds.HUD_ICON) + 1;
      // Life icons are centred across the screen: width 240, three lives and a 9-pixel step put
      // the first icon at (240 - 27) / 2 = 106. Nothing is drawn when lives is 0 or less.
      int iconX = g.getWidth() - GameState.lives * iconStep >> 1;

      for(int remainingLives = 0; remainingLives < GameState.lives; iconX += iconStep) {
         SpriteSheet.drawSprite(g, iconX, drawYHUD, GameConstants.TileKinds.HUD_ICON, 3);
         ++remainingLives;
      }

      // Touch controls are drawn only when the game screen lacks focus while in state 5.
      if (!GameScreen.hasFocus && GameScreen.state == 5) {
         renderSpecialUnits(g);
      }

      // During the end countdown, failure shows string 21 and success shows the loaded text lines;
      // otherwise string 53 shows while a pause runs with lives below 0.
      if (endTimer > 0) {
         if (GameState.exitStatus > 0) {
            Text.drawStringAt(g, 21, centerX, centerY - 20, 33, 2);
         } else {
            MenuScreen.drawTextLines(g, centerX, centerY, 48);
         }
      } else if (GameState.pauseTimer > 0 && GameState.lives < 0) {
         Text.drawStringAt(g, 53, centerX, centerY, 33, 2);
      }

   }

   /**
    * Shows frame 1 of the zone's owner while the zone is pressed and frame 0 otherwise, drawn at
    * the zone's top-left.
    */
   public static void renderActor(Graphics g, CollisionShape zone) {
      short mapX = zone.left;
      short mapY = zone.top;
      if (zone.pressed) {
         zone.owner.seekFrame(1);
      } else {
         zone.owner.seekFrame(0);
      }

      zone.owner.draw(g, zone.left, zone.top);
   }

   /**
    * Walks the tile cells from the start point's tile to the end point's tile with Bresenham
    * steps. It returns false when the start tile or any visited tile, the end tile included, has
    * SOLID kind, and true when the walk finishes. A negative start, or any corner outside the map,
    * returns true without checking.
    */
   public static boolean isLineClear(int startX, int startY, int endX, int endY) {
      if (startX >= 0 && startY >= 0) {
         int leftTileCol = startX / TileSet.tileBytes;
         int topTileRow = startY / TileSet.tileBytes;
         int rightTileCol = endX / TileSet.tileBytes;
         int bottomTileRow = endY / TileSet.tileBytes;
         if (rightTileCol < tiles.length && bottomTileRow < tiles[0].length) {
            if (leftTileCol < tiles.length && topTileRow < tiles[0].length) {
               if (leftTileCol > -1 && leftTileCol < tiles.length && topTileRow > -1 && topTileRow < tiles[leftTileCol].length && getTileType(TileSet.tiles[tiles[leftTileCol][topTileRow]].tileId) == GameConstants.TileKinds.SOLID) {
                  return false;
               } else {
                  byte incDir = 0;
                  byte decDir = 0;
                  boolean swapped = false;
                  // Step signs are kept apart from the lengths: incDir moves the column and decDir
                  // the row.
                  int stepX = rightTileCol - leftTileCol;
                  int stepY = bottomTileRow - topTileRow;
                  if (stepX < 0) {
                     incDir = -1;
                     stepX = -stepX;
                  } else if (stepX > 0) {
                     incDir = 1;
                  }

                  if (stepY < 0) {
                     decDir = -1;
                     stepY = -stepY;
                  } else if (stepY > 0) {
                     decDir = 1;
                  }

                  // Bresenham walk along the major axis
                  int resolution;
                  int minor;
                  // The longer axis advances every step; swapped is set when rows are the longer
                  // axis.
                  if (stepX < stepY) {
                     swapped = true;
                     resolution = stepY;
                     minor = stepX;
                  } else {
                     resolution = stepX;
                     minor = stepY;
                  }

                  int delta = minor << 1;
                  int dst = delta - resolution;
                  int dst2 = resolution << 1;

                  // Trace from tile (0,0) to (4,2): resolution 4, delta 4, dst 0, dst2 8. The
                  // visited tiles are (1,1), (2,1), (3,2) and (4,2), then resolution drops below 0
                  // and the line counts as clear.
                  do {
                     --resolution;
                     if (resolution < 0) {
                        return true;
                     }

                     if (dst >= 0) {
                        if (swapped) {
                           leftTileCol += incDir;
                        } else {
                           topTileRow += decDir;
                        }

                        dst -= dst2;
                     }

                     if (swapped) {
                        topTileRow += decDir;
                     } else {
                        leftTileCol += incDir;
                     }

                     dst += delta;
                     // A visited cell outside the grid is not tested, so only in-map SOLID tiles
                     // block.
                     if (leftTileCol > -1 && leftTileCol < tiles.length && topTileRow > -1 && topTileRow < tiles[leftTileCol].length && getTileType(TileSet.tiles[tiles[leftTileCol][topTileRow]].tileId) == GameConstants.TileKinds.SOLID) {
                        break;
                     }
                  } while(true);

                  return false;
               }
            } else {
               return true;
            }
         } else {
            return true;
         }
      } else {
         return true;
      }
   }

   /**
    * Maps a tile id to a representative kind. The three groups of six C ids fold to C_01, C_03 or
    * C_05, six D ids fold to D_01, the SOLID range gives SOLID, the floor and ceiling ranges and
    * EMPTY give EMPTY, and anything else gives -1.
    */
   public static int getTileType(int tileId) {
      int hitType = -1;
      if (tileId == GameConstants.TileKinds.C_01 || tileId == GameConstants.TileKinds.C_02 || tileId == GameConstants.TileKinds.C_07 || tileId == GameConstants.TileKinds.C_08 || tileId == GameConstants.TileKinds.C_13 || tileId == GameConstants.TileKinds.C_14) {
         hitType = GameConstants.TileKinds.C_01;
      } else if (tileId == GameConstants.TileKinds.C_03 || tileId == GameConstants.TileKinds.C_04 || tileId == GameConstants.TileKinds.C_09 || tileId == GameConstants.TileKinds.C_10 || tileId == GameConstants.TileKinds.C_15 || tileId == GameConstants.TileKinds.C_16) {
         hitType = GameConstants.TileKinds.C_03;
      } else if (tileId == GameConstants.TileKinds.C_05 || tileId == GameConstants.TileKinds.C_06 || tileId == GameConstants.TileKinds.C_11 || tileId == GameConstants.TileKinds.C_12 || tileId == GameConstants.TileKinds.C_17 || tileId == GameConstants.TileKinds.C_18) {
         hitType = GameConstants.TileKinds.C_05;
      } else if (tileId == GameConstants.TileKinds.D_01 || tileId == GameConstants.TileKinds.D_02 || tileId == GameConstants.TileKinds.D_03 || tileId == GameConstants.TileKinds.D_04 || tileId == GameConstants.TileKinds.D_05 || tileId == GameConstants.TileKinds.D_06) {
         hitType = GameConstants.TileKinds.D_01;
      } else if (tileId >= GameConstants.TileKinds.SOLID && tileId <= GameConstants.TileKinds.SOLID_MAX) {
         hitType = GameConstants.TileKinds.SOLID;
      } else if (tileId >= GameConstants.TileKinds.FLOOR_MIN && tileId <= GameConstants.TileKinds.FLOOR_MAX || tileId >= GameConstants.TileKinds.CEIL_MIN && tileId <= GameConstants.TileKinds.CEIL_MAX || tileId == GameConstants.TileKinds.EMPTY) {
         hitType = GameConstants.TileKinds.EMPTY;
      }

      return hitType;
   }

   /**
    * Draws every enabled touch zone whose type is not -1: type 7 through renderFlaggedUnit and the
    * rest through renderActor.
    */
   public static void renderSpecialUnits(Graphics g) {
      if (GameScreen.touchZones != null) {
         for(int i = 0; i < GameScreen.touchZones.shapes.length; ++i) {
            CollisionShape zone = GameScreen.touchZones.shapes[i];
            if (zone.type != -1 && zone.enabled) {
               if (zone.type == 7) {
                  renderFlaggedUnit(g, zone);
               } else {
                  renderActor(g, zone);
               }
            }
         }
      }

   }

   /**
    * Draws one of two ResourceManager images at the zone's top-left, creditsScreen while pressed
    * and introScreen otherwise; nothing is drawn while introScreen is null.
    */
   public static void renderFlaggedUnit(Graphics g, CollisionShape zone) {
      short mapX = zone.left;
      short mapY = zone.top;
      if (zone.pressed) {
         if (ResourceManager.introScreen != null) {
            g.drawImage(ResourceManager.creditsScreen, mapX, mapY);
         }
      } else if (ResourceManager.introScreen != null) {
         g.drawImage(ResourceManager.introScreen, mapX, mapY);
      }

   }

   static {
      // Precomputes the decaying offsets used by the screen shake.
      for(int step = 0; step < shakeTable.length; ++step) {
         // With t = step / 10 and u = 1 - t, each entry is (2 * 0 * t * u + 10 * u * u) / 10. The
         // first term is scaled by 0, leaving u squared: 1 at step 0, 0.25 at step 5 and 0.01 at
         // step 9, all in fixed point.
         long delta = FixedPoint.divide(FixedPoint.intToFixed(step), FixedPoint.intToFixed(shakeTable.length));
         long delta1 = FixedPoint.intToFixed(1) - delta;
         long delta2 = FixedPoint.multiply(FixedPoint.intToFixed(2), FixedPoint.multiply(FixedPoint.intToFixed(0), FixedPoint.multiply(delta, delta1))) + FixedPoint.multiply(FixedPoint.intToFixed(10), FixedPoint.multiply(delta1, delta1));
         shakeTable[step] = FixedPoint.divide(delta2, FixedPoint.intToFixed(shakeTable.length));
      }

      lastSecondTime = 0L;
      // tickLength is 4 in fixed point; it is not read in this class.
      tickLength = FixedPoint.intToFixed(4);
   }
}
