// Stands in for qupdate's DefaultUpdateChecker (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qupdate.proxy.impl;

import android.util.Log;

/**
 * Hears the steps of an update check; all calls come on the main thread.
 */
public class DefaultUpdateChecker {

    private static final String TAG = "UpdateChecker";

    /**
     * There is no newer version, or the check failed.
     *
     * @param throwable why the check failed, or null when the server knows no newer version
     */
    public void noNewVersion(Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, "update check failed", throwable);
        } else {
            Log.i(TAG, "no new version");
        }
    }

    /**
     * The answer has come (or the request failed).
     */
    public void onAfterCheck() {
        Log.d(TAG, "update check done");
    }

    /**
     * The request is about to be sent.
     */
    public void onBeforeCheck() {
        Log.d(TAG, "update check started");
    }
}
