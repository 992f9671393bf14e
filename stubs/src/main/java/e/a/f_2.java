// Stands in for RxJava 2's Flowable under its obfuscated name e.a.f_2: each operator hands on to
// io.reactivex.Flowable and gives its result back under this name.
package e.a;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public class f_2<T> extends Flowable<T> {

  private final Publisher<T> source;

  protected f_2(Publisher<T> source) {
    this.source = source;
  }

  /** The given real Flowable seen under the obfuscated name. */
  public static <T> f_2<T> wrap(Publisher<T> source) {
    return source instanceof f_2 ? (f_2<T>) source : new f_2<>(source);
  }

  @Override
  protected void subscribeActual(Subscriber<? super T> subscriber) {
    source.subscribe(subscriber);
  }

  /** ofType */
  public final <U> f_2<U> b(Class<U> type) {
    return wrap(ofType(type));
  }

  /** onBackpressureBuffer */
  public final f_2<T> a() {
    return wrap(onBackpressureBuffer());
  }

  /** subscribeOn */
  public final f_2<T> b(Scheduler scheduler) {
    return wrap(subscribeOn(scheduler));
  }

  /** observeOn */
  public final f_2<T> a(Scheduler scheduler) {
    return wrap(observeOn(scheduler));
  }

  /** filter */
  public final f_2<T> a(e.a.c0.o<? super T> predicate) {
    return wrap(filter(predicate));
  }

  /** compose with a lifecycle binding */
  public final f_2<T> a(d.i.a.c_2<T> transformer) {
    return wrap(compose(transformer));
  }

  /** subscribe */
  public final e.a.a0.b a(Consumer<? super T> onNext) {
    // Hands back a fresh b around the Disposable, not the object that Flowable.subscribe itself
    // returns.
    return e.a.a0.b.wrap(subscribe(onNext));
  }
}
