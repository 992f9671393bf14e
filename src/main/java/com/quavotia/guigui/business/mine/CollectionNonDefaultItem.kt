/*
 * Reuses UnsupportedPostItem's row for any ResourceCollection whose type is not 0.
 */
package com.quavotia.guigui.business.mine

import com.quavotia.guigui.business.forum.item.UnsupportedPostItem
import com.quavotia.guigui.model.entity.ResourceCollection

class CollectionNonDefaultItem: UnsupportedPostItem() {
    override fun accepts(data: Any): Boolean {
        return data is ResourceCollection && data.type != 0
    }
}
