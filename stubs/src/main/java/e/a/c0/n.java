// Stands in for RxJava 2's Function under its obfuscated name e.a.c0.n.
package e.a.c0;

import io.reactivex.functions.Function;

public interface n<T, R> extends Function<T, R> {

  /**
   * a declares no checked exception, unlike Function.apply, which may throw Exception.
   */
  R a(T t);

  @Override
  default R apply(T t) {
    return a(t);
  }
}
