// Stands in for qupdate's QUpdate (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qupdate;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Entry point of the version update check.
 */
public final class QUpdate {

    private QUpdate() {
    }

    /**
     * @param context an Activity, or the application (the prompt then shows on the activity in front)
     * @return a builder for one update check
     */
    public static UpdateManager.Builder newBuild(@NonNull Context context) {
        return new UpdateManager.Builder(context);
    }
}
