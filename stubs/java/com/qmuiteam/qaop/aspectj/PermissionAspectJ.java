// Stands in for qaop's PermissionAspectJ (the library is served nowhere); written from the app's hand-woven callers.
package com.qmuiteam.qaop.aspectj;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qaop.QAop;
import com.qmuiteam.qaop.annotation.Permission;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Advice around {@link Permission} methods: runs the method when its permissions are granted, otherwise
 * asks for them on the resumed activity and runs it once the user grants them all.
 */
public class PermissionAspectJ {

    private static final String TAG = "PermissionAspectJ";
    private static final PermissionAspectJ INSTANCE = new PermissionAspectJ();
    private static final Map<String, String[]> GROUPS = new HashMap<>();

    static {
        GROUPS.put(Manifest.permission_group.CAMERA, new String[]{Manifest.permission.CAMERA});
        GROUPS.put(Manifest.permission_group.CONTACTS, new String[]{Manifest.permission.READ_CONTACTS});
        GROUPS.put(Manifest.permission_group.LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        GROUPS.put(Manifest.permission_group.STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private int mRequestCount;

    public static PermissionAspectJ aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint, Permission permission) throws Throwable {
        ComponentActivity activity = QAop.getResumedActivity();
        if (activity == null) {
            Log.w(TAG, "no activity in front, " + joinPoint.getSignature() + " not run");
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String name : permission.value()) {
            String[] permissions = GROUPS.containsKey(name) ? GROUPS.get(name) : new String[]{name};
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            joinPoint.proceed();
            return;
        }
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        launcher.add(activity.getActivityResultRegistry().register("qaop_permission_" + mRequestCount++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get(0).unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        try {
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            throw throwable instanceof RuntimeException
                                    ? (RuntimeException) throwable : new RuntimeException(throwable);
                        }
                    } else {
                        Log.i(TAG, "permissions not granted: " + result);
                    }
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }
}
