package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.entity.LockError;

/**
 * Stand-in for the TTLock SDK's scan callback: one call per advertisement, or the failure.
 */
public interface ScanLockCallback {
    void onScanLockSuccess(ExtendedBluetoothDevice device);

    void onFail(LockError error);
}
