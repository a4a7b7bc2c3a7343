package com.ttlock.bl.sdk.device;

import android.bluetooth.BluetoothDevice;
import android.os.Parcelable;

/**
 * Stand-in for the TTLock SDK's device base: what one advertisement says, which each device kind
 * reads in initial().
 */
public abstract class TTDevice implements Parcelable {
    protected BluetoothDevice device;
    protected byte[] scanRecord;
    protected int rssi;
    protected String name;
    protected String number;
    protected String mAddress;
    protected boolean isSettingMode;
    protected int batteryCapacity;

    protected abstract void initial();

    public abstract long getDate();

    public abstract void setDate(long date);

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setName(String name) {
        this.name = name;
    }
}
