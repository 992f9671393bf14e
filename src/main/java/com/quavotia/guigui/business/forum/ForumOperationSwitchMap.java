/*
 * Maps CommentAction ordinals to case numbers 1 to 3 with the same assignments as the ChangeType
 * table in ForumChangeSwitchMap, filled when the class initializes. Unlisted constants read 0.
 */
package com.quavotia.guigui.business.forum;

import com.quavotia.guigui.event.CommentAction;

// Maps enum ordinals to switch case labels.
public final class ForumOperationSwitchMap {

    public static final int[] $SwitchMap$com$quavotia$guigui$event$type$ChangeType = new int[CommentAction.values().length];

    static {
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType[CommentAction.CREATE.ordinal()] = 1;
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType[CommentAction.DELETE.ordinal()] = 2;
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType[CommentAction.UP_CHANGE.ordinal()] = 3;
    }

}
