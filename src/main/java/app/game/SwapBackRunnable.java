/*
 * Delayed swap step: exchanges the value fields of the two tiles recorded in exchangePoints, then
 * calls restoreState and clears the picks.
 */
package app.game;

public class SwapBackRunnable implements Runnable {

    public final GameTouchListener touchListener;

    public SwapBackRunnable(GameTouchListener listener) {
        this.touchListener = listener;
    }

    public void run() {
        // The stored values were captured at tap time, so each tile gets the other's former value
        // with no temporary.
        this.touchListener.board.game.grid.tiles[this.touchListener.board.exchangePoints.get(0).row][this.touchListener.board.exchangePoints.get(0).col].value = this.touchListener.board.exchangePoints.get(1).value;
        this.touchListener.board.game.grid.tiles[this.touchListener.board.exchangePoints.get(1).row][this.touchListener.board.exchangePoints.get(1).col].value = this.touchListener.board.exchangePoints.get(0).value;
        this.touchListener.board.game.restoreState();
        this.touchListener.board.clearExchangePoints();
    }
}
