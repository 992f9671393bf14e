// Stands in for RxLifecycle 3's LifecycleTransformer under its obfuscated name d.i.a.c_2, handing
// on to the real (final) transformer for Single and Flowable streams.
package d.i.a;

import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import org.reactivestreams.Publisher;

/**
 * Only Single and Flowable pass through here, unlike RxLifecycle's LifecycleTransformer, which
 * also transforms Observable, Maybe and Completable.
 */
public final class c_2<T> implements SingleTransformer<T, T>, FlowableTransformer<T, T> {

  private final LifecycleTransformer<T> transformer;

  public c_2(LifecycleTransformer<T> transformer) {
    this.transformer = transformer;
  }

  @Override
  public SingleSource<T> apply(Single<T> upstream) {
    return transformer.apply(upstream);
  }

  @Override
  public Publisher<T> apply(Flowable<T> upstream) {
    return transformer.apply(upstream);
  }
}
