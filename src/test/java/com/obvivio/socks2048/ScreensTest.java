/*
 * Robolectric tests that use parts of the app the way their caller or Android would: the popup
 * list adapter, the file provider, MainActivity's layout and the splash picture. Each test builds
 * its own activity and checks what a user or another app would see.
 */
package com.obvivio.socks2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The parts nothing in the app calls, used as their caller or Android would use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreensTest {

    @Test
    public void popupListsItsStringsAndATappedRowFillsTheField() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView field = new TextView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(field);
        // The list needs a layout manager before it can lay out any rows.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        PopupWindow popup = new PopupWindow(list, 600, 600, true);
        // The adapter makes one row for each of the three strings. Tapping a row writes its text
        // into field and dismisses the popup.
        list.setAdapter(new PopWindowAdapter(activity, popup, field, Arrays.asList("3x3", "4x4", "5x5"), 80, null));
        popup.showAsDropDown(field);
        // Idling lets the popup attach and lay out its rows.
        Play.idle();

        assertEquals(3, list.getChildCount());
        assertEquals(Arrays.asList("4x4"), Play.texts(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        assertEquals("4x4", field.getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aFileUnderTheProvidersPathsReadsBackThroughItsUri() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File file = new File(activity.getFilesDir(), "board.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("3x3".getBytes(StandardCharsets.UTF_8));
        }
        // The asserted URI shows that the app's files directory is exposed under the path name
        // files.
        Uri uri = FileProvider.getUriForFile(activity, "com.obvivio.socks2048.fileprovider", file);
        assertEquals("content://com.obvivio.socks2048.fileprovider/files/board.txt", uri.toString());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals("3x3", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void mainActivityShowsItsLayout() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashShowsItsPictureAfterTheRoundTrip() {
        // The splash image must keep the drawable's size after its round trip.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        Bitmap picture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.shoe_c_2);
        assertEquals(picture.getWidth(), shown.getWidth());
        assertEquals(picture.getHeight(), shown.getHeight());
        // The pixel sampled is at half the width and a quarter of the height.
        int x = picture.getWidth() / 2, y = picture.getHeight() / 4;
        int a = picture.getPixel(x, y), b = shown.getPixel(x, y);
        // Shifts of 0, 8, 16 and 24 pick out the blue, green, red and alpha bytes of the ARGB
        // pixel. Each byte may differ by up to 8.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals((a >> shift) & 0xff, (b >> shift) & 0xff, 8);
        }
    }
}
