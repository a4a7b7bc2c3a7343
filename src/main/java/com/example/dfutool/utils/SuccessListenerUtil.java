/*
 * Calls the listener with the outcome when one is given; a null listener is skipped and nothing is
 * reported.
 */
package com.example.dfutool.utils;

import com.example.dfutool.myinterface.OnSuccessListener;

public class SuccessListenerUtil {

    public static void callback(OnSuccessListener listener, boolean success) {
        if (listener != null) {
            listener.onResult(success);
        }
    }
}
