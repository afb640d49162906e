/*
 * Base AsyncTask for tasks run one at a time by SerialTaskExecutor: submit sets queue, and
 * deliverResult hands control back so the next pending task starts.
 */
package app.ads.task;

import android.os.AsyncTask;

public abstract class QueuedTask extends AsyncTask {
   public TaskQueue queue;
   public final TaskListener listener;

   public QueuedTask(TaskListener listener) {
      this.listener = listener;
   }

   public void onPostExecute(Object result) {
      this.deliverResult((String)result);
   }

   public void deliverResult(String result) {
      SerialTaskExecutor executor = (SerialTaskExecutor)this.queue;
      // With no queue set, the task was run outside an executor and nothing follows.
      if(this.queue != null) {
         executor.running = null;
         executor.runNext();
      }

   }

   public interface TaskQueue {
   }

   public interface TaskListener {
   }
}
