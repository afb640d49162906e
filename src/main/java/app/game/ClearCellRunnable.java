/*
 * Delayed step of a delete-mode tap: empties the tapped tile, then calls the game's restoreState
 * and clears the board's delete picks.
 */
package app.game;

public class ClearCellRunnable implements Runnable {

    public final BoardView board;
    public final int row;
    public final int col;

    public ClearCellRunnable(GameTouchListener listener, BoardView board, int row, int col) {
        this.board = board;
        this.row = row;
        this.col = col;
    }

    public void run() {
        this.board.game.grid.tiles[this.row][this.col] = null;
        this.board.game.restoreState();
        this.board.clearDeletePoints();
    }
}
