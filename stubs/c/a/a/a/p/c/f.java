// Replacement for a class of an outside kit SDK that c.a.a.a.k and l call (served by no registry
// under this name): only the members they call.
package c.a.a.a.p.c;

/**
 * Task priority.
 */
public enum f {
  HIGH
}
