/*
 * Two scopes, ALL and Activity, with ordinals 0 and 1.
 */
package com.quavotia.guigui.event

enum class ScopeType {
    ALL,Activity
}
