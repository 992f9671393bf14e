// Stands in for RxJava 2's Predicate under its obfuscated name e.a.c0.o.
package e.a.c0;

import io.reactivex.functions.Predicate;

public interface o<T> extends Predicate<T> {

  /**
   * a declares no checked exception, unlike Predicate.test, which may throw Exception.
   */
  boolean a(T t);

  @Override
  default boolean test(T t) {
    return a(t);
  }
}
