/*
 * TextWatcher whose three callbacks do nothing; it can be attached where a watcher is required, or
 * subclassed to override just one callback.
 */
package com.quavotia.guigui.component.utils.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * description:空Watcher
 *
*/
public class EmptyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
