/*
 * Keeps one shared manager that asks the system only for permissions not yet granted, then, when
 * the activity forwards the result, answers every waiting action with the first refusal or a
 * grant.
 */
package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the grant library's permission manager (not served by any registry here): asks
 * the system for missing permissions and answers the kept actions when the activity forwards the
 * result.
 */
public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();
    private final List<PermissionsResultAction> pending = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.add(action);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        String denied = null;
        for (int i = 0; i < permissions.length && i < results.length && denied == null; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
            }
        }
        List<PermissionsResultAction> actions = new ArrayList<>(pending);
        pending.clear();
        for (PermissionsResultAction action : actions) {
            if (denied != null) {
                action.onDenied(denied);
            } else {
                action.onGranted();
            }
        }
    }
}
