/*
 * Background task that clears the last state stored on its listener, which must be an
 * AdStateTracker, and returns no result.
 */
package app.ads.task;

import app.ads.AdStateTracker;

public class NotifyTask extends QueuedTask {
   public NotifyTask(TaskListener listener) {
      super(listener);
   }

   public Object doInBackground(Object[] params) {
      ((AdStateTracker)this.listener).setLastState(null);
      return null;
   }
}
