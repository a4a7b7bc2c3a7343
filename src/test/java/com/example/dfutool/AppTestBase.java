/*
 * Base of the app's Robolectric tests. Before each test a fresh lock cloud server is started from
 * a CSV file and both API base URLs are pointed at it; after the test it is stopped. The helpers
 * switch Bluetooth and location permission, reach the shadow LE scanner, build scan results, and
 * run the main looper until a condition holds.
 */
package com.example.dfutool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.os.SystemClock;

import com.example.dfutool.retrofit.RetrofitAPIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import lockcloud.LockCloudServer;

/**
 * Runs the app under Robolectric against the stand-in lock cloud on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected LockCloudServer server;

    @Before
    public void startServer() throws Exception {
        server = new LockCloudServer(Paths.get("stubs/lockcloud/locks.csv"));
        // Must be set before the app builds its APIs, since the base URL is read when each one is
        // built; both servers use the same local server.
        RetrofitAPIManager.clientBaseUrl = server.baseUrl();
        RetrofitAPIManager.rentlyBaseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void bluetoothAndLocation(boolean bluetoothOn, boolean locationGranted) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        // Permission is only ever granted here; passing false simply grants nothing.
        if (locationGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    protected static ShadowBluetoothLeScanner scanner() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    /**
     * A lock's advertisement: manufacturer data whose first byte carries the touch flag 0x04.
     */
    protected static ScanResult advertisement(String mac, String name, boolean touched, int rssi) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // touched chooses 0x04 or 0x00 for the flag byte, and every other byte stays the same.
        byte[] bytes = {5, (byte) 0xFF, 0x12, 0x34, (byte) (touched ? 0x04 : 0x00), 80};
        // The timestamp is the current elapsed time, so the result looks freshly seen.
        return new ScanResult(device, ScanRecord.parseFromBytes(bytes), rssi, SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Lets the main looper run until the condition holds: cloud answers come back on it. Its clock
     * moves too, so that frames due, which hold back other messages, are drawn.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each advancing 10 ms of looper time and sleeping 10 ms of real time,
        // so about five seconds in all. When time runs out it returns without failing, and the
        // caller's assertion then reports the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The HTTP call runs in real time off the main thread, so the real sleep gives its
            // answer time to be posted to the looper.
            Thread.sleep(10);
        }
    }
}
