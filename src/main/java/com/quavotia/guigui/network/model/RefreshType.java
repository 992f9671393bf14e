/*
 * Two fixed values, NEW and OLD, with ordinals 0 and 1.
 */
package com.quavotia.guigui.network.model;

public enum  RefreshType {
    NEW, OLD;

    private RefreshType() {
    }
}
