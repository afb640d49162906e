/*
 * Holds the board as a tiles array indexed [x][y] plus backup and scratch arrays of the same size,
 * with bounds-checked reads and a list of empty cells. The second dimension's size is always read
 * from tiles[0].
 */
package app.game;

import java.util.ArrayList;

public class TileGrid {

   public final Tile[][] tiles;
   public final Tile[][] backup;
   public final Tile[][] scratch;


   public Tile getTile(int x, int y) {
      // Out-of-range indices return null, the same as an empty cell, so callers cannot tell the
      // two apart.
      return x >= 0 && x < this.tiles.length && y >= 0 && y < this.tiles[0].length?this.tiles[x][y]:null;
   }

   public TileGrid(int x, int y) {
      this.tiles = new Tile[x][y];
      this.scratch = new Tile[x][y];
      this.backup = new Tile[x][y];
      // New arrays already hold null, so clearTiles and the backup loop leave every cell empty.
      this.clearTiles();

      for(int row = 0; row < this.tiles.length; ++row) {
         for(int col = 0; col < this.tiles[0].length; ++col) {
            this.backup[row][col] = null;
         }
      }

   }


   /**
    * Checks only that the indices are in range, not that a tile is present.
    */
   public boolean tileExistsAt(Position pos) {
      return pos.row >= 0 && pos.row < this.tiles.length?pos.col >= 0 && pos.col < this.tiles[0].length:false;
   }

   public Tile getTileAt(Position position) {
      return position != null && this.tileExistsAt(position)?this.tiles[position.row][position.col]:null;
   }

   public void clearTiles() {
      int x = 0;

      while(x < this.tiles.length) {
         int y = 0;

         while(true) {
            if(y < this.tiles[0].length) {
               this.tiles[x][y] = null;
               ++y;
               continue;
            }

            ++x;
            break;
         }
      }

   }

   /**
    * Scans by first index, then second, so positions come in that order; an empty list means a
    * full board.
    */
   public final ArrayList<Position> emptyCells() {
      ArrayList positions = new ArrayList();

      for(int x = 0; x < this.tiles.length; ++x) {
         for(int y = 0; y < this.tiles[0].length; ++y) {
            if(this.tiles[x][y] == null) {
               positions.add(new Position(x, y));
            }
         }
      }

      return positions;
   }
}
