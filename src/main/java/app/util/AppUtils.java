package app.util;

import android.content.Context;
import android.util.TypedValue;

import com.obvivio.socks2048.TApplication;

/**
 * The app's one helper class: unit conversion, the event suffix, and crypt/getCryptKey, which are
 * how the app hides its assets (assets/zys/) and its stored values. This build has no working
 * decoder: crypt hands its bytes back unchanged, so stored values still round-trip through
 * AppPrefs' Base64 and the tile images in assets/zys/ are plain image files.
 */
public class AppUtils {

    /**
     * Rounds to the nearest pixel, so 0.5 dp at density 2 gives 1 px.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * TApplication.instance.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                TApplication.instance.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static byte[] crypt(byte[] data, String key) {
        return data;
    }

    public static String getCryptKey(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's own versionCode from the manifest (an analytics event name holds only letters,
     * digits and underscores).
     */
    public static String getEventSuffix() {
        try {
            return String.valueOf(TApplication.instance.getPackageManager()
                    .getPackageInfo(TApplication.instance.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
