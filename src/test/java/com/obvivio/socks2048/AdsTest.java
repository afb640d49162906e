/*
 * Exercises AdManager's banners, rewarded video and interstitial, plus the analytics events the
 * app logs. The tests drive the ad views and handlers through their listener fields and read their
 * loadCount and showCount. RecordingAnalytics shadows FirebaseAnalytics.logEvent to keep every
 * name and bundle in static lists, which the @Before empties because they outlive each test.
 * instrumentedPackages is needed because Robolectric applies shadows only to instrumented classes.
 * Play supplies the activity, taps, touches and clock advances that set off the ads' retry timers.
 */
package com.obvivio.socks2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import app.game.AdManager;
import app.game.AppPrefs;
import app.game.BoardView;
import app.util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGRewardVideoHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads through AdManager, its listeners and the ad stand-in; analytics through the served
 * firebase-analytics, whose logEvent calls are recorded on their way in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = AdsTest.RecordingAnalytics.class,
        instrumentedPackages = "com.google.firebase.analytics")
public class AdsTest {

    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        static final List<String> names = new ArrayList<>();
        static final List<Bundle> params = new ArrayList<>();
        @RealObject
        FirebaseAnalytics real;

        @Implementation
        protected void logEvent(String name, Bundle bundle) {
            names.add(name);
            params.add(bundle);
            // @Direct calls the original logEvent rather than this shadow again, so the library
            // still runs and the call does not recurse.
            reflector(Analytics.class, real).logEvent(name, bundle);
        }
    }

    @ForType(FirebaseAnalytics.class)
    interface Analytics {
        @Direct
        void logEvent(String name, Bundle bundle);
    }

    @Before
    public void forgetEvents() {
        RecordingAnalytics.names.clear();
        RecordingAnalytics.params.clear();
    }

    @Test
    public void bannerFollowsTheShownScreenAndTheDialog() throws Exception {
        MenuActivity activity = Play.start();
        MTGBannerView banner = activity.mMintegralAdsManager.bannerView;
        // On the menu the banner sits in parentRel. Opening a board moves it into the main
        // fragment's layout, with its bottom edge on the layout's bottom.
        assertSame(activity.menuFragment.parentRel, banner.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());

        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelOne);
        MainFragment main = activity.mainFragment;
        assertSame(main.relativeLayout, banner.getParent());
        assertTrue(banner.getBottom() == main.relativeLayout.getHeight());

        // On this board no tile has an equal neighbour, and a tap moves the banner next to the
        // win-or-lose dialog's bottom area and loads it once more. Tapping the dialog's left text
        // loads it again.
        Play.board(view.game, new int[][]{{1, 2, 1}, {2, 1, 2}, {1, 2, 1}});
        int loads = banner.loadCount;
        Play.tapCell(view, 1, 1);
        assertSame(main.relWinOrLoseDgBottom.getParent(), banner.getParent());
        assertEquals(loads + 1, banner.loadCount);
        Play.laterTap(main.tvWinOrLoseDgLeft);
        assertEquals(loads + 2, banner.loadCount);

        // Child 4 of the main layout leads back to the menu, and the banner returns to parentRel.
        Play.tap(main.relativeLayout.getChildAt(4));
        assertSame(activity.menuFragment.parentRel, banner.getParent());
    }

    @Test
    public void failedBannerLoadsTryAgainAfterTwoMinutes() throws Exception {
        MenuActivity activity = Play.start();
        AdManager ads = activity.mMintegralAdsManager;
        // No screen shows the large banner; a view runs posted work only once it is attached.
        activity.menuFragment.parentRel.addView(ads.largeBannerView);
        for (MTGBannerView banner : new MTGBannerView[]{ads.bannerView, ads.largeBannerView}) {
            int loads = banner.loadCount;
            // Each failed load schedules one retry. At 119999 ms nothing has loaded yet; at
            // exactly 120000 ms there is one more load.
            banner.listener.onLoadFailed("no fill");
            Play.later(2 * 60 * 1000 - 1);
            assertEquals(loads, banner.loadCount);
            Play.later(1);
            assertEquals(loads + 1, banner.loadCount);
        }
    }

    @Test
    public void rewardedVideoGivesFiveExchangesAndStartsTheCooldown() throws Exception {
        MenuActivity activity = Play.start();
        Play.openBoard(activity, activity.menuFragment.relLevelOne);
        MainFragment main = activity.mainFragment;
        MTGRewardVideoHandler video = activity.mMintegralAdsManager.rewardHandler;
        // Touches go to the label's parent, which acts as the view-ads control.
        View viewAds = (View) main.dgTvViewAds.getParent();
        int loads = video.loadCount;

        Play.later(1000);
        // A 100 px horizontal drag is not a tap: no video loads, exchanges stay at 10, and the
        // control slides back to translationX 0.
        Play.touch(viewAds, MotionEvent.ACTION_DOWN, 20, 20);
        Play.touch(viewAds, MotionEvent.ACTION_MOVE, 120, 20);
        Play.touch(viewAds, MotionEvent.ACTION_UP, 120, 20);
        Play.idle();
        assertEquals(loads, video.loadCount);
        assertEquals(10, main.mainView.game.exchangeCount);
        assertTrue(Play.waitFor(() -> viewAds.getTranslationX() == 0, 3000));

        long before = System.currentTimeMillis();
        Play.laterTap(viewAds);
        // The reward raises exchanges from 10 to 15, saves them under sp_exchange_count, stores
        // the cooldown start time and shows "x 5" in the dialog.
        assertEquals(loads + 1, video.loadCount);
        assertEquals(15, main.mainView.game.exchangeCount);
        assertEquals(15, AppPrefs.getInt("sp_exchange_count", 0));
        assertTrue(AppPrefs.getLong(MainFragment.VIEW_ADS_COUNTDOWN_TIME, 0L) >= before);
        assertTrue(Play.texts(Play.dialogContent()).contains("x 5"));

        assertTrue(Play.waitFor(() -> "00:14".equals(main.dgTvViewAds.getText().toString()), 3000));
        // A second video during the cooldown restarts it; the countdown still ticks once a second.
        Play.laterTap(viewAds);
        Thread.sleep(2500);
        // Still over 10500 ms after a 2.5 s wait shows that the second video restarted the
        // countdown rather than leaving the first one running.
        assertTrue(main.viewAdsCountDownTime > 10500);
        // Cutting the remaining time to 500 ms lets the next tick end the cooldown and bring back
        // the "View Ads" label.
        main.viewAdsCountDownTime = 500;
        assertTrue(Play.waitFor(() -> "View Ads".equals(main.dgTvViewAds.getText().toString()), 3000));

        ShadowDialog.getLatestDialog().dismiss();
        // A close reported through the listener leaves 20 exchanges and causes a further load,
        // three above the count at the start.
        video.listener.onAdClose(false, "1", 1f);
        assertEquals(loads + 3, video.loadCount);
        assertEquals(20, main.mainView.game.exchangeCount);

        // A failed video load retries after two minutes, just like the banners.
        video.listener.onVideoLoadFail("no fill");
        Play.later(2 * 60 * 1000 - 1);
        assertEquals(loads + 3, video.loadCount);
        Play.later(1);
        assertEquals(loads + 4, video.loadCount);
    }

    @Test
    public void interstitialShowsOnANewBestAboveFiveAtMostEveryTenMinutes() throws Exception {
        // With sp_max_value at 5, a raised maxLevel alone shows no interstitial.
        AppPrefs.putInt("sp_max_value", 5);
        MenuActivity activity = Play.start();
        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelOne);
        MTGInterstitialVideoHandler interstitial = activity.mMintegralAdsManager.interstitialHandler;
        int loads = interstitial.loadCount;
        view.game.maxLevel = 2;
        Play.frame(view);
        assertEquals(0, interstitial.showCount);

        AppPrefs.putInt("sp_max_value", 6);
        // A recent sp_interstitial_ads_time blocks the interstitial even with sp_max_value at 6.
        AppPrefs.putLong("sp_interstitial_ads_time", System.currentTimeMillis());
        view.game.maxLevel = 3;
        Play.frame(view);
        assertEquals(0, interstitial.showCount);

        // 600001 ms is just over ten minutes, so the interstitial shows, the stored time moves up
        // to now, and a new interstitial loads.
        AppPrefs.putLong("sp_interstitial_ads_time", System.currentTimeMillis() - 600001L);
        view.game.maxLevel = 4;
        Play.frame(view);
        assertEquals(1, interstitial.showCount);
        assertTrue(AppPrefs.getLong("sp_interstitial_ads_time", 0L) > System.currentTimeMillis() - 60000L);
        assertEquals(loads + 1, interstitial.loadCount);

        // A failed interstitial load also retries after two minutes.
        interstitial.listener.onVideoLoadFail("no fill");
        Play.later(2 * 60 * 1000);
        assertEquals(loads + 2, interstitial.loadCount);
    }

    @Test
    public void analyticsLogsTheFirstStartLaterStartsAndNewBests() throws Exception {
        String suffix = Build.VERSION.SDK_INT + "_1";
        MenuActivity activity = Play.start();
        // The first start logs BCF_N_U_ with a first-launch time in yyyy-MM-dd HH:mm:ss form. A
        // later start logs BCF_U_A_ with BCF_Play_Time instead.
        assertEquals("BCF_N_U_" + suffix, RecordingAnalytics.names.get(0));
        assertTrue(RecordingAnalytics.params.get(0).getString("BCF_F_I_Time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        BoardView view = Play.openBoard(activity, activity.menuFragment.relLevelOne);
        view.game.maxLevel = 3;
        Play.frame(view);
        assertEquals("level_up", RecordingAnalytics.names.get(1));
        assertEquals(3L, RecordingAnalytics.params.get(1).getLong("level"));
        // Another frame at the same maxLevel does not log level_up again.
        Play.frame(view);
        assertEquals(2, RecordingAnalytics.names.size());

        Play.start();
        assertEquals("BCF_U_A_" + suffix, RecordingAnalytics.names.get(2));
        assertTrue(RecordingAnalytics.params.get(2).containsKey("BCF_Play_Time"));
    }

    @Test
    public void removeAdsFlagHidesTheAdsAndTheNoAdsButton() throws Exception {
        assertFalse(AppPrefs.getBoolean("sp_is_buy_remove_ads", false));
        // Nothing in the app sets the flag: the test stores it the way AppPrefs reads it.
        String key = Base64.encodeToString(AppUtils.crypt("sp_is_buy_remove_ads".getBytes(), AppUtils.getCryptKey(TApplication.instance)), Base64.NO_WRAP);
        String paid = Base64.encodeToString(AppUtils.crypt("true".getBytes(), AppUtils.getCryptKey(TApplication.instance)), Base64.NO_WRAP);
        TApplication.instance.getSharedPreferences(TApplication.instance.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, paid).commit();
        MenuActivity activity = Play.start();
        // With the flag read as true, the no-ads button is GONE, while the banner is only
        // INVISIBLE and so keeps its space in the layout.
        assertEquals(View.GONE, activity.menuFragment.ivNoAds.getVisibility());
        assertEquals(View.INVISIBLE, activity.mMintegralAdsManager.bannerView.getVisibility());
    }
}
