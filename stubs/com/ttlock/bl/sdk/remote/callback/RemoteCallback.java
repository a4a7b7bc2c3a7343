package com.ttlock.bl.sdk.remote.callback;

import com.ttlock.bl.sdk.remote.model.RemoteError;

/**
 * Stand-in for the TTLock SDK's key fob request callback.
 */
public interface RemoteCallback {
    void onFail(RemoteError error);
}
