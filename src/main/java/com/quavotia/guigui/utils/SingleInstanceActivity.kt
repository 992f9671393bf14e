/*
 * Records lifecycle owners by class on create and throws IllegalStateException when a destroy
 * arrives for a class not currently recorded.
 */
package com.quavotia.guigui.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object SingleInstanceActivity : DefaultLifecycleObserver {
    private val instances = mutableSetOf<Class<out LifecycleOwner>>()

    override fun onCreate(owner: LifecycleOwner) {
        instances.add(owner.javaClass)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (!instances.remove(owner.javaClass)) {
            throw IllegalStateException("Double destroy?")
        }
    }
}
