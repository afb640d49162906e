/*
 * Checks the game rules on the first menu board, and separately checks CellTimerGrid, TileGrid and
 * AppPrefs. Play.board loads levels given as [row][column], game.move takes a direction number,
 * and Play.levels reads the board back the same way. As the first test's cases show, direction 0
 * slides up, 1 right, 2 down and 3 left. The swipe test feeds MotionEvents at xhdpi, density 2, to
 * find when a drag becomes a move.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import com.obvivio.socks2048.MenuActivity;
import com.obvivio.socks2048.Play;
import com.obvivio.socks2048.TApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the jobs rest on: moves and merges, spawns, the end of the game, effect expiry, grid
 * bounds, swipe thresholds and the stored values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class GameRulesTest {

    /**
     * Every rules test uses the first menu board, which the launch test shows is 3x3.
     */
    private BoardView openThreeByThree() throws Exception {
        MenuActivity activity = Play.start();
        return Play.openBoard(activity, activity.menuFragment.relLevelOne);
    }

    /** A move on the given board, with the tile it spawned (the cell with an appear effect) left out. */
    private int[][] moved(GameLogic game, int[][] levels, int dir) {
        Play.board(game, levels);
        game.move(dir);
        int[][] after = Play.levels(game);
        // Spawns land in random empty cells, so any cell holding an effect of type -1 is zeroed to
        // make the result fixed. Effects are indexed [x][y], while levels are indexed [y][x].
        for (int x = 0; x < game.columns; x++)
            for (int y = 0; y < game.rows; y++)
                for (ExpiringCell effect : game.effects.cells[x][y]) if (effect.type == -1) after[y][x] = 0;
        return after;
    }

    @Test
    public void tilesSlideAndEqualLevelsMergeOncePerMove() throws Exception {
        GameLogic game = openThreeByThree().game;
        // 1,1,2 sliding left merges the two 1s into a 2 next to the existing 2. That new 2 does
        // not merge again in the same move.
        assertArrayEquals(new int[][]{{2, 2, 0}, {0, 0, 0}, {0, 0, 0}},
                moved(game, new int[][]{{1, 1, 2}, {0, 0, 0}, {0, 0, 0}}, 3));
        // Sliding right pairs from the far end, so 1,1,1 gives 0,1,2: the two rightmost tiles
        // merge and the leftmost slides up to them.
        assertArrayEquals(new int[][]{{0, 1, 2}, {0, 0, 0}, {0, 0, 0}},
                moved(game, new int[][]{{1, 1, 1}, {0, 0, 0}, {0, 0, 0}}, 1));
        // In column 0 the two 3s meet across the gap and become a 4 at the bottom, while the lone
        // 1 in column 2 drops to the last row.
        assertArrayEquals(new int[][]{{0, 0, 0}, {0, 0, 0}, {4, 0, 1}},
                moved(game, new int[][]{{3, 0, 0}, {0, 0, 1}, {3, 0, 0}}, 2));
        // The two 1s in column 0 merge into a 2 at the top, and the 3 rises to the top of column
        // 1.
        assertArrayEquals(new int[][]{{2, 3, 0}, {0, 0, 0}, {0, 0, 0}},
                moved(game, new int[][]{{0, 0, 0}, {1, 0, 0}, {1, 3, 0}}, 0));
    }

    @Test
    public void aMoveThatChangesNothingSpawnsNothing() throws Exception {
        GameLogic game = openThreeByThree().game;
        Play.board(game, new int[][]{{1, 0, 0}, {0, 0, 0}, {0, 0, 0}});
        // A tile already against the left edge cannot move left, so no spawn follows; the right
        // move then adds exactly one.
        game.move(3);
        assertEquals(1, Play.tileCount(game));
        game.move(1);
        assertEquals(2, Play.tileCount(game));
    }

    @Test
    public void everySixthSpawnIsLevelTwoAndAFullBoardTakesNone() throws Exception {
        GameLogic game = openThreeByThree().game;
        game.grid.clearTiles();
        game.spawnCounter = 0;
        // After each spawn the level sum is recorded. It rises by 1 five times, then by 2 on the
        // sixth spawn counting from 0, then by 1 again.
        int[] spawned = new int[7];
        for (int i = 0; i < 7; i++) {
            game.spawnTile();
            int[][] levels = Play.levels(game);
            int sum = 0;
            for (int[] r : levels) for (int v : r) sum += v;
            spawned[i] = sum;
        }
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 7, 8}, spawned);

        Play.board(game, new int[][]{{1, 2, 1}, {2, 1, 2}, {1, 2, 1}});
        game.spawnCounter = 3;
        game.spawnTile();
        // A full board takes no spawn and leaves the counter at 3.
        assertEquals(3, game.spawnCounter);
    }

    @Test
    public void aMoveIsLeftWhileACellIsEmptyOrNeighboursMatch() throws Exception {
        GameLogic game = openThreeByThree().game;
        // Each board has one thing that keeps a move open: an empty cell, the equal 2,2 in the
        // last row, or the equal 3s in the last column. The 1-and-2 checkerboard has none of
        // these.
        Play.board(game, new int[][]{{1, 2, 1}, {2, 1, 2}, {1, 2, 0}});
        assertTrue(game.canMove());
        Play.board(game, new int[][]{{1, 2, 1}, {2, 1, 2}, {1, 2, 1}});
        assertFalse(game.canMove());
        Play.board(game, new int[][]{{1, 2, 1}, {2, 1, 2}, {3, 2, 2}});
        assertTrue(game.canMove());
        Play.board(game, new int[][]{{1, 2, 1}, {2, 1, 3}, {1, 2, 3}});
        assertTrue(game.canMove());

        Play.board(game, new int[][]{{1, 2, 1}, {2, 1, 2}, {1, 2, 1}});
        // On a stuck board a move changes no tile and adds no effect of any kind.
        game.move(3);
        assertArrayEquals(new int[][]{{1, 2, 1}, {2, 1, 2}, {1, 2, 1}}, Play.levels(game));
        assertEquals(0, game.effects.count);
    }

    @Test
    public void effectsExpireOnlyPastTheirEnd() {
        CellTimerGrid timers = new CellTimerGrid(3, 3);
        timers.add(1, 2, 0, 100, 50, null);
        timers.add(-1, -1, 0, 100, 0, null);
        assertEquals(2, timers.count);

        // At 100 both entries stay, even the one added with 0 in fifth place, which has reached
        // its end. The other is halfway through, reading 0.5.
        timers.advance(100);
        assertEquals(2, timers.count);
        assertEquals(0.5, timers.cells[1][2].get(0).progress(), 1e-9);
        // At 150 the -1,-1 entry is past its end and goes. The cell 1,2 entry is exactly at its
        // end, so it stays until 151.
        timers.advance(50);
        assertEquals(1, timers.count);
        assertTrue(timers.freeList.isEmpty());
        assertEquals(1, timers.cells[1][2].size());
        timers.advance(1);
        assertEquals(0, timers.count);
        assertTrue(timers.cells[1][2].isEmpty());
    }

    @Test
    public void gridBoundsAndEmptyCells() {
        // Here the first index is the column, up to 2, and the second is the row, up to 3.
        // Anything outside gives null or false rather than an exception.
        TileGrid grid = new TileGrid(3, 4);
        grid.tiles[2][3] = new Tile(2, 3, 5);
        assertEquals(5, grid.getTile(2, 3).value);
        assertNull(grid.getTile(3, 0));
        assertNull(grid.getTile(0, -1));
        assertTrue(grid.tileExistsAt(new Position(2, 3)));
        assertFalse(grid.tileExistsAt(new Position(3, 0)));
        assertFalse(grid.tileExistsAt(new Position(0, 4)));
        assertFalse(grid.tileExistsAt(new Position(-1, 0)));
        assertNull(grid.getTileAt(new Position(0, 4)));
        // Twelve cells minus the one tile leaves eleven. The second entry has col 1, so empty
        // cells run along a row before moving on to the next.
        assertEquals(11, grid.emptyCells().size());
        assertEquals(1, grid.emptyCells().get(1).col);
    }

    @Test
    public void aSwipeMovesOncePerPressPastItsThresholds() throws Exception {
        BoardView view = openThreeByThree();
        GameLogic game = view.game;
        int[][] start = {{0, 0, 0}, {0, 1, 0}, {0, 0, 0}};

        Play.board(game, start);
        Play.touch(view, MotionEvent.ACTION_DOWN, 300, 300);
        // A 20 px drag is 10 dp at density 2 and moves nothing. At 45 px the tile in row 1 goes
        // down to row 2.
        Play.touch(view, MotionEvent.ACTION_MOVE, 300, 320);
        assertArrayEquals(start, Play.levels(game));
        Play.touch(view, MotionEvent.ACTION_MOVE, 300, 345);
        assertEquals(1, Play.levels(game)[2][1]);
        // After that move, neither the further drag left nor the release moves anything again
        // within the same press.
        Play.touch(view, MotionEvent.ACTION_MOVE, 200, 345);
        Play.touch(view, MotionEvent.ACTION_UP, 200, 345);
        assertEquals(1, Play.levels(game)[2][1]);

        Play.board(game, start);
        Play.touch(view, MotionEvent.ACTION_DOWN, 300, 300);
        // Each step is only 20 px, but the distance counts from the press point, so the drag still
        // becomes one left move.
        for (int x = 280; x >= 40; x -= 20) Play.touch(view, MotionEvent.ACTION_MOVE, x, 300);
        assertEquals(1, Play.levels(game)[1][0]);

        Play.board(game, start);
        Play.touch(view, MotionEvent.ACTION_DOWN, 300, 300);
        // A drag 30 px right and 40 px up moves the tile up: here the larger, vertical distance
        // picks the axis.
        Play.touch(view, MotionEvent.ACTION_MOVE, 330, 260);
        assertEquals(1, Play.levels(game)[0][1]);

        Play.board(game, start);
        Play.tapCell(view, 1, 1);
        assertArrayEquals(start, Play.levels(game));
    }

    @Test
    public void storedValuesRoundTripAndMissingOnesGiveTheirDefaults() {
        AppPrefs.putInt("int", -42);
        // 1 << 40 checks that a long beyond int range survives the round trip.
        AppPrefs.putLong("long", 1L << 40);
        AppPrefs.putFloat("float", 0.25f);
        assertEquals(-42, AppPrefs.getInt("int", 7));
        assertEquals(1L << 40, AppPrefs.getLong("long", 7L));
        assertEquals(0.25f, AppPrefs.getFloat("float", 7f), 0f);
        assertEquals(7, AppPrefs.getInt("none", 7));
        assertEquals(7L, AppPrefs.getLong("none", 7L));
        assertEquals(0.4f, AppPrefs.getFloat("none", 0.4f), 0f);
        assertTrue(AppPrefs.getBoolean("none", true));
        assertFalse(AppPrefs.getBoolean("none", false));

        // A raw entry under the Base64 of "bad" whose value "!!" is not a number reads as 0 and
        // false, not as the defaults 7 and true.
        TApplication.instance.getSharedPreferences(TApplication.instance.getPackageName(), Context.MODE_PRIVATE)
                .edit().putString(android.util.Base64.encodeToString("bad".getBytes(), android.util.Base64.NO_WRAP), "!!").commit();
        assertEquals(0, AppPrefs.getInt("bad", 7));
        assertFalse(AppPrefs.getBoolean("bad", true));
    }
}
