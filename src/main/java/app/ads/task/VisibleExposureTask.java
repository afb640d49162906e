/*
 * Publishes a changed ad-state payload to tracked sessions and marks them visible, then advances
 * the serial queue. doInBackground drops a payload that JsonUtils.isEqual finds equal to the
 * tracker's lastState and otherwise stores it as the new lastState, so the same payload twice in a
 * row is published once. deliverResult then runs on the main thread.
 */
package app.ads.task;

import android.text.TextUtils;

import app.ads.AdStateTracker;
import app.ads.registry.AdSessionRegistry;
import app.ads.registry.StatePublisher;
import app.ads.session.AdSession;
import app.ads.util.JsonUtils;
import app.ads.view.AdViewState;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class VisibleExposureTask extends ExposureTask {
   public VisibleExposureTask(TaskListener listener, HashSet<String> trackedIds, JSONObject payload, double minVisibleRatio) {
      super(listener, trackedIds, payload, minVisibleRatio);
   }

   public Object doInBackground(Object[] params) {
      AdStateTracker tracker = (AdStateTracker)this.listener;
      // The null return reaches deliverResult as an empty result, so nothing is published but the
      // queue still moves on.
      if(JsonUtils.isEqual(this.payload, tracker.lastState)) {
         return null;
      } else {
         tracker.setLastState(this.payload);
         return this.payload.toString();
      }
   }

   public void onPostExecute(Object result) {
      this.deliverResult((String)result);
   }

   public void deliverResult(String result) {
      if(!TextUtils.isEmpty(result)) {
         AdSessionRegistry mgr = AdSessionRegistry.instance;
         if(mgr != null) {
            Iterator iterator = mgr.getAdSessions().iterator();

            while(iterator.hasNext()) {
               AdSession item = (AdSession)iterator.next();
               // Unlike the hidden task, the current visibility is not checked, so every matching
               // session is set visible and published again.
               if(this.trackedIds.contains(item.adSessionId) && this.minVisibleRatio > item.viewState.lastUpdate) {
                  item.viewState.visibility = AdViewState.Visibility.AD_STATE_VISIBLE;
                  StatePublisher.instance.publish(item.viewState.getTarget(), result);
               }
            }
         }
      }

      if(this.queue != null) {
         SerialTaskExecutor executor = (SerialTaskExecutor)this.queue;
         executor.running = null;
         executor.runNext();
      }

   }
}
