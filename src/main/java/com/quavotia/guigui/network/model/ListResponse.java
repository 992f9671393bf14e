/*
 * @Keep stops code shrinking from removing or renaming the class and its list field, which JSON
 * parsing matches by name.
 */
package com.quavotia.guigui.network.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The data of a list endpoint: {"list": [...]}.
 */
@Keep
public class ListResponse<T> {

    private List<T> list;

    public List<T> getList() {
        return this.list;
    }

    public ListResponse<T> setList(List<T> list) {
        this.list = list;
        return this;
    }
}
