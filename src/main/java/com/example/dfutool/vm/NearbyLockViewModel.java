/*
 * Keeps a live, ordered list of nearby locks from scan results and starts a firmware-upgrade check
 * for a touched lock. updateData files each device into a touched list or a normal list, removes
 * it from the other, and drops entries older than TIMEOUT. At most once per SYNC_TIME it rebuilds
 * mDataList and the bound items, touched locks first. When the head of items is touched, getLockId
 * looks the lock up by MAC on the server, then dfuCheck asks whether it needs an upgrade and opens
 * CheckLockVersionActivity with the activity passed to setActivity, which must be set before a
 * result arrives.
 */
package com.example.dfutool.vm;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.AndroidViewModel;

import com.example.dfutool.CheckLockVersionActivity;
import com.example.dfutool.Constant;
import com.example.dfutool.model.LockObj;
import com.example.dfutool.model.LockUpgradeObj;
import com.example.dfutool.retrofit.RetrofitAPIManager;
import com.example.dfutool.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;
import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;
import com.ttlock.bl.sdk.api.TTLockClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class NearbyLockViewModel extends AndroidViewModel {

    /**
     * Age limit in milliseconds: an entry whose date is older than this is removed from either
     * status list on a later update.
     */
    private static final int TIMEOUT = 5000;
    /**
     * Minimum gap in milliseconds between two rebuilds of mDataList and items.
     */
    private static final int SYNC_TIME = 2000;

    /**
     * Bound list for the UI, always cleared and refilled from mDataList rather than edited in
     * place.
     */
    public ObservableArrayList<ExtendedBluetoothDevice> items = new ObservableArrayList<ExtendedBluetoothDevice>();
    private LinkedList<ExtendedBluetoothDevice> mAddStatusList = new LinkedList<ExtendedBluetoothDevice>();
    private LinkedList<ExtendedBluetoothDevice> mNormalStatusList = new LinkedList<ExtendedBluetoothDevice>();
    /**
     * Merged snapshot rebuilt on each sync: all touched devices, then all normal ones.
     */
    public LinkedList<ExtendedBluetoothDevice> mDataList = new LinkedList<>();
    /**
     * Starting at 0 makes the first update always rebuild, since the current epoch time minus 0
     * far exceeds SYNC_TIME.
     */
    private long lastSyncTimeStamp = 0;
    private AppCompatActivity activity;

    public NearbyLockViewModel(Application application) {
        super(application);
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Synchronized so that the two status lists, the snapshot and the sync stamp change together
     * for each device.
     */
    public synchronized void updateData(ExtendedBluetoothDevice device) {
        if (device != null) {
            // A lock that changes touch state moves between lists: it is added or refreshed in one
            // and removed from the other in the same call.
            if (device.isTouch()) {
                addOrSortLock(device, mAddStatusList);
                removeOtherStatusLock(device, mNormalStatusList);
            } else {
                addOrSortLock(device, mNormalStatusList);
                removeOtherStatusLock(device, mAddStatusList);
            }

            long current = System.currentTimeMillis();

            // The status lists change on every call, but the snapshot only on some: after a sync
            // at t, an update at t+1500 is skipped and one at t+2100 rebuilds.
            if (current - lastSyncTimeStamp >= SYNC_TIME) {
                if (!mDataList.isEmpty()) {
                    mDataList.clear();
                }
                // Touched devices go in front, so a touched lock, if any, is always at index 0.
                mDataList.addAll(0, mAddStatusList);
                mDataList.addAll(mNormalStatusList);

                lastSyncTimeStamp = current;
                if (!items.isEmpty()) {
                    items.clear();
                }
                items.addAll(mDataList);
                // Each rebuild with a touched lock at the head sends a new lookup, so a lock that
                // stays touched is queried about every SYNC_TIME.
                if (items.size() > 0 && items.get(0).isTouch()) {
                    getLockId(items.get(0));
                }
            }
        }
    }

    /**
     * Looks up the server lock record for the device's MAC. On success it gives the record the
     * device's Bluetooth name and passes it to dfuCheck; a server error shows its message, and a
     * thrown network error is dropped with no message.
     */
    public void getLockId(ExtendedBluetoothDevice device) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", Constant.clientId);
        params.put("accessToken", Constant.accessToken);
        params.put("lockMac", device.getAddress());
        params.put("date", String.valueOf(System.currentTimeMillis()));
        RetrofitAPIManager.enqueue(RetrofitAPIManager.provideClientApi().getLockIdByMac(params), new TypeToken<LockObj>() {
                }, result -> {
                    if (result.success) {
                        LockObj lockObj = result.getResult();
                        lockObj.setLockName(device.getName());
                        dfuCheck(lockObj);
                    } else {
                        CommonUtils.showLongMessage("-get lock id-" + result.getMsg());
                    }
                },
                throwable -> {
                });
    }

    /**
     * Asks the server whether the looked-up lock needs an upgrade, copying the lock id onto the
     * result because the reply is used for the launch.
     */
    public void dfuCheck(LockObj lockObj) {

        Map<String, String> params = new HashMap<>();
        params.put("clientId", Constant.clientId);
        params.put("accessToken", Constant.accessToken);
        params.put("lockId", String.valueOf(lockObj.getLockId()));
        params.put("date", String.valueOf(System.currentTimeMillis()));
        RetrofitAPIManager.enqueue(RetrofitAPIManager.provideClientApi().lockUpgradeCheck(params), new TypeToken<LockUpgradeObj>() {
                }, result -> {
                    if (result.success) {
                        LockUpgradeObj lockupgradeObj = result.getResult();
                        lockupgradeObj.setLockId(lockObj.getLockId());
                        // Launch only happens when needUpgrade is 1 and model, hardware and
                        // firmware match these exact strings; any other lock, even one flagged for
                        // upgrade, gets the "does not need to be upgraded" message.
                        if (lockupgradeObj.getNeedUpgrade() == 1 && "SN9164_PV53".equals(lockupgradeObj.getModelNum())
                                && "1.1".equals(lockupgradeObj.getHardwareRevision()) && "6.2.5.210820".equals(lockupgradeObj.getFirmwareRevision())) {
                            // Scanning stops before the version screen opens.
                            TTLockClient.getDefault().stopScanLock();
                            CheckLockVersionActivity.launch(activity, lockupgradeObj);
                        } else {
                            CommonUtils.showLongMessage(lockObj.getLockName() + " does not need to be upgraded");
                        }
                        Log.e("tag", "lockupgradeObj:" + lockupgradeObj.toString());
                    } else {
                        CommonUtils.showLongMessage("-get lock id-" + result.getMsg());
                    }
                },
                throwable -> {
                });
    }

    // Puts a stronger new signal first and drops entries not seen within TIMEOUT.
    private void addOrSortLock(ExtendedBluetoothDevice device, LinkedList<ExtendedBluetoothDevice> tempDataList) {

        int tempDataSize = tempDataList.size();
        boolean bAdd = true;
        // Stamps the incoming reading now, so whichever object ends up stored counts as freshly
        // seen.
        device.setDate(System.currentTimeMillis());
        if (tempDataSize > 0) {
            ExtendedBluetoothDevice one = tempDataList.get(0);

            ExtendedBluetoothDevice deviceTemp;
            int i = 0;
            // i walks the list while k counts fresh entries of other devices; after each removal
            // tempDataSize is read again and i is stepped back, so the element that shifts into
            // slot i is not skipped.
            for (int k = 0; k < tempDataSize && i < tempDataSize; ++i) {
                deviceTemp = tempDataList.get(i);
                if (device.getAddress().equals(deviceTemp.getAddress())) {
                    // For a known address, the stored object keeps its place and old RSSI unless
                    // the new reading beats the head's: with head -60 and a new reading of -55 at
                    // index 2, the entry is removed and the new device goes to index 0.
                    if (i == 0 || device.getRssi() <= one.getRssi()) {
                        deviceTemp.setDate(System.currentTimeMillis());
                        tempDataList.set(i, deviceTemp);
                    } else {
                        tempDataList.remove(i);
                        tempDataList.add(0, device);
                    }

                    bAdd = false;
                } else {
                    if (System.currentTimeMillis() - deviceTemp.getDate() < TIMEOUT) {
                        ++k;
                    } else {
                        // Removing at i and then decrementing makes the next pass look at the same
                        // index again.
                        tempDataList.remove(i--);
                        tempDataSize = tempDataList.size();
                    }
                }
            }

            // A new address goes first only if its RSSI beats the head read before the loop; for
            // example, -50 against -70 goes to the front, while -80 goes to the end.
            if (bAdd) {
                if (device.getRssi() > one.getRssi()) {
                    tempDataList.add(0, device);
                } else {
                    tempDataList.add(device);
                }
            }
        } else {
            tempDataList.add(device);
        }
    }

    /**
     * Removes the device's address from the other status list and also drops any entry older than
     * TIMEOUT; both branches step the index and size back so the loop stays aligned after each
     * removal.
     */
    private void removeOtherStatusLock(ExtendedBluetoothDevice device, LinkedList<ExtendedBluetoothDevice> tempDataList) {
        if (!tempDataList.isEmpty()) {
            int tempDataSize = tempDataList.size();

            for (int index = 0; index < tempDataSize; ++index) {
                ExtendedBluetoothDevice deviceTemp = tempDataList.get(index);
                if (deviceTemp.getAddress().equals(device.getAddress())) {
                    tempDataList.remove(index--);
                    --tempDataSize;
                } else if (System.currentTimeMillis() - deviceTemp.getDate() >= TIMEOUT) {
                    tempDataList.remove(index--);
                    --tempDataSize;
                }
            }
        }
    }
}
