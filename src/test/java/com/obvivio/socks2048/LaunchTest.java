/*
 * Launches MenuActivity through Play and checks the first screens. The menu shows its eight board
 * sizes while the main fragment stays hidden. A rebuilt activity ends up with the right fragments,
 * and tapping the first board switches to a 3x3 game.
 */
package com.obvivio.socks2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LaunchTest {

    @Test
    public void launcherShowsTheMenuWithEightBoards() throws Exception {
        MenuActivity activity = Play.start();
        assertTrue(activity.menuFragment.isVisible());
        assertTrue(activity.mainFragment.isHidden());
        List<String> shown = Play.texts(activity.menuFragment.parentRel);
        // The list goes into the failure message so a failing run shows which texts were actually
        // found.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("3x3", "4x4", "5x5", "6x6", "7x7", "8x8", "9x9", "10x10")));
        assertTrue(activity.menuFragment.relLevelOne.isShown());
        assertTrue(activity.menuFragment.relLevelEight.isShown());

        // Rebuilt from its saved state, as after the process died in the background.
        Bundle saved = new Bundle();
        Play.controller.saveInstanceState(saved);
        MenuActivity rebuilt = Robolectric.buildActivity(MenuActivity.class).setup(saved).get();
        Play.idle();
        // The restored manager holds exactly the menu and main fragments, in that order, and they
        // are the same objects as the activity's fields, so restoring added no second copies.
        assertEquals(Arrays.asList(rebuilt.menuFragment, rebuilt.mainFragment), rebuilt.getSupportFragmentManager().getFragments());
    }

    @Test
    public void tappingThe3x3BoardShowsTheGameWithTwoTiles() throws Exception {
        MenuActivity activity = Play.start();
        Play.tap(activity.menuFragment.relLevelOne);

        assertTrue(activity.menuFragment.isHidden());
        assertFalse(activity.mainFragment.isHidden());
        assertEquals(View.VISIBLE, activity.mainFragment.relativeLayout.getVisibility());
        assertEquals(3, activity.mainFragment.mainView.game.grid.tiles.length);
        // A new 3x3 game starts with two tiles.
        assertEquals(2, Play.tileCount(activity.mainFragment.mainView.game));
    }
}
