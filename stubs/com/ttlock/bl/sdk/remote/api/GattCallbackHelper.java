/*
 * Opens a GATT link to the fob last passed to connect, then reports success or, after closing the
 * link, a connect failure.
 */
package com.ttlock.bl.sdk.remote.api;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

import com.ttlock.bl.sdk.device.WirelessKeyFob;
import com.ttlock.bl.sdk.remote.callback.ConnectCallback;
import com.ttlock.bl.sdk.remote.model.RemoteError;

/**
 * Stand-in for the TTLock SDK's Bluetooth link to a key fob: a GATT connection whose outcome goes
 * to RemoteCallbackManager's connect callback.
 */
final class GattCallbackHelper extends BluetoothGattCallback {
    private static final GattCallbackHelper INSTANCE = new GattCallbackHelper();
    private WirelessKeyFob device;

    static GattCallbackHelper getInstance() {
        return INSTANCE;
    }

    void connect(WirelessKeyFob device) {
        this.device = device;
        device.getDevice().connectGatt(null, false, this);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        ConnectCallback callback = RemoteCallbackManager.getInstance().getConnectCallback();
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            callback.onConnectSuccess(device);
        } else {
            gatt.close();
            callback.onFail(RemoteError.CONNECT_FAILED);
        }
    }
}
