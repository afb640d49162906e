/*
 * Keeps an interstitial video loaded through the manager's interstitialHandler. It reloads at once
 * when the ad closes, or two minutes after a failed load, and the other callbacks do nothing.
 */
package app.game;

import android.os.Handler;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;

public class InterstitialListener implements InterstitialVideoListener {

  public final AdManager manager;

  public InterstitialListener(AdManager manager) {
    this.manager = manager;
  }

  @Override
  public void onLoadSuccess(String placementId, String unitId) {
  }

  @Override
  public void onVideoLoadSuccess(String placementId, String unitId) {
  }

  @Override
  public void onVideoLoadFail(String errorMsg) {

    // new Handler() binds to the calling thread's Looper, so the retry runs on that thread after
    // 120000 ms. Each failure queues one retry.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      public void run() {
        manager.interstitialHandler.load();
      }
    }, 2 * 60 * 1000);

  }

  @Override
  public void onAdShow() {
  }

  @Override
  public void onAdClose(boolean rewardInfo) {
    // The next load starts as soon as the shown ad is dismissed.
    manager.interstitialHandler.load();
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

  @Override
  public void onAdCloseWithIVReward(boolean rewardInfo, int rewardAmount) {
  }
}
