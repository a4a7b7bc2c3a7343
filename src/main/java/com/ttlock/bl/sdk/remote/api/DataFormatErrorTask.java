/*
 * Runnable that fails the pending remote request with DATA_FORMAT_ERROR; taking the callback
 * clears it, and nothing happens if no request is pending.
 */
package com.ttlock.bl.sdk.remote.api;

import com.ttlock.bl.sdk.remote.callback.RemoteCallback;
import com.ttlock.bl.sdk.remote.model.RemoteError;

class DataFormatErrorTask implements Runnable {
    final RemoteConnector connector;

    DataFormatErrorTask(RemoteConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        RemoteCallback callback = RemoteCallbackManager.getInstance().takeCallback();

        if (callback != null) {
            callback.onFail(RemoteError.DATA_FORMAT_ERROR);
        }
    }
}
