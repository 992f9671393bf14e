/*
 * A Robolectric shadow that replaces Process.myPid for the tests that load it, so the app's
 * main-process check passes.
 */
package com.quavotia.guigui;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Host setting: Robolectric reports process id 0, which the app reads as "not the main process"
 * and so skips its main-process start-up. The app runs here as one ordinary process.
 */
@Implements(Process.class)
public class MainProcessShadow extends ShadowProcess {
    @Implementation
    protected static int myPid() {
        // Any fixed non-zero value does here; it is the same on every call.
        return 4242;
    }
}
