// Stands in for qaop's QAop (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qaop;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Set-up of the aspects: keeps track of the resumed activity, on which permissions are checked and requested.
 */
public final class QAop {

    private static WeakReference<ComponentActivity> sResumedActivity = new WeakReference<>(null);

    private QAop() {
    }

    /**
     * @return the activity in front, or null
     */
    public static ComponentActivity getResumedActivity() {
        return sResumedActivity.get();
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (activity instanceof ComponentActivity) {
                    sResumedActivity = new WeakReference<>((ComponentActivity) activity);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (sResumedActivity.get() == activity) {
                    sResumedActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }
}
