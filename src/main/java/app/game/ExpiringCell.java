/*
 * Position with type, payload and timing for CellTimerGrid; advance grows elapsed, and progress
 * reports (elapsed - startOffset) / lifetime, floored at zero.
 */
package app.game;

public class ExpiringCell extends Position {
   public final long startOffset;

   public ExpiringCell(int row, int col, int type, long durationMs, long startMs, int[] payload) {
      super(row, col);
      this.type = type;
      this.lifetime = durationMs;
      this.startOffset = startMs;
      this.payload = payload;
   }

   public final int type;
   public final long lifetime;
   public final int[] payload;
   public long elapsed = 0L;


   /**
    * Example: startOffset 100, lifetime 400, elapsed 300 gives 0.5.
    */
   public double progress() {
      return Math.max(0.0D, (double)(this.elapsed - this.startOffset) / this.lifetime);
   }
}
