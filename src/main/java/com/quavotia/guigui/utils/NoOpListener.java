/*
 * Implements l with empty bodies for all three a methods, so every call is ignored.
 */
package com.quavotia.guigui.utils;

import d.d.a.q.d_2;
import d.d.a.q.l;

public class NoOpListener implements l {
    @Override
    public void a() {

    }

    @Override
    public void a(d_2 giftDialogInfo) {

    }

    @Override
    public void a(d.d.a.q.q giftItem) {

    }
}
