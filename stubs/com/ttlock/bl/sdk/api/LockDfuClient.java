package com.ttlock.bl.sdk.api;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ttlock.bl.sdk.callback.DfuCallback;

/**
 * Stand-in for the TTLock SDK's firmware update (DFU) client. The transfer to the lock can't
 * happen here: for a lock that can be reached it reports progress up to 100 on the main thread,
 * then success; for one that can't (no valid Bluetooth address, or no lock data) it reports an
 * error.
 */
public class LockDfuClient {
    public static final int ERROR_LOCK_UNREACHABLE = 1;
    private static final long STEP_MS = 200;
    private static final LockDfuClient INSTANCE = new LockDfuClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable lastUpdate;

    public static LockDfuClient getDefault() {
        return INSTANCE;
    }

    public void startDfu(Context context, String clientId, String accessToken, int lockId, String lockData,
                         String lockMac, DfuCallback callback) {
        // This stub ignores context, clientId, accessToken and lockId, keeping them only for
        // retry; the SDK's client uses the account's clientId and accessToken to reach the cloud
        // for the update.
        lastUpdate = () -> startDfu(context, clientId, accessToken, lockId, lockData, lockMac, callback);
        if (!BluetoothAdapter.checkBluetoothAddress(lockMac) || TextUtils.isEmpty(lockData)) {
            handler.post(() -> callback.onError(ERROR_LOCK_UNREACHABLE, "lock " + lockMac + " can't be reached"));
            return;
        }
        for (int step = 0; step <= 5; step++) {
            int progress = step * 20;
            handler.postDelayed(() -> callback.onProgressChanged(lockMac, progress, 0, 0, progress, 100), step * STEP_MS);
        }
        handler.postDelayed(() -> callback.onDfuSuccess(lockMac), 6 * STEP_MS);
    }

    /**
     * Runs the last update again.
     */
    public void retry() {
        if (lastUpdate != null) {
            lastUpdate.run();
        }
    }
}
