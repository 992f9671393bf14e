/*
 * Exposes one date-added timestamp, as a long, through a getter that several types share.
 */
package com.quavotia.guigui.component.picture.model;

public interface HasDateAdded {
    long getDateAdded();
}
