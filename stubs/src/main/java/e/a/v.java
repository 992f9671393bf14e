// Stands in for RxJava 2's Single under its obfuscated name e.a.v: each operator hands on to
// io.reactivex.Single and gives its result back under this name.
package e.a;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class v<T> extends Single<T> implements x<T> {

  private final SingleSource<T> source;

  private v(SingleSource<T> source) {
    this.source = source;
  }

  /** The given real Single seen under the obfuscated name. */
  public static <T> v<T> wrap(SingleSource<T> source) {
    return source instanceof v ? (v<T>) source : new v<>(source);
  }

  @Override
  protected void subscribeActual(SingleObserver<? super T> observer) {
    source.subscribe(observer);
  }

  /** just */
  public static <T> v<T> a(T item) {
    return wrap(Single.just(item));
  }

  /** delay */
  public final v<T> a(long time, TimeUnit unit) {
    return wrap(delay(time, unit));
  }

  /** observeOn */
  public final v<T> a(Scheduler scheduler) {
    return wrap(observeOn(scheduler));
  }

  /** subscribeOn */
  public final v<T> b(Scheduler scheduler) {
    return wrap(subscribeOn(scheduler));
  }

  /** doOnSubscribe */
  public final v<T> b(Consumer<? super e.a.a0.b> onSubscribe) {
    // The callback gets a wrapper made here around the upstream Disposable, not the object that
    // Single.doOnSubscribe would pass.
    return wrap(doOnSubscribe(disposable -> onSubscribe.accept(e.a.a0.b.wrap(disposable))));
  }

  /** doFinally */
  public final v<T> a(Action onFinally) {
    return wrap(doFinally(onFinally));
  }

  /** doOnSuccess */
  public final v<T> c(Consumer<? super T> onSuccess) {
    return wrap(doOnSuccess(onSuccess));
  }

  /** doOnError */
  public final v<T> a(Consumer<? super Throwable> onError) {
    return wrap(doOnError(onError));
  }

  /** map */
  public final <R> v<R> a(e.a.c0.n<? super T, ? extends R> mapper) {
    return wrap(map(mapper));
  }

  /** compose */
  public final <R> v<R> a(y<? super T, ? extends R> transformer) {
    return wrap(compose(transformer));
  }

  /** compose with a lifecycle binding */
  public final v<T> a(d.i.a.c_2<T> transformer) {
    return wrap(compose(transformer));
  }

  /** subscribe */
  public final void a(SingleObserver<? super T> observer) {
    subscribe(observer);
  }

  /** subscribe */
  public final e.a.a0.b a(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
    // Returns a new b around the Disposable that Single.subscribe gives, not that object itself,
    // so identity comparisons with it fail.
    return e.a.a0.b.wrap(subscribe(onSuccess, onError));
  }

  /** subscribe with one callback for the value or the error */
  public final e.a.a0.b a(BiConsumer<? super T, ? super Throwable> onCallback) {
    return e.a.a0.b.wrap(subscribe(onCallback));
  }
}
