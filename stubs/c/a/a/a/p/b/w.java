// Replacement for a class of an outside kit SDK that c.a.a.a.k and l call (served by no registry
// under this name): only the members they call.
package c.a.a.a.p.b;

/**
 * A named timing trace: a() starts it, b() stops it and keeps the time taken.
 */
public class w {
  public final String name;
  public final String tag;
  public long start;
  public long duration = -1;

  public w(String name, String tag) {
    this.name = name;
    this.tag = tag;
  }

  public void a() {
    start = System.nanoTime();
  }

  public void b() {
    duration = System.nanoTime() - start;
  }
}
