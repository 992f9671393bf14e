// Stands in for RxJava 2's FlowableProcessor under its obfuscated name e.a.h0.a, handing on to a
// real processor.
package e.a.h0;

import e.a.f_2;
import io.reactivex.FlowableSubscriber;
import io.reactivex.processors.FlowableProcessor;

import org.reactivestreams.Subscription;

/**
 * Unlike FlowableProcessor, this offers none of the state queries such as hasSubscribers,
 * hasComplete or getThrowable, only the four signals and toSerialized.
 */
public class a<T> extends f_2<T> implements FlowableSubscriber<T> {

  private final FlowableProcessor<T> processor;

  protected a(FlowableProcessor<T> processor) {
    super(processor);
    this.processor = processor;
  }

  /** toSerialized */
  public final a<T> e() {
    return new a<>(processor.toSerialized());
  }

  @Override
  public void onSubscribe(Subscription subscription) {
    processor.onSubscribe(subscription);
  }

  @Override
  public void onNext(T t) {
    processor.onNext(t);
  }

  @Override
  public void onError(Throwable t) {
    processor.onError(t);
  }

  @Override
  public void onComplete() {
    processor.onComplete();
  }
}
