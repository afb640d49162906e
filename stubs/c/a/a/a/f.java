// Replacement for a class of an outside kit SDK that c.a.a.a.k and l call (served by no registry
// under this name): only the members they call.
package c.a.a.a;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The kits' host: holds the executor that kit initialisation runs on, and logs.
 */
public class f {
  public static final f instance = new f();

  public Executor executor = Executors.newSingleThreadExecutor();

  public static f a() {
    return instance;
  }

  /**
   * Logs that a step failed, at the given android.util.Log priority.
   */
  public void a(String tag, int priority) {
    Log.println(priority, tag, "kit initialisation failed");
  }
}
