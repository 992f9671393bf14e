/*
 * Implements g_2 with both a() overloads left empty, so it reacts to nothing.
 */
package com.quavotia.guigui.component.utils.listeners;

import d.d.a.q.d_2;
import d.d.a.q.g_2;

/**
 * description: 空适配器
 *
 */
public class EmptyAdapter implements g_2 {

    @Override
    public void a() {

    }

    @Override
    public void a(d_2 result) {

    }
}
