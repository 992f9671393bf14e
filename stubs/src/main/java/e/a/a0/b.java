// Stands in for RxJava 2's Disposable under its obfuscated name e.a.a0.b.
package e.a.a0;

import io.reactivex.disposables.Disposable;

public interface b extends Disposable {

  /** The given real Disposable seen under the obfuscated name. */
  static b wrap(final Disposable disposable) {
    if (disposable instanceof b) {
      return (b) disposable;
    }
    // Each call makes a new wrapper. Two wraps of one Disposable are therefore distinct objects,
    // while RxJava hands out the single instance.
    return new b() {
      @Override
      public void dispose() {
        disposable.dispose();
      }

      @Override
      public boolean isDisposed() {
        return disposable.isDisposed();
      }
    };
  }
}
