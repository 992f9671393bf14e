/*
 * True when the ResourceUp's user reports isSelf(); the check is fully delegated.
 */
package com.quavotia.guigui.business.forum

import com.quavotia.guigui.model.entity.form.ResourceUp

object SelfResourceFilter {
    fun isSelfResource(up: ResourceUp): Boolean {
        return up.getUser().isSelf()
    }
}
