/*
 * Single shared connector that registers itself as the connect callback and starts GATT
 * connections to key fobs through GattCallbackHelper. On a connection, the device goes to
 * FobConnectionHandler only if a ConnectParam is set and a request is pending. On a failure, the
 * pending callback is taken and either failed with the error or, while a mac is set, queued again
 * once.
 */
package com.ttlock.bl.sdk.remote.api;

import android.os.Handler;
import android.text.TextUtils;

import com.ttlock.bl.sdk.device.WirelessKeyFob;
import com.ttlock.bl.sdk.remote.callback.ConnectCallback;
import com.ttlock.bl.sdk.remote.callback.RemoteCallback;
import com.ttlock.bl.sdk.remote.model.ConnectParam;
import com.ttlock.bl.sdk.remote.model.RemoteError;

class RemoteConnector implements ConnectCallback {
    private String mac;
    private Handler handler;
    private Runnable formatErrorTask = new DataFormatErrorTask(this);
    private FobConnectionHandler connectHandler;
    private ConnectParam connectParam;

    private static class ConnectorHolder {
        private static final RemoteConnector INSTANCE = new RemoteConnector();
    }

    public static RemoteConnector getInstance() {
        return ConnectorHolder.INSTANCE;
    }

    public ConnectParam getConnectParam() {
        return connectParam;
    }

    private RemoteConnector() {
        // A Handler built with no arguments binds to the calling thread's Looper, so the first
        // getInstance must run on a thread that has one.
        handler = new Handler();
        connectHandler = new FobConnectionHandler();
        connectParam = null;
    }

    public void setConnectParam(ConnectParam connectParam) {
        this.connectParam = connectParam;
    }

    /**
     * Storing a mac also registers this connector as the connect callback.
     */
    public void setMac(String mac) {
        this.mac = mac;
        RemoteCallbackManager.getInstance().setConnectCallback(this);
    }

    public void connect2(WirelessKeyFob device) {
        RemoteCallbackManager.getInstance().setConnectCallback(this);
        GattCallbackHelper.getInstance().connect(device);
    }

    @Override
    public void onConnectSuccess(WirelessKeyFob device) {
        int type = RemoteCallbackManager.getInstance().getCurrentType();
        if (this.connectParam == null) {
            return;
        }
        // 2 is the type reported when no callback is pending, so only a pending request is served
        if (type != 2) {
            connectHandler.handleConnected(device);
        }
    }

    @Override
    public void onFail(RemoteError error) {
        // The type is read before takeCallback, because taking clears the slot and getCurrentType
        // would then return 2.
        int type = RemoteCallbackManager.getInstance().getCurrentType();
        RemoteCallback callback = RemoteCallbackManager.getInstance().takeCallback();
        if (callback == null) {
            return;
        }
        // While a mac is set, the first failure is not reported: the callback is queued again and
        // the mac cleared, so only a later failure reaches callback.onFail.
        if (!TextUtils.isEmpty(mac)) {
            failWithCallback(type, callback);
        }else{
            callback.onFail(error);
        }
    }

    // Re-registers the taken callback under its type and clears the mac.
    private void failWithCallback(int type, RemoteCallback callback) {
        // Re-registers this connector as the connect callback before the mac is cleared.
        setMac(mac);
        RemoteCallbackManager.getInstance().tryAddCallback(type, callback);
        mac = "";
    }
}
