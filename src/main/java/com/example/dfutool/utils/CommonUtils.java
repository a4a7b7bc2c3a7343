/*
 * Shows long toasts. init must run before the overloads that take no context, since they use
 * appContext, which is null until then.
 */
package com.example.dfutool.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Long toasts. The overloads without a context use the application context given to init.
 */
public class CommonUtils {
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field holds
        // no activity.
        appContext = context.getApplicationContext();
    }

    public static void showLongMessage(String message) {
        showLongMessage(appContext, message);
    }

    public static void showLongMessage(int resId) {
        // The resource is resolved through appContext, so init is needed here as well.
        showLongMessage(appContext, appContext.getText(resId));
    }

    public static void showLongMessage(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
