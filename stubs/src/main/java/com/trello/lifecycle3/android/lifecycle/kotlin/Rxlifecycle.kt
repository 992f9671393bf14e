// Stands in for the rxlifecycle Kotlin extensions under the package name
// com.trello.lifecycle3.android.lifecycle.kotlin, which no served artifact has; hands on to the
// served com.trello.rxlifecycle3.android.lifecycle.kotlin 3.1.0 functions.
package com.trello.lifecycle3.android.lifecycle.kotlin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Flowable
import io.reactivex.Single
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle as servedBindToLifecycle
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent as servedBindUntilEvent

fun <T> Single<T>.bindToLifecycle(owner: LifecycleOwner): Single<T> = servedBindToLifecycle(owner)

fun <T> Single<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Single<T> =
    servedBindUntilEvent(owner, event)

fun <T> Flowable<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Flowable<T> =
    servedBindUntilEvent(owner, event)
