/*
 * Implements l with an empty a(), so it does nothing.
 */
package com.quavotia.guigui.component.utils.listeners;

import d.d.a.q.l;

/**
 * description: 空实现
 *
 */
public class EmptyAction implements l {
    @Override
    public void a() {

    }
}
