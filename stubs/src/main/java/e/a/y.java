// Stands in for RxJava 2's SingleTransformer under its obfuscated name e.a.y.
package e.a;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public interface y<Upstream, Downstream> extends SingleTransformer<Upstream, Downstream> {

  x<Downstream> a(v<Upstream> upstream);

  @Override
  default SingleSource<Downstream> apply(Single<Upstream> upstream) {
    return a(v.wrap(upstream));
  }
}
