/*
 * Wraps a WeChat open SDK PayResp in a mutable property.
 */
package com.quavotia.guigui.event

import com.tencent.mm.opensdk.modelpay.PayResp

class PayEvent(var payResp: PayResp)
