/*
 * Callback that receives the zero-based position of a tapped row.
 */
package com.quavotia.guigui.component.widget.pop;

public interface ItemClickListener {
    void onItemClick(int index);
}
