package com.ttlock.bl.sdk.remote.api;

import android.util.Log;

import com.ttlock.bl.sdk.device.WirelessKeyFob;

/**
 * Stand-in for the TTLock SDK's exchange with a connected key fob, which needs the fob itself:
 * it records the connection in the log.
 */
class FobConnectionHandler {
    static final String TAG = "FobConnectionHandler";

    void handleConnected(WirelessKeyFob device) {
        Log.i(TAG, "connected " + device.getDevice().getAddress());
    }
}
