// Stand-in for the Mintegral ad SDK (not served by any registry): a banner is a plain placeholder
// view with the word "Ad". load() reaches no network: it tells the listener the load succeeded.
package com.mintegral.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MTGBannerView extends TextView {
    public BannerSize bannerSize;
    public String unitId;
    public String placementId;
    public boolean allowShowCloseBtn;
    public int refreshTime;
    public BannerAdListener listener;
    public int loadCount;

    public MTGBannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 214, 102));
    }

    public void init(BannerSize bannerSize, String unitId, String placementId) {
        this.bannerSize = bannerSize;
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        this.allowShowCloseBtn = allow;
    }

    public void setRefreshTime(int seconds) {
        this.refreshTime = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadCount++;
        if (listener != null) {
            listener.onLoadSuccessed();
        }
    }
}
