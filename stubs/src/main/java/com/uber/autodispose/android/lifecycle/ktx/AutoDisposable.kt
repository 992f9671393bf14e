// Stands in for AutoDispose's lifecycle autoDisposable extension (no served artifact): the Single
// is disposed at the given lifecycle event, through the served rxlifecycle 3.1.0 binding.
package com.uber.autodispose.android.lifecycle.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Single

/**
 * Unlike AutoDispose, the event errors with CancellationException.
 */
fun <T> Single<T>.autoDisposable(owner: LifecycleOwner, untilEvent: Lifecycle.Event): Single<T> =
    bindUntilEvent(owner, untilEvent)
