/*
 * Carries one User, which stays mutable after the event is built.
 */
package com.quavotia.guigui.event

import com.quavotia.guigui.model.entity.User

class UserEvent(var user:User)
