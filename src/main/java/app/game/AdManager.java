/*
 * Sets up every ad unit once, in the constructor, for the given menu activity. It first
 * initializes the ad SDK with the app id and key. It then builds a 90dp banner pinned to the
 * bottom, a 250dp large banner, an interstitial video handler and a rewarded video handler. Each
 * one gets a listener holding this manager and starts loading at once. attachBanner later moves
 * the small banner into a chosen container and reloads it, and hideBanner only makes it invisible.
 */
package app.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.AppUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.obvivio.socks2048.MenuActivity;

import java.util.Map;

public class AdManager {
    public String tag = AdManager.class.getName();
    public MTGBannerView bannerView;
    public MTGBannerView largeBannerView;
    public String appId = "";
    public String appKey = "";
    public String bannerUnitId = "";
    public String bannerPlacementId = "";
    public String largeBannerUnitId = "";
    public String largeBannerPlacementId = "";
    public  String interstitialUnitId;
    public  String interstitialPlacementId;
    public  String rewardUnitId;
    public  String rewardPlacementId;

    public MTGInterstitialVideoHandler interstitialHandler;
    public MTGRewardVideoHandler rewardHandler;


    public AdManager(MenuActivity activity) {
        appId = "YOUR_APP_ID";
        appKey = "YOUR_APP_KEY";

        bannerUnitId = "YOUR_BANNER_UNIT_ID";
        bannerPlacementId = "YOUR_BANNER_PLACEMENT_ID";
        largeBannerUnitId = "YOUR_LARGE_BANNER_UNIT_ID";
        largeBannerPlacementId = "YOUR_LARGE_BANNER_PLACEMENT_ID";

        interstitialUnitId = "YOUR_INTERSTITIAL_UNIT_ID";
        interstitialPlacementId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
        rewardUnitId = "YOUR_REWARD_UNIT_ID";
        rewardPlacementId = "YOUR_REWARD_PLACEMENT_ID";

        // The SDK is given the id/key configuration map before any ad view or handler below is
        // created and loaded.
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, String> ids = sdk.getMTGConfigurationMap(appId, appKey);
        sdk.init(ids, activity);

        // init banner
        bannerView = new MTGBannerView(activity);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(90));
        // This rule takes effect only when the parent container is a RelativeLayout; the large
        // banner gets no such rule, so its container decides where it sits.
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerView.setLayoutParams(bannerParams);
        bannerView.init(new BannerSize(1, 0, 0), bannerUnitId, bannerPlacementId);
        bannerView.setAllowShowCloseBtn(false);
        bannerView.setRefreshTime(15);
        bannerView.setBannerAdListener(new BannerListener(this));
        bannerView.load();

        // init large banner
        largeBannerView = new MTGBannerView(activity);
        RelativeLayout.LayoutParams largeBannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(250));
        // The heights are converted from dp, but this 25 is passed straight through as a bottom
        // margin in raw pixels.
        largeBannerParams.setMargins(0,0,0,25);
        largeBannerView.setLayoutParams(largeBannerParams);
        largeBannerView.init(new BannerSize(2, 0, 0), largeBannerUnitId, largeBannerPlacementId);
        largeBannerView.setAllowShowCloseBtn(false);
        largeBannerView.setRefreshTime(15);
        largeBannerView.setBannerAdListener(new LargeBannerListener(this));
        largeBannerView.load();

        // init interstitial
        interstitialHandler = new MTGInterstitialVideoHandler(activity, interstitialUnitId, interstitialPlacementId);
        interstitialHandler.playVideoMute(2);
        interstitialHandler.setInterstitialVideoListener(new InterstitialListener(this));
        interstitialHandler.load();

        // init reward
        rewardHandler = new MTGRewardVideoHandler(activity, rewardUnitId, rewardPlacementId);
        rewardHandler.playVideoMute(2);
        // Unlike the other listeners, the reward listener also receives the activity.
        rewardHandler.setRewardVideoListener(new RewardListener(this, activity));
        rewardHandler.load();
    }

    /**
     * Uses INVISIBLE, so the banner keeps its layout space in its parent and still holds its
     * loaded ad.
     */
    public void hideBanner() {
        if(bannerView!=null) {
            bannerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A View can have only one parent, and addView throws if it still has one, so the banner is
     * first removed from any earlier container. It is reloaded before being added. The view
     * argument must be non-null.
     */
    public void attachBanner(ViewGroup view) {
        if(bannerView!=null) {
            ViewGroup adContainer = (ViewGroup) bannerView.getParent();
            if (adContainer != null) {
                adContainer.removeView(bannerView);
            }
            bannerView.load();
            view.addView(bannerView);
        }
    }
}
