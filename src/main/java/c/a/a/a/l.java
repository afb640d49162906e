/*
 * Abstract base for a kit. It is first configured by a(Context, f, i, s), and f() later runs
 * initializationTask on that f's executor. Subclasses supply a(), which produces the result, along
 * with b() and d(). dependsOn is read once from the subclass annotation. compareTo uses it to
 * order a kit after any kit it depends on, and, between unrelated kits, after kits that lack the
 * annotation.
 */
package c.a.a.a;

import android.content.Context;

import c.a.a.a.p.b.s;

import java.io.File;

public abstract class l<Result> implements Comparable {
  public Context context;
  public f a;
  public i<Result> d;
  public s e;
  
  public final c.a.a.a.p.c.e dependsOn = this.getClass().getAnnotation(c.a.a.a.p.c.e.class);

  /**
   * Background task for initializing this kit.
   */
  public k<Result> initializationTask = new k<Result>(this);

  @Override
  public int compareTo(Object obj) {
    if(this.a((l) obj)) {
      return 1;
    }
    if(((l) obj).a(this)) {
      return -1;
    }
    if(this.e() && !((l) obj).e()) {
      return 1;
    }
    if(!this.e() && ((l) obj).e()) {
      return -1;
    }

    return 0;
  }
  
  public void g() {
      
  }
  
  public void h() {
      
  }
  
  public boolean i() {
      return true;
  }
  
  /**
   * Performs the initialization for this kit.
   * @return the result of this task
   */
  public abstract Result a();

  public void a(Context context, f fabric, i<Result> callback, s configuration) {
    this.a = fabric;
    this.context = new g(context, this.b(), this.c());
    this.d = callback;
    this.e = configuration;
  }
  
  public boolean a(l other) {
      boolean depends = false;
      if(this.e()) {
          // Guarded by e(), so dependsOn is non-null here. A kit depends on another when any
          // listed class is the other's class or one of its supertypes.
          for(Class cls : this.dependsOn.value()) {
              if(cls.isAssignableFrom(other.getClass())) {
                  depends = true;
                  break;
              }
          }
      }
      
      return depends;
  }
  
  public final void f() {
    this.initializationTask.a(this.a.executor, new Void[]{null});
  }
  
  public abstract String b();

  public String c() {
    return new StringBuilder().append(".Fabric").append(File.separator).append(this.b()).toString();
  }

  public abstract String d();

  public boolean e() {
    return this.dependsOn != null;
  }
}
