/*
 * Models a key fob found in a Bluetooth LE scan. The constructor copies the device, raw
 * advertisement, signal strength, name and address from the ScanResult, then initial() walks the
 * advertisement to read the scene, setting-mode flag, battery level and, if missing, the name.
 * writeToParcel and the Parcel constructor must keep the same field order for the object to
 * survive parceling.
 */
package com.ttlock.bl.sdk.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

public class WirelessKeyFob extends TTDevice {
    /**
     * Set only when the manufacturer record starts with the bytes 0x05 0x03; otherwise it stays 0.
     */
    private byte scene;
    private long date = System.currentTimeMillis();


    public WirelessKeyFob(ScanResult result) {
        this.device = result.getDevice();
        this.scanRecord = result.getScanRecord().getBytes();
        this.rssi = result.getRssi();
        this.name=device.getName();
        this.number=name;
        this.mAddress=device.getAddress();
        this.date=System.currentTimeMillis();
        initial();
    }




    @Override
    protected void initial() {
        // Each record is a length byte that counts the type byte plus the payload, so the next
        // record starts at i + length + 1; for example, length 3 at i=0 puts the type at 1, the
        // payload at 2..3 and the next record at 4.
        int length = scanRecord.length;
        for (int i = 0; i < length; ) {
            int writeLength = scanRecord[i];
            // == 0  means no data
            if (writeLength == 0) {
                break;
            }
            // A length byte above 127 reads as negative, and a record that would run past the end
            // stops parsing.
            if (writeLength < 0 || i + writeLength >= length) {
                break;
            }

            byte writeType = scanRecord[i + 1];
            switch (writeType) {

                // manufacturer data: optional scene, then setting-mode flag and battery
                case (byte) 0xFF:
                    // This break leaves only the switch, so a short manufacturer record is skipped
                    // and parsing moves on to the next record.
                    if (i + 5 >= length) {
                        break;
                    }
                    // With the 0x05 0x03 prefix every field moves one byte later: scene at i+4,
                    // flags at i+5, battery at i+6; without it, flags are at i+4 and battery at
                    // i+5. Bit 0x04 of the flag byte marks setting mode.
                    if(scanRecord[i+2]==0x05&&scanRecord[i+3]==0x03){
                        if (i + 6 < length) {
                            scene=scanRecord[i+4];
                            isSettingMode=(scanRecord[i+5] & 0x04)!=0;
                            batteryCapacity = scanRecord[i + 6];
                        }

                    }else{
                        isSettingMode=(scanRecord[i + 4] & 0x04)!=0;
                        batteryCapacity = scanRecord[i + 5];
                    }

                    break;
                case 0x09:
                    // length includes the type byte
                    byte[] name = new byte[writeLength - 1];
                    System.arraycopy(scanRecord, i + 2, name, 0, writeLength - 1);
                    if (this.name == null || this.name.length() == 0)
                        setName(new String(name));
                    break;
                default:
                    break;
            }
            i += writeLength + 1;


        }
    }

    @Override
    public long getDate() {
        return date;
    }

    @Override
    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor.
        dest.writeByte(this.scene);
        dest.writeLong(this.date);
        dest.writeParcelable(this.device, flags);
        dest.writeByteArray(this.scanRecord);
        dest.writeString(this.name);
        dest.writeString(this.mAddress);
        dest.writeInt(this.rssi);
        dest.writeInt(this.batteryCapacity);
        dest.writeByte(this.isSettingMode ? (byte) 1 : (byte) 0);
    }

    protected WirelessKeyFob(Parcel in) {
        this.scene = in.readByte();
        this.date = in.readLong();
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.scanRecord = in.createByteArray();
        this.name = in.readString();
        this.mAddress = in.readString();
        this.rssi = in.readInt();
        this.batteryCapacity = in.readInt();
        this.isSettingMode = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WirelessKeyFob> CREATOR = new Parcelable.Creator<WirelessKeyFob>() {
        @Override
        public WirelessKeyFob createFromParcel(Parcel source) {
            return new WirelessKeyFob(source);
        }

        @Override
        public WirelessKeyFob[] newArray(int size) {
            return new WirelessKeyFob[size];
        }
    };
}
