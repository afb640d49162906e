/*
 * Retries a failed banner load after a delay. onLoadFailed posts a task on the manager's
 * bannerView that calls load() again, and the other callbacks do nothing.
 */
package app.game;

import com.mintegral.msdk.out.BannerAdListener;

/**
 * Banner callbacks; only a failed load acts, the rest do nothing.
 */
public class BannerListener implements BannerAdListener {
    public final AdManager manager;

    public BannerListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoadSuccessed() {
    }

    @Override
    public void onLoadFailed(String msg) {
        // The delay is 2 * 60 * 1000 ms, which is two minutes. View.postDelayed runs the retry on
        // the UI thread, and each failure queues exactly one more attempt.
        manager.bannerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.bannerView.load();
            }
        }, 2 * 60 * 1000);
    }

    @Override
    public void onLogImpression() {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void closeFullScreen() {

    }

    @Override
    public void onCloseBanner() {
    }

    @Override
    public void showFullScreen() {

    }

    @Override
    public void onLeaveApp() {

    }

}
