// Stands in for RxJava 2's Consumer under its obfuscated name e.a.c0.f_2.
package e.a.c0;

import io.reactivex.functions.Consumer;

public interface f_2<T> extends Consumer<T> {

  /**
   * a declares no checked exception, unlike Consumer.accept, which may throw Exception.
   */
  void a(T t);

  @Override
  default void accept(T t) {
    a(t);
  }
}
