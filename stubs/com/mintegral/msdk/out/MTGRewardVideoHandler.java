// Stand-in for the Mintegral ad SDK (not served by any registry): no video and no network. load()
// tells the listener the load succeeded and makes the handler ready; show() on a ready handler
// tells it shown, completed and closed with the reward earned.
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGRewardVideoHandler {
    public final String unitId;
    public final String placementId;
    public int mute;
    public RewardVideoListener listener;
    public boolean ready;
    public int loadCount;

    public MTGRewardVideoHandler(Context context, String unitId, String placementId) {
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public void playVideoMute(int mute) {
        this.mute = mute;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadCount++;
        ready = true;
        if (listener != null) {
            listener.onLoadSuccess(placementId, unitId);
            listener.onVideoLoadSuccess(placementId, unitId);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        if (!ready) {
            if (listener != null) listener.onShowFail("not ready");
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete(placementId, unitId);
            listener.onAdClose(true, rewardId, 1f);
        }
    }
}
