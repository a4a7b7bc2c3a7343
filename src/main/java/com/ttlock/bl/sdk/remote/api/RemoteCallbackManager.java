/*
 * Single shared holder for the scan and connect callbacks and for at most one pending request
 * callback keyed by its type. tryAddCallback admits a request only when none is pending and fails
 * any other with Device_IS_BUSY. takeCallback hands the pending callback over and empties the
 * slot, after which getCurrentType reports 2.
 */
package com.ttlock.bl.sdk.remote.api;

import android.util.SparseArray;

import com.ttlock.bl.sdk.remote.callback.ConnectCallback;
import com.ttlock.bl.sdk.remote.callback.RemoteCallback;
import com.ttlock.bl.sdk.remote.callback.ScanRemoteCallback;
import com.ttlock.bl.sdk.remote.model.RemoteError;

final class RemoteCallbackManager {
    private ScanRemoteCallback scanCallback;
    private ConnectCallback connectCallback;
    /**
     * Holds at most one entry, because tryAddCallback only puts into an empty array.
     */
    private SparseArray<RemoteCallback> callbacks;
    private static class ManagerHolder {
        private static final RemoteCallbackManager INSTANCE = new RemoteCallbackManager();
    }

    public static RemoteCallbackManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    public void setScanCallback(ScanRemoteCallback callback){
        this.scanCallback = callback;
    }

    /**
     * Returns the single pending callback and clears the array, so it can be taken only once.
     */
    public RemoteCallback takeCallback() {
        if (this.callbacks.size() == 0) {
            return null;
        }
        int type = this.callbacks.keyAt(0);
        RemoteCallback callback = this.callbacks.get(type);
        if (callback != null) {
            this.callbacks.clear();
        }
        return callback;
    }

    public ConnectCallback getConnectCallback() {
        return connectCallback;
    }

    // Returns 2 when no callback is pending.
    public int getCurrentType() {
        if (this.callbacks.size() == 0) {
            return 2;
        }
        return this.callbacks.keyAt(0);
    }

    private RemoteCallbackManager() {
        scanCallback = null;
        connectCallback = null;
        this.callbacks = new SparseArray<>(1);
        this.callbacks.clear();
    }

    public void clearScanCallback() {
        this.scanCallback = null;
    }

    public void setConnectCallback(ConnectCallback callback) {
        this.connectCallback = callback;
    }

    /**
     * Returns true when the request was refused because another is pending, after failing it with
     * Device_IS_BUSY; returns false when the callback was stored.
     */
    public boolean tryAddCallback(int type, RemoteCallback resultCallback) {
        boolean ret = false;
        if (this.callbacks.size() > 0) {
            notifyBusy(resultCallback);
            ret = true;
        } else {
            this.callbacks.put(type, resultCallback);
        }
        return ret;
    }

    private void notifyBusy(RemoteCallback callback) {
        callback.onFail(RemoteError.Device_IS_BUSY);
    }
}
