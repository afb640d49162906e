/*
 * Holds one ad session's id and the view state kept for it.
 */
package app.ads.session;

import app.ads.view.AdViewState;

public class AdSession {
    public String adSessionId;
    public AdViewState viewState = new AdViewState();
}
