/*
 * Posted 200 ms after two equal-value tiles are picked in swap mode; clears the picks without
 * swapping.
 */
package app.game;

public class RefreshRunnable implements Runnable {

    public final GameTouchListener touchListener;

    public RefreshRunnable(GameTouchListener listener) {
        this.touchListener = listener;
    }

    public void run() {
        this.touchListener.board.clearExchangePoints();
    }
}
