// Stands in for rxlifecycle-android-lifecycle-kotlin's extensions under their obfuscated name
// d.i.a.f.a.a.a.a (called fully qualified, the stream as first argument), handing on to the
// served 3.1.0 functions.
package d.i.a.f.a.a.a

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import e.a.f_2
import e.a.v
import io.reactivex.Flowable
import io.reactivex.Single

/** bindToLifecycle */
fun <T> a(single: Single<T>, owner: LifecycleOwner): v<T> = v.wrap(single.bindToLifecycle(owner))

/** bindUntilEvent */
fun <T> a(single: Single<T>, owner: LifecycleOwner, event: Lifecycle.Event): v<T> =
    v.wrap(single.bindUntilEvent(owner, event))

/** bindUntilEvent */
fun <T> a(flowable: Flowable<T>, owner: LifecycleOwner, event: Lifecycle.Event): f_2<T> =
    f_2.wrap(flowable.bindUntilEvent(owner, event))
