// Stand-in for the Mintegral ad SDK (not served by any registry): only the members the app calls.
package com.mintegral.msdk.out;

public interface BannerAdListener {
    void onLoadSuccessed();

    void onLoadFailed(String msg);

    void onLogImpression();

    void onClick();

    void closeFullScreen();

    void onCloseBanner();

    void showFullScreen();

    void onLeaveApp();
}
