// Replacement for a class of an outside kit SDK that c.a.a.a.k and l call (served by no registry
// under this name): only the members they call.
package c.a.a.a.p.c;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a kit with the kit classes it depends on.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface e {
  Class[] value();
}
