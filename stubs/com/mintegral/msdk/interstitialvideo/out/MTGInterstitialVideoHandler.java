// Stand-in for the Mintegral ad SDK (not served by any registry): no video and no network. load()
// tells the listener the load succeeded and makes the handler ready; show() on a ready handler
// tells it shown and closed.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

public class MTGInterstitialVideoHandler {
    public final String unitId;
    public final String placementId;
    public int mute;
    public InterstitialVideoListener listener;
    public boolean ready;
    public int loadCount;
    public int showCount;

    public MTGInterstitialVideoHandler(Context context, String unitId, String placementId) {
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public void playVideoMute(int mute) {
        this.mute = mute;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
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

    public void show() {
        if (!ready) {
            if (listener != null) listener.onShowFail("not ready");
            return;
        }
        ready = false;
        showCount++;
        if (listener != null) {
            listener.onAdShow();
            listener.onAdClose(false);
        }
    }
}
