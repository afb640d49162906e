/*
 * Builds and runs the game screen entirely in code, with no layout resources. The screen holds a
 * square tile board as wide as the screen, background strips chosen by board size, a horizontal
 * strip of tile images, swap and menu buttons, and a "view ads" button that hangs on a rope and
 * can be dragged. updateAdapter starts a fresh board for the current squareNum and, when asked,
 * lays over it the state that saveGameStatusToLocal stored in shared preferences under keys tied
 * to each board size. Drags and the ad countdown start background threads that post to
 * countDownHandler every 20 ms or every second, and the handler then moves views or rewrites the
 * countdown label on the handler's thread. Game end comes in through showWinOrLoseDialog, whose
 * buttons retry, continue, raise squareNum by one, or, after the 10 x 10 board, cover the screen
 * with the history view and looping music.
 */
package com.obvivio.socks2048;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.game.CellTimerGrid;
import app.game.TileGrid;
import app.game.GameLogic;
import app.game.BoardView;
import app.game.AppPrefs;
import app.game.Tile;

import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGRewardVideoHandler;

import java.io.InputStream;
import java.util.Formatter;

/**
 * Needs a MenuActivity as its host. onAttach casts the context to it, and almost every method
 * reads that activity's display metrics, typefaces, sound helpers, music player and ads manager,
 * so the fragment can't run under any other activity.
 */
public class MainFragment extends Fragment {
    /**
     * Message codes read by countDownHandler. 104 and 105 carry one spring-back step for the shop
     * button and the view-ads button, and 103 carries a step that moves two views and two ropes at
     * once.
     */
    public static final int MOVE_COUNT_DOWN_WHAT = 102;
    public static final int MOVING_SHOP_VIEW_WHAT = 104;
    public static final int MOVING_VIEW_ADS_VIEW_WHAT = 105;
    public static final int MOVING_VIEW_WHAT = 103;
    /**
     * Preferences key for the wall-clock time, in ms, at which the last reward was granted.
     * initView subtracts it from the current time so that a countdown carries on across fragment
     * and process restarts.
     */
    public final static String VIEW_ADS_COUNTDOWN_TIME = "view_ads_countdown_time";

    /**
     * Set in onAttach, before onCreateView builds anything, which is why initView can read the
     * activity's fields without a null check.
     */
    public MenuActivity menuActivity;
    public RelativeLayout relativeLayout;
    /**
     * Gap inside and around buttons, set in initView as rvHeight / 13. For example, 98 / 13 = 7
     * px.
     */
    public int rvPadding;
    /**
     * Full-screen history view with its own background, message and exit button. It is built in
     * initView but added to relativeLayout only when the player taps "History" after winning the
     * 10 x 10 board.
     */
    public RelativeLayout relHistory;

    public ImageView img;
    public TextView topTvShop;
    public BoardView mainView;
    public RecyclerView recyclerView;
    public TargetAdapter targetAdapter;
    public MediaPlayer mHistoryMediaPlayer;
    public RelativeLayout relWinOrLoseDgBottom, relGameOverContent;
    public TextView tvWinOrLoseDgLeft, tvWinOrLoseDgRight;
    /**
     * Each flag keeps its spring-back thread looping. The touch listener sets it to true on
     * release, and countDownHandler sets it to false once the view's translation reaches zero on
     * both axes.
     */
    public boolean isMoving;
    public boolean isShopMoving;
    public boolean isViewAdsMoving;
    public ImageView ivShopRope;
    public ImageView ivViewAdsRope;
    /**
     * Base size unit, equal to one eleventh of the screen width. Nearly every button, margin,
     * image and dialog on this screen is a multiple or fraction of it.
     */
    public int rvHeight;
    public Dialog mWinOrLoseDialog;
    public ImageView imgBg, ivWinOrLoseTitle;
    /**
     * True when the dialog was opened for a win and false for a loss. The dialog's button
     * listeners read it later to choose what each button does.
     */
    public boolean isWinOrLose;
    public ImageView ivTop, ivExchangeCell;
    public TextView tvExchangeCount, tvDelCount;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Board edge length. The branches in this class handle 3 through 9 separately and treat
     * anything else like 10, the last board.
     */
    public int squareNum = 3;  // 默认3*3
    public String TAG = MainFragment.class.getName();
    /**
     * Wait after a reward before the next ad can be watched: 1000 * 5 * 3 = 15000 ms.
     */
    public long adsTime = 1000 * 5 * 3; // 15 s 时间间隔
    public TextView dgTvViewAds;
    public final String VIEW_ADS_STR = "View Ads";
    /**
     * Written by countDownHandler on the handler's thread and read by the countdown thread's loop.
     * volatile lets the loop see the change and stop.
     */
    public volatile boolean isCountDownRun = true;
    public final int COUNT_TIME_WHAT = 101;
    /**
     * Milliseconds left before the next ad. The countdown thread takes 1000 off it each second,
     * and the handler reads it to format the label.
     */
    public volatile long viewAdsCountDownTime;
    private Thread countDownThread;

    public ImageView ivBottom, ivMiddle;
    /**
     * Uptime of the last tap that isFastTouch accepted. One field serves every button, so a tap on
     * one button within 300 ms of an accepted tap on another button is dropped too.
     */
    public long lastClickTime;

    /**
     * Returns true when a tap comes less than 300 ms after the last accepted one. The stamp moves
     * only when a tap is accepted. For example, after a tap accepted at 1000 ms, a tap at 1200 ms
     * is rejected and the stamp stays at 1000, so a tap at 1350 ms (350 ms later) is accepted.
     */
    private boolean isFastTouch() {

        long time = SystemClock.uptimeMillis();
        if (time - lastClickTime < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    //      避免内部view在Up时视为一次click
    private boolean isOutterUp(MotionEvent ev, View v) {
        // MotionEvent x and y are relative to the view, so anything below 0 or past the width or
        // height means the finger was lifted outside the view. For example, with width 100 an up
        // at x = 120 returns true and the tap is ignored.
        float ev_x = ev.getX();
        float ev_y = ev.getY();
        float v_height = v.getHeight();
        float v_width = v.getWidth();
        if (ev_x < 0 || ev_x > v_width || ev_y < 0 || ev_y > v_height) {
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is not a MenuActivity. Every later callback
        // depends on this cast having succeeded.
        menuActivity = (MenuActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Ignores the inflater and container. initView builds the whole tree under relativeLayout,
        // which becomes the fragment's view.
        initView();
        return relativeLayout;
    }

    @Override
    public void onDestroy() {
        // Releases the history player if one was built. It exists only after a win on the 10 x 10
        // board.
        if (mHistoryMediaPlayer != null) {
            mHistoryMediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, updateAdapter(true) rebuilds the board for the current
        // squareNum and restores its saved tiles, and the banner is moved back into this layout.
        // Hiding only sets the root to GONE and keeps the game objects.
        if (!hidden && relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
            updateAdapter(true);
            if (menuActivity.mMintegralAdsManager != null) {
                menuActivity.mMintegralAdsManager.attachBanner(relativeLayout);
            }
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * hide banner
     */
    public void hideAdView() {
        // Both calls are needed: hideBanner is left to the ads manager, and the banner view is
        // also made INVISIBLE here so its space in the layout stays reserved.
        if (menuActivity.mMintegralAdsManager != null) {
            menuActivity.mMintegralAdsManager.hideBanner();
            if (menuActivity.mMintegralAdsManager.bannerView != null) {
                menuActivity.mMintegralAdsManager.bannerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initView() {

        // main bg
        relativeLayout = new RelativeLayout(menuActivity);
        // Root of the screen. Children are added at the end of initView in drawing order, so a
        // view added later draws over the ones before it.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // 日常方块大小
        rvHeight = menuActivity.dm.widthPixels / (10 + 1);
        // 日常方块间隔大小
        rvPadding = rvHeight / 13;

        // On a 1080 px wide screen the two lines above give rvHeight = 1080 / 11 = 98 and
        // rvPadding = 98 / 13 = 7. The sizes worked out below use these numbers.
        relHistory = new RelativeLayout(menuActivity);
        RelativeLayout.LayoutParams paramsHistory = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relHistory.bringToFront();
        relHistory.setLayoutParams(paramsHistory);

        ImageView bgHistoryImg = new ImageView(menuActivity);
        bgHistoryImg.setImageResource(R.drawable.bg_history);
        bgHistoryImg.setScaleType(ImageView.ScaleType.FIT_XY);
        bgHistoryImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        TextView tvHistoryMenu = new TextView(menuActivity);
        tvHistoryMenu.setId(View.generateViewId());
        tvHistoryMenu.setText("See You");
        tvHistoryMenu.setTypeface(menuActivity.typeface);
        tvHistoryMenu.setGravity(Gravity.CENTER);
        tvHistoryMenu.setTextColor(ContextCompat.getColor(menuActivity, R.color.white));
        tvHistoryMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvHistoryMenu.setBackgroundResource(R.drawable.shape_history_menu_bg_green);
        // The exit button is 2.5 rvHeight wide and rvHeight tall, for example 98 * 2 + 49 = 245 by
        // 98 px, and sits at the bottom centre, 10 dp above the edge.
        RelativeLayout.LayoutParams paramsHistorySurBnt = new RelativeLayout.LayoutParams(
                rvHeight * 2 + rvHeight / 2,
                rvHeight);
        paramsHistorySurBnt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsHistorySurBnt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsHistorySurBnt.setMargins(0, 0, 0, AppUtils.dpToPx(10));
        tvHistoryMenu.setLayoutParams(paramsHistorySurBnt);
        // The exit button shrinks while pressed and finishes the whole activity on release. A
        // release outside the button or a fast second tap only restores the size.
        tvHistoryMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://第一根手指按下事件
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    case MotionEvent.ACTION_UP://最后一根手指离开事件
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        if (isOutterUp(event, v)) {
                            break;
                        }
                        if (isFastTouch()) {
                            break;
                        }
                        menuActivity.playClickSound();

                        menuActivity.finish();
                        break;
                }
                return true;
            }
        });

        // congratulations 按鈕
        TextView tvHistoryCongra = new TextView(menuActivity);

        // Reads a name saved in this app's private preferences to fill the congratulations line.
        String spNickName = "";
        try {
            // The entry name is not stored in plain text. The literal key goes through
            // AppUtils.crypt with the app's key and is then Base64-encoded, and the stored value
            // goes back through Base64 decoding and the same crypt call.
            String reKey = Base64.encodeToString(AppUtils.crypt("sp_game_services_name".getBytes(),
                    AppUtils.getCryptKey(TApplication.instance)), Base64.NO_WRAP);

            SharedPreferences sp = TApplication.instance.getSharedPreferences(TApplication.instance.getPackageName(), Context.MODE_PRIVATE);
            String spNickNameBase64 = sp.getString(reKey, "");
            // Decoding runs only when an entry was found. Otherwise spNickName keeps the value it
            // was given above.
            if (!spNickNameBase64.equalsIgnoreCase("" + "")) {
                byte[] cpk = Base64.decode(spNickNameBase64, Base64.NO_WRAP);
                byte[] pk = AppUtils.crypt(cpk, AppUtils.getCryptKey(TApplication.instance));
                spNickName = new String(pk);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading or decoding leaves spNickName null, and the string
            // concatenation below then prints it as the word null.
            spNickName = null;
        }
        tvHistoryCongra.setText("Congratulations: " + spNickName + "!");
        tvHistoryCongra.setTypeface(menuActivity.typeface);
        tvHistoryCongra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        tvHistoryCongra.setTextColor(ContextCompat.getColor(menuActivity, R.color.white));
        RelativeLayout.LayoutParams paramsHistoryCon = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsHistoryCon.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsHistoryCon.setMargins(0, 0, 0, AppUtils.dpToPx(10));
        // Keeps the message directly above the exit button through the button's generated id,
        // which is why that id was set earlier.
        paramsHistoryCon.addRule(RelativeLayout.ABOVE, tvHistoryMenu.getId());
        tvHistoryCongra.setLayoutParams(paramsHistoryCon);

        relHistory.addView(bgHistoryImg);
        relHistory.addView(tvHistoryCongra);
        relHistory.addView(tvHistoryMenu);

        // view ads 按鈕
        RelativeLayout topViewAdsRopeRel = new RelativeLayout(menuActivity);
        // Ad button size: width 3 rvHeight + rvHeight / 3, for example 294 + 32 = 326 px, and
        // height rvHeight. It is right-aligned, rvHeight down from the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rvHeight * 3 + rvHeight / 3, rvHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(rvHeight / 2, rvHeight, rvHeight / 4, 0);
        topViewAdsRopeRel.setLayoutParams(layoutParams);
        topViewAdsRopeRel.setBackgroundResource(R.drawable.bg_view_ads_bt);

        ImageView ivQian = new ImageView(menuActivity);
        ivQian.setId(View.generateViewId());
        ivQian.setImageResource(R.drawable.qian);
        ivQian.setPadding(rvPadding, rvPadding, rvPadding, rvPadding);
        RelativeLayout.LayoutParams layoutParamsImgQian = new RelativeLayout.LayoutParams(rvHeight, rvHeight);
        layoutParamsImgQian.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ivQian.setLayoutParams(layoutParamsImgQian);

        TextView tvViewAds = new TextView(menuActivity);
        dgTvViewAds = tvViewAds;
        tvViewAds.setId(View.generateViewId());
        // time left until the next ad can be watched
        viewAdsCountDownTime = System.currentTimeMillis() - AppPrefs.getLong(VIEW_ADS_COUNTDOWN_TIME, 0L);
        // Starts the countdown only while less than adsTime has passed. For example, if 6000 ms
        // have passed since the last reward, 15000 - 6000 = 9000 ms are left and the thread
        // starts. A missing key defaults to 0, which makes the elapsed time far larger than 15000,
        // so no countdown runs.
        if (viewAdsCountDownTime < adsTime) {
            viewAdsCountDownTime = adsTime - viewAdsCountDownTime;
            startCountDownThread();
        }
        // Shown until the first countdown tick, if any, replaces it with mm:ss.
        tvViewAds.setText("+ 5");
        tvViewAds.setCompoundDrawablePadding(rvPadding * 2);
        tvViewAds.setTypeface(menuActivity.csbTF);
        tvViewAds.setTextColor(getResources().getColor(R.color.white));
        tvViewAds.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvViewAds.setGravity(Gravity.CENTER);
        // mutate gives this drawable its own state, so the white color filter does not tint other
        // users of the same resource.
        Drawable adsDrawable = getResources().getDrawable(R.drawable.ic_play_video_64dp).mutate();
        // Icon size rvHeight - 5 rvPadding, for example 98 - 35 = 63 px square.
        adsDrawable.setBounds(0, 0, rvHeight - rvPadding * 5, rvHeight - rvPadding * 5);
        adsDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP));
        tvViewAds.setCompoundDrawables(adsDrawable, null, null, null);
        RelativeLayout.LayoutParams paramsViewAds = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                rvHeight);
        paramsViewAds.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsViewAds.setMargins(0, 0, rvHeight / 2, 0);
        tvViewAds.setLayoutParams(paramsViewAds);

        topViewAdsRopeRel.addView(ivQian);
        topViewAdsRopeRel.addView(tvViewAds);

        // Drag handler for the ad button. Small moves count as a tap that shows a reward video.
        // Larger drags pull the button and swing its rope, and on release the button springs back.
        topViewAdsRopeRel.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private float startRawX, startRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://第一根手指按下事件
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        isViewAdsMoving = false;
                        // Raw screen coordinates are used because the view moves under the finger,
                        // so coordinates relative to the view would shift with every step.
                        this.downX = event.getRawX();
                        this.downY = event.getRawY();
                        this.startRawX = event.getRawX();
                        this.startRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE://手指在屏幕上滑动的事件
                        float x1 = event.getRawX();
                        float y1 = event.getRawY();

                        // Change since the previous event, added to the current translation so the
                        // button follows the finger exactly.
                        float x2 = x1 - this.downX;
                        float y2 = y1 - this.downY;
                        float transX = v.getTranslationX() + x2;
                        float transY = v.getTranslationY() + y2;
                        v.setTranslationX(transX);
                        v.setTranslationY(transY);
                        // the rope follows the drag
                        ivViewAdsRope.setPivotX(0);
                        ivViewAdsRope.setPivotY(0);
                        // The rope turns about its top-left corner by minus one thirty-fifth of
                        // the horizontal step, in degrees. For example, a 70 px step to the right
                        // turns it by -2. It also moves down or up by the same vertical step as
                        // the button.
                        float ivLR = ivViewAdsRope.getRotation() + (-x2 / 35);
                        ivViewAdsRope.setRotation(ivLR);
                        ivViewAdsRope.setTranslationY(ivViewAdsRope.getTranslationY() + y2);
                        // Moves the reference point so the next MOVE adds only its own step.
                        this.downX = event.getRawX();
                        this.downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP://最后一根手指离开事件
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        // The total offset from rest decides between a tap and a drag. Within 15
                        // px on both axes, and not within 300 ms of the last accepted tap, the
                        // release counts as a tap.
                        float absTransX2 = Math.abs(v.getTranslationX());
                        float absTransY2 = Math.abs(v.getTranslationY());

                        if (absTransX2 <= 15 && absTransY2 <= 15 && !isFastTouch()) {
                            // showVIdeo
                            if (menuActivity.mMintegralAdsManager != null) {
                                MTGRewardVideoHandler rewardVideoHandler = menuActivity.mMintegralAdsManager.rewardHandler;
                                if (rewardVideoHandler != null && rewardVideoHandler.isReady()) {
                                    // The video is shown only when the handler reports it is
                                    // ready. Otherwise the tap just resets the button and rope.
                                    menuActivity.mMintegralAdsManager.rewardHandler.show("1");
                                }
                            }
                            v.setTranslationX(0);
                            v.setTranslationY(0);
                            ivViewAdsRope.setTranslationY(0);
                            ivViewAdsRope.setRotation(0);
                        } else {
                            // Spring-back mode. The flag keeps the step thread below running until
                            // countDownHandler finds the button back at rest.
                            isViewAdsMoving = true;
                            final View iv = v;

                            // 开始摇动
                            final float avgX = Math.abs(v.getTranslationX() / 10);
                            // Each step is one tenth of the offset at release, so the button
                            // returns in about ten 20 ms steps. For example, a release at x = 45
                            // gives avgX = 4.5.
                            final float avgY = Math.abs(v.getTranslationY() / 10);
                            final float avgR = Math.abs(ivViewAdsRope.getRotation() / 10);
                            // Each message carries the views and step sizes, and countDownHandler
                            // applies one step on the handler's thread. The background thread only
                            // times the steps and never touches the views.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (isViewAdsMoving) {
                                        Object[] obj = new Object[]{iv, ivViewAdsRope, avgX, avgY, avgR};
                                        Message msg = new Message();
                                        msg.what = MOVING_VIEW_ADS_VIEW_WHAT;
                                        msg.obj = obj;
                                        // The handler belongs to the looper of the thread that
                                        // created this fragment, so each step runs there and not
                                        // on this thread.
                                        countDownHandler.sendMessage(msg);
                                        try {
                                            // About 50 steps a second. The loop ends once the
                                            // handler has set isViewAdsMoving to false.
                                            Thread.sleep(20);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                }
                            }).start();
                        }
                        break;
                }
                return true;
            }
        });

        // Rope drawn above the ad button: 0.3 rvHeight wide and as tall as the screen.
        ivViewAdsRope = new ImageView(menuActivity);
        ivViewAdsRope.setId(View.generateViewId());
        ivViewAdsRope.setImageResource(R.drawable.shop_rope);
        ivViewAdsRope.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParamsViewAdsRow = new RelativeLayout.LayoutParams((int) (rvHeight * 0.3), menuActivity.dm.heightPixels);
        // The top margin -(screen height - 2 rvHeight) places the rope's bottom at 2 rvHeight, the
        // bottom edge of the ad button. The right margin rvHeight / 4 + half the button width -
        // half the rope width centres it on the button. For example, 24 + 163 - 14 = 173 px.
        layoutParamsViewAdsRow.setMargins(0, -(menuActivity.dm.heightPixels - rvHeight * 2), rvHeight / 4 + (rvHeight * 3 + rvHeight / 3) / 2 - (int) (rvHeight * 0.3) / 2, 0);
        layoutParamsViewAdsRow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivViewAdsRope.setLayoutParams(layoutParamsViewAdsRow);


        // top tv shop
        topTvShop = new TextView(menuActivity);
        topTvShop.setId(View.generateViewId());
        topTvShop.setText("Shop");
        topTvShop.setCompoundDrawablePadding(rvPadding * 2);
        topTvShop.setTypeface(menuActivity.typeface);
        topTvShop.setTextColor(getResources().getColor(R.color.white));
        topTvShop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        topTvShop.setGravity(Gravity.CENTER);

        topTvShop.setPadding(rvPadding * 2, 0, rvPadding * 2, 0);
        Drawable drawable = getResources().getDrawable(R.drawable.shop_phone);
        drawable.setBounds(0, 0, rvHeight - rvPadding * 3, rvHeight - rvPadding * 3);
        topTvShop.setCompoundDrawables(drawable, null, null, null);
        topTvShop.setBackgroundResource(R.drawable.bg_view_ads_bt);

        // Width 2.5 rvHeight, for example 245 px. LEFT_OF ties its position to the ad button's
        // container.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                rvHeight / 2 + rvHeight * 2,
                rvHeight);
        layoutParams3.addRule(RelativeLayout.LEFT_OF, topViewAdsRopeRel.getId());
        layoutParams3.setMargins(0, rvHeight, 0, 0);
        topTvShop.setLayoutParams(layoutParams3);
        topTvShop.setOnTouchListener(new View.OnTouchListener() {
            // Last raw position, in whole pixels. It is written at the end of onTouch, which only
            // DOWN and MOVE reach, because UP and every other action return earlier.
            private int downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://第一根手指按下事件
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        isShopMoving = false;
                        break;
                    case MotionEvent.ACTION_MOVE://手指在屏幕上滑动的事件

                        int x1 = (int) event.getRawX();
                        int y1 = (int) event.getRawY();
                        int x2 = x1 - downX;
                        int y2 = y1 - downY;
                        float transX = v.getTranslationX() + x2;
                        float transY = v.getTranslationY() + y2;
                        v.setTranslationX(transX);
                        v.setTranslationY(transY);
                        // the rope follows the drag
                        ivShopRope.setPivotX(0);
                        ivShopRope.setPivotY(0);
                        // Turns the rope by minus one thirtieth of the horizontal step. For
                        // example, a 60 px step to the right gives -2 degrees.
                        float ivLR = ivShopRope.getRotation() + (-x2 / 30.0f);
                        ivShopRope.setRotation(ivLR);
                        ivShopRope.setTranslationY(ivShopRope.getTranslationY() + y2);
                        break;
                    case MotionEvent.ACTION_UP://最后一根手指离开事件
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        float absTransX2 = Math.abs(v.getTranslationX());
                        float absTransY2 = Math.abs(v.getTranslationY());
                        // Same tap test as the ad button: within 15 px on both axes and not a fast
                        // repeat. It returns right away so the drag code below doesn't run.
                        if (absTransX2 <= 15 && absTransY2 <= 15 && !isFastTouch()) {
                            menuActivity.playClickSound();
                            v.setTranslationX(0);
                            v.setTranslationY(0);
                            ivShopRope.setTranslationY(0);
                            ivShopRope.setRotation(0);
                            return true;
                        }
                        // Spring back in steps of one tenth of the release offset, posted as
                        // MOVING_SHOP_VIEW_WHAT every 20 ms while isShopMoving stays true.
                        isShopMoving = true;
                        final View iv = v;

                        // 开始摇动
                        final float avgX = Math.abs(v.getTranslationX() / 10);
                        final float avgY = Math.abs(v.getTranslationY() / 10);
                        final float avgR = Math.abs(ivShopRope.getRotation() / 10);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (isShopMoving) {
                                    Object[] obj = new Object[]{iv, ivShopRope, avgX, avgY, avgR};
                                    Message msg = new Message();
                                    msg.what = MOVING_SHOP_VIEW_WHAT;
                                    msg.obj = obj;
                                    countDownHandler.sendMessage(msg);
                                    try {
                                        Thread.sleep(20);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }
                        }).start();
                        return true;
                    default:
                        return true;
                }
                // Stores the touch point for the next MOVE delta. On DOWN this sets the starting
                // point, so the first move doesn't jump.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                return true;
            }
        });

        // Shop rope. The right margin (shop width / 2 - rope width / 2) centres it on the shop
        // button. For example, 122 - 14 = 108 px.
        ivShopRope = new ImageView(menuActivity);
        ivShopRope.setId(View.generateViewId());
        ivShopRope.setImageResource(R.drawable.shop_rope);
        ivShopRope.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParamsTopTv = new RelativeLayout.LayoutParams((int) (rvHeight * 0.3), menuActivity.dm.heightPixels);
        layoutParamsTopTv.addRule(RelativeLayout.LEFT_OF, topViewAdsRopeRel.getId());
        layoutParamsTopTv.setMargins(0, -(menuActivity.dm.heightPixels - rvHeight * 2), (rvHeight * 2 + rvHeight / 2) / 2 - (int) (rvHeight * 0.3) / 2, 0);
        ivShopRope.setLayoutParams(layoutParamsTopTv);


        // Height of the bottom panel content: 90 dp plus one rvHeight.
        int tvEditHeight = AppUtils.dpToPx(90) + rvHeight;

        // Bottom strip height, 4 rvPadding above the content. If dpToPx(90) gives 270, that is 28
        // + 368 = 396 px.
        int ivBottomHeight = rvPadding * 4 + tvEditHeight;
        ivBottom = new ImageView(menuActivity);
        ivBottom.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ivBottomHeight);
        layoutParamsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ivBottom.setLayoutParams(layoutParamsBottom);


        // The top strip takes whatever height is left after the bottom strip and a square as tall
        // as the screen width. For example, on 1080 x 2160: 2160 - 396 - 1080 = 684 px.
        int ivTopHeight = menuActivity.dm.heightPixels - ivBottomHeight - menuActivity.dm.widthPixels;
        ivTop = new ImageView(menuActivity);
        RelativeLayout.LayoutParams layoutParamsTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ivTopHeight);
        layoutParamsTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ivTop.setLayoutParams(layoutParamsTop);
        ivTop.setScaleType(ImageView.ScaleType.FIT_XY);


        // The board area is a square whose edge equals the screen width, placed directly under the
        // top strip.
        int ivCenterHeight = menuActivity.dm.widthPixels;

        ivMiddle = new ImageView(menuActivity);
        ivMiddle.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParamsMiddle = new RelativeLayout.LayoutParams(ivCenterHeight, ivCenterHeight);
        layoutParamsMiddle.setMargins(0, ivTopHeight, 0, 0);
        ivMiddle.setLayoutParams(layoutParamsMiddle);


        // exchange&count
        final RelativeLayout layout2 = new RelativeLayout(menuActivity);
        // Swap button container, 1.25 rvHeight square, for example 122 px. It holds the button at
        // its bottom-left and the count badge at its top-right.
        layout2.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
                rvHeight + rvHeight / 4,
                rvHeight + rvHeight / 4);
        // The top margin puts the container's bottom 4 rvPadding above the board. For example, 684
        // - 28 - 122 = 534 px.
        layoutParams7.setMargins(0, ivTopHeight - rvPadding * 4 - (rvHeight + rvHeight / 4), rvHeight / 2, 0);
        layoutParams7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout2.setLayoutParams(layoutParams7);

        // ivExchange
        ivExchangeCell = new ImageView(menuActivity);
        ivExchangeCell.setId(View.generateViewId());
        ivExchangeCell.setImageResource(R.drawable.ic_play_video_64dp);

        ivExchangeCell.setPadding(rvPadding * 2, rvPadding * 2, rvPadding * 2, rvPadding * 2);
        // Background the swap button shows while swap mode is on. The listener below sets it only
        // when entering the mode.
        Drawable drawableExchange = getResources().getDrawable(R.drawable.background_revert);
        ivExchangeCell.setBackgroundResource(R.drawable.shape_history_menu_bg);
        RelativeLayout.LayoutParams layoutParamsReCell = new RelativeLayout.LayoutParams(rvHeight, rvHeight);
        layoutParamsReCell.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ivExchangeCell.setLayoutParams(layoutParamsReCell);

        // Red count badge over the swap button's corner. It is handed to mainView below so the
        // board can show the remaining exchanges.
        tvExchangeCount = new TextView(menuActivity);
        tvExchangeCount.setId(View.generateViewId());
        tvExchangeCount.setGravity(Gravity.CENTER);
        tvExchangeCount.setTypeface(menuActivity.csbTF);
        tvExchangeCount.setTextColor(getResources().getColor(R.color.red));
        tvExchangeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tvExchangeCount.setBackground(getResources().getDrawable(R.drawable.shape_circle_white_no_border_bg));
        tvExchangeCount.setPadding(AppUtils.dpToPx(2), 0, AppUtils.dpToPx(2), 0);
        RelativeLayout.LayoutParams layoutParamsCount = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                rvHeight / 2);
        layoutParamsCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvExchangeCount.setLayoutParams(layoutParamsCount);
        layout2.addView(ivExchangeCell);
        layout2.addView(tvExchangeCount);

        // Toggles the board's swap mode. A finished level ignores taps, with no sound. A pending
        // delete mode is always cancelled first, so both modes are never on at once.
        layout2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://第一根手指按下事件
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    case MotionEvent.ACTION_UP://最后一根手指离开事件
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        if (isOutterUp(event, v)) {
                            break;
                        }
                        if (mainView.game.isLevelComplete()) {
                            break;
                        } else {
                            menuActivity.playClickSound();
                        }

                        if (mainView.game.deleteMode) {
                            mainView.game.deleteMode = false;
                            mainView.clearDeletePoints();
                        }
                        // A second tap leaves swap mode and clears the exchange points.
                        if (mainView.game.swapMode) {
                            mainView.game.swapMode = false;
                            mainView.clearExchangePoints();
                            break;
                        } else {
                            // The state can only be entered while exchangeCount is above zero.
                            if (mainView.game.exchangeCount <= 0) {
                                break;
                            }
                            // Swap mode is entered only here, and the button's background is
                            // changed to mark it. This listener never puts the old background
                            // back.
                            ivExchangeCell.setBackground(drawableExchange);
                            mainView.game.swapMode = true;
                        }
                        break;
                }
                return true;
            }
        });

        // Scissor button left of the swap container. Its top margin lines its bottom up with the
        // container's, 4 rvPadding above the board.
        ImageView ivDelete = new ImageView(menuActivity);
        ivDelete.setId(View.generateViewId());
        ivDelete.setImageResource(R.drawable.ic_scissor_48dp);
        ivDelete.setPadding(rvPadding * 2, rvPadding * 2, rvPadding * 2, rvPadding * 2);
        ivDelete.setBackgroundResource(R.drawable.shape_history_menu_bg);
        RelativeLayout.LayoutParams layoutParamsDel = new RelativeLayout.LayoutParams(rvHeight, rvHeight);
        layoutParamsDel.setMargins(0, ivTopHeight - rvPadding * 4 - rvHeight, rvHeight / 4 + rvHeight / 4, 0);
        layoutParamsDel.addRule(RelativeLayout.LEFT_OF, layout2.getId());
        ivDelete.setLayoutParams(layoutParamsDel);
        ivDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://第一根手指按下事件
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    case MotionEvent.ACTION_UP://最后一根手指离开事件
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        if (isOutterUp(event, v)) {
                            break;
                        }

                        // Clears any selected exchange or delete cells before leaving, so none are
                        // still marked when the board is shown again.
                        mainView.clearExchangePoints();
                        mainView.clearDeletePoints();
                        menuActivity.playClickSound();

                        menuActivity.showMenuFragment();
                        // Stores the board under this size's keys, so the next updateAdapter(true)
                        // for the same size brings it back.
                        saveGameStatusToLocal();
                        break;
                }
                return true;
            }
        });

        // Row for the tile strip, as wide as the screen and rvHeight + 2 rvPadding tall. Its top
        // margin places it rvPadding below the board.
        final RelativeLayout layout = new RelativeLayout(menuActivity);
        layout.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(
                menuActivity.dm.widthPixels,
                rvHeight + 2 * rvPadding);
        layoutParams8.setMargins(2 * rvPadding, menuActivity.dm.widthPixels + rvPadding + ivTopHeight,
                2 * rvPadding, rvPadding);
        layout.setLayoutParams(layoutParams8);

        ImageView ivLeft = new ImageView(menuActivity);
        ivLeft.setImageResource(R.drawable.ic_arrow_white_24dp);
        // Arrow buttons, half an rvHeight wide, tinted grey with alpha 125. The right arrow is the
        // same image turned 180 degrees.
        ivLeft.setPadding(1, rvHeight / 4, 1, rvHeight / 4);
        ivLeft.setBackgroundColor(Color.argb(125, 170, 170, 170));
        RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(rvHeight / 2, rvHeight);
        layoutParamsLeft.setMargins(rvPadding, rvPadding, 0, 0);
        ivLeft.setLayoutParams(layoutParamsLeft);

        ImageView ivRight = new ImageView(menuActivity);
        ivRight.setImageResource(R.drawable.ic_arrow_white_24dp);
        // Starts hidden and is shown by the scroll callbacks below.
        ivRight.setVisibility(View.INVISIBLE);
        ivRight.setRotation(180);
        ivRight.setPadding(1, rvHeight / 4, 1, rvHeight / 4);
        ivRight.setBackgroundColor(Color.argb(125, 170, 170, 170));
        RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(rvHeight / 2, rvHeight);
        layoutParamsRight.setMargins(0, rvPadding, rvPadding, 0);
        layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivRight.setLayoutParams(layoutParamsRight);
        recyclerView = new RecyclerView(menuActivity);
        recyclerView.setId(View.generateViewId());
        recyclerView.setPadding(rvPadding, rvPadding, rvPadding, rvPadding);
        RelativeLayout.LayoutParams layoutParamsRecy = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsRecy.addRule(RelativeLayout.CENTER_HORIZONTAL);
        recyclerView.setLayoutParams(layoutParamsRecy);

        layout.addView(recyclerView);
        layout.addView(ivLeft);
        layout.addView(ivRight);

        // Switches the arrows as the strip scrolls: onLeft hides the left arrow, onRight hides the
        // right one, and onMiddle shows both.
        recyclerView.addOnScrollListener(new DirectRecyclerOnScrollListener() {
            @Override
            public void onMScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onLeft() {
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                // On the 3 x 3 board the right arrow stays hidden even at the left end. On other
                // sizes it is shown.
                if (squareNum == 3) {
                    ivRight.setVisibility(View.INVISIBLE);
                } else {
                    ivRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMiddle() {
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRight() {
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.INVISIBLE);
            }
        });
        // Horizontal layout so the tile images form one scrolling row.
        linearLayoutManager = new LinearLayoutManager(menuActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        // The board view gets the same image name list that updateAdapter uses to load tile
        // images, so tile levels and pictures match up.
        mainView = new BoardView(menuActivity, TApplication.instance.imageNames);
        mainView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParamsMain = new RelativeLayout.LayoutParams(
                menuActivity.dm.widthPixels,
                menuActivity.dm.widthPixels);
        layoutParamsMain.setMargins(0, ivTopHeight, 0, 0);
        mainView.setLayoutParams(layoutParamsMain);

        // Passes the swap button and its badge to the board, so the board can update them
        // directly.
        mainView.recycleButton = ivExchangeCell;
        mainView.exchangeCountView = tvExchangeCount;


        // Drawing order: the three background strips first, then the controls, the board, the ad
        // rope, and last the ad button, so the button covers the top of its rope.
        relativeLayout.addView(ivBottom);
        relativeLayout.addView(ivMiddle);
        relativeLayout.addView(ivTop);
        relativeLayout.addView(layout2);
        relativeLayout.addView(ivDelete);
        relativeLayout.addView(layout);
        relativeLayout.addView(mainView);
        relativeLayout.addView(ivViewAdsRope);
        relativeLayout.addView(topViewAdsRopeRel);
    }

    @Override
    public void onPause() {
        // Saves the board on every pause, so leaving the app keeps the current game for this board
        // size.
        saveGameStatusToLocal();
        if (mHistoryMediaPlayer != null) {
            mHistoryMediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the history music only once "History" has put the history screen up.
        if (mHistoryMediaPlayer != null && relHistory.getParent() != null) {
            mHistoryMediaPlayer.start();
        }
        super.onResume();
    }

    private void saveGameStatusToLocal() {
        // Nothing to save before the first updateAdapter has created a game.
        if (mainView == null || mainView.game == null) {
            return;
        }

        // 方块数据
        Application app = TApplication.instance;
        SharedPreferences sp = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Walks every cell and uses the first row's length for every row, so the grid must be
        // rectangular.
        Tile[][] tiles = mainView.game.grid.tiles;
        for (int i = 0; i < tiles.length; i++) {
            for (int k = 0; k < tiles[0].length; k++) {
                if (tiles[i][k] != null) {
                    // Key format is size, row and column. For example, cell (2, 3) on a 4 x 4
                    // board is saved as "4x4_2_3". Empty cells are saved as 0, so a later load can
                    // tell an empty cell from one that was never saved.
                    edit.putInt(squareNum + "x" + squareNum + "_" + i + "_" + k, tiles[i][k].value);
                } else {
                    edit.putInt(squareNum + "x" + squareNum + "_" + i + "_" + k, 0);
                }
            }
        }

        // The move count has one key for all board sizes, unlike the tiles, so switching size
        // carries it over.
        edit.putLong("sp_fish_score", mainView.game.moveCount);
        // commit writes synchronously and returns only after the write, so the values are stored
        // even if the process ends right after pause.
        edit.commit();
    }

    private void updateMainViewBgImg() {
        int iVBottomIamgeId;
        // Picks the bottom, top and middle background images by board size. Sizes 3 to 9 each have
        // their own set, and 10 or any other value gets the last set.
        if (squareNum == 3) {
            iVBottomIamgeId = R.drawable.day_bottom_06;
        } else if (squareNum == 4) {
            iVBottomIamgeId = R.drawable.day_bottom_08;
        } else if (squareNum == 5) {
            iVBottomIamgeId = R.drawable.day_bottom_10;
        } else if (squareNum == 6) {
            iVBottomIamgeId = R.drawable.day_bottom_12;
        } else if (squareNum == 7) {
            iVBottomIamgeId = R.drawable.day_bottom_14;
        } else if (squareNum == 8) {
            iVBottomIamgeId = R.drawable.day_bottom_15;
        } else if (squareNum == 9) {
            iVBottomIamgeId = R.drawable.day_bottom_16;
        } else {
            iVBottomIamgeId = R.drawable.day_bottom_17;
        }
        ivBottom.setImageResource(iVBottomIamgeId);

        int ivTopIamgeId;
        if (squareNum == 3) {
            ivTopIamgeId = R.drawable.day_01;
        } else if (squareNum == 4) {
            ivTopIamgeId = R.drawable.day_02;
        } else if (squareNum == 5) {
            ivTopIamgeId = R.drawable.day_03;
        } else if (squareNum == 6) {
            ivTopIamgeId = R.drawable.day_04;
        } else if (squareNum == 7) {
            ivTopIamgeId = R.drawable.day_05;
        } else if (squareNum == 8) {
            ivTopIamgeId = R.drawable.day_06;
        } else if (squareNum == 9) {
            ivTopIamgeId = R.drawable.day_07;
        } else {
            ivTopIamgeId = R.drawable.day_08;
        }
        ivTop.setImageResource(ivTopIamgeId);

        int ivMiddleIamgeId;
        if (squareNum == 3) {
            ivMiddleIamgeId = R.drawable.day_joining01;
        } else if (squareNum == 4) {
            ivMiddleIamgeId = R.drawable.day_joining02;
        } else if (squareNum == 5) {
            ivMiddleIamgeId = R.drawable.day_joining03;
        } else if (squareNum == 6) {
            ivMiddleIamgeId = R.drawable.day_joining04;
        } else if (squareNum == 7) {
            ivMiddleIamgeId = R.drawable.day_joining05;
        } else if (squareNum == 8) {
            ivMiddleIamgeId = R.drawable.day_joining06;
        } else if (squareNum == 9) {
            ivMiddleIamgeId = R.drawable.day_joining07;
        } else {
            ivMiddleIamgeId = R.drawable.day_joining08;
        }
        ivMiddle.setImageResource(ivMiddleIamgeId);
    }

    // 从本地加载数据
    private void loadGameStatusToLocal() {
        // Nothing to restore into before a game exists.
        if (mainView == null || mainView.game == null) {
            return;
        }

        // Clears the effects before the cells are replaced, so no state from the random start
        // tiles stays behind.
        mainView.game.effects.clear();

        SharedPreferences sp = TApplication.instance.getSharedPreferences(TApplication.instance.getPackageName(), Context.MODE_PRIVATE);
        for (int i = 0; i < mainView.game.grid.tiles.length; i++) {
            for (int k = 0; k < mainView.game.grid.tiles[0].length; k++) {
                // -1 means nothing was ever saved for this cell. The cell then keeps what
                // updateAdapter spawned, so a first game on a size starts with its two random
                // tiles.
                int value = sp.getInt(squareNum + "x" + squareNum + "_" + i + "_" + k, -1);

                // A stored value above zero recreates that tile and raises maxLevel if needed. For
                // example, stored values 3 and 5 leave maxLevel at 5. A stored 0 clears the cell.
                if (value > 0) {
                    mainView.game.grid.tiles[i][k] = new Tile(i, k, value);
                    mainView.game.maxLevel = Math.max(mainView.game.maxLevel, value);
                } else if (value == 0) {
                    mainView.game.grid.tiles[i][k] = null;
                }
            }
        }

        // Falls back to the current move count when no count was saved.
        mainView.game.moveCount = sp.getLong("sp_fish_score", mainView.game.moveCount);
    }

    /**
     * Only stores the size. The board, images and backgrounds change only on the next
     * updateAdapter call.
     */
    public void setSquareNum(int squareNum) {
        this.squareNum = squareNum;
    }

    /**
     * Rebuilds everything that depends on squareNum: backgrounds, tile images, strip adapter and a
     * fresh game. With isFrist true the saved board for this size is then laid over it. With
     * false, as for Retry, the game starts fresh with two spawned tiles.
     */
    public void updateAdapter(boolean isFrist) {
        updateMainViewBgImg();
        BitmapDrawable[] bitmapDrawable;

        int maxLevel;
        // Number of tile levels per board size: 3 gives 6, 4 gives 12, 5 gives 20, and so on up to
        // 90 for the 10 x 10 board. This sets how many images are loaded and the board's
        // tileCount.
        if (squareNum == 3) {
            maxLevel = 3 * 2;
        } else if (squareNum == 4) {
            maxLevel = 4 * 3;
        } else if (squareNum == 5) {
            maxLevel = 4 * 5;
        } else if (squareNum == 6) {
            maxLevel = 5 * 6;
        } else if (squareNum == 7) {
            maxLevel = 6 * 7;
        } else if (squareNum == 8) {
            maxLevel = 7 * 8;
        } else if (squareNum == 9) {
            maxLevel = 8 * 9;
        } else {
            maxLevel = 9 * 10;
        }

        // Loads one image per level from assets "zys/" and scales it to rvHeight. A failed load,
        // including an index past the end of imageNames, is caught and leaves that slot null.
        bitmapDrawable = new BitmapDrawable[maxLevel];
        for (int i = 0; i < bitmapDrawable.length; i++) {
            try {
                InputStream open = menuActivity.getAssets().open("zys/" + TApplication.instance.imageNames[i]);
                bitmapDrawable[i] = AppPrefs.decodeDrawable(menuActivity, open, rvHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new adapter is made on every call, with stable ids switched on, and replaces the one
        // in the strip.
        targetAdapter = new TargetAdapter(menuActivity, recyclerView, bitmapDrawable, TApplication.instance.imageNames, rvHeight);
        targetAdapter.setHasStableIds(true);
        recyclerView.setAdapter(targetAdapter);

        if (mainView != null) {
            // start a new game on the board
            mainView.tileCount = maxLevel;
            mainView.adapter = targetAdapter;
            mainView.needsLayout = true;
            // A new GameLogic replaces any earlier game, so moves, modes and counts from the old
            // game are dropped.
            mainView.game = new GameLogic(mainView.getContext(), mainView, squareNum);
            GameLogic game = mainView.game;
            if (game.grid == null) {
                game.grid = new TileGrid(game.columns, game.rows);
            } else {
                game.saveState();
                game.restoreState();
                game.grid.clearTiles();
            }
            // Resets cell effects, play time and the highest level reached, so a new game starts
            // at level 1 before any saved state is applied.
            game.effects = new CellTimerGrid(game.columns, game.rows);
            game.gameTime = 0L;
            game.maxLevel = 1;
            // Starts every new game with two spawned tiles.
            for (int i = 0; i < 2; i++) {
                game.spawnTile();
            }
            BoardView boardView = game.view;
            // Marks the view dirty and calls resyncTime before invalidate, so the next draw
            // repaints the new board.
            boardView.dirty = true;
            boardView.resyncTime();
            game.view.invalidate();

            // Exchange and delete counts come from shared preferences, so they persist across
            // games and board sizes.
            mainView.game.exchangeCount = AppPrefs.getInt("sp_exchange_count", 0);
            mainView.game.deleteCount = AppPrefs.getInt("sp_delete_count", 0);

            // Restore runs last so the saved tiles overwrite the two spawned ones.
            if (isFrist) {
                loadGameStatusToLocal();
            }
        }
    }


    /**
     * Ticks once per second. It subtracts 1000 ms and then posts COUNT_TIME_WHAT. The handler
     * stops the loop once the time left is 0 or less. A thread that still ticks is kept.
     */
    private void startCountDownThread() {
        // Sets the flag before checking whether the thread is alive, so a thread that is still
        // running keeps going after a reward resets the time.
        isCountDownRun = true;
        if (countDownThread != null && countDownThread.isAlive()) {
            return;
        }
        countDownThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (isCountDownRun) {
                    try {
                        // Takes off one second before posting, so the first label after a 15000 ms
                        // reset reads 00:14.
                        viewAdsCountDownTime -= 1000;
                        countDownHandler.sendEmptyMessage(COUNT_TIME_WHAT);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }

                }
            }
        });
        countDownThread.start();
    }

    /**
     * Shows a reward dialog. message is drawn with everything from its second character on in gold
     * at 18 sp. The second row, from the "+" on, appears only when isShowComboMoreMove is true.
     */
    public void showGetExchangeDialog(String message, boolean isShowComboMoreMove) {
        menuActivity.playYouGetSound();

        // Local size unit with the same formula as the field rvHeight, so this dialog can be built
        // before initView has run.
        int rvHeight = menuActivity.dm.widthPixels / 11;
        int padding = rvHeight / 13;
        Dialog dialog = new Dialog(menuActivity);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The player can close it with back or a tap outside, as well as with the close button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        RelativeLayout relativeLayout = new RelativeLayout(menuActivity);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setAlpha(220);
        gradientDrawable.setColor(menuActivity.getResources().getColor(R.color.green));
        gradientDrawable.setCornerRadius(AppUtils.dpToPx(10));
        relativeLayout.setBackground(gradientDrawable);

        // The dialog window is a square seven rvHeight wide, for example 686 px.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(rvHeight * 7, rvHeight * 7); // size
        // dialog->ImageView
        ImageView imgBg = new ImageView(menuActivity);
        imgBg.setId(View.generateViewId());
        imgBg.setImageResource(R.drawable.bg_you_get);
        imgBg.setScaleType(ImageView.ScaleType.FIT_XY);
        imgBg.setPadding(padding, padding, padding, padding);
        // Glow image, six rvHeight square, turning a full circle every 10 s at a constant speed
        // for as long as the dialog is shown.
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(rvHeight * 6, rvHeight * 6);
        layoutParams6.addRule(RelativeLayout.CENTER_IN_PARENT); // 中心
        // 配置一个旋转转动动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(10000);
        rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
        rotateAnimation.setRepeatCount(Animation.INFINITE);//重复旋转
        rotateAnimation.setRepeatMode(Animation.RESTART);//重新开始
        imgBg.startAnimation(rotateAnimation); // 开启动画

        // ImageView you get
        ImageView imageViewTitle = new ImageView(menuActivity);
        imageViewTitle.setId(View.generateViewId());
        imageViewTitle.setImageResource(R.drawable.you_get);
        imageViewTitle.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViewTitle.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams layoutParamsBgTitle = new RelativeLayout.LayoutParams(rvHeight * 3, rvHeight);
        layoutParamsBgTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);


        // 1 px red divider under the title, full width.
        View topV = new View(menuActivity);
        topV.setId(View.generateViewId());
        topV.setBackgroundColor(menuActivity.getResources().getColor(R.color.red));
        RelativeLayout.LayoutParams topVParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        topVParam.addRule(RelativeLayout.BELOW, imageViewTitle.getId());

        RelativeLayout relInside = new RelativeLayout(menuActivity);
        RelativeLayout.LayoutParams paramsRelInside = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsRelInside.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView ivRecycleBt = new ImageView(menuActivity);
        ivRecycleBt.setId(View.generateViewId());
        ivRecycleBt.setImageResource(R.drawable.ic_play_video_64dp);
        ivRecycleBt.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);

        menuActivity.getResources().getDrawable(R.drawable.background_revert).setAlpha(150);
        ivRecycleBt.setBackgroundResource(R.drawable.shape_history_menu_bg);
        RelativeLayout.LayoutParams layoutParamsReCell = new RelativeLayout.LayoutParams(rvHeight, rvHeight);
        layoutParamsReCell.setMargins(0, padding * 4, 0, padding * 4);

        TextView tvText = new TextView(menuActivity);
        tvText.setId(View.generateViewId());
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvText.setTypeface(menuActivity.typeface);

        // The spans start at index 1 and run to the end. For example, "x 5" draws " 5" in gold at
        // 18 sp and keeps "x" at 16 sp in the default color.
        SpannableString msp = new SpannableString(message);

        msp.setSpan(new ForegroundColorSpan(menuActivity.getResources().getColor(R.color.gold)), 1, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        msp.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, TApplication.instance.getResources().getDisplayMetrics())),
                +1, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.setText(msp);

        RelativeLayout.LayoutParams layoutParamsConText = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Text sits right of the reward icon, vertically centred, 2 padding away.
        layoutParamsConText.addRule(RelativeLayout.RIGHT_OF, ivRecycleBt.getId());
        layoutParamsConText.setMargins(padding * 2, 0, 0, 0);
        layoutParamsConText.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView tvTextMove = new TextView(menuActivity);
        tvTextMove.setId(View.generateViewId());
        tvTextMove.setText("+");
        tvTextMove.setTypeface(menuActivity.typeface);
        tvTextMove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams layoutParamsConTextMove = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The "+" sign comes after the first text, with half an rvHeight of space on each side.
        layoutParamsConTextMove.addRule(RelativeLayout.RIGHT_OF, tvText.getId());
        layoutParamsConTextMove.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParamsConTextMove.setMargins(rvHeight / 2, 0, rvHeight / 2, 0);

        ImageView ivRecycleBt2 = new ImageView(menuActivity);
        ivRecycleBt2.setId(View.generateViewId());
        ivRecycleBt2.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        Resources resources2 = menuActivity.getResources();
        Drawable background2 = resources2.getDrawable(R.drawable.background_revert);
        background2.setAlpha(150);
        ivRecycleBt2.setBackgroundResource(R.drawable.shape_history_menu_bg);
        RelativeLayout.LayoutParams layoutParamsReCell2 = new RelativeLayout.LayoutParams(rvHeight, rvHeight);
        layoutParamsReCell2.setMargins(0, padding * 4, 0, padding * 4);
        layoutParamsReCell2.addRule(RelativeLayout.RIGHT_OF, tvTextMove.getId());

        TextView tvText2 = new TextView(menuActivity);
        tvText2.setId(View.generateViewId());
        SpannableString msp2 = new SpannableString(message);
        msp2.setSpan(new ForegroundColorSpan(menuActivity.getResources().getColor(R.color.gold)), 1, msp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp2.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, TApplication.instance.getResources().getDisplayMetrics())),
                1, msp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText2.setText(msp2);
        tvText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvText2.setTypeface(menuActivity.typeface);
        RelativeLayout.LayoutParams layoutParamsConText2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsConText2.addRule(RelativeLayout.RIGHT_OF, ivRecycleBt.getId());
        layoutParamsConText2.setMargins(padding * 2, 0, 0, 0);
        layoutParamsConText2.addRule(RelativeLayout.RIGHT_OF, ivRecycleBt2.getId());
        layoutParamsConText2.addRule(RelativeLayout.CENTER_VERTICAL);


        relInside.addView(ivRecycleBt, layoutParamsReCell);
        relInside.addView(tvText, layoutParamsConText);

        // The second icon and text are added only for the combo variant. Otherwise the row ends
        // after the first text.
        if (isShowComboMoreMove) {
            relInside.addView(tvTextMove, layoutParamsConTextMove);
            relInside.addView(ivRecycleBt2, layoutParamsReCell2);
            relInside.addView(tvText2, layoutParamsConText2);
        }

        // tv colse
        TextView tvTextQuit = new TextView(menuActivity);
        // Close button: 3 rvHeight by rvHeight, centred at the bottom with 5 dp above and below.
        tvTextQuit.setId(View.generateViewId());
        tvTextQuit.setGravity(Gravity.CENTER);
        tvTextQuit.setText("Colse");
        tvTextQuit.setTextColor(menuActivity.getResources().getColor(R.color.white));
        tvTextQuit.setTypeface(menuActivity.typeface);
        tvTextQuit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams layoutParamsConTextQuit = new RelativeLayout.LayoutParams(
                rvHeight * 3,
                rvHeight);
        layoutParamsConTextQuit.setMargins(0, AppUtils.dpToPx(5), 0, AppUtils.dpToPx(5));
        layoutParamsConTextQuit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsConTextQuit.addRule(RelativeLayout.CENTER_HORIZONTAL);


        float radius = AppUtils.dpToPx(10);
        int borderColor = Color.BLACK;

        //定义默认状态的背景
        GradientDrawable defaultContentDrawable = new GradientDrawable();
        defaultContentDrawable.setColor(menuActivity.getResources().getColor(R.color.green));
        defaultContentDrawable.setCornerRadius(radius / 2);
        defaultContentDrawable.setStroke(1, borderColor);
        //定义按下状态的背景
        GradientDrawable pressContentDrawable = new GradientDrawable();
        pressContentDrawable.setColor(menuActivity.getResources().getColor(R.color.lightGreen));
        pressContentDrawable.setCornerRadius(radius / 2);
        pressContentDrawable.setStroke(1, borderColor);

        //状态化
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressContentDrawable);
        stateListDrawable.addState(new int[]{}, defaultContentDrawable);

        tvTextQuit.setBackgroundResource(R.drawable.shape_history_menu_bg_green);

        // Final reference the listener can capture to dismiss this dialog.
        final Dialog dialogRef = dialog;
        tvTextQuit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://第一根手指按下事件
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    case MotionEvent.ACTION_UP://最后一根手指离开事件
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        if (isOutterUp(event, v)) {
                            break;
                        }
                        menuActivity.playClickSound();
                        dialogRef.dismiss();
                        break;
                }
                return true;
            }
        });

        // The glow goes in first so the title, divider, reward row and close button draw on top of
        // it.
        relativeLayout.addView(imgBg, layoutParams6);
        relativeLayout.addView(imageViewTitle, layoutParamsBgTitle);
        relativeLayout.addView(topV, topVParam);
        relativeLayout.addView(relInside, paramsRelInside); // tv tip
        relativeLayout.addView(tvTextQuit, layoutParamsConTextQuit);

        // Content size set to 7 rvHeight square, for example 686 x 686 px on a 1080 px wide
        // screen.
        dialogRef.setContentView(relativeLayout, layoutParams3);
        dialogRef.show();

    }

    /**
     * Grants a reward: five exchanges, a new 15 s countdown, a stored timestamp so the countdown
     * survives restarts, the "x 5" dialog, and the stored count. The time is set before the thread
     * starts, so the first tick counts down from 15000.
     */
    public void rewardedHandle() {
        mainView.game.exchangeCount += 5;
        mainView.invalidate();
        viewAdsCountDownTime = adsTime;
        startCountDownThread();
        AppPrefs.putLong(VIEW_ADS_COUNTDOWN_TIME, System.currentTimeMillis());
        menuActivity.mainFragment.showGetExchangeDialog("x 5", false);
        AppPrefs.putInt("sp_exchange_count", mainView.game.exchangeCount);
    }


    // 倒计时 handler
    public Handler countDownHandler = new Handler() {
        // Runs on the looper the handler was created with. It is the only place where the
        // countdown label and the spring-back positions change.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (COUNT_TIME_WHAT == msg.what) {
                String time;

                // Formats the time left as mm:ss. For example, 9000 ms is 9 s, giving "00:09", and
                // 75000 ms gives "01:15". At zero or below the label reads "View Ads".
                if (viewAdsCountDownTime <= 0) {
                    time = VIEW_ADS_STR;
                } else {
                    long timeMs = viewAdsCountDownTime;

                    timeMs = timeMs / 1000;
                    long second = timeMs % 60;
                    long minute = timeMs / 60 % 60;

                    time = new Formatter().format("%02d:%02d", minute, second).toString();

                }

                // Stops the countdown loop once the time runs out. The thread exits after its
                // current sleep.
                isCountDownRun = viewAdsCountDownTime <= 0 ? false : true;
                if (null != dgTvViewAds) {
                    dgTvViewAds.setText(time);
                }
            } else if (MOVING_VIEW_WHAT == msg.what) {
                // Payload layout: view, left rope, right rope, the view's x, y and rotation steps,
                // a second view, and that view's x and y steps.
                Object[] obj = (Object[]) msg.obj;
                final View iv = (View) obj[0];
                View ropeLeft = (View) obj[1];
                View ropeRight = (View) obj[2];
                final float avgX = (float) obj[3];
                final float avgY = (float) obj[4];
                final float avgR = (float) obj[5];
                final View iv2 = (View) obj[6];
                final float avgX2 = (float) obj[7];
                final float avgY2 = (float) obj[8];

                // Each value moves toward zero by its step and is clamped at zero, so it never
                // overshoots. For example, x = 45 with step 4.5 goes 40.5, 36, down to 0. A value
                // within one step of zero snaps to 0.
                float currentX = 0;
                if (iv.getTranslationX() != 0) {
                    if (iv.getTranslationX() > 0) {
                        if (iv.getTranslationX() - avgX < 0) {
                            currentX = 0;
                        } else {
                            currentX = iv.getTranslationX() - avgX;
                        }
                    } else {
                        if (iv.getTranslationX() + avgX > 0) {
                            currentX = 0;
                        } else {
                            currentX = iv.getTranslationX() + avgX;
                        }
                    }
                }

                float currentY = 0;
                if (iv.getTranslationY() != 0) {
                    if (iv.getTranslationY() > 0) {
                        if (iv.getTranslationY() - avgY < 0) {
                            currentY = 0;
                        } else {
                            currentY = iv.getTranslationY() - avgY;
                        }
                    } else if (iv.getTranslationY() + avgY > 0) {
                        currentY = 0;
                    } else {
                        currentY = iv.getTranslationY() + avgY;
                    }
                }

                float currentX2 = 0;
                if (iv2.getTranslationX() != 0) {
                    if (iv2.getTranslationX() > 0) {
                        if (iv2.getTranslationX() - avgX2 < 0) {
                            currentX2 = 0;
                        } else {
                            currentX2 = iv2.getTranslationX() - avgX2;
                        }
                    } else {
                        if (iv2.getTranslationX() + avgX2 > 0) {
                            currentX2 = 0;
                        } else {
                            currentX2 = iv2.getTranslationX() + avgX2;
                        }
                    }
                }

                float currentY2 = 0;
                if (iv2.getTranslationY() != 0) {
                    if (iv2.getTranslationY() > 0) {
                        if (iv2.getTranslationY() - avgY2 < 0) {
                            currentY2 = 0;
                        } else {
                            currentY2 = iv2.getTranslationY() - avgY2;
                        }
                    } else if (iv2.getTranslationY() + avgY2 > 0) {
                        currentY2 = 0;
                    } else {
                        currentY2 = iv2.getTranslationY() + avgY2;
                    }
                }

                float currentRotation = 0;
                if (ropeLeft.getRotation() != 0) {
                    if (ropeLeft.getRotation() > 0) {
                        if (ropeLeft.getRotation() - avgR < 0) {
                            currentRotation = 0;
                        } else {
                            currentRotation = ropeLeft.getRotation() - avgR;
                        }
                    } else {
                        if (ropeLeft.getRotation() + avgR > 0) {
                            currentRotation = 0;
                        } else {
                            currentRotation = ropeLeft.getRotation() + avgR;
                        }
                    }
                }

                iv.setTranslationX(currentX);
                iv.setTranslationY(currentY);
                iv2.setTranslationX(currentX2);
                iv2.setTranslationY(currentY2);

                // Both ropes follow the first view's vertical position and share the left rope's
                // eased rotation.
                ropeLeft.setTranslationX(0);
                ropeLeft.setTranslationY(currentY);
                ropeRight.setTranslationX(0);
                ropeRight.setTranslationY(currentY);

                ropeLeft.setRotation(currentRotation);
                ropeRight.setRotation(currentRotation);

                // The flag stays true while the first view is off rest on either axis.
                isMoving = currentX != 0 || currentY != 0;

            } else if (MOVING_SHOP_VIEW_WHAT == msg.what) {
                // One easing step for the shop button, in the same way: translation and rope
                // rotation each move one step toward zero.
                Object[] obj = (Object[]) msg.obj;
                final View iv = (View) obj[0];
                View ivShopRope = (View) obj[1];

                final float avgX = (float) obj[2];
                final float avgY = (float) obj[3];
                final float avgR = (float) obj[4];

                float currentX = 0;
                if (iv.getTranslationX() != 0) {
                    if (iv.getTranslationX() > 0) {
                        if (iv.getTranslationX() - avgX < 0) {
                            currentX = 0;
                        } else {
                            currentX = iv.getTranslationX() - avgX;
                        }
                    } else {
                        if (iv.getTranslationX() + avgX > 0) {
                            currentX = 0;
                        } else {
                            currentX = iv.getTranslationX() + avgX;
                        }
                    }
                }

                float currentY = 0;
                if (iv.getTranslationY() != 0) {
                    if (iv.getTranslationY() > 0) {
                        if (iv.getTranslationY() - avgY < 0) {
                            currentY = 0;
                        } else {
                            currentY = iv.getTranslationY() - avgY;
                        }
                    } else if (iv.getTranslationY() + avgY > 0) {
                        currentY = 0;
                    } else {
                        currentY = iv.getTranslationY() + avgY;
                    }
                }

                float currentRotation = 0; // 旋转值
                if (ivShopRope.getRotation() != 0) {

                    if (ivShopRope.getRotation() > 0) {
                        if (ivShopRope.getRotation() - avgR < 0) {
                            currentRotation = 0;
                        } else {
                            currentRotation = ivShopRope.getRotation() - avgR;
                        }
                    } else {
                        if (ivShopRope.getRotation() + avgR > 0) {
                            currentRotation = 0;
                        } else {
                            currentRotation = ivShopRope.getRotation() + avgR;
                        }
                    }
                }

                iv.setTranslationX(currentX);
                iv.setTranslationY(currentY);

                ivShopRope.setTranslationX(0);
                // The rope's vertical shift follows the button, and its horizontal shift is kept
                // at 0.
                ivShopRope.setTranslationY(currentY);
                ivShopRope.setRotation(currentRotation);

                // Clearing this ends the shop step thread once the button is back at rest.
                // Rotation is not checked, so any rotation left over stays until the next drag
                // resets it.
                isShopMoving = currentX != 0 || currentY != 0;


            } else if (MOVING_VIEW_ADS_VIEW_WHAT == msg.what) {
                // One easing step for the ad button and its rope, the same as for the shop button.
                Object[] obj = (Object[]) msg.obj;
                final View iv = (View) obj[0];
                View ivViewAdsRope = (View) obj[1];

                final float avgX = (float) obj[2];
                final float avgY = (float) obj[3];
                final float avgR = (float) obj[4];

                float currentX = 0;
                if (iv.getTranslationX() != 0) {
                    if (iv.getTranslationX() > 0) {
                        if (iv.getTranslationX() - avgX < 0) {
                            currentX = 0;
                        } else {
                            currentX = iv.getTranslationX() - avgX;
                        }
                    } else {
                        if (iv.getTranslationX() + avgX > 0) {
                            currentX = 0;
                        } else {
                            currentX = iv.getTranslationX() + avgX;
                        }
                    }
                }

                float currentY = 0;
                if (iv.getTranslationY() != 0) {
                    if (iv.getTranslationY() > 0) {
                        if (iv.getTranslationY() - avgY < 0) {
                            currentY = 0;
                        } else {
                            currentY = iv.getTranslationY() - avgY;
                        }
                    } else if (iv.getTranslationY() + avgY > 0) {
                        currentY = 0;
                    } else {
                        currentY = iv.getTranslationY() + avgY;
                    }
                }

                float currentRotation = 0; // 旋转值
                if (ivViewAdsRope.getRotation() != 0) {

                    if (ivViewAdsRope.getRotation() > 0) {
                        if (ivViewAdsRope.getRotation() - avgR < 0) {
                            currentRotation = 0;
                        } else {
                            currentRotation = ivViewAdsRope.getRotation() - avgR;
                        }
                    } else {
                        if (ivViewAdsRope.getRotation() + avgR > 0) {
                            currentRotation = 0;
                        } else {
                            currentRotation = ivViewAdsRope.getRotation() + avgR;
                        }
                    }
                }

                iv.setTranslationX(currentX);
                iv.setTranslationY(currentY);
                ivViewAdsRope.setTranslationX(0);
                ivViewAdsRope.setTranslationY(currentY);
                ivViewAdsRope.setRotation(currentRotation);

                // Ends the ad button's step thread when both translations reach zero.
                isViewAdsMoving = currentX != 0 || currentY != 0;


            }
        }
    };


    /**
     * Shows the end-of-game dialog. fequency is true for a win and false for a loss. The board is
     * saved first, so the current state is kept whichever button the player picks.
     */
    public void showWinOrLoseDialog(boolean fequency) {
        isWinOrLose = fequency;
        saveGameStatusToLocal();


        // The dialog and its views are built once and reused. Later calls only change titles,
        // labels, backgrounds and visibility below.
        if (mWinOrLoseDialog == null) {
            mWinOrLoseDialog = new Dialog(menuActivity);
            // Back and outside taps are ignored, so only the two buttons close it.
            mWinOrLoseDialog.setCancelable(false);
            mWinOrLoseDialog.setCanceledOnTouchOutside(false);
            mWinOrLoseDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mWinOrLoseDialog.getWindow().setGravity(Gravity.TOP);
            mWinOrLoseDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

            RelativeLayout relativeLayout = new RelativeLayout(menuActivity);
            // Full-screen content so the ropes and the moved banner can be placed anywhere in it.
            RelativeLayout.LayoutParams paramsRel = new RelativeLayout.LayoutParams(menuActivity.dm.widthPixels, menuActivity.dm.heightPixels);
            View view = new View(menuActivity);
            view.setId(View.generateViewId());
            // 255 dp spacer at the top. The panel is placed below it.
            RelativeLayout.LayoutParams paramsView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(255));
            paramsView.setMargins(0, 0, 0, 25);
            view.setLayoutParams(paramsView);

            // 下面的整个页面
            relWinOrLoseDgBottom = new RelativeLayout(menuActivity);
            relWinOrLoseDgBottom.setId(View.generateViewId());
            // Panel eight rvHeight wide and 7.5 rvHeight tall, for example 784 x 735 px, centred
            // horizontally.
            RelativeLayout.LayoutParams paramsRelBottom = new RelativeLayout.LayoutParams(
                    rvHeight * 8,
                    (int) (rvHeight * 7.5));
            paramsRelBottom.addRule(RelativeLayout.BELOW, view.getId());
            paramsRelBottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relWinOrLoseDgBottom.setLayoutParams(paramsRelBottom);

            // 绳子斜拉
            ImageView leftImg = new ImageView(menuActivity);
            leftImg.setId(View.generateViewId());
            leftImg.setScaleType(ImageView.ScaleType.FIT_XY);
            leftImg.setImageResource(R.drawable.shop_rope);
            RelativeLayout.LayoutParams ropeParams = new RelativeLayout.LayoutParams((int) (rvHeight * 0.3), RelativeLayout.LayoutParams.MATCH_PARENT);
            // Left rope: the negative top margin starts it half a screen above the window, and the
            // left margin puts it a third of the way across. The bottom margin of -7.5 rvHeight,
            // with ABOVE the panel, lets it reach down over the panel.
            ropeParams.setMargins(
                    (menuActivity.dm.widthPixels / 3 - (int) (rvHeight * 0.3f)),
                    -menuActivity.dm.heightPixels / 2,
                    0,
                    (int) (-rvHeight * 7.5)
            );
            // ABOVE ties the rope to the panel. The negative bottom margin above then carries it
            // down into the panel.
            ropeParams.addRule(RelativeLayout.ABOVE, relWinOrLoseDgBottom.getId());
            leftImg.setLayoutParams(ropeParams);

            ImageView rightImg = new ImageView(menuActivity);
            rightImg.setId(View.generateViewId());
            rightImg.setScaleType(ImageView.ScaleType.FIT_XY);
            rightImg.setImageResource(R.drawable.shop_rope);
            ropeParams = new RelativeLayout.LayoutParams((int) (rvHeight * 0.3), RelativeLayout.LayoutParams.MATCH_PARENT);
            // Right rope at two thirds of the screen width, with the same vertical geometry as the
            // left one.
            ropeParams.setMargins(
                    (menuActivity.dm.widthPixels / 3 * 2),
                    -menuActivity.dm.heightPixels / 2,
                    0,
                    (int) (-rvHeight * 7.5)
            );
            ropeParams.addRule(RelativeLayout.ABOVE, relWinOrLoseDgBottom.getId());
            rightImg.setLayoutParams(ropeParams);

            // Title image, four rvHeight by one, centred at the top of the panel: win, history or
            // game over.
            ivWinOrLoseTitle = new ImageView(menuActivity);
            ivWinOrLoseTitle.setId(View.generateViewId());
            ivWinOrLoseTitle.setScaleType(ImageView.ScaleType.FIT_XY);
            ivWinOrLoseTitle.setPadding(0, 10, 0, 10);
            RelativeLayout.LayoutParams paramsDgTitle = new RelativeLayout.LayoutParams(
                    rvHeight * 4,
                    rvHeight);
            paramsDgTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ivWinOrLoseTitle.setLayoutParams(paramsDgTitle);
            // 光的背景
            imgBg = new ImageView(menuActivity);
            imgBg.setImageResource(R.drawable.bg_dialog_game_over);
            imgBg.setId(View.generateViewId());
            RelativeLayout.LayoutParams paramsImgBg = new RelativeLayout.LayoutParams(
                    rvHeight * 5,
                    rvHeight * 5);
            paramsImgBg.addRule(RelativeLayout.CENTER_IN_PARENT);
            imgBg.setLayoutParams(paramsImgBg);


            // Shows the picture of the highest level reached, decoded at four rvHeight when the
            // dialog is shown for a win.
            img = new ImageView(menuActivity);
            img.setPadding(10, 10, 10, 10);
            img.setId(View.generateViewId());
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(rvHeight * 5, rvHeight * 5);
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(params2);

            //   relGameOverContent   文字内容
            relGameOverContent = new RelativeLayout(menuActivity);
            // Loss message "Use <icon> to Continue!", centred in the panel and shown only on a
            // loss.
            RelativeLayout.LayoutParams paramsRGOContent = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsRGOContent.addRule(RelativeLayout.CENTER_IN_PARENT);
            relGameOverContent.setLayoutParams(paramsRGOContent);

            TextView tvUseOfText = new TextView(menuActivity);
            tvUseOfText.setText("Use ");
            tvUseOfText.setGravity(Gravity.CENTER);
            tvUseOfText.setId(View.generateViewId());
            tvUseOfText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tvUseOfText.setTypeface(menuActivity.typeface);
            RelativeLayout.LayoutParams layoutParamsUse = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    rvHeight);

            ImageView ivRecycleBt = new ImageView(menuActivity);
            ivRecycleBt.setId(View.generateViewId());
            ivRecycleBt.setImageResource(R.drawable.ic_play_video_64dp);
            ivRecycleBt.setPadding(rvPadding * 2, rvPadding * 2, rvPadding * 2, rvPadding * 2);
            ivRecycleBt.setBackgroundResource(R.drawable.shape_history_menu_bg);
            RelativeLayout.LayoutParams layoutParamsReCell = new RelativeLayout.LayoutParams(rvHeight, rvHeight);
            layoutParamsReCell.addRule(RelativeLayout.RIGHT_OF, tvUseOfText.getId());

            TextView afterText = new TextView(menuActivity);
            afterText.setText(" to Continue!");
            afterText.setId(View.generateViewId());
            afterText.setGravity(Gravity.CENTER);
            afterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            afterText.setTypeface(menuActivity.typeface);
            RelativeLayout.LayoutParams layoutParamsAfter = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    rvHeight);
            layoutParamsAfter.addRule(RelativeLayout.RIGHT_OF, ivRecycleBt.getId());
            layoutParamsAfter.addRule(RelativeLayout.CENTER_HORIZONTAL);

            relGameOverContent.addView(tvUseOfText, layoutParamsUse);
            relGameOverContent.addView(ivRecycleBt, layoutParamsReCell);
            relGameOverContent.addView(afterText, layoutParamsAfter);


            tvWinOrLoseDgLeft = new TextView(menuActivity);
            tvWinOrLoseDgLeft.setId(View.generateViewId());
            tvWinOrLoseDgLeft.setGravity(Gravity.CENTER);
            tvWinOrLoseDgLeft.setTextColor(ContextCompat.getColor(menuActivity, R.color.white));
            tvWinOrLoseDgLeft.setTypeface(menuActivity.typeface);
            tvWinOrLoseDgLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvWinOrLoseDgLeft.setBackgroundResource(R.drawable.shape_history_menu_bg_green);
            // Buttons are 2.5 rvHeight wide. The side margin splits the leftover width in three.
            // For example, (784 - 2 * 245) / 3 = 98 px from each edge.
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(rvHeight / 2 + rvHeight * 2, rvHeight);
            params5.setMargins(
                    (rvHeight * 8 - (rvHeight / 2 + rvHeight * 2) * 2) / 3,
                    0,
                    0,
                    25);
            params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvWinOrLoseDgLeft.setLayoutParams(params5);
            // Left button: on a win it reads "Retry" and starts a fresh board of the same size. On
            // a loss it reads "Continue" and only closes the dialog, so the player keeps the
            // board.
            tvWinOrLoseDgLeft.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://第一根手指按下事件
                            v.setScaleX(0.92f);
                            v.setScaleY(0.92f);
                            break;
                        case MotionEvent.ACTION_UP://最后一根手指离开事件
                            v.setScaleX(1.0f);
                            v.setScaleY(1.0f);
                            if (isOutterUp(event, v)) {
                                break;
                            }
                            if (isFastTouch()) {
                                break;
                            }
                            menuActivity.playClickSound();

                            if (isWinOrLose) {
                                updateAdapter(false);
                            }
                            mWinOrLoseDialog.dismiss();
                            break;
                    }
                    return true;
                }
            });

            tvWinOrLoseDgRight = new TextView(menuActivity);
            tvWinOrLoseDgRight.setId(View.generateViewId());
            tvWinOrLoseDgRight.setGravity(Gravity.CENTER);
            tvWinOrLoseDgRight.setTextColor(ContextCompat.getColor(menuActivity, R.color.white));
            tvWinOrLoseDgRight.setTypeface(menuActivity.typeface);
            tvWinOrLoseDgRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvWinOrLoseDgRight.setBackgroundResource(R.drawable.shape_history_menu_bg_green);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(rvHeight / 2 + rvHeight * 2, rvHeight);
            params6.setMargins(
                    0,
                    0,
                    (rvHeight * 8 - (rvHeight / 2 + rvHeight * 2) * 2) / 3,
                    25);
            params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvWinOrLoseDgRight.setLayoutParams(params6);
            // Right button: on a win it reads "Next", or "History" on the last board. On a loss it
            // reads "Retry" and starts a fresh board.
            tvWinOrLoseDgRight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://第一根手指按下事件
                            v.setScaleX(0.92f);
                            v.setScaleY(0.92f);
                            break;
                        case MotionEvent.ACTION_UP://最后一根手指离开事件
                            v.setScaleX(1.0f);
                            v.setScaleY(1.0f);
                            if (isOutterUp(event, v)) {
                                break;
                            }
                            if (isFastTouch()) {
                                break;
                            }
                            menuActivity.playClickSound();

                            if (isWinOrLose) {
                                // On the 10 x 10 board the history view covers the whole screen,
                                // its music starts, and the main music stops if it is playing.
                                // mHistoryMediaPlayer was prepared when this dialog was shown for
                                // that win.
                                if (squareNum == 10) {
                                    // last level: show the history screen
                                    MainFragment.this.relativeLayout.addView(relHistory);
                                    relHistory.bringToFront();
                                    mHistoryMediaPlayer.start();
                                    if (menuActivity.mediaPlayer.isPlaying()) {
                                        menuActivity.mediaPlayer.stop();
                                    }

                                } else {
                                    // Moves to the next board size and restores any board saved
                                    // earlier for that size.
                                    squareNum++;
                                    updateAdapter(true);
                                }

                            } else {
                                updateAdapter(false);
                            }
                            mWinOrLoseDialog.dismiss();
                            break;
                    }
                    return true;
                }
            });


            relWinOrLoseDgBottom.addView(imgBg);
            relWinOrLoseDgBottom.addView(img);
            relWinOrLoseDgBottom.addView(relGameOverContent);
            relWinOrLoseDgBottom.addView(ivWinOrLoseTitle);

            relWinOrLoseDgBottom.addView(tvWinOrLoseDgLeft);
            relWinOrLoseDgBottom.addView(tvWinOrLoseDgRight);

            // ImageDragListener gets this fragment and both ropes, so dragging the panel can move
            // the ropes with it.
            relWinOrLoseDgBottom.setOnTouchListener(new ImageDragListener(this, leftImg, rightImg));

            relativeLayout.addView(leftImg);
            relativeLayout.addView(rightImg);

            // move the banner into the dialog
            if (menuActivity.mMintegralAdsManager != null) {
                // A view can have only one parent, so the banner is removed from its current
                // parent before being added to the dialog. It is loaded again as it moves.
                MTGBannerView bannerLayout = menuActivity.mMintegralAdsManager.bannerView;

                if (bannerLayout != null) {
                    ViewGroup parent = (ViewGroup) bannerLayout.getParent();
                    if (parent != null) {
                        parent.removeView(menuActivity.mMintegralAdsManager.bannerView);
                    }

                    menuActivity.mMintegralAdsManager.bannerView.load();
                    relativeLayout.addView(menuActivity.mMintegralAdsManager.bannerView);
                }
            }

            relativeLayout.addView(view);
            relativeLayout.addView(relWinOrLoseDgBottom);


            mWinOrLoseDialog.setContentView(relativeLayout, paramsRel);

            // Reloads the banner each time the dialog closes.
            mWinOrLoseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 恢复广告
                    if (menuActivity.mMintegralAdsManager != null) {
                        MTGBannerView bannerLayout = menuActivity.mMintegralAdsManager.bannerView;

                        if (bannerLayout != null) {
                            bannerLayout.load();
                        }
                    }
                }
            });
        }
        // From here on the code runs on every call and fills the shared dialog for a win or a
        // loss.
        if (isWinOrLose) {
            int ivTitleID;
            if (squareNum == 10) {
                ivTitleID = R.drawable.y_history;
            } else {
                ivTitleID = R.drawable.y_win;
            }
            ivWinOrLoseTitle.setImageResource(ivTitleID);

            relWinOrLoseDgBottom.setBackgroundResource(R.drawable.bg_win);
            // On the 10 x 10 board the right button offers the history screen instead of a next
            // level.
            String t = "Next";
            if (squareNum == 10) {
                t = "History";
            }
            tvWinOrLoseDgLeft.setText("Retry");
            tvWinOrLoseDgRight.setText(t);

            // A win hides the loss message and shows the spinning glow with the tile image.
            relGameOverContent.setVisibility(View.GONE);
            imgBg.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            // 配置一个旋转转动动画
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(10000);
            rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
            rotateAnimation.setRepeatCount(Animation.INFINITE);//重复旋转
            rotateAnimation.setRepeatMode(Animation.RESTART);//重新开始
            imgBg.startAnimation(rotateAnimation); // 开启动画
            menuActivity.playYouWinSound();

            try {
                // maxLevel counts from 1 and the image array from 0, so level n uses imageNames[n
                // - 1]. A failed load is caught and leaves the previous image in place.
                InputStream open = menuActivity.getAssets().open("zys/" + TApplication.instance.imageNames[mainView.game.maxLevel - 1]);
                BitmapDrawable bitmap2 = AppPrefs.decodeDrawable(menuActivity, open, rvHeight * 4);
                img.setImageDrawable(bitmap2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // history
            if (squareNum == 10) {
                if (mHistoryMediaPlayer != null) {
                    mHistoryMediaPlayer.release();
                }
                mHistoryMediaPlayer = new MediaPlayer();
                mHistoryMediaPlayer.setVolume(menuActivity.mMusicVolume, menuActivity.mMusicVolume);

                try {
                    AssetFileDescriptor fileDescriptor = TApplication.instance.getAssets().openFd("history_02.aac");
                    mHistoryMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                    mHistoryMediaPlayer.prepare();
                    mHistoryMediaPlayer.setLooping(true);
                    mHistoryMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {
            // A loss plays the move sound, shows the game-over title and loss background, and
            // shows the continue message in place of the glow and tile image.
            menuActivity.playMoveSound();
            tvWinOrLoseDgLeft.setText("Continue");
            tvWinOrLoseDgRight.setText("Retry");
            ivWinOrLoseTitle.setImageResource(R.drawable.day_game_over);
            relWinOrLoseDgBottom.setBackgroundResource(R.drawable.bg_lose_dialog_show);
            relGameOverContent.setVisibility(View.VISIBLE);
            imgBg.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }

        // Shows the same dialog instance each time, so the listeners set up on first build see the
        // isWinOrLose of the latest call.
        mWinOrLoseDialog.show();
    }
}
