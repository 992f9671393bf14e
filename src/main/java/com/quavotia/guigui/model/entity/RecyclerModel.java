/*
 * Asks implementers for an int id via getRecyclerModelId.
 */
package com.quavotia.guigui.model.entity;

public interface RecyclerModel {

    int getRecyclerModelId();
}
