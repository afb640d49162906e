/*
 * Base for tasks that send a JSON payload to ad sessions whose IDs are in a copied ID set, using a
 * threshold compared against each session's lastUpdate.
 */
package app.ads.task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ExposureTask extends QueuedTask {
   public final double minVisibleRatio;
   public final JSONObject payload;
   public final HashSet<String> trackedIds;

   public ExposureTask(TaskListener listener, HashSet<String> ids, JSONObject data, double threshold) {
      super(listener);
      trackedIds = new HashSet(ids);
      payload = data;
      minVisibleRatio = threshold;
   }
}
