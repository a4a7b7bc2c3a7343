/*
 * Builds WirelessKeyFob objects from hand-made advertisement bytes and checks what they read. It
 * does this by writing each fob to a Parcel and reading the fields back in the parcel's order.
 * fob() joins the given advertising structures, each a length byte followed by that many bytes,
 * and lets ScanRecord parse them for one fixed device.
 */
package com.ttlock.bl.sdk.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WirelessKeyFobTest {
    /**
     * Length 6 covers the type byte 0x09 (complete local name) and the five characters of Fob-7.
     */
    private static final byte[] NAME_FOB_7 = {6, 0x09, 'F', 'o', 'b', '-', '7'};

    static WirelessKeyFob fob(String deviceName, byte[]... structures) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:07");
        shadowOf(device).setName(deviceName);
        ByteArrayOutputStream advertisement = new ByteArrayOutputStream();
        for (byte[] structure : structures) {
            advertisement.writeBytes(structure);
        }
        return new WirelessKeyFob(new ScanResult(device, ScanRecord.parseFromBytes(advertisement.toByteArray()), -60, 0));
    }

    /**
     * What the fob parcels, in its order: scene, date, device, record, name, address, rssi,
     * battery, setting mode; the fields that the advertisement sets.
     */
    private static Object[] read(WirelessKeyFob fob) {
        // Every field before the battery has to be read in writeToParcel's order, unused ones
        // included, or the later reads land on the wrong bytes.
        Parcel parcel = Parcel.obtain();
        fob.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        byte scene = parcel.readByte();
        parcel.readLong();
        parcel.readParcelable(BluetoothDevice.class.getClassLoader());
        parcel.createByteArray();
        String name = parcel.readString();
        parcel.readString();
        parcel.readInt();
        return new Object[]{scene, name, parcel.readInt(), parcel.readByte() != 0};
    }

    @Test
    public void readsTheAdvertisementAndSurvivesAParcel() {
        // ScanRecord takes the two bytes after 0xFF as the manufacturer id, which leaves 2, 0x04
        // and 90; the test expects these as scene 2, setting mode on and battery 90.
        WirelessKeyFob fob = fob(null, NAME_FOB_7, new byte[]{6, (byte) 0xFF, 0x05, 0x03, 2, 0x04, 90});
        assertArrayEquals(new Object[]{(byte) 2, "Fob-7", 90, true}, read(fob));

        Parcel parcel = Parcel.obtain();
        fob.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Writing the copy again must give the same bytes, which shows that every parcelled field
        // survives the round trip.
        WirelessKeyFob copy = WirelessKeyFob.CREATOR.createFromParcel(parcel);
        Parcel again = Parcel.obtain();
        copy.writeToParcel(again, 0);
        assertArrayEquals(parcel.marshall(), again.marshall());
    }

    @Test
    public void plainManufacturerLayoutHasNoScene() {
        // In the plain layout, the data 0x00, 55 gives battery 55 with no scene, no name and
        // setting mode off.
        assertArrayEquals(new Object[]{(byte) 0, null, 55, false},
                read(fob(null, new byte[]{5, (byte) 0xFF, 0x12, 0x34, 0x00, 55})));
    }

    @Test
    public void advertisedNameOnlyWhenTheDeviceHasNone() {
        // An empty device name counts as none, so the advertised name is used; a device name of
        // its own wins over it.
        assertEquals("Fob-7", read(fob("", NAME_FOB_7))[1]);
        assertEquals("Garage fob", read(fob("Garage fob", NAME_FOB_7))[1]);
    }

    @Test
    public void stopsAtATruncatedOrNegativeLength() {
        // A length of 9 with only three bytes after it yields no name.
        assertNull(read(fob(null, new byte[]{9, 0x09, 'F', 'o'}))[1]);
        // 0x86 is negative as a signed byte, so reading stops there, and the valid manufacturer
        // structure after it leaves every field at its default.
        assertArrayEquals(new Object[]{(byte) 0, null, 0, false},
                read(fob(null, new byte[]{(byte) 0x86, 0x09, 'F', 'o', 'b'}, new byte[]{5, (byte) 0xFF, 0x12, 0x34, 0x04, 55})));
    }
}
