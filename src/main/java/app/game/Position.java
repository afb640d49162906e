/*
 * Mutable pair of grid indices; TileGrid reads them as tiles[row][col].
 */
package app.game;

public class Position {
   public int row;
   public int col;

   public Position(int row, int col) {
      this.row = row;
      this.col = col;
   }
}
