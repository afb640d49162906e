package c.a.a.a;

import c.a.a.a.p.b.w;

/**
 * Background task that runs one kit's initialisation at HIGH priority.
 */
public class k<Result> extends c.a.a.a.p.c.g<Void, Void, Result> {
  public final l<Result> kit;

  public k(l<Result> kit) {
    this.kit = kit;
  }

  @Override
  public c.a.a.a.p.c.f n() {
    return c.a.a.a.p.c.f.HIGH;
  }

  /**
   * b(true) is called when kit.i() returns false or throws. An exception of type c.a.a.a.p.c.n is
   * rethrown. trace.b() always runs.
   */
  @Override
  public void d() {
    super.d();
    w trace = this.a("onPreExecute");
    boolean shouldRun = false;
    
    try {
      shouldRun = this.kit.i();
    } catch (c.a.a.a.p.c.n e) {
      throw e;
    } catch (Exception e2) {
      c.a.a.a.f.a().a("Fabric", 6);
    } finally {
      trace.b();
      if (!shouldRun) {
        this.b(true);
      }
    }
  }

  @Override
  public Result a(Void[] voidArr) {
    w trace = this.a("doInBackground");
    
    // kit.a() runs only while c() is false. Otherwise the result is null.
    Result result = !this.c() ? this.kit.a() : null;

    trace.b();
    
    return result;
  }

  /**
   * Names the trace kitName.step, for example "Kit.onPreExecute", and starts it before returning.
   */
  public final w a(String str) {
    w trace = new w(this.kit.b() + "." + str, "KitInitialization");
    trace.a();
    return trace;
  }
}
