/*
 * Built from an error code and message, but only errorCode is kept as a property.
 */
package com.quavotia.guigui.event

class ErrorEvent(var errorCode:Int, errorMessage:String)
