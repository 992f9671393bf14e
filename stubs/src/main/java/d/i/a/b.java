// Stands in for RxLifecycle 3's LifecycleProvider under its obfuscated name d.i.a.b, handing on
// to a real provider (AndroidLifecycle.createLifecycleProvider).
package d.i.a;

import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Only bindUntilEvent is offered here; RxLifecycle's LifecycleProvider also has lifecycle() and
 * bindToLifecycle().
 */
public final class b {

  private final LifecycleProvider<Lifecycle.Event> provider;

  public b(LifecycleProvider<Lifecycle.Event> provider) {
    this.provider = provider;
  }

  /** bindUntilEvent */
  public <T> c_2<T> a(Lifecycle.Event event) {
    return new c_2<>(provider.bindUntilEvent(event));
  }
}
