/*
 * Marker annotation with no members, kept in source only and not in class files.
 */
package com.quavotia.guigui.component.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FragmentActivityHelper$TRANSITION_ANIM {
}
