package app.game;

public class ClearCellRunnable implements Runnable {

    public final BoardView game;
    public final int row;
    public final int col;

    public ClearCellRunnable(GameTouchListener listener, BoardView board, int row, int col) {
        this.game = board;
        this.row = row;
        this.col = col;
    }

    /**
     * Empties the chosen cell, then clears the delete selection.
     */
    public void run() {
        this.game.game.grid.tiles[this.row][this.col] = null;
        this.game.game.restoreState();
        this.game.clearDeletePoints();
    }
}
