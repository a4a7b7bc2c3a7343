/*
 * Checks how the RemoteConnector and RemoteCallbackManager singletons handle one pending fob
 * request. It covers who receives a connection, how a second request is turned away, and how
 * connection and data errors fail the request. Each request is a RemoteCallback that appends every
 * RemoteError to failures, so the list records what the caller was told. The singletons outlive
 * each test, so clearPending afterwards drops any pending callback, connect parameter and MAC.
 */
package com.ttlock.bl.sdk.remote.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.ttlock.bl.sdk.device.WirelessKeyFob;
import com.ttlock.bl.sdk.remote.callback.RemoteCallback;
import com.ttlock.bl.sdk.remote.model.ConnectParam;
import com.ttlock.bl.sdk.remote.model.RemoteError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {
    private static final int REQUEST = 1;
    private final RemoteCallbackManager manager = RemoteCallbackManager.getInstance();
    private final RemoteConnector connector = RemoteConnector.getInstance();
    private final List<RemoteError> failures = new ArrayList<>();
    private final RemoteCallback request = failures::add;

    @After
    public void clearPending() {
        manager.takeCallback();
        connector.setConnectParam(null);
        connector.setMac("");
    }

    private static WirelessKeyFob fob() {
        return new WirelessKeyFob(new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:07"),
                ScanRecord.parseFromBytes(new byte[]{5, (byte) 0xFF, 0x12, 0x34, 0x04, 55}), -60, 0));
    }

    /**
     * connect2 starts the GATT connection, and the device's Robolectric shadow then reports the
     * given status and state to it as a link change.
     */
    private void connect(int status, int state) {
        WirelessKeyFob fob = fob();
        connector.connect2(fob);
        shadowOf(fob.getDevice()).simulateGattConnectionChange(status, state);
    }

    /**
     * A fob handler that gets the connection writes a log line under its tag, so an empty log
     * means it was never called.
     */
    private static boolean handedToTheFobHandler() {
        return !ShadowLog.getLogsForTag(FobConnectionHandler.TAG).isEmpty();
    }

    @Test
    public void connectionWithAParamAndARequestPendingGoesToTheFobHandler() {
        connector.setConnectParam(new ConnectParam());
        manager.tryAddCallback(REQUEST, request);
        // A connect parameter and a pending request are both set, so the connection reaches the
        // handler, which logs "connected" and the fob's MAC.
        connect(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals("connected AA:BB:CC:DD:EE:07", ShadowLog.getLogsForTag(FobConnectionHandler.TAG).get(0).msg);
    }

    @Test
    public void connectionWithoutAParamOrWithNothingPendingIsNotHandled() {
        manager.tryAddCallback(REQUEST, request);
        connect(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // A pending request without a parameter is not handed over; neither is a parameter once
        // the request has been taken.
        assertFalse(handedToTheFobHandler());
        manager.takeCallback();
        connector.setConnectParam(new ConnectParam());
        connect(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertFalse(handedToTheFobHandler());
    }

    @Test
    public void oneRequestAtATimeTakenOnce() {
        List<RemoteError> second = new ArrayList<>();
        // tryAddCallback returns false when it accepts a request and true when it turns one away,
        // and it tells the refused caller Device_IS_BUSY.
        assertFalse(manager.tryAddCallback(REQUEST, request));
        assertTrue(manager.tryAddCallback(REQUEST, second::add));
        assertEquals(List.of(RemoteError.Device_IS_BUSY), second);
        // takeCallback hands the pending request out once and returns null after that.
        assertSame(request, manager.takeCallback());
        assertNull(manager.takeCallback());
        assertEquals(2, manager.getCurrentType());
    }

    @Test
    public void failedConnectionWhileAMacIsSetRequeuesOnceThenFails() {
        connector.setMac("AA:BB:CC:DD:EE:07");
        manager.tryAddCallback(REQUEST, request);
        // With a MAC set, the first failed connection keeps the request pending under its type and
        // reports nothing. The second failure reports CONNECT_FAILED and removes the request.
        connect(133, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(failures.isEmpty());
        assertEquals(REQUEST, manager.getCurrentType());

        connect(133, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(List.of(RemoteError.CONNECT_FAILED), failures);
        assertNull(manager.takeCallback());
    }

    @Test
    public void dataFormatErrorFailsThePendingRequest() {
        manager.tryAddCallback(REQUEST, request);
        // The first task fails the pending request with DATA_FORMAT_ERROR and takes it, so the
        // second task finds nothing to fail.
        new DataFormatErrorTask(connector).run();
        new DataFormatErrorTask(connector).run();
        assertEquals(List.of(RemoteError.DATA_FORMAT_ERROR), failures);
    }
}
