/*
 * Fans out each of the four g_2 callbacks to two receivers: a replaceable listener and a default
 * listener fixed at construction. Each call reaches the replaceable listener first and the default
 * one second. A receiver that is null is skipped, so either slot may be empty.
 */
package com.quavotia.guigui.component.widget.image;

import android.graphics.drawable.Drawable;

import d.d.a.q.d_2;
import d.d.a.q.g_2;
import d.d.a.q.q;
import d.d.a.q.v;

class DisplayListenerDispatcher implements g_2{

    private g_2 listener;
    private g_2 defaultListener;

    public DisplayListenerDispatcher(g_2 defaultListener, g_2 listener) {
        this.defaultListener = defaultListener;
        this.listener = listener;
    }

    /**
     * Replaces only the first slot; the default listener is kept. Returns this so the call can be
     * chained.
     */
    public DisplayListenerDispatcher setListener(g_2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void a(Drawable drawable, v image, d.d.a.l.a loadedFrom) {
        if (listener!=null){
            listener.a(drawable, image, loadedFrom);
        }
        if (defaultListener!=null){
            defaultListener.a(drawable, image, loadedFrom);
        }
    }

    @Override
    public void a(d_2 reason) {
        if (listener!=null){
            listener.a(reason);
        }
        if (defaultListener!=null){
            defaultListener.a(reason);
        }
    }

    @Override
    public void a() {
        if (listener!=null){
            listener.a();
        }
        if (defaultListener!=null){
            defaultListener.a();
        }
    }

    @Override
    public void a(q p) {
        if (listener!=null){
            listener.a(p);
        }
        if (defaultListener!=null){
            defaultListener.a(p);
        }
    }
}
