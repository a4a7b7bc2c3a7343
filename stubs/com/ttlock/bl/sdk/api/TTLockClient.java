package com.ttlock.bl.sdk.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.entity.LockError;

/**
 * Stand-in for the TTLock SDK's client (not served by any registry here): the lock scan on
 * Android's own Bluetooth LE scanner, and the system's request to turn Bluetooth on.
 */
public class TTLockClient {
    private static final TTLockClient INSTANCE = new TTLockClient();
    private ScanCallback scanCallback;

    public static TTLockClient getDefault() {
        return INSTANCE;
    }

    public boolean isBLEEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The answer comes to the activity's onActivityResult with request code 1.
     */
    public void requestBleEnable(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
    }

    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    public void startScanLock(ScanLockCallback callback) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            callback.onFail(LockError.SCAN_FAILED);
            return;
        }
        stopScanLock();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Every advertisement heard becomes a lock in this stub, with no filter, unlike
                // the SDK's scan, which reports only its own locks.
                callback.onScanLockSuccess(new ExtendedBluetoothDevice(result));
            }

            @Override
            public void onScanFailed(int errorCode) {
                callback.onFail(LockError.SCAN_FAILED);
            }
        };
        scanner.startScan(scanCallback);
    }

    public void stopScanLock() {
        BluetoothLeScanner scanner = scanner();
        if (scanCallback != null && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }
}
