// Stands in for RxJava 2's SingleObserver under its obfuscated name e.a.w: a(T) is onSuccess, and
// onSubscribe receives the Disposable under its obfuscated name.
package e.a;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public interface w<T> extends SingleObserver<T> {

  void onSubscribe(e.a.a0.b disposable);

  void a(T t);

  /**
   * Implementors get the Disposable as a b wrapper, made fresh unless it already is one. In RxJava
   * they get it unchanged.
   */
  @Override
  default void onSubscribe(Disposable disposable) {
    onSubscribe(e.a.a0.b.wrap(disposable));
  }

  @Override
  default void onSuccess(T t) {
    a(t);
  }
}
