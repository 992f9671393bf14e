/*
 * Takes two Boolean flags; neither is declared val or var, so neither is stored.
 */
package com.quavotia.guigui.event

class FlagPairEvent(first:Boolean, second:Boolean)
