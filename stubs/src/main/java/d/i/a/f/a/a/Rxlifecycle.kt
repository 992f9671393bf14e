// Stands in for rxlifecycle-android-lifecycle-kotlin's extensions under their obfuscated name
// d.i.a.f.a.a.a (called as an extension), handing on to the served 3.1.0 functions.
package d.i.a.f.a.a

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import e.a.f_2
import e.a.v
import io.reactivex.Flowable
import io.reactivex.Single

/** bindToLifecycle */
fun <T> Single<T>.a(owner: LifecycleOwner): v<T> = v.wrap(bindToLifecycle(owner))

/** bindUntilEvent */
fun <T> Single<T>.a(owner: LifecycleOwner, event: Lifecycle.Event): v<T> =
    v.wrap(bindUntilEvent(owner, event))

/** bindUntilEvent */
fun <T> Flowable<T>.a(owner: LifecycleOwner, event: Lifecycle.Event): f_2<T> =
    f_2.wrap(bindUntilEvent(owner, event))
