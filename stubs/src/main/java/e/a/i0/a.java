// Stands in for RxJava 2's Schedulers under its obfuscated name e.a.i0.a.
package e.a.i0;

import e.a.u;
import io.reactivex.schedulers.Schedulers;

public final class a {

  /** Schedulers.io() */
  public static u b() {
    // Each call gives a new u, while Schedulers.io() reuses one Scheduler.
    return new u(Schedulers.io());
  }
}
