package com.ttlock.bl.sdk.remote.callback;

/**
 * Stand-in for the TTLock SDK's key fob scan callback; the project only stores it.
 */
public interface ScanRemoteCallback {
}
