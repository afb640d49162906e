/*
 * Turns touches on a BoardView into game actions. A press records the start point and whether the
 * game could move. In swap mode a release picks a tile, and two picks lead to a delayed swap or,
 * with equal values, a delayed reset; in delete mode a release picks one tile to clear after a
 * delay; otherwise it shows the lose or win dialog. Moves, ignored in those two modes, detect
 * swipes and call game.move with a direction code. The fields carry state between the press, move
 * and release events.
 */
package app.game;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A release handles taps in swap mode or delete mode; otherwise moves drive
 * swipes.
 */
public class GameTouchListener implements View.OnTouchListener {
    public float touchX;
    public float touchY;
    /**
     * dragDy and dragDx hold the step taken as the drag direction on each axis; a step of over 10
     * px against it counts as a reversal.
     */
    public float dragDy;
    public float dragDx;
    public final BoardView board;
    /**
     * prevX and prevY hold the previous event's position, so each step is measured per event.
     */
    public float prevY;
    /**
     * swipeStartX and swipeStartY are the origin for the 250 px distance test, moved on a reversal
     * and after a fired move.
     */
    public float swipeStartY;
    /**
     * Prime of the last direction fired: 2 down, 3 up, 5 right, 7 left; reset to 1 on release.
     */
    public int factor = 1;
    /**
     * Set when a move fires and cleared only on the next press, so each press fires moves from at
     * most one event.
     */
    public boolean swiping = false;
    public float swipeStartX;
    /**
     * Product of the primes of the directions fired; a direction fires only while its prime does
     * not divide combo. Example: combo 6 blocks down and up but allows right and left.
     */
    public int combo = 1;
    /**
     * pressX and pressY are where the press began; a swap or delete tap counts only if press and
     * release fall in the same cell.
     */
    public float pressX;
    public float pressY;
    /**
     * Whether the game could move at press time; release shows the lose dialog only when it could
     * move neither then nor now.
     */
    public boolean hadMoves;
    public float prevX;

   public GameTouchListener(BoardView board) {
      this.board = board;
   }

   public boolean onTouch(View view, MotionEvent motion) {
      switch(motion.getAction()) {
      case MotionEvent.ACTION_DOWN:
         this.hadMoves = this.board.game.canMove();
         this.touchX = motion.getX();
         this.touchY = motion.getY();
         this.swipeStartX = this.pressX = this.touchX;
         this.swipeStartY = this.pressY = this.touchY;
         this.prevX = this.pressX;
         this.prevY = this.pressY;
         this.dragDx = 0.0F;
         this.dragDy = 0.0F;
         this.swiping = false;
         break;
      case MotionEvent.ACTION_UP:
         this.touchX = motion.getX();
         this.touchY = motion.getY();
         // Reset so the next gesture starts with no direction blocked.
         this.combo = 1;
         this.factor = 1;
         if(this.board.game.swapMode) {
            // Hit grid: columns + 1 cells span the view width. Example: width 1000 with 4 columns
            // gives cellSize 200; with gapDivisor 10, cellGap is 20 and cell 1 starts at 260.
            float cellSize = (float)this.board.viewWidth / (float)(this.board.game.columns + 1);
            float cellGap = cellSize / (float)this.board.game.gapDivisor;

            for(int x = 0; x < this.board.game.columns; ++x) {
               for(int y = 0; y < this.board.game.rows; ++y) {
                  float targetX = (float)x * cellSize + ((float)x * cellGap + cellGap * 2.0F);
                  float targetY = (float)y * cellSize + ((float)y * cellGap + cellGap * 2.0F);
                  // Press and release must both lie in this cell, so a drag across cells picks
                  // nothing.
                  if(this.touchX <= targetX + cellSize && this.touchX >= targetX && this.touchY <= targetY + cellSize && this.touchY >= targetY && this.pressX <= targetX + cellSize && this.pressX >= targetX && this.pressY <= targetY + cellSize && this.pressY >= targetY) {
                     // Empty cells are ignored; tiles is indexed [x][y], with x running over the
                     // columns.
                     if(this.board.game.grid.tiles[x][y] != null) {
                        int tileType = this.board.game.grid.tiles[x][y].value;
                        this.board.activity.playMoveSound();
                        this.board.exchangePoints.add(new ExchangePoint(x, y, tileType));
                        // Draws a drawable over the picked cell on the foreground bitmap, placed
                        // with the board's integer cellSize and cellGap rather than the hit-test
                        // floats.
                        this.board.offscreenCanvas = new Canvas(this.board.foregroundBitmap);
                        Drawable tileDrawable = this.board.getResources().getDrawable(2131099777);
                        int left = this.board.boardLeft + this.board.cellGap + x * (this.board.cellGap + this.board.cellSize);
                        int top = this.board.boardTop + this.board.cellGap + y * (this.board.cellGap + this.board.cellSize);
                        tileDrawable.setBounds(left, top, left + this.board.cellSize, top + this.board.cellSize);
                        tileDrawable.draw(this.board.offscreenCanvas);
                        this.board.invalidate();
                     }
                  }
               }
            }

            // Acts once exactly two cells are picked; tapping one tile twice gives two equal
            // values and only resets.
            if(this.board.exchangePoints.size() == 2) {
               if(this.board.exchangePoints.get(0).value == this.board.exchangePoints.get(1).value) {
                  // Equal values would swap to the same board, so the picks are cleared after 200
                  // ms and no swap is spent.
                  this.board.postDelayed(new RefreshRunnable(this), 200L);
                  return true;
               }

               // A swap costs one from exchangeCount, which is stored. The swap runs after 200 ms so
               // the highlight stays visible.
               this.board.game.saveState();
               --this.board.game.exchangeCount;
               AppPrefs.putInt("sp_exchange_count", this.board.game.exchangeCount);
               this.board.postDelayed(new SwapBackRunnable(this), 200L);
            }

            this.board.invalidate();
         } else if(this.board.game.deleteMode) {
            // tappedRow and tappedCol hold the first and second index of the last tapped non-empty
            // cell; both are -1 while none is tapped.
            int tappedRow = -1;
            int tappedCol = -1;
            // Counts every non-empty tile on the board, whether tapped or not.
            int tileCount = 0;
            float cellSize = (float)this.board.viewWidth / (float)(this.board.game.columns + 1);
            float cellGap = cellSize / (float)this.board.game.gapDivisor;

            for(int x = 0; x < this.board.game.columns; ++x) {
               for(int y = 0; y < this.board.game.rows; ++y) {
                  float targetX = (float)x * cellSize + ((float)x * cellGap + cellGap * 2.0F);
                  float targetY = (float)y * cellSize + ((float)y * cellGap + cellGap * 2.0F);
                  if(this.touchX <= targetX + cellSize && this.touchX >= targetX && this.touchY <= targetY + cellSize && this.touchY >= targetY && this.pressX <= targetX + cellSize && this.pressX >= targetX && this.pressY <= targetY + cellSize && this.pressY >= targetY) {
                     if(this.board.game.grid.tiles[x][y] != null) {
                        int tileType = this.board.game.grid.tiles[x][y].value;
                        this.board.activity.playMoveSound();
                        this.board.deletePoints.add(new DeletePoint(x, y, tileType));
                        this.board.offscreenCanvas = new Canvas(this.board.foregroundBitmap);
                        Drawable tileDrawable = this.board.getResources().getDrawable(2131099777);
                        int left = this.board.boardLeft + this.board.cellGap + x * (this.board.cellGap + this.board.cellSize);
                        int top = this.board.boardTop + this.board.cellGap + y * (this.board.cellGap + this.board.cellSize);
                        tileDrawable.setBounds(left, top, left + this.board.cellSize, top + this.board.cellSize);
                        tileDrawable.draw(this.board.offscreenCanvas);
                        this.board.invalidate();
                        tappedCol = y;
                        tappedRow = x;
                     }
                  }

                  if(this.board.game.grid.tiles[x][y] != null) {
                     ++tileCount;
                  }
               }
            }

            // Needs a tapped tile and at least two tiles on the board. Example: with one tile
            // left, tileCount is 1, so the tap is highlighted but nothing is deleted or spent.
            if(tappedRow != -1 && tileCount > 1) {
               this.board.game.saveState();
               --this.board.game.deleteCount;
               // A pending free first-play delete is used up first and leaves the stored consume
               // and remainder counters alone; otherwise consume rises by one and remainder falls
               // by one, e.g. 3 and 2 become 4 and 1.
               int firstPlayDeleteCount = AppPrefs.getInt("sp_first_play_delete_count", 0);
               if(firstPlayDeleteCount > 0) {
                  AppPrefs.putInt("sp_first_play_delete_count", 0);
               } else {
                  int consumeCount = AppPrefs.getInt("sp_consume_delete_count", 0);
                  int remainCount = AppPrefs.getInt("sp_remainder_delete_count", 0);
                  AppPrefs.putInt("sp_consume_delete_count", consumeCount + 1);
                  AppPrefs.putInt("sp_remainder_delete_count", remainCount - 1);
               }

               // The tile is cleared 200 ms later so the highlight stays visible first.
               this.board.postDelayed(new ClearCellRunnable(this, this.board,tappedRow,tappedCol),200);
               this.board.invalidate();
            }
         } else if(!this.hadMoves && !this.board.game.canMove()) {
            this.board.activity.mainFragment.showWinOrLoseDialog(false);
         } else if(this.board.game.isLevelComplete()) {
            this.board.activity.mainFragment.showWinOrLoseDialog(true);
         }
         break;
      case MotionEvent.ACTION_MOVE:
         // Swap and delete modes act only on release, so drags are ignored and prev is not
         // updated.
         if(this.board.game.deleteMode || this.board.game.swapMode) {
            return true;
         }

         this.touchX = motion.getX();
         this.touchY = motion.getY();
         // Swipes are read only while a move is possible and the level is not complete.
         if(this.board.game.canMove() && !this.board.game.isLevelComplete()) {
            float dX = this.touchX - this.prevX;
            // A reversal is a step over 10 px opposing dragDx, where the sum is shorter than the
            // two sizes added. Example: dragDx 15 and dX -12 give 3 < 27, so the origin moves here
            // and combo falls back to factor.
            if(Math.abs(this.dragDx + dX) < Math.abs(this.dragDx) + Math.abs(dX) && Math.abs(dX) > 10.0F && Math.abs(this.touchX - this.swipeStartX) > 0.0F) {
               this.swipeStartX = this.touchX;
               this.swipeStartY = this.touchY;
               this.dragDx = dX;
               this.combo = this.factor;
            }

            // The first nonzero step of a drag sets the direction.
            if(this.dragDx == 0.0F) {
               this.dragDx = dX;
            }

            float dY = this.touchY - this.prevY;
            if(Math.abs(this.dragDy + dY) < Math.abs(this.dragDy) + Math.abs(dY) && Math.abs(dY) > 10.0F && Math.abs(this.touchY - this.swipeStartY) > 0.0F) {
               this.swipeStartX = this.touchX;
               this.swipeStartY = this.touchY;
               this.dragDy = dY;
               this.combo = this.factor;
            }

            if(this.dragDy == 0.0F) {
               this.dragDy = dY;
            }

            float deltaX = this.touchX - this.swipeStartX;
            float deltaY = this.touchY - this.swipeStartY;
            // Fires only while the finger is away from the swipe origin and no move has fired
            // since the press.
            if(deltaX * deltaX + deltaY * deltaY > 0.0F && !this.swiping) {
               boolean shouldMove = false;
               // Vertical fires on a step of at least 25 px not smaller than the horizontal step,
               // or on 250 px from the origin. Example: dY 30 with dX 10 calls move(2).
               if((dY >= 25.0F && Math.abs(dY) >= Math.abs(dX) || this.touchY - this.swipeStartY >= 250.0F) && this.combo % 2 != 0) {
                  this.combo *= 2;
                  this.factor = 2;
                  this.board.game.move(2);
                  shouldMove = true;
               } else if((dY <= -25.0F && Math.abs(dY) >= Math.abs(dX) || this.touchY - this.swipeStartY <= -250.0F) && this.combo % 3 != 0) {
                  this.combo *= 3;
                  this.factor = 3;
                  this.board.game.move(0);
                  shouldMove = true;
               }

               // This test is separate from the vertical one, so one diagonal event can fire both
               // a vertical and a horizontal move.
               if((dX >= 25.0F && Math.abs(dX) >= Math.abs(dY) || this.touchX - this.swipeStartX >= 250.0F) && this.combo % 5 != 0) {
                  this.combo *= 5;
                  this.factor = 5;
                  this.board.game.move(1);
                  shouldMove = true;
               } else if((dX <= -25.0F && Math.abs(dX) >= Math.abs(dY) || this.touchX - this.swipeStartX <= -250.0F) && this.combo % 7 != 0) {
                  this.combo *= 7;
                  this.factor = 7;
                  this.board.game.move(3);
                  shouldMove = true;
               }

               // The origin moves to the current point so later distance tests start from here.
               if(shouldMove) {
                  this.swiping = true;
                  this.swipeStartX = this.touchX;
                  this.swipeStartY = this.touchY;
               }
            }
         }

         // Updated on every handled move so dX and dY stay per-event steps.
         this.prevX = this.touchX;
         this.prevY = this.touchY;
      }

      return true;
   }
}
