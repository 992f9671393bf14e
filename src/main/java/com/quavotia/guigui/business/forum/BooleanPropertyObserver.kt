/*
 * Property delegate that, after every assignment, passes the new Boolean to
 * UserSession.setScoreSorting, even when the value is unchanged.
 */
package com.quavotia.guigui.business.forum

import com.quavotia.guigui.cache.UserSession
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BooleanPropertyObserver(thisRef: Any?, initialValue: Boolean) :
    ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        UserSession.setScoreSorting(newValue)
    }

}
