/*
 * Accepts only PostBean items whose isSupportType is false, so those posts get the behaviour
 * inherited from UnsupportedPostItem.
 */
package com.quavotia.guigui.category

import com.quavotia.guigui.business.forum.item.UnsupportedPostItem
import com.quavotia.guigui.extensions.isSupportType
import com.quavotia.guigui.model.entity.form.PostBean

class UnhiddenPostItem : UnsupportedPostItem() {

    override fun accepts(data: Any): Boolean {
        return data is PostBean && !data.isSupportType
    }
}
