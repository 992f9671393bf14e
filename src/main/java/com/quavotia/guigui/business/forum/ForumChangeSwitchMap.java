/*
 * Holds lookup tables that turn PostAction and CommentAction ordinals into small fixed case
 * numbers, and fills them once in the static initializer. Code that switches on these enums can
 * index a table by ordinal and then switch on the stored number.
 */
package com.quavotia.guigui.business.forum;

import com.quavotia.guigui.event.CommentAction;
import com.quavotia.guigui.event.PostAction;

// Maps enum ordinals to switch case labels.
public final class ForumChangeSwitchMap {

    /**
     * Looked up by ordinal at run time, so reordering PostAction constants keeps the mapping
     * correct.
     */
    public static final int[] $SwitchMap$com$quavotia$guigui$event$type$PostEventType = new int[PostAction.values().length];

    /**
     * Assigned in the static block, after the PostAction table has been filled.
     */
    public static final int[] $SwitchMap$com$quavotia$guigui$event$type$ChangeType;

    static {
        // PostAction constants not listed here keep the default 0, which matches none of the cases
        // 1 to 4.
        $SwitchMap$com$quavotia$guigui$event$type$PostEventType[PostAction.UP_CHANGE.ordinal()] = 1;
        $SwitchMap$com$quavotia$guigui$event$type$PostEventType[PostAction.COLLECTION_CHANGE.ordinal()] = 2;
        $SwitchMap$com$quavotia$guigui$event$type$PostEventType[PostAction.DELETE.ordinal()] = 3;
        $SwitchMap$com$quavotia$guigui$event$type$PostEventType[PostAction.INFO.ordinal()] = 4;
        // Sized by CommentAction's constant count, so every ordinal is a valid index. Constants
        // other than the three listed read as 0.
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType = new int[CommentAction.values().length];
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType[CommentAction.CREATE.ordinal()] = 1;
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType[CommentAction.DELETE.ordinal()] = 2;
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType[CommentAction.UP_CHANGE.ordinal()] = 3;
    }

}
