/*
 * Feeds sightings straight to NearbyLockViewModel.updateData and reads the published items back as
 * names, with a star on touched ones. The tests sleep in real time against the two windows: 2.1 s
 * clears the publish window, and an entry last seen 5.5 s ago is stale.
 */
package com.example.dfutool.vm;

import static org.junit.Assert.assertEquals;

import com.example.dfutool.AppTestBase;
import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The view model's windows are real time: 2 s between publishes, 5 s before an entry is stale.
 */
public class NearbyLockViewModelTest extends AppTestBase {
    private final NearbyLockViewModel viewModel = new NearbyLockViewModel(RuntimeEnvironment.getApplication());

    private void seen(String mac, boolean touched, int rssi) {
        // mac.substring(15) keeps the last two hex digits, so 00:00:00:00:00:0A shows as 0A.
        viewModel.updateData(new ExtendedBluetoothDevice(advertisement(mac, mac.substring(15), touched, rssi)));
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (ExtendedBluetoothDevice device : viewModel.items) {
            names.add(device.getName() + (device.isTouch() ? "*" : ""));
        }
        return names;
    }

    @Test
    public void touchedLeadStrongerSignalTakesTheHeadAndALockMovesBetweenLists() throws Exception {
        seen("00:00:00:00:00:0A", false, -70);
        seen("00:00:00:00:00:0B", false, -50);
        seen("00:00:00:00:00:0C", false, -90);
        seen("00:00:00:00:00:0D", true, -95);
        seen("00:00:00:00:00:0E", true, -60);
        // Only the first sighting is published; the other four wait for the 2 s window.
        assertEquals(List.of("0A"), shown());
        Thread.sleep(2100);
        seen("00:00:00:00:00:0E", false, -95);
        // Touched 0D leads. The plain locks follow, strongest first: 0B -50, 0A -70, 0C -90, then
        // 0E at -95, whose latest sighting is untouched.
        assertEquals(List.of("0D*", "0B", "0A", "0C", "0E"), shown());
    }

    @Test
    public void entriesUnseenForFiveSecondsAreDroppedFromBothLists() throws Exception {
        seen("00:00:00:00:00:0A", false, -50);
        seen("00:00:00:00:00:0B", false, -60);
        seen("00:00:00:00:00:0C", true, -70);
        Thread.sleep(2500);
        seen("00:00:00:00:00:0D", true, -80);
        seen("00:00:00:00:00:0E", false, -90);
        // 0E arrived after the publish at 2.5 s, so it is not shown yet.
        assertEquals(List.of("0C*", "0D*", "0A", "0B"), shown());
        Thread.sleep(3000);
        seen("00:00:00:00:00:0D", false, -80);
        // At 5.5 s, 0A, 0B and 0C are stale and gone, 0E stays, and 0D, now seen untouched, joins
        // the plain list after 0E.
        assertEquals(List.of("0E", "0D"), shown());
    }
}
