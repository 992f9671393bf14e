// Stands in for RxJava 2's SerializedSubscriber under its obfuscated name e.a.k0.a, handing on to
// the real (final) one.
package e.a.k0;

import io.reactivex.FlowableSubscriber;
import io.reactivex.subscribers.SerializedSubscriber;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Unlike SerializedSubscriber, this is not a Subscription, so it offers no request or cancel.
 */
public class a<T> implements FlowableSubscriber<T> {

  private final SerializedSubscriber<T> subscriber;

  public a(Subscriber<? super T> downstream) {
    subscriber = new SerializedSubscriber<>(downstream);
  }

  @Override
  public void onSubscribe(Subscription subscription) {
    subscriber.onSubscribe(subscription);
  }

  @Override
  public void onNext(T t) {
    subscriber.onNext(t);
  }

  @Override
  public void onError(Throwable t) {
    subscriber.onError(t);
  }

  @Override
  public void onComplete() {
    subscriber.onComplete();
  }
}
