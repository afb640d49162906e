package app.game;

import java.util.ArrayList;

public class TileGrid {

   public final Tile[][] tiles;
   public final Tile[][] backup;
   public final Tile[][] scratch;


   /**
    * Returns null both for an empty cell and for coordinates outside the grid.
    */
   public Tile getTile(int x, int y) {
      // Reads the column count from tiles[0], so the grid needs at least one row.
      return x >= 0 && x < this.tiles.length && y >= 0 && y < this.tiles[0].length?this.tiles[x][y]:null;
   }

   public TileGrid(int x, int y) {
      this.tiles = new Tile[x][y];
      this.scratch = new Tile[x][y];
      this.backup = new Tile[x][y];
      this.clearTiles();

      for(int j2 = 0; j2 < this.tiles.length; ++j2) {
         for(int k2 = 0; k2 < this.tiles[0].length; ++k2) {
            this.backup[j2][k2] = null;
         }
      }

   }


   public boolean tileExistsAt(Position pos) {
      // Only a bounds test; it is true even when the cell holds null.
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
    * Lists every null cell in row-major order. The list is empty when the grid is full.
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
