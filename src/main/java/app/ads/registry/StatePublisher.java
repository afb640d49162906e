package app.ads.registry;

import android.os.Handler;

/**
 * Hands a state to a session's target: the state string is sent as the obj of a message to the
 * target handler. A session without a target gets nothing.
 */
public class StatePublisher {
    public static final StatePublisher instance = new StatePublisher();

    public void publish(Handler target, String state) {
        if (target != null) {
            target.sendMessage(target.obtainMessage(0, state));
        }
    }
}
