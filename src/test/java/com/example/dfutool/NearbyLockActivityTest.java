package com.example.dfutool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanSettings;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class NearbyLockActivityTest extends AppTestBase {

    @Test
    public void listsNearbyLocksTouchedFirst() throws Exception {
        bluetoothAndLocation(true, true);
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(advertisement("C4:7D:2A:10:5E:01", "Front door", false, -50));
        scanner.addScanResult(advertisement("E8:11:4B:9C:22:7F", "Back door", true, -80));
        NearbyLockActivity activity = Robolectric.buildActivity(NearbyLockActivity.class).setup().get();
        Thread.sleep(2100);
        scanner.getScanCallbacks().forEach(cb -> cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                advertisement("C4:7D:2A:10:5E:01", "Front door", false, -50)));
        await(() -> false);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.name);
        assertEquals("Back door", first.getText().toString());
        assertEquals(activity.getColor(R.color.textColor3), first.getCurrentTextColor());
    }
}
