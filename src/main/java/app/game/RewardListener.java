/*
 * Keeps a rewarded video loaded through the manager's rewardHandler and passes on the reward. A
 * failed load retries after two minutes. A close reloads at once and, when rewardInfo is true,
 * calls rewardedHandle on the activity's main fragment.
 */
package app.game;

import android.os.Handler;

import com.mintegral.msdk.out.RewardVideoListener;
import com.obvivio.socks2048.MenuActivity;

public class RewardListener implements RewardVideoListener {

  public final AdManager manager;
  public final MenuActivity activity;

  public RewardListener(AdManager manager, MenuActivity activity) {
    this.manager = manager;
    this.activity = activity;
  }

  @Override
  public void onLoadSuccess(String placementId, String unitId) {
  }

  @Override
  public void onVideoLoadSuccess(String placementId, String unitId) {
  }

  @Override
  public void onVideoLoadFail(String errorMsg) {
    // new Handler() uses the calling thread's Looper, and the delay is 120000 ms, or two minutes.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      public void run() {
        manager.rewardHandler.load();
      }
    }, 2 * 60 * 1000);
  }

  @Override
  public void onAdShow() {
  }

  @Override
  public void onAdClose(boolean rewardInfo, String rewardName, float rewardAmount) {
    // The reload runs before the reward check, so it happens whether or not a reward was earned.
    manager.rewardHandler.load();
    // The reward is skipped when rewardInfo is false or when no mainFragment is attached.
    if (rewardInfo) {
      if (activity.mainFragment != null) activity.mainFragment.rewardedHandle();
    }
  }

  @Override
  public void onShowFail(String errorMsg) {
  }

  @Override
  public void onVideoAdClicked(String placementId, String unitId) {
  }

  @Override
  public void onVideoComplete(String placementId, String unitId) {
  }

  @Override
  public void onEndcardShow(String placementId, String unitId) {
  }
}
