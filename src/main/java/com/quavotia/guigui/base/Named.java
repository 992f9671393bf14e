/*
 * Something that can report a name as a String.
 */
package com.quavotia.guigui.base;

public interface Named {
    String getName();
}
