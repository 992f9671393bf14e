/*
 * Holds a ConnectionState in a mutable property; its companion object is empty.
 */
package com.quavotia.guigui.event

import com.quavotia.guigui.core.ConnectionState

class StateEvent(var state: ConnectionState) {
    companion object
}
