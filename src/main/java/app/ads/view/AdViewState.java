package app.ads.view;

import android.os.Handler;

/**
 * What the exposure tasks know of a session's view: its last visible ratio (lastUpdate), whether
 * it was last published visible or hidden, and the handler that receives the published states.
 */
public class AdViewState {
    public enum Visibility {
        AD_STATE_VISIBLE,
        AD_STATE_HIDDEN
    }

    public double lastUpdate;
    public Visibility visibility;
    public Handler target;

    public Handler getTarget() {
        return target;
    }
}
