package com.obvivio.socks2048;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.game.BoardView;
import app.game.GameLogic;
import app.game.Tile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: start the app from its launcher intent and touch views as a player would.
 */
public final class Play {
    private Play() {
    }

    /** Drives the activity that start() launched through its lifecycle. */
    public static ActivityController<? extends Activity> controller;

    /** Launches the manifest's launcher activity as Android would. */
    public static MenuActivity start() throws Exception {
        // Robolectric plays no sound: its MediaPlayer needs to be told each source's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TApplication app = (TApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, launch).setup();
        MenuActivity activity = (MenuActivity) controller.get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags a seek bar's thumb from its start to the given fraction of its width. */
    public static void drag(SeekBar bar, float fraction) {
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * fraction, y);
        idle();
    }

    /** The content view of the dialog shown last. */
    public static View dialogContent() {
        idle();
        ViewGroup frame = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        return frame.getChildAt(0);
    }

    public static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Store";
        return info;
    }

    /** A press and a release at the view's centre. */
    public static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        idle();
    }

    /** Lets time pass on the main thread: posted work that falls due runs. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, giving background threads real time. */
    public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long waited = 0; waited < ms && !condition.getAsBoolean(); waited += 10) {
            Thread.sleep(10);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Waits past the buttons' 300 ms double-tap guard, then taps. */
    public static void laterTap(View v) {
        later(1000);
        tap(v);
    }

    /** Draws the view once, as the next frame would; Robolectric draws nothing by itself. */
    public static void frame(View v) {
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** A finger pressed at one point, moved to the other in one step, and lifted there. */
    public static void swipe(View v, float x1, float y1, float x2, float y2) {
        touch(v, MotionEvent.ACTION_DOWN, x1, y1);
        touch(v, MotionEvent.ACTION_MOVE, x2, y2);
        touch(v, MotionEvent.ACTION_UP, x2, y2);
        idle();
    }

    /** Opens the board of the given size from the menu, lays it out and draws it once. */
    public static BoardView openBoard(MenuActivity activity, RelativeLayout board) {
        tap(board);
        BoardView view = activity.mainFragment.mainView;
        frame(view);
        return view;
    }

    /** Taps the centre of board cell x, y (x across, y down). */
    public static void tapCell(BoardView view, int x, int y) {
        int step = view.cellSize + view.cellGap;
        float cx = view.boardLeft + view.cellGap + x * step + view.cellSize / 2f;
        float cy = view.boardTop + view.cellGap + y * step + view.cellSize / 2f;
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_UP, cx, cy);
        idle();
    }

    /** Empties the board and puts the given levels on it, as levels[y][x] (0 for empty). */
    public static void board(GameLogic game, int[][] levels) {
        game.grid.clearTiles();
        for (int y = 0; y < levels.length; y++) {
            for (int x = 0; x < levels[y].length; x++) {
                if (levels[y][x] > 0) game.grid.tiles[x][y] = new Tile(x, y, levels[y][x]);
            }
        }
    }

    /** The board's levels as levels[y][x] (0 for empty). */
    public static int[][] levels(GameLogic game) {
        int[][] out = new int[game.rows][game.columns];
        for (int x = 0; x < game.columns; x++) {
            for (int y = 0; y < game.rows; y++) {
                Tile t = game.grid.tiles[x][y];
                out[y][x] = t == null ? 0 : t.value;
            }
        }
        return out;
    }

    public static int tileCount(GameLogic game) {
        int count = 0;
        for (Tile[] column : game.grid.tiles) for (Tile t : column) if (t != null) count++;
        return count;
    }

    /** How many sounds the activity's sound pool has played. */
    public static int soundsPlayed(MenuActivity activity) {
        List<?> played = ReflectionHelpers.getField(shadowOf(activity.mSoundPool), "playedSounds");
        return played.size();
    }

    /** The texts of every shown TextView under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
