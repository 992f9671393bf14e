package com.quavotia.guigui.extensions

import com.quavotia.guigui.model.entity.form.PostBean

/**
 * Both state 1 and state 2 count as deleted.
 */
fun PostBean.isDeleted() = state == 1||state == 2
// The name the callers read as a property.
val PostBean.isDeleted @JvmName("isDeletedProperty") get() = isDeleted()


fun PostBean.isHot() = hot == 1
val PostBean.isHot @JvmName("isHotProperty") get() = isHot()
fun PostBean.isSupportType() = contentType ==0
// The name the callers read as a property.
val PostBean.isSupportType @JvmName("isSupportTypeProperty") get() = isSupportType()
