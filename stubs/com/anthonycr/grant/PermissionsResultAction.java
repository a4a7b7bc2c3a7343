package com.anthonycr.grant;

/**
 * Stand-in for the grant library's result action (not served by any registry here).
 */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
