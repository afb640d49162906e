package app.ads;

import app.ads.task.QueuedTask;

import org.json.JSONObject;

/**
 * Keeps the last state that was published, so a task can tell a repeat from a change.
 */
public class AdStateTracker implements QueuedTask.TaskListener {
    public volatile JSONObject lastState;

    public void setLastState(JSONObject state) {
        this.lastState = state;
    }
}
