/*
 * Runs submitted QueuedTasks one after another: pending holds waiting tasks and running holds the
 * current one, and each task's deliverResult calls runNext when it finishes. The pool has one
 * thread, so background work does not overlap either.
 */
package app.ads.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialTaskExecutor implements QueuedTask.TaskQueue {
   public final ThreadPoolExecutor executor;
   public final ArrayDeque<QueuedTask> pending = new ArrayDeque();
   public QueuedTask running = null;
   public final BlockingQueue<Runnable> workQueue;

   public SerialTaskExecutor() {
      this.workQueue = new LinkedBlockingQueue();
      this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, this.workQueue);
   }

   public final void runNext() {
      this.running = this.pending.poll();
      if(this.running != null) {
         this.running.executeOnExecutor(this.executor, new Object[0]);
      }

   }

   public void submit(QueuedTask task) {
      task.queue = this;
      this.pending.add(task);
      // A task starts here only when none is running; otherwise the finishing task's deliverResult
      // picks it up.
      if(this.running == null) {
         this.runNext();
      }

   }
}
