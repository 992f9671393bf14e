package com.quavotia.guigui.business.forum;

import com.quavotia.guigui.event.type.ChangeType;
import com.quavotia.guigui.event.type.PostEventType;

// Maps enum ordinals to switch case labels.
public final class ForumChangeSwitchMap {

    /**
     * Looked up by ordinal at run time, so reordering PostEventType constants keeps the mapping
     * correct.
     */
    public static final int[] $SwitchMap$com$quavotia$guigui$event$type$PostEventType = new int[PostEventType.values().length];

    public static final int[] $SwitchMap$com$quavotia$guigui$event$type$ChangeType;

    static {
        $SwitchMap$com$quavotia$guigui$event$type$PostEventType[PostEventType.UP_CHANGE.ordinal()] = 1;
        $SwitchMap$com$quavotia$guigui$event$type$PostEventType[PostEventType.COLLECTION_CHANGE.ordinal()] = 2;
        $SwitchMap$com$quavotia$guigui$event$type$PostEventType[PostEventType.DELETE.ordinal()] = 3;
        $SwitchMap$com$quavotia$guigui$event$type$PostEventType[PostEventType.INFO.ordinal()] = 4;
        // Must be created before the stores below. The static final field is assigned exactly
        // once, here.
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType = new int[ChangeType.values().length];
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType[ChangeType.CREATE.ordinal()] = 1;
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType[ChangeType.DELETE.ordinal()] = 2;
        $SwitchMap$com$quavotia$guigui$event$type$ChangeType[ChangeType.UP_CHANGE.ordinal()] = 3;
    }

}
