/*
 * Stand-in for QMUI's arch module QMUISwipeBackActivityManager (not on Maven Central). The real one
 * keeps the activity stack for the swipe-back gesture; no screen here swipes back, so init has
 * nothing to set up.
 */
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {

    private QMUISwipeBackActivityManager() {
    }

    public static void init(Application application) {
    }
}
