/*
 * Builds the game's menu screen entirely in code and hands it to the host activity as this
 * fragment's view. The screen has a bottom row of round buttons, eight level tiles laid out in a
 * snake path with arrow images between them, a logo, and a settings dialog for music and sound
 * volume. initView creates every view and ends by calling updateUI, which reads the stored best
 * value and enables or locks tiles. onAttach must run first because every method reads display
 * metrics, typeface, sounds, ads and navigation from the MenuActivity it stores. onHiddenChanged
 * repeats the unlock refresh whenever the fragment is shown again.
 */
package com.obvivio.socks2048;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.game.AppPrefs;

/**
 * Keeps as fields only the views that other methods change after construction: the root returned
 * by onCreateView, the button row and no-ads image used by hideClickLiner, and the tiles and lock
 * overlays that updateUI toggles.
 */
public class MenuFragment extends Fragment {
    public String TAG = MenuFragment.class.getName();

    public RelativeLayout parentRel;
    public MenuActivity menuActivity;
    /**
     * Pixel size of one button cell, set from 40 dp at the start of initView; nearly every size
     * and margin on the screen is a multiple or fraction of it, for example 120 px per cell gives
     * a 20 px gap between buttons.
     */
    public int clickCellWidth;
    public LinearLayout clickLiner;
    public ImageView ivNoAds;
    public RelativeLayout relLevelOne, relLevelTwo, relLevelThree, relLevelFour, relLevelFive, relLevelSix, relLevelSeven, relLevelEight;
    /**
     * Lock overlays for tiles two to eight; tile one has no overlay, so updateUI never hides or
     * shows anything for it.
     */
    public ImageView ivLevelLockTwo, ivLevelLockThree, ivLevelLockFour, ivLevelLockFive, ivLevelLockSix, ivLevelLockSeven, ivLevelLockEight;

    /**
     * Must run after onAttach, since its first lines already read menuActivity; it replaces every
     * field on each call, so calling it again builds a complete new view tree.
     */
    private void initView() {
        clickCellWidth = AppUtils.dpToPx(40);
        // A second unit derived from screen width and used only for icon padding: on a 1080 px
        // wide screen this is 1080 / 11 = 98, then 98 / 13 = 7, so each icon gets 14 px padding on
        // every side.
        int absoluteCellWidth = menuActivity.dm.widthPixels / 11;
        int absoluteCellWidthUnit = absoluteCellWidth / 13;

        parentRel = new RelativeLayout(menuActivity);
        parentRel.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentRel.setLayoutParams(parentParams);

        clickLiner = new LinearLayout(menuActivity);
        clickLiner.setId(View.generateViewId());
        clickLiner.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lifts the button row off the bottom edge by half a cell plus 90 dp; hideClickLiner
        // reapplies this same margin, so the two places must be changed together.
        linearParams.setMargins(0, 0, 0, clickCellWidth / 2 + AppUtils.dpToPx(90));
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clickLiner.setLayoutParams(linearParams);

        //share
        ImageView btnShare = new ImageView(menuActivity);
        btnShare.setId(View.generateViewId());
        btnShare.setImageResource(R.drawable.ic_share);
        btnShare.setPadding(absoluteCellWidthUnit * 2, absoluteCellWidthUnit * 2,
                absoluteCellWidthUnit * 2, absoluteCellWidthUnit * 2);
        Drawable drawableS = getResources().getDrawable(R.drawable.shape_oval_btn_big);
        Drawable drawableN = getResources().getDrawable(R.drawable.shape_oval_btn_big);
        drawableN.setAlpha(150);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, drawableS);
        drawable.addState(new int[]{}, drawableN);
        btnShare.setBackgroundResource(R.drawable.shape_click);
        // Each button is a one-cell square with a left margin of a sixth of a cell, so with a 120
        // px cell the buttons are 120 px wide and 20 px apart.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(clickCellWidth, clickCellWidth);
        layoutParams.setMargins(clickCellWidth / 6, 0, 0, 0);
        // The press effect shrinks the button to 92 percent on ACTION_DOWN and restores it on
        // ACTION_UP; the action only runs on release.
        btnShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        // isOutterUp uses the release point relative to the view, so a finger that
                        // slides off the button before lifting cancels the action but still
                        // restores the scale.
                        if (!isOutterUp(event, v)) {
                            menuActivity.playClickSound();
                            share();
                        }
                        break;
                    }
                }
                // Returning true consumes the gesture from ACTION_DOWN on, which is what makes the
                // view receive the later ACTION_UP; it also means no click listener on this view
                // would fire.
                return true;
            }
        });

        //review
        ImageView btnReview = new ImageView(menuActivity);
        btnReview.setId(View.generateViewId());
        btnReview.setImageResource(R.drawable.ic_news);
        btnReview.setPadding(absoluteCellWidthUnit * 2, absoluteCellWidthUnit * 2,
                absoluteCellWidthUnit * 2, absoluteCellWidthUnit * 2);
        Drawable drawableSR = getResources().getDrawable(R.drawable.shape_oval_btn_big);
        Drawable drawableNR = getResources().getDrawable(R.drawable.shape_oval_btn_big);
        drawableNR.setAlpha(150);
        StateListDrawable drawableR = new StateListDrawable();
        drawableR.addState(new int[]{android.R.attr.state_pressed}, drawableSR);
        drawableR.addState(new int[]{}, drawableNR);
        btnReview.setBackgroundResource(R.drawable.shape_click);
        LinearLayout.LayoutParams layoutParamsReview = new LinearLayout.LayoutParams(clickCellWidth, clickCellWidth);
        layoutParamsReview.setMargins(clickCellWidth / 6, 0, 0, 0);
        btnReview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        if (!isOutterUp(event, v)) {
                            menuActivity.playClickSound();
                            // Same press-and-release rule as the share button, but opens the store
                            // page through review().
                            review();
                        }
                        break;
                    }
                }
                return true;
            }
        });

        //store
        Drawable drawableSS = getResources().getDrawable(R.drawable.shape_oval_btn_big);
        Drawable drawableNS = getResources().getDrawable(R.drawable.shape_oval_btn_big);
        drawableNS.setAlpha(150);
        StateListDrawable drawableStore = new StateListDrawable();
        drawableStore.addState(new int[]{android.R.attr.state_pressed}, drawableSS);
        drawableStore.addState(new int[]{}, drawableNS);
        ImageView btnStore = new ImageView(menuActivity);
        btnStore.setId(View.generateViewId());
        btnStore.setImageResource(R.drawable.ic_bag);
        btnStore.setPadding(absoluteCellWidthUnit * 2, absoluteCellWidthUnit * 2,
                absoluteCellWidthUnit * 2, absoluteCellWidthUnit * 2);
        btnStore.setBackgroundResource(R.drawable.shape_click);
        LinearLayout.LayoutParams layoutParamsS = new LinearLayout.LayoutParams(clickCellWidth, clickCellWidth);
        layoutParamsS.setMargins(clickCellWidth / 6, 0, 0, 0);
        btnStore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        if (!isOutterUp(event, v)) {
                            menuActivity.playClickSound();
                        }
                        break;
                    }
                }
                return true;
            }
        });

        //challenge
        Drawable drawableSC = getResources().getDrawable(R.drawable.shape_oval_btn_big);
        Drawable drawableNC = getResources().getDrawable(R.drawable.shape_oval_btn_big);
        drawableNC.setAlpha(150);
        StateListDrawable drawableC = new StateListDrawable();
        drawableC.addState(new int[]{android.R.attr.state_pressed}, drawableSC);
        drawableC.addState(new int[]{}, drawableNC);
        ImageView btnChallenge = new ImageView(menuActivity);
        btnChallenge.setId(View.generateViewId());
        btnChallenge.setImageResource(R.drawable.ic_award);
        btnChallenge.setPadding(absoluteCellWidthUnit * 2, absoluteCellWidthUnit * 2,
                absoluteCellWidthUnit * 2, absoluteCellWidthUnit * 2);
        btnChallenge.setBackgroundResource(R.drawable.shape_click);
        LinearLayout.LayoutParams layoutParamsC = new LinearLayout.LayoutParams(clickCellWidth, clickCellWidth);
        layoutParamsC.setMargins(clickCellWidth / 6, 0, 0, 0);
        btnChallenge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        if (!isOutterUp(event, v)) {
                            menuActivity.playClickSound();
                        }
                        break;
                    }
                }
                return true;
            }
        });

        //setting
        ImageView btnSetting = new ImageView(menuActivity);
        btnSetting.setId(View.generateViewId());
        btnSetting.setImageResource(R.drawable.ic_setting);
        btnSetting.setPadding(absoluteCellWidthUnit * 2, absoluteCellWidthUnit * 2,
                absoluteCellWidthUnit * 2, absoluteCellWidthUnit * 2);
        btnSetting.setBackgroundResource(R.drawable.shape_click);
        LinearLayout.LayoutParams layoutParamsSTT = new LinearLayout.LayoutParams(clickCellWidth, clickCellWidth);
        layoutParamsSTT.setMargins(clickCellWidth / 6, 0, 0, 0);
        btnSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        if (!isOutterUp(event, v)) {
                            menuActivity.playClickSound();
                            // Opens the volume dialog; a new Dialog is built on every release, so
                            // no dialog state survives between openings.
                            showSettingDialog();
                        }
                        break;
                    }
                }
                return true;
            }
        });

        //no ads
        ivNoAds = new ImageView(menuActivity);
        ivNoAds.setId(View.generateViewId());
        ivNoAds.setImageResource(R.drawable.icon_noads);
        // The left padding is half a cell larger than the others, which pushes the icon toward the
        // right part of its 1.5-cell-wide background.
        ivNoAds.setPadding((clickCellWidth / 2) + (clickCellWidth / 6), clickCellWidth / 6, clickCellWidth / 6, clickCellWidth / 6);
        ivNoAds.setBackgroundResource(R.drawable.shape_no_ads);
        RelativeLayout.LayoutParams noAdsParams = new RelativeLayout.LayoutParams(
                clickCellWidth + (clickCellWidth / 2), clickCellWidth);
        // Uses the same bottom margin as the button row so the image sits level with it, pinned to
        // the left edge.
        noAdsParams.setMargins(0, 0, 0, clickCellWidth / 2 + AppUtils.dpToPx(90));
        noAdsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        noAdsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ivNoAds.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        if (!isOutterUp(event, v)) {
                            menuActivity.playClickSound();
                        }
                        break;
                    }
                }
                return true;
            }
        });

        //Neu da remove ads roi
        if (AppPrefs.getBoolean("sp_is_buy_remove_ads", false)) {
            hideClickLiner();
            if (menuActivity.mMintegralAdsManager != null) {
                menuActivity.mMintegralAdsManager.hideBanner();
            }
        }

        // Three tiles and two one-cell gaps fill the screen width: with 1080 px and a 120 px cell,
        // (1080 - 240) / 3 = 280 px per square tile, leaving exactly 120 px between neighbouring
        // tiles.
        int levelWidth = (menuActivity.dm.widthPixels - (clickCellWidth * 2)) / 3;
        relLevelOne = new RelativeLayout(menuActivity);
        relLevelOne.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLevelItem = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        // Every tile and most arrows are positioned ABOVE the button row, so the whole map moves
        // when that row's margin changes.
        paramsLevelItem.addRule(RelativeLayout.ABOVE, clickLiner.getId());
        paramsLevelItem.setMargins(0, 0, 0, clickCellWidth / 2);
        // The number passed matches the tile label, 3 for 3x3 up to 10 for 10x10, and reaches
        // showMainFragment when the tile is released.
        setLevelTouch(relLevelOne, 3);

        ImageView ivLevel1 = new ImageView(menuActivity);
        ivLevel1.setId(View.generateViewId());
        ivLevel1.setImageResource(2131427377);

        RelativeLayout.LayoutParams paramsLevelImage = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        TextView tvLevel1 = new TextView(menuActivity);
        tvLevel1.setTypeface(menuActivity.typeface);
        tvLevel1.setText("3x3");
        tvLevel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLevel1.setId(View.generateViewId());
        // The size label is wrapped, centred horizontally and pinned to the bottom of its tile, on
        // top of the tile image.
        RelativeLayout.LayoutParams paramsLock = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLock.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLock.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Children are drawn in the order they are added, so the image goes first and the label
        // last to stay readable.
        relLevelOne.addView(ivLevel1, paramsLevelImage);
        relLevelOne.addView(tvLevel1, paramsLock);


        relLevelTwo = new RelativeLayout(menuActivity);
        relLevelTwo.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLevelTwo = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        paramsLevelTwo.addRule(RelativeLayout.ABOVE, clickLiner.getId());
        // Bottom row: tile one is left-aligned by default, tile two centred and tile three
        // right-aligned, all half a cell above the button row.
        paramsLevelTwo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLevelTwo.setMargins(0, 0, 0, clickCellWidth / 2);
        setLevelTouch(relLevelTwo, 4);

        ImageView ivLevel2 = new ImageView(menuActivity);
        ivLevel2.setId(View.generateViewId());
        ivLevel2.setImageResource(2131427378);

        RelativeLayout.LayoutParams paramsLevelImageTwo = new RelativeLayout.LayoutParams(levelWidth, levelWidth);

        ivLevelLockTwo = new ImageView(menuActivity);
        ivLevelLockTwo.setId(View.generateViewId());
        ivLevelLockTwo.setImageResource(R.drawable.ic_lock);
        // A quarter of the tile width as padding leaves the lock icon in the middle half: a 280 px
        // tile gets 70 px padding and a 140 px icon area.
        ivLevelLockTwo.setPadding(levelWidth / 4, levelWidth / 4, levelWidth / 4, levelWidth / 4);
        GradientDrawable oval1 = new GradientDrawable();
        oval1.setColor(ContextCompat.getColor(menuActivity, R.color.colorBgLock));
        // 25 px corner radius on a rectangle, so the dimming background is a rounded square the
        // same size as the tile.
        oval1.setCornerRadius(25);
        ivLevelLockTwo.setBackground(oval1);
        RelativeLayout.LayoutParams paramsLevelImageLock = new RelativeLayout.LayoutParams(levelWidth, levelWidth);

        TextView tvLevel2 = new TextView(menuActivity);
        tvLevel2.setTypeface(menuActivity.typeface);
        tvLevel2.setText("4x4");
        tvLevel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLevel2.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLock2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLock2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLock2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLevelTwo.addView(ivLevel2, paramsLevelImageTwo);
        // The lock is added between image and label so it covers the tile picture while the size
        // label stays visible above it.
        relLevelTwo.addView(ivLevelLockTwo, paramsLevelImageLock);
        relLevelTwo.addView(tvLevel2, paramsLock2);


        relLevelThree = new RelativeLayout(menuActivity);
        relLevelThree.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLevelThree = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        paramsLevelThree.addRule(RelativeLayout.ABOVE, clickLiner.getId());
        paramsLevelThree.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsLevelThree.setMargins(0, 0, 0, clickCellWidth / 2);
        setLevelTouch(relLevelThree, 5);

        ImageView ivLevel3 = new ImageView(menuActivity);
        ivLevel3.setId(View.generateViewId());
        ivLevel3.setImageResource(2131427379);

        RelativeLayout.LayoutParams paramsLevelImageThree = new RelativeLayout.LayoutParams(levelWidth, levelWidth);

        ivLevelLockThree = new ImageView(menuActivity);
        ivLevelLockThree.setId(View.generateViewId());
        ivLevelLockThree.setImageResource(R.drawable.ic_lock);
        ivLevelLockThree.setPadding(levelWidth / 4, levelWidth / 4, levelWidth / 4, levelWidth / 4);
        GradientDrawable oval2 = new GradientDrawable();
        oval2.setColor(ContextCompat.getColor(menuActivity, R.color.colorBgLock));
        oval2.setCornerRadius(25);
        ivLevelLockThree.setBackground(oval2);
        RelativeLayout.LayoutParams paramsLevelImageLockThree = new RelativeLayout.LayoutParams(levelWidth, levelWidth);

        TextView tvLevel3 = new TextView(menuActivity);
        tvLevel3.setTypeface(menuActivity.typeface);
        tvLevel3.setText("5x5");
        tvLevel3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLevel3.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLock3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLock3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLock3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLevelThree.addView(ivLevel3, paramsLevelImageThree);
        relLevelThree.addView(ivLevelLockThree, paramsLevelImageLockThree);
        relLevelThree.addView(tvLevel3, paramsLock3);

        //4
        relLevelFour = new RelativeLayout(menuActivity);
        relLevelFour.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLevelFour = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        paramsLevelFour.addRule(RelativeLayout.ABOVE, clickLiner.getId());
        paramsLevelFour.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Second row bottom margin is half a cell plus one tile plus one more cell: with the
        // numbers above, 60 + 280 + 120 = 460 px above the button row, leaving a 120 px gap over
        // the first row's tops at 340 px.
        paramsLevelFour.setMargins(0, 0, 0, clickCellWidth + clickCellWidth / 2 + levelWidth);
        // Tile four sits right-aligned directly above tile three, so the path turns upward there
        // and runs right to left along the second row.
        setLevelTouch(relLevelFour, 6);

        ImageView ivLevel4 = new ImageView(menuActivity);
        ivLevel4.setId(View.generateViewId());
        ivLevel4.setImageResource(2131427380);

        RelativeLayout.LayoutParams paramsLevelImageFour = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        ivLevelLockFour = new ImageView(menuActivity);
        ivLevelLockFour.setId(View.generateViewId());
        ivLevelLockFour.setImageResource(R.drawable.ic_lock);
        ivLevelLockFour.setPadding(levelWidth / 4, levelWidth / 4, levelWidth / 4, levelWidth / 4);
        GradientDrawable oval3 = new GradientDrawable();
        oval3.setColor(ContextCompat.getColor(menuActivity, R.color.colorBgLock));
        oval3.setCornerRadius(25);
        ivLevelLockFour.setBackground(oval3);
        RelativeLayout.LayoutParams paramsLevelImageLockFour = new RelativeLayout.LayoutParams(levelWidth, levelWidth);

        TextView tvLevel4 = new TextView(menuActivity);
        tvLevel4.setTypeface(menuActivity.typeface);
        tvLevel4.setText("6x6");
        tvLevel4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLevel4.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLock4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLock4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLock4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLevelFour.addView(ivLevel4, paramsLevelImageFour);
        relLevelFour.addView(ivLevelLockFour, paramsLevelImageLockFour);
        relLevelFour.addView(tvLevel4, paramsLock4);


        //5
        relLevelFive = new RelativeLayout(menuActivity);
        relLevelFive.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLevelFive = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        paramsLevelFive.addRule(RelativeLayout.ABOVE, clickLiner.getId());
        paramsLevelFive.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLevelFive.setMargins(0, 0, 0, clickCellWidth + clickCellWidth / 2 + levelWidth);
        setLevelTouch(relLevelFive, 7);

        ImageView ivLevel5 = new ImageView(menuActivity);
        ivLevel5.setId(View.generateViewId());
        ivLevel5.setImageResource(2131427381);

        RelativeLayout.LayoutParams paramsLevelImageFive = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        ivLevelLockFive = new ImageView(menuActivity);
        ivLevelLockFive.setId(View.generateViewId());
        ivLevelLockFive.setImageResource(R.drawable.ic_lock);
        ivLevelLockFive.setPadding(levelWidth / 4, levelWidth / 4, levelWidth / 4, levelWidth / 4);
        GradientDrawable oval4 = new GradientDrawable();
        oval4.setColor(ContextCompat.getColor(menuActivity, R.color.colorBgLock));
        oval4.setCornerRadius(25);
        ivLevelLockFive.setBackground(oval4);
        RelativeLayout.LayoutParams paramsLevelImageLockFive = new RelativeLayout.LayoutParams(levelWidth, levelWidth);

        TextView tvLevel5 = new TextView(menuActivity);
        tvLevel5.setTypeface(menuActivity.typeface);
        tvLevel5.setText("7x7");
        tvLevel5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLevel5.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLock5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLock5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLock5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLevelFive.addView(ivLevel5, paramsLevelImageFive);
        relLevelFive.addView(ivLevelLockFive, paramsLevelImageLockFive);
        relLevelFive.addView(tvLevel5, paramsLock5);

        //6
        relLevelSix = new RelativeLayout(menuActivity);
        relLevelSix.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLevelSix = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        paramsLevelSix.addRule(RelativeLayout.ABOVE, clickLiner.getId());
        // Tile six has no horizontal rule, so it is left-aligned above tile one and ends the
        // second row.
        paramsLevelSix.setMargins(0, 0, 0, clickCellWidth + clickCellWidth / 2 + levelWidth);
        setLevelTouch(relLevelSix, 8);

        ImageView ivLevel6 = new ImageView(menuActivity);
        ivLevel6.setId(View.generateViewId());
        ivLevel6.setImageResource(2131427382);

        RelativeLayout.LayoutParams paramsLevelImageSix = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        ivLevelLockSix = new ImageView(menuActivity);
        ivLevelLockSix.setId(View.generateViewId());
        ivLevelLockSix.setImageResource(R.drawable.ic_lock);
        ivLevelLockSix.setPadding(levelWidth / 4, levelWidth / 4, levelWidth / 4, levelWidth / 4);
        GradientDrawable oval5 = new GradientDrawable();
        oval5.setColor(ContextCompat.getColor(menuActivity, R.color.colorBgLock));
        oval5.setCornerRadius(25);
        ivLevelLockSix.setBackground(oval5);
        RelativeLayout.LayoutParams paramsLevelImageLockSix = new RelativeLayout.LayoutParams(levelWidth, levelWidth);

        TextView tvLevel6 = new TextView(menuActivity);
        tvLevel6.setTypeface(menuActivity.typeface);
        tvLevel6.setText("8x8");
        tvLevel6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLevel6.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLock6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLock6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLock6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLevelSix.addView(ivLevel6, paramsLevelImageSix);
        relLevelSix.addView(ivLevelLockSix, paramsLevelImageLockSix);
        relLevelSix.addView(tvLevel6, paramsLock6);

        //7
        relLevelSeven = new RelativeLayout(menuActivity);
        relLevelSeven.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLevelSeven = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        paramsLevelSeven.addRule(RelativeLayout.ABOVE, clickLiner.getId());
        // Third row bottom margin is two cells plus two tiles plus half a cell: 240 + 560 + 60 =
        // 860 px. A left margin of half a tile plus half a cell, 140 + 60 = 200 px, places tile
        // seven between columns.
        paramsLevelSeven.setMargins(levelWidth / 2 + clickCellWidth / 2, 0, 0,
                2 * clickCellWidth + levelWidth * 2 + clickCellWidth / 2);
        setLevelTouch(relLevelSeven, 9);

        ImageView ivLevel7 = new ImageView(menuActivity);
        ivLevel7.setId(View.generateViewId());
        ivLevel7.setImageResource(2131427383);

        RelativeLayout.LayoutParams paramsLevelImageSeven = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        ivLevelLockSeven = new ImageView(menuActivity);
        ivLevelLockSeven.setId(View.generateViewId());
        ivLevelLockSeven.setImageResource(R.drawable.ic_lock);
        ivLevelLockSeven.setPadding(levelWidth / 4, levelWidth / 4, levelWidth / 4, levelWidth / 4);
        GradientDrawable oval6 = new GradientDrawable();
        oval6.setColor(ContextCompat.getColor(menuActivity, R.color.colorBgLock));
        oval6.setCornerRadius(25);
        ivLevelLockSeven.setBackground(oval6);
        RelativeLayout.LayoutParams paramsLevelImageLockSeven = new RelativeLayout.LayoutParams(levelWidth, levelWidth);

        TextView tvLevel7 = new TextView(menuActivity);
        tvLevel7.setTypeface(menuActivity.typeface);
        tvLevel7.setText("9x9");
        tvLevel7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLevel7.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLock7 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLock7.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLock7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLevelSeven.addView(ivLevel7, paramsLevelImageSeven);
        relLevelSeven.addView(ivLevelLockSeven, paramsLevelImageLockSeven);
        relLevelSeven.addView(tvLevel7, paramsLock7);

        //8
        relLevelEight = new RelativeLayout(menuActivity);
        relLevelEight.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLevelEight = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        paramsLevelEight.addRule(RelativeLayout.ABOVE, clickLiner.getId());
        paramsLevelEight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Tile eight mirrors tile seven with the same offset from the right edge, so with the
        // example numbers seven spans 200 to 480 px and eight spans 600 to 880 px, leaving a 120
        // px gap.
        paramsLevelEight.setMargins(0, 0, levelWidth / 2 + clickCellWidth / 2,
                2 * clickCellWidth + levelWidth * 2 + clickCellWidth / 2);
        setLevelTouch(relLevelEight, 10);

        ImageView ivLevel8 = new ImageView(menuActivity);
        ivLevel8.setId(View.generateViewId());
        ivLevel8.setImageResource(2131427384);

        RelativeLayout.LayoutParams paramsLevelImageEight = new RelativeLayout.LayoutParams(levelWidth, levelWidth);
        ivLevelLockEight = new ImageView(menuActivity);
        ivLevelLockEight.setId(View.generateViewId());
        ivLevelLockEight.setImageResource(R.drawable.ic_lock);
        ivLevelLockEight.setPadding(levelWidth / 4, levelWidth / 4, levelWidth / 4, levelWidth / 4);
        GradientDrawable oval7 = new GradientDrawable();
        oval7.setColor(ContextCompat.getColor(menuActivity, R.color.colorBgLock));
        oval7.setCornerRadius(25);
        ivLevelLockEight.setBackground(oval7);
        RelativeLayout.LayoutParams paramsLevelImageLockEight = new RelativeLayout.LayoutParams(levelWidth, levelWidth);

        TextView tvLevel8 = new TextView(menuActivity);
        tvLevel8.setTypeface(menuActivity.typeface);
        tvLevel8.setText("10x10");
        tvLevel8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLevel8.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsLock8 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLock8.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLock8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLevelEight.addView(ivLevel8, paramsLevelImageEight);
        relLevelEight.addView(ivLevelLockEight, paramsLevelImageLockEight);
        relLevelEight.addView(tvLevel8, paramsLock8);

        // arrows connecting the levels
        ImageView ivPath1 = new ImageView(menuActivity);
        ivPath1.setScaleType(ImageView.ScaleType.FIT_XY);
        ivPath1.setImageResource(R.drawable.ic_arrow_line);
        // Each arrow is one cell long, matching the gap between tiles, and a third of a tile high;
        // FIT_XY stretches the image to exactly that box.
        RelativeLayout.LayoutParams paramsPath1 = new RelativeLayout.LayoutParams(clickCellWidth, levelWidth / 3);
        paramsPath1.addRule(RelativeLayout.ABOVE, clickLiner.getId());
        // A left margin of one tile places this arrow in the gap between tiles one and two. The
        // bottom margin centres it on the row: 140 + 60 - 46 = 154 px, so the 93 px arrow's middle
        // lands at about 200 px, the row's centre.
        paramsPath1.setMargins(levelWidth, 0, 0, levelWidth / 2 + clickCellWidth / 2 - levelWidth / 3 / 2);

        ImageView ivPath2 = new ImageView(menuActivity);
        ivPath2.setScaleType(ImageView.ScaleType.FIT_XY);
        ivPath2.setImageResource(R.drawable.ic_arrow_line);
        RelativeLayout.LayoutParams paramsPath2 = new RelativeLayout.LayoutParams(clickCellWidth, levelWidth / 3);
        paramsPath2.addRule(RelativeLayout.ABOVE, clickLiner.getId());
        // Two tiles plus one cell puts this arrow in the gap after tile two, at 680 px in the
        // example; it uses the same vertical centring as the first arrow.
        paramsPath2.setMargins(levelWidth * 2 + clickCellWidth, 0, 0, levelWidth / 2 + clickCellWidth / 2 - levelWidth / 3 / 2);

        ImageView ivPath3 = new ImageView(menuActivity);
        // Rotated a quarter turn so it points from tile three up to tile four; rotation happens
        // around the view's centre and does not change the layout box.
        ivPath3.setRotation(-90);
        ivPath3.setScaleType(ImageView.ScaleType.FIT_XY);
        ivPath3.setImageResource(R.drawable.ic_arrow_line);
        RelativeLayout.LayoutParams paramsPath3 = new RelativeLayout.LayoutParams(clickCellWidth, levelWidth / 3);
        paramsPath3.addRule(RelativeLayout.ABOVE, relLevelThree.getId());
        paramsPath3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A right margin of half a tile minus half a cell centres the arrow over tile three's
        // column: 140 - 60 = 80 px, so it spans 880 to 1000 px, centred on 940 px like the tile.
        paramsPath3.setMargins(0, 0, levelWidth / 2 - clickCellWidth / 2, clickCellWidth / 9);

        ImageView ivPath9 = new ImageView(menuActivity);
        // Turned half a turn so the arrow points leftward along the second row, from tile four
        // toward tile five.
        ivPath9.setRotation(180);
        ivPath9.setScaleType(ImageView.ScaleType.FIT_XY);
        ivPath9.setImageResource(R.drawable.ic_arrow_line);
        RelativeLayout.LayoutParams paramsPath9 = new RelativeLayout.LayoutParams(clickCellWidth, levelWidth / 3);
        paramsPath9.addRule(RelativeLayout.ABOVE, relLevelOne.getId());
        paramsPath9.addRule(RelativeLayout.RIGHT_OF, relLevelFive.getId());
        // Measured from tile one's top: the second row's centre is one cell plus half a tile above
        // it, 120 + 140 = 260 px, and subtracting half the arrow height, 46 px, gives 214 px.
        paramsPath9.setMargins(0, 0, 0, levelWidth / 2 + clickCellWidth - levelWidth / 3 / 2);

        ImageView ivPath10 = new ImageView(menuActivity);
        ivPath10.setRotation(180);
        ivPath10.setScaleType(ImageView.ScaleType.FIT_XY);
        ivPath10.setImageResource(R.drawable.ic_arrow_line);
        RelativeLayout.LayoutParams paramsPath10 = new RelativeLayout.LayoutParams(clickCellWidth, levelWidth / 3);
        paramsPath10.addRule(RelativeLayout.ABOVE, relLevelOne.getId());
        // Placed right after tile six, in the 120 px gap between tiles six and five, pointing left
        // like the previous arrow.
        paramsPath10.addRule(RelativeLayout.RIGHT_OF, relLevelSix.getId());
        paramsPath10.setMargins(0, 0, 0, levelWidth / 2 + clickCellWidth - levelWidth / 3 / 2);

        ImageView ivPath11 = new ImageView(menuActivity);
        // Tilted 55 degrees to run diagonally from the top of tile six toward tile seven, which is
        // shifted half a tile to the right.
        ivPath11.setRotation(-55);
        ivPath11.setScaleType(ImageView.ScaleType.FIT_XY);
        ivPath11.setImageResource(R.drawable.ic_arrow_line);
        RelativeLayout.LayoutParams paramsPath11 = new RelativeLayout.LayoutParams(clickCellWidth, levelWidth / 3);
        paramsPath11.addRule(RelativeLayout.ABOVE, relLevelSix.getId());
        // With the example numbers this arrow starts 140 + 24 = 164 px from the left and 24 px
        // above tile six.
        paramsPath11.setMargins(levelWidth / 2 + clickCellWidth / 5, 0, 0, clickCellWidth / 5);

        ImageView ivPath12 = new ImageView(menuActivity);
        ivPath12.setScaleType(ImageView.ScaleType.FIT_XY);
        ivPath12.setImageResource(R.drawable.ic_arrow_line);
        RelativeLayout.LayoutParams paramsPath12 = new RelativeLayout.LayoutParams(clickCellWidth, levelWidth / 3);
        paramsPath12.addRule(RelativeLayout.ABOVE, relLevelSix.getId());
        paramsPath12.addRule(RelativeLayout.RIGHT_OF, relLevelSeven.getId());
        // Sits right after tile seven, in the gap before tile eight, and uses the same centring
        // formula measured from tile six's top.
        paramsPath12.setMargins(0, 0, 0, levelWidth / 2 + clickCellWidth - levelWidth / 3 / 2);

        RelativeLayout relLogo = new RelativeLayout(menuActivity);
        RelativeLayout.LayoutParams paramsLogo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The logo container floats above tile seven and is centred horizontally, so it sits above
        // the top row of the map.
        paramsLogo.addRule(RelativeLayout.ABOVE, relLevelSeven.getId());
        paramsLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsLogo.setMargins(0, 0, 0, clickCellWidth / 2);

        ImageView ivLogo = new ImageView(menuActivity);
        ivLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        ivLogo.setId(View.generateViewId());
        ivLogo.setImageResource(R.drawable.icon_logo);
        RelativeLayout.LayoutParams paramsIvlogo = new RelativeLayout.LayoutParams(
                clickCellWidth * 5, clickCellWidth);
        paramsIvlogo.addRule(RelativeLayout.CENTER_IN_PARENT);
        relLogo.addView(ivLogo, paramsIvlogo);

        // append
        clickLiner.addView(btnShare, layoutParams);
        clickLiner.addView(btnReview, layoutParamsReview);
        clickLiner.addView(btnSetting, layoutParamsSTT);

        // Checked for null because the activity may have no ads manager, and then no banner is
        // attached.
        if (menuActivity.mMintegralAdsManager != null) {
            menuActivity.mMintegralAdsManager.attachBanner(parentRel);
        }

        // The button row must be a child of the same RelativeLayout before layout, since tiles and
        // arrows anchor to it by id through ABOVE rules.
        parentRel.addView(clickLiner);

        // Each tile is added with its own params; anchors such as relLevelOne and relLevelSix used
        // by the arrows must be siblings in this same layout.
        parentRel.addView(relLevelOne, paramsLevelItem);
        parentRel.addView(relLevelTwo, paramsLevelTwo);
        parentRel.addView(relLevelThree, paramsLevelThree);
        parentRel.addView(relLevelFour, paramsLevelFour);
        parentRel.addView(relLevelFive, paramsLevelFive);
        parentRel.addView(relLevelSix, paramsLevelSix);
        parentRel.addView(relLevelSeven, paramsLevelSeven);
        parentRel.addView(relLevelEight, paramsLevelEight);

        // Arrows are added after the tiles, so where they overlap a tile edge they are drawn on
        // top.
        parentRel.addView(ivPath1, paramsPath1);
        parentRel.addView(ivPath2, paramsPath2);

        parentRel.addView(ivPath3, paramsPath3);
        parentRel.addView(ivPath9, paramsPath9);
        parentRel.addView(ivPath10, paramsPath10);
        parentRel.addView(ivPath11, paramsPath11);
        parentRel.addView(ivPath12, paramsPath12);

        // Replaces the plain white background set when the root was created.
        parentRel.setBackgroundResource(R.drawable.bg_2);
        // Runs last because updateUI dereferences every tile and lock field. When nothing has been
        // stored the default of 1 passes no threshold, so tiles two to eight start locked.
        updateUI(AppPrefs.getInt("sp_max_value", 1));
    }

    private void showSettingDialog() {
        // Both sizes are one eleventh of the screen width, for example 98 px on a 1080 px screen.
        int h = menuActivity.dm.widthPixels / 11;
        int w = menuActivity.dm.widthPixels / 11;
        final Dialog d = new Dialog(menuActivity);
        // A transparent window background lets the rounded shape of the dialog panel show instead
        // of the default dialog frame.
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        RelativeLayout parentRel = new RelativeLayout(menuActivity);
        // The outer box is half a unit larger than the panel: 7 × 98 + 49 = 735 px against a 686
        // px panel, which leaves room for the close button to overhang the corner.
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(w * 7 + h / 2, w * 7 + h / 2);
        RelativeLayout relMain = new RelativeLayout(menuActivity);
        GradientDrawable cornerDrawable = new GradientDrawable();
        cornerDrawable.setAlpha(220);
        cornerDrawable.setColor(menuActivity.getResources().getColor(R.color.colorBg));
        cornerDrawable.setCornerRadius(AppUtils.spToPx(10));
        relMain.setBackgroundResource(R.drawable.shape_dialog);
        RelativeLayout.LayoutParams paramsMain = new RelativeLayout.LayoutParams(w * 7, w * 7);
        // Pinning the panel to the bottom frees a half-unit strip at the top, where the close
        // button overlaps the panel's corner.
        paramsMain.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        TextView tvTitle = new TextView(menuActivity);
        tvTitle.setId(View.generateViewId());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // The title row is exactly one unit high; the line and the controls below are positioned
        // from it.
        RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        tvTitle.setTextColor(menuActivity.getResources().getColor(R.color.colorText));
        tvTitle.setTypeface(menuActivity.typeface);
        tvTitle.setGravity(Gravity.CENTER);
        paramsTv.addRule(RelativeLayout.CENTER_HORIZONTAL);

        View vLine = new View(menuActivity);
        vLine.setId(View.generateViewId());
        vLine.setBackgroundColor(menuActivity.getResources().getColor(R.color.colorText));
        // A 1 px divider placed below the title; its id anchors the block of volume controls.
        RelativeLayout.LayoutParams paramsLine = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        paramsLine.addRule(RelativeLayout.BELOW, tvTitle.getId());

        ImageView ivMusic = new ImageView(menuActivity);
        ivMusic.setId(View.generateViewId());
        ivMusic.setImageResource(R.drawable.ic_music);
        // Both icons are two thirds of a cell square; with a 120 px cell, 120 / 3 = 40, so they
        // are 80 px.
        RelativeLayout.LayoutParams paramsIvMusic = new RelativeLayout.LayoutParams(2 * (clickCellWidth / 3), 2 * (clickCellWidth / 3));
        paramsIvMusic.setMargins(h / 2, 0, h / 2, h / 2);
        SeekBar sbMusic = new SeekBar(menuActivity);
        sbMusic.setId(View.generateViewId());
        sbMusic.setMax(100);
        // Stored volume runs from 0 to 1 and the bar from 0 to 100, so 0.75 shows as 75; the cast
        // truncates, so 0.999 shows as 99. It is set before the listener is attached, so this
        // initial value triggers no callback.
        sbMusic.setProgress((int) (menuActivity.mMusicVolume * 100));
        sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applied to the running player on every move of the thumb, so the user hears the
                // change while dragging.
                menuActivity.mMusicVolume = (float) progress / 100;
                menuActivity.mediaPlayer.setVolume(menuActivity.mMusicVolume, menuActivity.mMusicVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when the finger lifts, so dragging writes preferences once instead of
                // on every step; a change that does not go through touch tracking is not saved
                // here.
                AppPrefs.putFloat("sp_music_volume", (float) seekBar.getProgress() / 100);
            }
        });
        GradientDrawable drawableTracker = new GradientDrawable();
        drawableTracker.setColor(ContextCompat.getColor(menuActivity, R.color.colorBgLock));
        drawableTracker.setCornerRadius(AppUtils.dpToPx(5));
        sbMusic.setBackground(drawableTracker);
        // Each bar is four cells wide and as tall as its icon, and it sits to the right of the
        // music icon so both bars share one left edge.
        RelativeLayout.LayoutParams paramsSbMusic = new RelativeLayout.LayoutParams(4 * clickCellWidth, 2 * (clickCellWidth / 3));
        paramsSbMusic.addRule(RelativeLayout.RIGHT_OF, ivMusic.getId());
        paramsSbMusic.setMargins(0, 0, h / 2, h / 2);

        ImageView ivSound = new ImageView(menuActivity);
        ivSound.setImageResource(R.drawable.ic_sound_setting);
        RelativeLayout.LayoutParams paramsIvSound = new RelativeLayout.LayoutParams(2 * (clickCellWidth / 3), 2 * (clickCellWidth / 3));
        paramsIvSound.setMargins(h / 2, 0, h / 2, 0);
        // The sound row hangs below the music icon; the half-unit bottom margin on the music row
        // provides the spacing between rows.
        paramsIvSound.addRule(RelativeLayout.BELOW, ivMusic.getId());
        SeekBar sbSound = new SeekBar(menuActivity);
        sbSound.setMax(100);
        sbSound.setProgress((int) (menuActivity.mSoundVolume * 100));
        GradientDrawable oval6 = new GradientDrawable();
        oval6.setColor(ContextCompat.getColor(menuActivity, R.color.colorBgLock));
        oval6.setCornerRadius(AppUtils.dpToPx(5));
        sbSound.setBackground(oval6);
        RelativeLayout.LayoutParams paramsSbSound = new RelativeLayout.LayoutParams(4 * clickCellWidth, 2 * (clickCellWidth / 3));
        paramsSbSound.addRule(RelativeLayout.RIGHT_OF, ivMusic.getId());
        // Placed both right of the music icon and below the music bar, so its left edge lines up
        // with the bar above.
        paramsSbSound.addRule(RelativeLayout.BELOW, sbMusic.getId());
        paramsSbSound.setMargins(0, 0, h / 2, 0);
        sbSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the shared field changes here; this listener plays nothing and applies the
                // value to no player.
                menuActivity.mSoundVolume = (float) progress / 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppPrefs.putFloat("sp_sound_volume", (float) seekBar.getProgress() / 100);
            }
        });

        RelativeLayout relLL = new RelativeLayout(menuActivity);
        RelativeLayout.LayoutParams paramsLL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLL.addRule(RelativeLayout.BELOW, vLine.getId());
        // Centres the two rows vertically in the space under the divider. The panel is 7 units
        // tall, so the title and line leave 6 units minus 1 px; removing two 80 px rows and the
        // half-unit gap, 588 - 1 - 160 - 49 = 378, gives a top margin of 189 px.
        paramsLL.setMargins(0, (6 * h - 1 - 2 * (clickCellWidth / 3) * 2 - h / 2) / 2, 0, 0);
        relLL.addView(ivMusic, paramsIvMusic);
        relLL.addView(sbMusic, paramsSbMusic);
        relLL.addView(ivSound, paramsIvSound);
        relLL.addView(sbSound, paramsSbSound);

        ImageView tvClose = new ImageView(menuActivity);
        // One unit square with quarter-unit padding, for example a 98 px button with a 24 px inset
        // icon, aligned to the top right of the outer box.
        tvClose.setPadding(h / 4, h / 4, h / 4, h / 4);
        tvClose.setImageResource(R.drawable.ic_close);
        tvClose.setBackgroundResource(2131427354);
        tvClose.setId(View.generateViewId());
        RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(h, h);
        paramsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuActivity.playClickSound();
                // Dismissal is the only action; volume values are already in the activity fields
                // and any finished drag has already been saved.
                d.dismiss();
            }
        });

        tvTitle.setText("Setting");
        relMain.addView(tvTitle, paramsTv);
        relMain.addView(vLine, paramsLine);
        relMain.addView(relLL, paramsLL);

        parentRel.addView(relMain, paramsMain);
        parentRel.addView(tvClose, paramsClose);

        // Passing explicit params keeps the content at the computed square size instead of letting
        // it wrap.
        d.setContentView(parentRel, parentParams);

        d.show();
    }

    /**
     * Shares one listener pattern for all eight tiles. Android only calls an OnTouchListener on an
     * enabled view, so the setEnabled(false) calls in updateUI are what make locked tiles ignore
     * touches.
     */
    private void setLevelTouch(RelativeLayout rel, final int level) {
        rel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setScaleX(0.92f);
                        v.setScaleY(0.92f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        if (!isOutterUp(event, v)) {
                            menuActivity.playClickSound();
                            // Navigation is delegated to the activity with the tile's number; this
                            // fragment does not replace or hide itself here.
                            menuActivity.showMainFragment(level);
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Public so the host activity can call it, for example after a purchase. Every step is guarded
     * because it may run before initView has created the views.
     */
    public void hideClickLiner() {

        if (ivNoAds != null) {
            //Remove ad -> hide ads
            ivNoAds.setVisibility(View.GONE);
        }

        // Hides the banner through the activity's ads manager when there is one, matching the
        // check made in initView.
        if (menuActivity.mMintegralAdsManager != null) {
            menuActivity.mMintegralAdsManager.hideBanner();
        }
        if (clickLiner != null) {
            // Sets new params with the same rules and margin as in initView; setLayoutParams also
            // requests a new layout pass.
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            linearParams.setMargins(0, 0, 0, clickCellWidth / 2 + AppUtils.dpToPx(90));
            clickLiner.setLayoutParams(linearParams);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a MenuActivity; any other host fails here with a ClassCastException.
        // Every other method depends on this field being set.
        menuActivity = (MenuActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are ignored; the whole tree is built in code and its root is
        // returned.
        initView();
        return parentRel;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not recreate the view, so unlock state is re-read from
        // preferences here to pick up a new best value reached while the menu was hidden.
        if (!hidden && parentRel != null) {
            updateUI(AppPrefs.getInt("sp_max_value", 1));
            parentRel.setVisibility(View.VISIBLE);

            // The banner is attached to this root again each time the menu reappears.
            if (menuActivity.mMintegralAdsManager != null) {
                menuActivity.mMintegralAdsManager.attachBanner(parentRel);
            }
        } else if (parentRel != null) {
            // Also reached when parentRel is set and the fragment becomes hidden; it collapses the
            // root so it takes no space.
            parentRel.setVisibility(View.GONE);
        }

    }

    public void review() {
        try {
            // Builds a market URI from this app's own package name, so the store opens this app's
            // page.
            Uri marketUri = Uri.parse("market://details?id=" + menuActivity.getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);

            // 指定Android应用商店的包名
            marketIntent.setPackage("com.taptap");

            // 添加FLAG_ACTIVITY_NEW_TASK标志，确保在新的任务中启动应用商店
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any exception, including no installed activity for the restricted intent, is caught
            // and ignored, so tapping the button then does nothing.
            startActivity(marketIntent);
        } catch (Exception e) {
            // store app not available, nothing to open
        }
    }

    public void share() {
        // Sends a fixed plain-text message; unlike review, no exception is caught here.
        Intent shareIntent = new Intent();
        shareIntent.setAction(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://www.taptap.com/app/192618");
        // Wrapping the intent in a chooser asks the user for a target app on every share instead
        // of reusing a default.
        startActivity(Intent.createChooser(shareIntent, "Share To:"));
    }

    /**
     * Event coordinates are relative to the view, so the bounds are 0 to width and 0 to height. A
     * release at x = 130 on a 120 px wide view counts as outside and returns true; a release
     * exactly on an edge counts as inside.
     */
    private boolean isOutterUp(MotionEvent event, View v) {
        float ex = event.getX();
        float ey = event.getY();
        int w = v.getWidth();
        int h = v.getHeight();
        return ex < 0 || ex > w || ey < 0 || ey > h;
    }

    /**
     * Unlocks tiles from a single stored number: each threshold reached unlocks one more tile and
     * hides its lock, and each higher block repeats the lower flags, so the result is cumulative.
     */
    public void updateUI(int maxValue) {
        boolean isL2 = false, isL3 = false, isL4 = false, isL5 = false, isL6 = false, isL7 = false, isL8 = false;
        int visible1 = View.VISIBLE, visible2 = View.VISIBLE, visible3 = View.VISIBLE, visible4 = View.VISIBLE,
                visible5 = View.VISIBLE, visible6 = View.VISIBLE, visible7 = View.VISIBLE;
        // Worked example: maxValue 25 passes 6, 12 and 20 but not 30, so tiles two to four are
        // enabled with their locks gone, and tiles five to eight stay disabled with locks shown.
        if (maxValue >= 6) {
            isL2 = true;
            visible1 = View.GONE;
        }
        if (maxValue >= 12) {
            isL3 = true;
            isL2 = true;
            visible2 = View.GONE;
        }
        if (maxValue >= 20) {
            isL4 = true;
            isL3 = true;
            isL2 = true;
            visible3 = View.GONE;
        }
        if (maxValue >= 30) {
            isL5 = true;
            isL4 = true;
            isL3 = true;
            isL2 = true;
            visible4 = View.GONE;
        }
        if (maxValue >= 42) {
            isL6 = true;
            isL5 = true;
            isL4 = true;
            isL3 = true;
            isL2 = true;
            visible5 = View.GONE;
        }
        if (maxValue >= 56) {
            isL7 = true;
            isL6 = true;
            isL5 = true;
            isL4 = true;
            isL3 = true;
            isL2 = true;
            visible6 = View.GONE;
        }
        if (maxValue >= 72) {
            isL8 = true;
            isL7 = true;
            isL6 = true;
            isL5 = true;
            isL4 = true;
            isL3 = true;
            isL2 = true;
            visible7 = View.GONE;
        }
        // The visibleN values are shifted by one against tile numbers: visible1 belongs to tile
        // two's lock and visible7 to tile eight's. Tile one is never touched here, so it stays
        // enabled.
        relLevelTwo.setEnabled(isL2);
        ivLevelLockTwo.setVisibility(visible1);
        relLevelThree.setEnabled(isL3);
        ivLevelLockThree.setVisibility(visible2);
        relLevelFour.setEnabled(isL4);
        ivLevelLockFour.setVisibility(visible3);
        relLevelFive.setEnabled(isL5);
        ivLevelLockFive.setVisibility(visible4);
        relLevelSix.setEnabled(isL6);
        ivLevelLockSix.setVisibility(visible5);
        relLevelSeven.setEnabled(isL7);
        ivLevelLockSeven.setVisibility(visible6);
        relLevelEight.setEnabled(isL8);
        ivLevelLockEight.setVisibility(visible7);
    }

}
