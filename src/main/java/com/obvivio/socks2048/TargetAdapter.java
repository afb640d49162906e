/*
 * Supplies the level grid of a RecyclerView and the detail dialog opened by tapping a cell. Each
 * cell shows a pre-decoded BitmapDrawable from mTargetList, with a lock overlay on positions at or
 * above currentMaxIndex. Tapping a cell opens a dialog that loads the full picture from the zys
 * asset folder, using the name at the same index in assetsArr, so assetsArr needs an entry for
 * every position in mTargetList. updateCurrentMaxIndex moves the unlock threshold: it redraws
 * every cell, may show an interstitial ad, and records new highs in AppPrefs under sp_max_value.
 */
package com.obvivio.socks2048;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.game.AdManager;
import app.game.AppPrefs;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

import java.io.InputStream;

public class TargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Count of unlocked levels: positions 0 to currentMaxIndex - 1 are open, so the default 1
     * unlocks only the first cell. For example, with 3, positions 0 to 2 show no lock, and
     * position 3 (Level 4) is locked in both the grid and the dialog.
     */
    public int currentMaxIndex = 1;
    public String TAG = "TargetAdapter";
    public MenuActivity menuActivity;
    public BitmapDrawable[] mTargetList;
    public String[] assetsArr;
    /**
     * Generated in onCreateViewHolder and read by TargetViewHolder's constructor. Each new cell
     * overwrites them, so a holder must be constructed right after its views receive these ids, as
     * onCreateViewHolder does.
     */
    public int ivTargetId, ivLockId;
    public RecyclerView recyclerView;
    /**
     * Side of one grid cell in pixels; every size in the cell and in the dialog is a multiple or
     * fraction of it.
     */
    public int cellSize;

    public TargetAdapter(MenuActivity menuActivity, RecyclerView recyclerView, BitmapDrawable[] mTargetList, String[] assetsArr, int cellSize) {
        this.menuActivity = menuActivity;
        this.cellSize = cellSize;
        this.assetsArr = assetsArr;
        this.recyclerView = recyclerView;
        this.mTargetList = mTargetList;
    }


    public class TargetViewHolder extends RecyclerView.ViewHolder {
        public ImageView targetImage;
        public ImageView lockImage;

        public TargetViewHolder(@NonNull final View itemView) {
            super(itemView);
            targetImage = itemView.findViewById(ivTargetId);
            lockImage = itemView.findViewById(ivLockId);
        }
    }

    /**
     * Builds the dialog entirely in code. With cellSize 100, the outer layout is 750 px square and
     * the card is 700 px square, pinned to the bottom-left. The close button is 100 px square at
     * the top right, so it overlaps the card's top-right corner.
     */
    private void showTargetDialog(int index) {
        menuActivity.playClickSound();
        final Dialog dialog = new Dialog(menuActivity);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        RelativeLayout relativeLayout = new RelativeLayout(menuActivity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(cellSize / 2 + cellSize * 7,
                cellSize / 2 + cellSize * 7);
        RelativeLayout rl_tar = new RelativeLayout(menuActivity);
        rl_tar.setBackgroundResource(R.drawable.retangle_bg);
        RelativeLayout.LayoutParams rlp_rl = new RelativeLayout.LayoutParams(cellSize * 7,
                cellSize * 7);
        rlp_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        TextView tv_level = new TextView(menuActivity);
        tv_level.setId(View.generateViewId());
        tv_level.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        RelativeLayout.LayoutParams tar_name_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cellSize);
        tv_level.setTextColor(menuActivity.getResources().getColor(R.color.color_355F69));
        tv_level.setTypeface(menuActivity.typeface);
        tv_level.setGravity(Gravity.CENTER);
        tar_name_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        View separtor = new View(menuActivity);
        separtor.setId(View.generateViewId());
        separtor.setBackgroundColor(menuActivity.getResources().getColor(R.color.color_355F69));
        RelativeLayout.LayoutParams separtor_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        separtor_lp.addRule(RelativeLayout.BELOW, tv_level.getId());

        final ImageView iv_tar = new ImageView(menuActivity);
        iv_tar.setPadding(10, 10, 10, 10);
        try {
            // A missing or unreadable asset is only logged; the dialog still opens, with an empty
            // picture area.
            InputStream is = menuActivity.getAssets().open("zys/" + assetsArr[index]);
            iv_tar.setImageDrawable(AppPrefs.decodeDrawable(menuActivity, is, cellSize * 6));
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_tar.setId(View.generateViewId());
        RelativeLayout.LayoutParams iv_tar_lp = new RelativeLayout.LayoutParams(cellSize * 6, cellSize * 6);
        iv_tar_lp.addRule(RelativeLayout.BELOW, separtor.getId());
        iv_tar_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView iv_lock = new ImageView(menuActivity);
        iv_lock.setImageResource(R.drawable.lock);
        // Integer padding of a quarter of the picture side (600 / 4 = 150 px for cellSize 100)
        // shrinks the lock icon inside the overlay.
        iv_lock.setPadding(cellSize * 6 / 4, cellSize * 6 / 4, cellSize * 6 / 4, cellSize * 6 / 4);
        GradientDrawable gradientDrawable_dialog = new GradientDrawable();
        gradientDrawable_dialog.setColor(ContextCompat.getColor(menuActivity, R.color.color_90111116));
        float radius = AppUtils.dpToPx(10);
        // Radii run top-left, top-right, bottom-right, bottom-left as x/y pairs, so only the
        // bottom corners are rounded, by 10 dp.
        gradientDrawable_dialog.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        iv_lock.setBackground(gradientDrawable_dialog);

        // Spans the full card width (7 cells) and the picture height (6 cells) below the
        // separator, covering the whole picture area.
        RelativeLayout.LayoutParams iv_lock_lp = new RelativeLayout.LayoutParams(cellSize * 7, cellSize * 6);
        iv_lock_lp.addRule(RelativeLayout.BELOW, separtor.getId());
        iv_lock_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView iv_close = new ImageView(menuActivity);
        iv_close.setImageResource(R.drawable.ic_close1);
        iv_close.setId(View.generateViewId());
        iv_close.setPadding(cellSize / 4, cellSize / 4, cellSize / 4, cellSize / 4);
        iv_close.setBackgroundResource(R.drawable.btn_bg_green);
        RelativeLayout.LayoutParams iv_close_lp = new RelativeLayout.LayoutParams(cellSize, cellSize);
        iv_close_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuActivity.playClickSound();
                dialog.dismiss();
            }
        });

        rl_tar.addView(tv_level, tar_name_lp);
        rl_tar.addView(separtor, separtor_lp);
        rl_tar.addView(iv_tar, iv_tar_lp);
        // Levels are 1-based, so index 0 is Level 1. The test lavel > currentMaxIndex equals index
        // >= currentMaxIndex, the same rule the grid uses.
        int lavel = index + 1;
        tv_level.setText("Level\t\t" + lavel);
        if (lavel > currentMaxIndex)
            rl_tar.addView(iv_lock, iv_lock_lp);
        relativeLayout.addView(rl_tar, rlp_rl);
        relativeLayout.addView(iv_close, iv_close_lp);
        dialog.setContentView(relativeLayout, rlp);
        dialog.show();
    }

    public int getCurrentMaxIndex() {
        return currentMaxIndex;
    }

    /**
     * Order matters: the ad check reads the stored maximum before this call writes the new one.
     * For example, with 5 stored and max 6, no ad is shown (5 is not above 5), then 6 is logged
     * and stored; the next call passes that gate.
     */
    public void updateCurrentMaxIndex(int max) {
        currentMaxIndex = max;
        notifyDataSetChanged();
        int cache_max = AppPrefs.getInt("sp_max_value", 1);
        if (cache_max > 5) {
            AdManager mMintegralAdsManager = menuActivity.mMintegralAdsManager;
            if (mMintegralAdsManager != null) {
                MTGInterstitialVideoHandler videoHandler = mMintegralAdsManager.interstitialHandler;
                if (videoHandler != null && videoHandler.isReady()) {
                    long preVideoAdsTime = AppPrefs.getLong("sp_interstitial_ads_time", 0L);
                    // 间隔10分钟
                    if (System.currentTimeMillis() - preVideoAdsTime > 600000L) {
                        AppPrefs.putLong("sp_interstitial_ads_time", System.currentTimeMillis());
                        mMintegralAdsManager.interstitialHandler.show();
                    }
                }
            }
        }
        // Only a strictly higher level is logged and stored. Repeating or lowering max sends no
        // level_up event and never reduces sp_max_value, though currentMaxIndex itself is still
        // set to the lower value.
        if (max > cache_max) {
            Bundle levelUp = new Bundle();
            levelUp.putLong("level", max);
            // Uses the application-wide instance, so TApplication.onCreate must already have run.
            FirebaseAnalytics.getInstance(TApplication.instance).logEvent("level_up", levelUp);
            /**
             * 写入缓存
             */
            AppPrefs.putInt("sp_max_value", max);
        }
    }

    @Override
    public int getItemCount() {
        return mTargetList.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TargetViewHolder myHolder = (TargetViewHolder) holder;
        BitmapDrawable bd = mTargetList[position];
        // A new Drawable from the shared constant state gives each cell its own Drawable object
        // while reusing the decoded bitmap held in the array.
        Drawable drawable = bd.getConstantState().newDrawable();
        myHolder.targetImage.setImageDrawable(drawable);
        int lockState = position < currentMaxIndex ? View.GONE : View.VISIBLE;
        myHolder.lockImage.setVisibility(lockState);

        // The listener is replaced on every bind and captures this bind's position, so a recycled
        // view opens the dialog for its current level.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTargetDialog(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RelativeLayout relativeLayout = new RelativeLayout(menuActivity);
        RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl_lp.setMargins(3, 0, 3, 0);
        relativeLayout.setLayoutParams(rl_lp);

        ImageView iv_target = new ImageView(menuActivity);
        ivTargetId = View.generateViewId();
        iv_target.setId(ivTargetId);
        iv_target.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable target_drawable = menuActivity.getResources().getDrawable(R.drawable.item_bg);
        // An alpha of 200 out of 255 makes the cell background partly transparent.
        target_drawable.setAlpha(200);
        iv_target.setBackground(target_drawable);
        RelativeLayout.LayoutParams iv_target_rl = new RelativeLayout.LayoutParams(cellSize, cellSize);


        ImageView iv_mask = new ImageView(menuActivity);
        ivLockId = View.generateViewId();
        iv_mask.setId(ivLockId);
        iv_mask.setImageResource(R.drawable.lock);
        iv_mask.setPadding(cellSize / 4, cellSize / 4, cellSize / 4, cellSize / 4);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(menuActivity, R.color.color_90111116));
        gradientDrawable.setCornerRadius(AppUtils.dpToPx(5));//设置圆角的半径
        iv_mask.setBackground(gradientDrawable);
        RelativeLayout.LayoutParams iv_mask_rl = new RelativeLayout.LayoutParams(cellSize, cellSize);

        relativeLayout.addView(iv_target, iv_target_rl);
        // The mask is added last so it draws over the picture. Both are cell-sized at the same
        // top-left position, and onBindViewHolder only toggles the mask's visibility.
        relativeLayout.addView(iv_mask, iv_mask_rl);
        return new TargetViewHolder(relativeLayout);
    }
}
