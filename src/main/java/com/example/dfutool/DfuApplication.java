/*
 * Runs once when the process starts, before any activity, so CommonUtils can show toasts without
 * being handed a context.
 */
package com.example.dfutool;

import android.app.Application;

import com.example.dfutool.utils.CommonUtils;

/**
 * Hands the application context to CommonUtils, whose messages take none.
 */
public class DfuApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.init(this);
    }
}
