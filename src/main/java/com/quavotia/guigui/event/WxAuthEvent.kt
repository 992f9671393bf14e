/*
 * Holds an integer error code and a code string, both mutable.
 */
package com.quavotia.guigui.event

class WxAuthEvent(var errCode:Int, var wxCode:String)
