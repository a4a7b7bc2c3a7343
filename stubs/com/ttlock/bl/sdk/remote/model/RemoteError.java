package com.ttlock.bl.sdk.remote.model;

/**
 * Stand-in for the TTLock SDK's key fob errors that the project reports.
 */
public enum RemoteError {
    DATA_FORMAT_ERROR,
    Device_IS_BUSY,
    CONNECT_FAILED
}
