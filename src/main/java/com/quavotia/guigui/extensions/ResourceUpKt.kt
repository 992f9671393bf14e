package com.quavotia.guigui.extensions

import com.quavotia.guigui.model.entity.form.ResourceUp

/**
 * Only state 1 counts as deleted.
 */
fun ResourceUp.isDeleted() = state == 1
// The name the callers read as a property.
val ResourceUp.isDeleted @JvmName("isDeletedProperty") get() = isDeleted()
