/*
 * Runs NearbyLockActivity for five real seconds, feeding it the same two sightings every 250 ms,
 * and prints only what changes. Each tick hands the sightings straight to the scanner's registered
 * callbacks, then idles the main looper so posted work runs. It then reads the list rows, the
 * toast count and the application's queue of started activities.
 */
package com.example.dfutool;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dfutool.model.LockUpgradeObj;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app on its host here, Robolectric, and does the host's part only: the stand-in lock
 * cloud on 127.0.0.1 (which AppTestBase starts), Bluetooth on, location granted, and a radio that
 * hears two locks (one touched that needs the upgrade, one not) every 250 ms. It prints the list's rows, each toast and
 * each activity that opens. Run it with: mvn test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        bluetoothAndLocation(true, true);
        List<ScanResult> heard = List.of(advertisement("C4:7D:2A:10:5E:01", "Front door", false, -60),
                advertisement("DA:FC:F2:44:90:B6", "Garage", true, -45));

        NearbyLockActivity activity = Robolectric.buildActivity(NearbyLockActivity.class).setup().get();
        System.out.println("opens NearbyLockActivity");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> shownRows = new ArrayList<>();
        int shownToasts = 0;
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(250)) {
            for (ScanResult result : heard) {
                // Once the activity stops its scan, no callback is registered, and later sightings
                // go nowhere.
                scanner().getScanCallbacks().forEach(callback -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
            }
            shadowOf(Looper.getMainLooper()).idle();
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.name);
                // A touched row is told apart by its textColor3 name colour, as in
                // NearbyLockActivityTest.
                boolean touched = name.getCurrentTextColor() == activity.getColor(R.color.textColor3);
                rows.add(name.getText() + (touched ? " (touched)" : ""));
            }
            if (!rows.equals(shownRows)) {
                System.out.println("list: " + rows);
                shownRows = rows;
            }
            // Only the latest toast is printed, so two toasts in one tick show up as one line.
            if (shownToasts < ShadowToast.shownToastCount()) {
                shownToasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent started;
            // Drains every activity started since the last tick; the info printed is the
            // LockUpgradeObj extra's own string form, or nothing when that extra is absent.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Object info = started.getSerializableExtra(LockUpgradeObj.class.getName());
                System.out.println("opens " + started.getComponent().getShortClassName() + (info == null ? "" : " " + info));
            }
        }
    }
}
