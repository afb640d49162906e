/*
 * Keeps timed cells, each either in the list for its position in a rows-by-cols grid or, at
 * position -1,-1, in a free list, and counts how many are stored. advance adds time to every cell
 * and removes those past startOffset plus lifetime; clear empties all lists and resets the count.
 */
package app.game;

import java.util.ArrayList;

public class CellTimerGrid {
   public final ArrayList<ExpiringCell>[][] cells;
   public final ArrayList<ExpiringCell> freeList;
   public int count;
   public boolean active;

   public CellTimerGrid(int rows, int cols) {
      this.freeList = new ArrayList();
      this.count = 0;
      this.active = false;
      this.cells = new ArrayList[rows][cols];

      for(int i = 0; i < rows; ++i) {
         for(int j = 0; j < cols; ++j) {
            this.cells[i][j] = new ArrayList();
         }
      }

   }

   public void clear() {
      for(ArrayList[] cellRow : this.cells) {
         for(ArrayList entry : cellRow) {
            entry.clear();
         }
      }

      this.freeList.clear();
      this.count = 0;
   }

   /**
    * row and col must both be -1 or both lie inside the grid; a single -1 throws
    * ArrayIndexOutOfBoundsException.
    */
   public void add(int row, int col, int type, long durationMs, long startMs, int[] payload) {
      ExpiringCell cell = new ExpiringCell(row, col, type, durationMs, startMs, payload);
      if(row == -1 && col == -1) {
         this.freeList.add(cell);
      } else {
         this.cells[row][col].add(cell);
      }

      ++this.count;
   }

   public void advance(long dt) {
      // Expired cells are collected first and removed afterwards, because removing inside the
      // for-each loops would throw ConcurrentModificationException.
      ArrayList<ExpiringCell> expired = new ArrayList<>();

      for(ExpiringCell cell : this.freeList) {
         cell.elapsed += dt;
         // Example: startOffset 100, lifetime 500: the cell expires once elapsed exceeds 600, so
         // at exactly 600 it survives one more advance.
         if(cell.elapsed > cell.startOffset + cell.lifetime) {
            expired.add(cell);
            --this.count;
         }
      }

      for(ArrayList<ExpiringCell>[] cellRow : this.cells) {
         for(ArrayList<ExpiringCell> entry : cellRow) {
            for(ExpiringCell cell : entry) {
               cell.elapsed += dt;
               if(cell.elapsed > cell.startOffset + cell.lifetime) {
                  expired.add(cell);
                  --this.count;
               }
            }
         }
      }

      // Uses the same -1, -1 rule as add to find the owning list.
      for(ExpiringCell cell : expired) {
         (cell.row == -1 && cell.col == -1?this.freeList:this.cells[cell.row][cell.col]).remove(cell);
      }

   }
}
