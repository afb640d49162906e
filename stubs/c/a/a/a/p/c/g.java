// Replacement for a class of an outside kit SDK that c.a.a.a.k and l call (served by no registry
// under this name): only the members they call.
package c.a.a.a.p.c;

import java.util.concurrent.Executor;

/**
 * A prioritised background task: a(executor, params) runs d() on the caller, then a(params) on
 * the executor, unless the task was cancelled by then.
 */
public abstract class g<Params, Progress, Result> {
  public volatile boolean cancelled;
  public volatile Result result;

  public abstract f n();

  public void d() {
  }

  public abstract Result a(Params[] params);

  public void b(boolean mayInterrupt) {
    cancelled = true;
  }

  public boolean c() {
    return cancelled;
  }

  public final void a(Executor executor, final Params... params) {
    d();
    if (c()) {
      return;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (!c()) {
          result = a(params);
        }
      }
    });
  }
}
