package com.ttlock.bl.sdk.api;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.SparseArray;

/**
 * Stand-in for the TTLock SDK's scanned lock: name, address and signal of one advertisement.
 * The stand-in's touch rule: a lock is touched when bit 0x04 of its first manufacturer-data byte
 * is set, the flag that WirelessKeyFob reads as setting mode.
 */
public class ExtendedBluetoothDevice {
    private final String name;
    private final String address;
    private final int rssi;
    private final boolean touch;
    private long date = System.currentTimeMillis();

    public ExtendedBluetoothDevice(ScanResult result) {
        name = result.getDevice().getName();
        address = result.getDevice().getAddress();
        rssi = result.getRssi();
        ScanRecord record = result.getScanRecord();
        SparseArray<byte[]> data = record == null ? null : record.getManufacturerSpecificData();
        byte[] first = data == null || data.size() == 0 ? null : data.valueAt(0);
        touch = first != null && first.length > 0 && (first[0] & 0x04) != 0;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isTouch() {
        return touch;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
