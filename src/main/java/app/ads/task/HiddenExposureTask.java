/*
 * Marks tracked ad sessions hidden and publishes the payload to them, then lets the serial queue
 * start its next task. doInBackground only turns the payload into a string; onPostExecute then
 * passes it to deliverResult on the main thread.
 */
package app.ads.task;

import app.ads.registry.AdSessionRegistry;
import app.ads.registry.StatePublisher;
import app.ads.session.AdSession;
import app.ads.view.AdViewState;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class HiddenExposureTask extends ExposureTask {
   public HiddenExposureTask(TaskListener listener, HashSet<String> trackedIds, JSONObject payload, double minVisibleRatio) {
      super(listener, trackedIds, payload, minVisibleRatio);
   }

   public Object doInBackground(Object[] params) {
      return this.payload.toString();
   }

   public void onPostExecute(Object result) {
      this.deliverResult((String)result);
   }

   public void deliverResult(String result) {
      AdSessionRegistry mgr = AdSessionRegistry.instance;
      if(mgr != null) {
         Iterator iterator = mgr.getAdSessions().iterator();

         while(iterator.hasNext()) {
            AdSession item = (AdSession)iterator.next();
            // A session qualifies when its ID is tracked, its lastUpdate is below the threshold
            // and it is not already hidden, so it is published once until something sets it
            // visible again.
            if(this.trackedIds.contains(item.adSessionId) && this.minVisibleRatio > item.viewState.lastUpdate && item.viewState.visibility != AdViewState.Visibility.AD_STATE_HIDDEN) {
               item.viewState.visibility = AdViewState.Visibility.AD_STATE_HIDDEN;
               StatePublisher.instance.publish(item.viewState.getTarget(), result);
            }
         }
      }

      // runNext starts the next pending task, or leaves running null when none waits, so a later
      // submit starts at once.
      if(this.queue != null) {
         SerialTaskExecutor executor = (SerialTaskExecutor)this.queue;
         executor.running = null;
         executor.runNext();
      }

   }
}
