// Stands in for RxJava 2's SingleSource under its obfuscated name e.a.x.
package e.a;

import io.reactivex.SingleSource;

public interface x<T> extends SingleSource<T> {
}
