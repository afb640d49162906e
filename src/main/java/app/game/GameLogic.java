/*
 * Holds the rules for a square board. move slides and merges tiles one level up in a chosen
 * direction, and records slide, pop and appear effects in effects for BoardView to animate. If
 * anything moved, it spawns a tile; it then always redraws the view and plays a sound. canMove
 * reports whether any slide or merge is left, and isLevelComplete compares the best level against
 * a target chosen by board size. The constructor does not set grid or effects, so both must be
 * assigned before move or spawnTile runs.
 */
package app.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameLogic {
    // Animation durations in nanoseconds.
    public long moveDuration = 0;
    public long spawnDuration = 0;

    public int columns = 4;
    public int rows = 4;
    /**
     * A cell is this many times wider than a gap; the constructor sets it to columns + 3.
     */
    public int gapDivisor;
    public final BoardView view;
    public CellTimerGrid effects;
    public TileGrid grid = null;
    public long mergeCount = 0;
    public long moveCount = 0;
    /**
     * move raises this when a merge makes a new highest level. It drives the level list and
     * isLevelComplete.
     */
    public int maxLevel = 1;
    public boolean deleteMode;
    public boolean swapMode;

    public int deleteCount = 0;
    public int exchangeCount = 0;
    public int targetLevel = 0;
    /**
     * These per-move merge tallies choose the sound, and move resets both at its end.
     */
    public int plainMerges = 0;
    public int maxLevelMerges = 0;
    /**
     * This counts spawns toward the periodic level-2 tile.
     */
    public int spawnCounter;
    public long gameTime;

    public final void spawnTile() {
        // This places one tile in a random empty cell and does nothing on a full grid.
        if (grid.emptyCells().size() >= 1) {
            spawnCounter++;
            int tileValue;
            // Every sixth spawn is level 2 and the rest are level 1. Calls 1 to 5 give 1, and the
            // sixth resets the counter and gives 2.
            if (spawnCounter >= 6) {
                spawnCounter = 0;
                tileValue = 2;
            } else {
                tileValue = 1;
            }

            List<Position> candidates = grid.emptyCells();
            // Flooring Math.random() * size gives an index from 0 to size-1.
            Position spawnPos = candidates.size() >= 1 ? candidates.get((int) Math.floor(Math.random() * candidates.size())) : null;
            Tile tile = new Tile(spawnPos, tileValue);
            grid.tiles[tile.row][tile.col] = tile;

            // Animation types: -1 appear, 0 move, 1 merge pop
            effects.add(tile.row, tile.col, -1, spawnDuration, moveDuration, null);
        }
    }

    public void move(int dir) {
        // Old effects are dropped even when the move is refused.
        effects.clear();
        if (!canMove()) {
            return;
        }
        // This snapshots the tile values into grid.backup before anything shifts.
        saveState();
        Position dirOffset = this.getDirection(dir);
        List<Integer> xList = new ArrayList<>();
        boolean hasMove = false;
        for (int i = 0; i < columns; i++) {
            xList.add(i);
        }
        // Cells are visited starting from the side the tiles move toward, so a leading tile
        // settles before the ones behind it slide into it or merge with it. For example, a +1 row
        // step visits rows columns-1 down to 0.
        if (dirOffset.row == 1) {
            Collections.reverse(xList);
        }
        List<Integer> yList = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            yList.add(i);
        }
        if (dirOffset.col == 1) {
            Collections.reverse(yList);
        }

        // Clearing mergedFrom lets each tile merge once this move. A tile created by a merge keeps
        // mergedFrom set, so it cannot absorb a second tile during the same move.
        for (Tile[] tilesRow : grid.tiles) {
            for (Tile tile : tilesRow) {
                if (grid.getTileAt(tile) != null) {
                    tile.mergedFrom = null;
                }
            }
        }
        for (Integer x : xList) {
            for (Integer y : yList) {
                Position cell = new Position(x, y);
                Tile tile = grid.getTileAt(cell);
                if (tile != null) {

                    Position next = new Position(cell.row, cell.col);
                    Position prevCell;
                    // The loop steps from the tile until the next cell is off the grid or
                    // occupied. prevCell ends as the farthest empty cell, or as the start cell if
                    // the tile cannot move.
                    do {
                        prevCell = next;
                        next = new Position(prevCell.row + dirOffset.row, prevCell.col + dirOffset.col);
                    } while (grid.tileExistsAt(next) && grid.getTileAt(next) == null);
                    Tile nextTile = grid.getTileAt(next);

                    if (nextTile != null && nextTile.value == tile.value && nextTile.mergedFrom == null) {
                        int mergedLevel = tile.value + 1;

                        // A merge above the best level counts as a max-level merge, which selects
                        // the stronger sound.
                        if (mergedLevel > maxLevel) {
                            maxLevel = mergedLevel;
                            maxLevelMerges++;
                        } else {
                            plainMerges++;
                        }

                        // The merged tile replaces the target cell and the source cell is emptied.
                        // Updating the old tile's position lets the moved check below see the
                        // change.
                        Tile merged = new Tile(next, mergedLevel);
                        merged.mergedFrom = new Tile[]{tile, nextTile};
                        grid.tiles[merged.row][merged.col] = merged;
                        grid.tiles[tile.row][tile.col] = null;

                        tile.row = next.row;
                        tile.col = next.col;
                        // The target cell gets two effects: a slide from the old cell (with the
                        // payload holding its row and column) and a pop timed after the slide.
                        effects.add(merged.row, merged.col, 0, moveDuration, 0, new int[]{cell.row, cell.col});
                        effects.add(merged.row, merged.col, 1, spawnDuration, moveDuration, null);

                        mergeCount++;
                        moveCount++;
                        if (isLevelComplete()) {
                            // While maxLevel is at or above targetLevel, every merge adds this
                            // effect at (-1, -1), outside the grid, with fixed timings of 0.5 s
                            // and 0.2 s.
                            effects.add(-1, -1, 0, 500000000, 200000000, null);
                        }
                    } else {
                        // Without a merge, the tile moves to prevCell, which may be its own cell.
                        // The slide effect is still added in that case, with zero distance.
                        grid.tiles[tile.row][tile.col] = null;
                        grid.tiles[prevCell.row][prevCell.col] = tile;

                        tile.row = prevCell.row;
                        tile.col = prevCell.col;
                        effects.add(prevCell.row, prevCell.col, 0, moveDuration, 0, new int[]{cell.row, cell.col, 0});
                    }

                    // The original cell differs from the tile's new place only if the tile slid or
                    // merged.
                    if (!(cell.row == tile.row && cell.col == tile.col)) {
                        hasMove = true;
                    }
                }
            }
        }
        // A tile spawns only after a real change, so a blocked direction adds none. Before that,
        // restoreState rebuilds grid.scratch from the snapshot.
        if (hasMove) {
            restoreState();
            spawnTile();
        }
        // Restarting the view clock keeps the time before this move out of the new effects.
        view.resyncTime();
        view.invalidate();
        // Each move plays exactly one sound, by priority: max merge, then merge, then plain move.
        // A sound plays even when nothing moved.
        if (maxLevelMerges > 0) {
            view.activity.playMergeMaxSound();
        } else if (plainMerges > 0) {
            view.activity.playMergeSound();
        } else {
            view.activity.playMoveSound();
        }
        plainMerges = 0;
        maxLevelMerges = 0;
    }

    public boolean canMove() {
        // Any empty cell means a move exists. On a full grid, the method looks for two equal
        // neighbours in the four directions.
        if (grid.emptyCells().size() < 1) {
            // Start at beginning of grid
            for (int i = 0; i < columns; i++) {
                for (int j = 0; j < rows; j++) {
                    Tile currentTile = grid.getTileAt(new Position(i, j));
                    if (currentTile != null) {
                        for (int k = 0; k < 4; k++) {
                            // Get neighbors of current tile
                            Position offset = getDirection(k);
                            Position neighbor = new Position(offset.row + i, offset.col + j);
                            Tile neighborTile = grid.getTileAt(neighbor);

                            // Only one necessary match to pass
                            if (neighborTile != null && neighborTile.value == currentTile.value) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        // Empty space exists, so a move is possible
        else {
            return true;
        }
    }

    /**
     * The directions come back in the listed order for index 0 to 3, and any other index throws
     * ArrayIndexOutOfBoundsException. A new array is built on every call.
     */
    public final Position getDirection(int index) {
        Position[] direction = {
                new Position(0, -1),  // Up
                new Position(1, 0),   // Right
                new Position(0, 1),   // Down
                new Position(-1, 0)   // Left
        };
        return direction[index];
    }

    /**
     * Only values are copied, into fresh tiles in grid.backup, so later changes to the live tiles
     * leave the snapshot unchanged.
     */
    public void saveState() {
        for (int i = 0; i < grid.tiles.length; i++) {
            for (int j = 0; j < grid.tiles[0].length; j++) {
                if (grid.tiles[i][j] == null) grid.backup[i][j] = null;
                else grid.backup[i][j] = new Tile(i, j, grid.tiles[i][j].value);
            }
        }
    }

    /**
     * This fills grid.scratch with fresh tiles built from grid.backup and leaves grid.tiles
     * untouched.
     */
    public void restoreState() {
        for (int i = 0; i < grid.backup.length; i++) {
            for (int j = 0; j < grid.backup[0].length; j++) {
                if (grid.backup[i][j] == null) grid.scratch[i][j] = null;
                else grid.scratch[i][j] = new Tile(i, j, grid.backup[i][j].value);
            }
        }
    }

    public boolean isLevelComplete() {
        return maxLevel >= targetLevel;
    }

    public GameLogic(Context context, BoardView view, int size) {
        this.columns = size;
        this.rows = size;
        // For example, size 4 gives gapDivisor 7, so each gap is a seventh of a cell.
        this.gapDivisor = columns+2 + 1 ;
        this.view = view;

        long moveDurationStart;
        // Slide time grows with board size, from 132 ms for size 3 up to 160 ms for any size not
        // listed, and is stored in nanoseconds.
        if (columns == 3) moveDurationStart = 132 * 1000 * 1000;
        else if (columns == 4) moveDurationStart = 134 * 1000 * 1000;
        else if (columns == 5) moveDurationStart = 138 * 1000 * 1000;
        else if (columns == 6) moveDurationStart = 140 * 1000 * 1000;
        else if (columns == 7) moveDurationStart = 145 * 1000 * 1000;
        else if (columns == 8) moveDurationStart = 150 * 1000 * 1000;
        else if (columns == 9) moveDurationStart = 155 * 1000 * 1000;
        else moveDurationStart = 160 * 1000 * 1000;

        // The target level is size*(size-1) for sizes 3 to 9 (size 4 gives 12), and 90 for any
        // other size.
        if (columns == 3) targetLevel = 6;
        else if (columns == 4) targetLevel = 12;
        else if (columns == 5) targetLevel = 20;
        else if (columns == 6) targetLevel = 30;
        else if (columns == 7) targetLevel = 42;
        else if (columns == 8) targetLevel = 56;
        else if (columns == 9) targetLevel = 72;
        else targetLevel = 90;

        // Spawn and slide effects share a single duration.
        spawnDuration = moveDurationStart;
        moveDuration = moveDurationStart;
    }
}
