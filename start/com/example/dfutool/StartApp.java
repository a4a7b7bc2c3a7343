package com.example.dfutool;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dfutool.model.LockUpgradeObj;
import com.example.dfutool.retrofit.RetrofitAPIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import lockcloud.LockCloudServer;

/**
 * Starts the app on its host here, Robolectric, and does the host's part only: the stand-in lock
 * cloud on 127.0.0.1, Bluetooth on, location granted, and a radio that hears two locks (one
 * touched that needs the upgrade, one not) every 250 ms. It prints the list's rows, each toast and
 * each activity that opens. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        LockCloudServer server = new LockCloudServer(Paths.get("stubs/lockcloud/locks.csv"));
        RetrofitAPIManager.clientBaseUrl = server.baseUrl();
        RetrofitAPIManager.rentlyBaseUrl = server.baseUrl();
        AppTestBase.bluetoothAndLocation(true, true);
        List<ScanResult> heard = List.of(AppTestBase.advertisement("C4:7D:2A:10:5E:01", "Front door", false, -60),
                AppTestBase.advertisement("DA:FC:F2:44:90:B6", "Garage", true, -45));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        NearbyLockActivity activity = Robolectric.buildActivity(NearbyLockActivity.class).setup().get();
        System.out.println("opens NearbyLockActivity");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> shownRows = new ArrayList<>();
        int shownToasts = 0;
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(250)) {
            for (ScanResult result : heard) {
                shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()
                        .forEach(callback -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
            }
            shadowOf(Looper.getMainLooper()).idle();
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.name);
                boolean touched = name.getCurrentTextColor() == activity.getColor(R.color.textColor3);
                rows.add(name.getText() + (touched ? " (touched)" : ""));
            }
            if (!rows.equals(shownRows)) {
                System.out.println("list: " + rows);
                shownRows = rows;
            }
            if (shownToasts < ShadowToast.shownToastCount()) {
                shownToasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Object info = started.getSerializableExtra(LockUpgradeObj.class.getName());
                System.out.println("opens " + started.getComponent().getShortClassName() + (info == null ? "" : " " + info));
            }
        }
        server.stop();
    }
}
