package com.ttlock.bl.sdk.callback;

/**
 * Stand-in for the TTLock SDK's firmware update callback.
 */
public interface DfuCallback {
    void onDfuSuccess(String macAddress);

    void onDfuAborted(String macAddress);

    void onProgressChanged(String macAddress, int progress, float speed, float avgSpeed, int currentByte, int totalByte);

    void onError(int error, String message);

    void onStatusChanged(int status);
}
