/*
 * Robolectric tests that play the app through its own views on a 360x740 dp screen, using the Play
 * helpers to tap, swipe and drag, then checking game state, stored preferences and shown texts.
 * Each test starts the launcher activity with Play.start. Most then open a board from the menu
 * with Play.openBoard, seed its tiles with Play.board, act, and let the main looper run before
 * asserting. Values put in AppPrefs before start() change what start() shows, such as which board
 * sizes are unlocked. Dialog buttons are pressed with laterTap, which lets a second of looper time
 * pass before the tap.
 */
package com.obvivio.socks2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.game.AppPrefs;
import app.game.BoardView;
import app.game.GameLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The player's jobs, played through the app's own views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PlayTest {

    @Test
    public void menuOpensOnlyTheBoardsTheBestLevelReached() throws Exception {
        // A stored best of 12 unlocks the third board, and the fourth board still shows its lock.
        AppPrefs.putInt("sp_max_value", 12);
        MenuActivity activity = Play.start();
        MenuFragment menu = activity.menuFragment;
        assertEquals(View.GONE, menu.ivLevelLockThree.getVisibility());
        assertEquals(View.VISIBLE, menu.ivLevelLockFour.getVisibility());

        // Tapping a locked board does nothing, so the menu stays up.
        Play.tap(menu.relLevelFour);
        assertTrue(menu.isVisible());

        // The third button opens the 5-column board. Buttons one and two give 3 and 4 columns, as
        // later tests show.
        Play.tap(menu.relLevelThree);
        assertTrue(menu.isHidden());
        assertEquals(5, activity.mainFragment.mainView.game.columns);
    }

    @Test
    public void swipeMergesEqualLevelsSpawnsAndRecordsTheBest() throws Exception {
        MenuActivity activity = Play.start();
        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelOne);
        GameLogic game = view.game;
        // Two level-1 tiles sit side by side in the top row. The swipe below goes from x 400 to x
        // 340, a 60 px move to the left.
        Play.board(game, new int[][]{{1, 1, 0}, {0, 0, 0}, {0, 0, 0}});
        int sounds = Play.soundsPlayed(activity);

        Play.swipe(view, 400, 400, 340, 400);

        // The pair merges into a level-2 tile at the left edge and one new tile spawns, so two
        // tiles remain.
        assertEquals(2, Play.levels(game)[0][0]);
        assertEquals(2, Play.tileCount(game));
        assertEquals(1, game.moveCount);
        // The move plays exactly one sound.
        assertEquals(sounds + 1, Play.soundsPlayed(activity));
        Play.frame(view);
        // The exchange counter shows the 10 stored on first play.
        assertEquals("10", activity.mainFragment.tvExchangeCount.getText().toString());
        // Reaching level 2 raises both the strip's current index and the stored best, which
        // defaults to 1.
        assertEquals(2, view.adapter.getCurrentMaxIndex());
        assertEquals(2, AppPrefs.getInt("sp_max_value", 1));
    }

    @Test
    public void winningOffersRetryAndNext() throws Exception {
        MenuActivity activity = Play.start();
        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelOne);
        // The two 5s merge, with maxLevel preset to 5, and the test expects this to bring up the
        // win dialog.
        Play.board(view.game, new int[][]{{5, 5, 0}, {0, 0, 0}, {0, 0, 0}});
        view.game.maxLevel = 5;

        Play.swipe(view, 400, 400, 340, 400);

        MainFragment main = activity.mainFragment;
        assertTrue(main.mWinOrLoseDialog.isShowing());
        assertEquals("Retry", main.tvWinOrLoseDgLeft.getText().toString());
        assertEquals("Next", main.tvWinOrLoseDgRight.getText().toString());

        // Next moves up to the 4-column board and flags the view for layout. The first frame after
        // that recomputes cellSize, asserted as the width divided by 5.
        Play.laterTap(main.tvWinOrLoseDgRight);
        assertFalse(main.mWinOrLoseDialog.isShowing());
        assertEquals(4, main.mainView.game.columns);
        assertTrue(main.mainView.needsLayout);

        Play.frame(main.mainView);
        assertEquals(main.mainView.getWidth() / 5, main.mainView.cellSize);
    }

    @Test
    public void retryAfterAWinStartsTheSameSizeAfresh() throws Exception {
        MenuActivity activity = Play.start();
        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelOne);
        // Merging the 5s wins again. Retry then rebuilds a 3x3 board from scratch, with two fresh
        // tiles and maxLevel back to 1.
        Play.board(view.game, new int[][]{{5, 5, 0}, {4, 3, 2}, {0, 0, 0}});
        view.game.maxLevel = 5;
        Play.swipe(view, 400, 400, 340, 400);

        Play.laterTap(activity.mainFragment.tvWinOrLoseDgLeft);
        GameLogic game = activity.mainFragment.mainView.game;
        assertEquals(3, game.columns);
        assertEquals(2, Play.tileCount(game));
        assertEquals(1, game.maxLevel);
    }

    @Test
    public void winningThe10x10BoardShowsHistoryThenSeeYouCloses() throws Exception {
        // A stored best of 72 unlocks the eighth board, the 10x10 one.
        AppPrefs.putInt("sp_max_value", 72);
        MenuActivity activity = Play.start();
        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelEight);
        assertEquals(10, view.game.columns);
        // The only tiles are two 89s in the top-left corner. Merging them on the largest board
        // shows History where the other boards show Next.
        int[][] levels = new int[10][10];
        levels[0][0] = 89;
        levels[0][1] = 89;
        Play.board(view.game, levels);
        view.game.maxLevel = 89;
        Play.swipe(view, 400, 400, 340, 400);

        MainFragment main = activity.mainFragment;
        assertEquals("History", main.tvWinOrLoseDgRight.getText().toString());
        // A pause and resume must not start the history music before History is tapped.
        Play.controller.pause().resume();
        assertFalse(main.mHistoryMediaPlayer.isPlaying());
        // History adds relHistory to the main layout and starts its media player.
        Play.laterTap(main.tvWinOrLoseDgRight);
        assertTrue(main.relHistory.getParent() == main.relativeLayout);
        assertTrue(shadowOf(main.mHistoryMediaPlayer).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED);

        // The history panel's third child closes the game: tapping it finishes the activity.
        View seeYou = main.relHistory.getChildAt(2);
        Play.laterTap(seeYou);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void losingOffersContinueThatKeepsTheBoardAndRetry() throws Exception {
        MenuActivity activity = Play.start();
        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelOne);
        // A full 3x3 board in which no two neighbours are equal, so no move is left. Tapping any
        // cell then brings up the lose dialog.
        int[][] full = {{1, 2, 1}, {2, 1, 2}, {1, 2, 1}};
        Play.board(view.game, full);

        Play.tapCell(view, 1, 1);
        MainFragment main = activity.mainFragment;
        assertTrue(main.mWinOrLoseDialog.isShowing());
        assertEquals("Continue", main.tvWinOrLoseDgLeft.getText().toString());

        // Continue closes the dialog and leaves every tile where it was.
        Play.laterTap(main.tvWinOrLoseDgLeft);
        assertFalse(main.mWinOrLoseDialog.isShowing());
        assertArrayEquals(full, Play.levels(main.mainView.game));

        // The board is still stuck, so a second tap reopens the dialog. Its right-hand button
        // restarts the board with two tiles.
        Play.tapCell(view, 1, 1);
        Play.laterTap(main.tvWinOrLoseDgRight);
        assertEquals(2, Play.tileCount(main.mainView.game));
    }

    @Test
    public void swapModeSwapsTwoTilesForOneExchange() throws Exception {
        MenuActivity activity = Play.start();
        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelOne);
        GameLogic game = view.game;
        // The top row holds a 1 and a 2. The second row holds two equal 3s, which the test swaps
        // later.
        Play.board(game, new int[][]{{1, 2, 0}, {3, 3, 0}, {0, 0, 0}});
        // The exchange button is the parent view of the counter text.
        View exchange = (View) activity.mainFragment.tvExchangeCount.getParent();

        // Tapping exchange enters swap mode. Picking two cells swaps their tiles once 200 ms of
        // looper time has passed, spends one of the 10 exchanges, stores the new count and leaves
        // swap mode.
        Play.tap(exchange);
        assertTrue(game.swapMode);
        Play.tapCell(view, 0, 0);
        Play.tapCell(view, 1, 0);
        Play.later(200);
        assertArrayEquals(new int[][]{{2, 1, 0}, {3, 3, 0}, {0, 0, 0}}, Play.levels(game));
        assertEquals(9, game.exchangeCount);
        assertEquals(9, AppPrefs.getInt("sp_exchange_count", 0));
        assertFalse(game.swapMode);

        // Swapping two equal tiles changes nothing on the board and spends no exchange, so the
        // count stays at 9.
        Play.tap(exchange);
        Play.tapCell(view, 0, 1);
        Play.tapCell(view, 1, 1);
        Play.later(200);
        assertArrayEquals(new int[][]{{2, 1, 0}, {3, 3, 0}, {0, 0, 0}}, Play.levels(game));
        assertEquals(9, game.exchangeCount);

        // Tapping exchange again while in swap mode turns swap mode off.
        Play.tap(exchange);
        assertTrue(game.swapMode);
        Play.laterTap(exchange);
        assertFalse(game.swapMode);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void levelStripShowsALevelsPictureLockedAboveTheBest() throws Exception {
        // A stored best of 72 opens board eight, and the strip shows level cards up to that best.
        AppPrefs.putInt("sp_max_value", 72);
        MenuActivity activity = Play.start();
        Play.openBoard(activity, activity.menuFragment.relLevelEight);
        RecyclerView strip = activity.mainFragment.recyclerView;
        ViewGroup bar = (ViewGroup) strip.getParent();
        // The strip's parent holds the left and right scroll arrows as children 1 and 2.
        View left = bar.getChildAt(1), right = bar.getChildAt(2);

        // Level 1's card has three children: the title at index 0 and a picture at index 2.
        Play.tap(strip.getChildAt(0));
        ViewGroup card = (ViewGroup) ((ViewGroup) Play.dialogContent()).getChildAt(0);
        assertEquals("Level\t\t1", ((TextView) card.getChildAt(0)).getText().toString());
        assertNotNull(((ImageView) card.getChildAt(2)).getDrawable());
        assertEquals(3, card.getChildCount());
        ShadowDialog.getLatestDialog().dismiss();

        // The second level's card has one child more than the first level's card.
        Play.tap(strip.getChildAt(1));
        card = (ViewGroup) ((ViewGroup) Play.dialogContent()).getChildAt(0);
        assertEquals(4, card.getChildCount());
        ShadowDialog.getLatestDialog().dismiss();

        // After scrolling one strip width, both arrows show. Scrolling past the end hides the
        // right arrow. Scrolling back past the start hides the left arrow and shows the right one
        // again.
        strip.scrollBy(strip.getWidth(), 0);
        Play.idle();
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        strip.scrollBy(strip.computeHorizontalScrollRange(), 0);
        Play.idle();
        assertEquals(View.INVISIBLE, right.getVisibility());
        strip.scrollBy(-strip.computeHorizontalScrollRange(), 0);
        Play.idle();
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // A picture asked for at its own size (the images are 64 px square) is drawn as it is.
        BitmapDrawable ownSize = AppPrefs.decodeDrawable(activity, activity.getAssets().open("zys/" + TApplication.instance.imageNames[0]), 64);
        assertFalse(ownSize.getBitmap().isRecycled());
    }

    @Test
    public void menuButtonSavesEachSizesBoardAndReopeningRestoresIt() throws Exception {
        AppPrefs.putInt("sp_max_value", 12);
        MenuActivity activity = Play.start();
        MainFragment main = activity.mainFragment;
        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelOne);
        // A 3x3 board whose highest tile is 4, with seven moves made. Child 4 of the main layout
        // is the menu button.
        int[][] three = {{1, 2, 0}, {0, 3, 0}, {0, 0, 4}};
        Play.board(view.game, three);
        view.game.moveCount = 7;
        View menuButton = main.relativeLayout.getChildAt(4);

        // The menu button hides the board and shows the menu.
        Play.tap(menuButton);
        assertTrue(main.isHidden());
        assertTrue(activity.menuFragment.isVisible());

        // The 4x4 board is seeded and left through the menu, so each size keeps its own saved
        // board.
        Play.openBoard(activity, activity.menuFragment.relLevelTwo);
        int[][] four = {{2, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 5}};
        Play.board(main.mainView.game, four);
        Play.tap(menuButton);

        // Reopening 3x3 restores its tiles and move count. maxLevel comes back as 4, the highest
        // seeded tile.
        Play.openBoard(activity, activity.menuFragment.relLevelOne);
        assertArrayEquals(three, Play.levels(main.mainView.game));
        assertEquals(7, main.mainView.game.moveCount);
        assertEquals(4, main.mainView.game.maxLevel);

        // After onPause, reopening brings back the changed 3x3 board with its single 6. The 4x4
        // board stays as it was saved.
        Play.board(main.mainView.game, new int[][]{{6, 0, 0}, {0, 0, 0}, {0, 0, 0}});
        activity.onPause();
        Play.tap(menuButton);
        Play.openBoard(activity, activity.menuFragment.relLevelTwo);
        assertArrayEquals(four, Play.levels(main.mainView.game));
        Play.tap(menuButton);
        Play.openBoard(activity, activity.menuFragment.relLevelOne);
        assertEquals(6, Play.levels(main.mainView.game)[0][0]);
    }

    @Test
    public void settingsSlidersSetAndStoreTheVolumes() throws Exception {
        MenuActivity activity = Play.start();
        // Child 2 of the menu's button row opens settings. Within the card's third child, the
        // music bar is child 1 and the sound bar is child 3.
        ViewGroup buttons = activity.menuFragment.clickLiner;
        Play.tap(buttons.getChildAt(2));
        ViewGroup content = (ViewGroup) Play.dialogContent();
        ViewGroup controls = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(2);
        SeekBar music = (SeekBar) controls.getChildAt(1), sound = (SeekBar) controls.getChildAt(3);
        // Music starts at 40, which matches the stored volume's default of 0.4.
        assertEquals(40, music.getProgress());

        // Dragging to 90% and 10% of each bar's width gives volumes above 0.8 and below 0.2. The
        // music volume reaches the media player's left channel, and both volumes are stored.
        Play.drag(music, 0.9f);
        Play.drag(sound, 0.1f);
        assertTrue(activity.mMusicVolume > 0.8f);
        assertTrue(activity.mSoundVolume < 0.2f);
        assertEquals(activity.mMusicVolume, shadowOf(activity.mediaPlayer).getLeftVolume(), 0.001f);
        assertEquals(activity.mMusicVolume, AppPrefs.getFloat("sp_music_volume", 0.4f), 0.001f);
        assertEquals(activity.mSoundVolume, AppPrefs.getFloat("sp_sound_volume", 0.4f), 0.001f);

        // A second start reads the stored volumes back.
        MenuActivity next = Play.start();
        assertEquals(activity.mMusicVolume, next.mMusicVolume, 0.001f);
        assertEquals(activity.mSoundVolume, next.mSoundVolume, 0.001f);
    }

    @Test
    public void shareReviewAndBack() throws Exception {
        MenuActivity activity = Play.start();
        ViewGroup buttons = activity.menuFragment.clickLiner;
        ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();

        // Child 0 shares by starting a chooser that wraps a text intent carrying the app's page
        // address.
        Play.tap(buttons.getChildAt(0));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.taptap.com/app/192618", share.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checking on, starting an intent nothing resolves fails. With no store app
        // resolvable, the review button starts nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        Play.tap(buttons.getChildAt(1));
        assertNull(shadow.getNextStartedActivity());
        // Once a store package resolves the market intent, the review button starts it.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())).setPackage("com.taptap");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, Play.resolveInfo("com.taptap"));
        Play.tap(buttons.getChildAt(1));
        assertEquals("com.taptap", shadow.getNextStartedActivity().getPackage());
        shadowOf(activity.getApplication()).checkActivities(false);

        // Back from a board sends the user to the home screen without finishing. Back from the
        // menu finishes the activity.
        Play.openBoard(activity, activity.menuFragment.relLevelOne);
        activity.onBackPressed();
        assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        Play.tap(activity.mainFragment.relativeLayout.getChildAt(4));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartStoresTheStartingCountsOnce() throws Exception {
        // The first-play flag is unset on a fresh run, so the default true is read.
        assertTrue(AppPrefs.getBoolean(MenuActivity.IS_FIRST_PLAY, true));
        Play.start();
        assertFalse(AppPrefs.getBoolean(MenuActivity.IS_FIRST_PLAY, true));
        assertEquals(10, AppPrefs.getInt("sp_exchange_count", 0));
        assertEquals(10, AppPrefs.getInt("sp_delete_count", 0));

        // A second start keeps the stored counts: an exchange count set to 3 stays 3.
        AppPrefs.putInt("sp_exchange_count", 3);
        Play.start();
        assertEquals(3, AppPrefs.getInt("sp_exchange_count", 0));
        assertEquals(10, AppPrefs.getInt("sp_delete_count", 0));
    }

    @Test
    public void draggedPanelSpringsBackWithItsRopes() throws Exception {
        MenuActivity activity = Play.start();
        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelOne);
        // The stuck board brings up the lose dialog, and with it the draggable bottom panel.
        Play.board(view.game, new int[][]{{1, 2, 1}, {2, 1, 2}, {1, 2, 1}});
        Play.tapCell(view, 1, 1);
        MainFragment main = activity.mainFragment;
        View panel = main.relWinOrLoseDgBottom;
        // The rope is the panel's first sibling. The ads manager's banner moves along with the
        // panel.
        View rope = ((ViewGroup) panel.getParent()).getChildAt(0);
        View banner = activity.mMintegralAdsManager.bannerView;

        // Dragging from (10, 10) to (130, 70) shifts the panel by (120, 60) and the banner across
        // by 120, and tilts the rope to -4 degrees.
        Play.touch(panel, MotionEvent.ACTION_DOWN, 10, 10);
        Play.touch(panel, MotionEvent.ACTION_MOVE, 130, 70);
        assertEquals(120f, panel.getTranslationX(), 0.01f);
        assertEquals(60f, panel.getTranslationY(), 0.01f);
        assertEquals(120f, banner.getTranslationX(), 0.01f);
        assertEquals(-4f, rope.getRotation(), 0.01f);

        // On release the panel springs back while isMoving is set. The loop gives it up to 2 s of
        // real time, 200 steps of 10 ms, and runs the looper each step.
        Play.touch(panel, MotionEvent.ACTION_UP, 130, 70);
        for (int i = 0; i < 200 && main.isMoving; i++) {
            Thread.sleep(10);
            Play.idle();
        }
        assertFalse(main.isMoving);
        assertEquals(0f, panel.getTranslationX(), 0.01f);
        assertEquals(0f, panel.getTranslationY(), 0.01f);
        assertEquals(0f, banner.getTranslationX(), 0.01f);
        assertEquals(0f, rope.getRotation(), 0.01f);
    }
}
