package app.game;

import com.mintegral.msdk.out.BannerAdListener;

/**
 * Large banner callbacks; only a failed load acts, the rest just read the manager tag.
 */
public class LargeBannerListener implements BannerAdListener {
    public final AdManager manager;

    public LargeBannerListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoadSuccessed() {
        String tag = manager.tag;
    }

    @Override
    public void onLoadFailed(String msg) {
        // Retries after 2 * 60 * 1000 ms, two minutes; each failure schedules another try, so
        // retries continue until a load succeeds.
        manager.largeBannerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.largeBannerView.load();
            }
        }, 2 * 60 * 1000);
        String tag = manager.tag;
        String text = "250-on load failed" + msg;
    }

    @Override
    public void onLogImpression() {
        String tag = manager.tag;
    }

    @Override
    public void onClick() {
        String tag = manager.tag;
    }

    @Override
    public void closeFullScreen() {
        String tag = manager.tag;
    }

    @Override
    public void onCloseBanner() {
        String tag = manager.tag;
    }

    @Override
    public void showFullScreen() {
        String tag = manager.tag;
    }

    @Override
    public void onLeaveApp() {
        String tag = manager.tag;
    }
}
