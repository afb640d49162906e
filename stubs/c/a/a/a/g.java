// Replacement for a class of an outside kit SDK that c.a.a.a.k and l call (served by no registry
// under this name): only the members they call.
package c.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A kit's own context: the app's context, named after the kit and its files path.
 */
public class g extends ContextWrapper {
  public final String componentName;
  public final String componentPath;

  public g(Context base, String componentName, String componentPath) {
    super(base);
    this.componentName = componentName;
    this.componentPath = componentPath;
  }
}
