// Stands in for RxAndroid 2's AndroidSchedulers under its obfuscated name e.a.z.b.a.
package e.a.z.b;

import e.a.u;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a {

  /** AndroidSchedulers.mainThread() */
  public static u a() {
    // Each call gives a new u, while AndroidSchedulers.mainThread() reuses one Scheduler.
    return new u(AndroidSchedulers.mainThread());
  }
}
