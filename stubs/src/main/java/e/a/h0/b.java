// Stands in for RxJava 2's PublishProcessor under its obfuscated name e.a.h0.b.
package e.a.h0;

import io.reactivex.processors.PublishProcessor;

public final class b<T> extends a<T> {

  private b(PublishProcessor<T> processor) {
    super(processor);
  }

  /** PublishProcessor.create() */
  public static <T> b<T> f() {
    return new b<>(PublishProcessor.create());
  }
}
