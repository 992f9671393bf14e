/*
 * Maps a list envelope to a List that is never null, and throws nothing itself.
 */
package com.quavotia.guigui.api2.transformer;

import com.quavotia.guigui.network.model.ListResponse;

import java.util.ArrayList;
import java.util.List;

import e.a.c0.n;

/**
 * Takes the list out of a ListResponse; a response without a list gives an empty list.
 */
public class ErrorHandler<T> implements n<ListResponse<T>, List<T>> {

    @Override
    public List<T> a(ListResponse<T> response) {
        // A present list is returned as the same instance, while the empty case makes a fresh
        // ArrayList on each call.
        return response.getList() == null ? new ArrayList<>() : response.getList();
    }
}
