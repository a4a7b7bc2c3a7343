package com.ttlock.bl.sdk.remote.callback;

import com.ttlock.bl.sdk.device.WirelessKeyFob;

/**
 * Stand-in for the TTLock SDK's key fob connection callback.
 */
public interface ConnectCallback extends RemoteCallback {
    void onConnectSuccess(WirelessKeyFob device);
}
