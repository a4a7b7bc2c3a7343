/*
 * Drives NearbyLockActivity under Robolectric and checks the list it shows, the prompts it raises
 * and what it starts. Each test first sets Bluetooth and location with bluetoothAndLocation, may
 * queue scan results, and then launches the activity. Prompts are answered through
 * pressDialogButton. Answers from the cloud and later sightings come in after launch, so the tests
 * wait for them with await or a real sleep.
 */
package com.example.dfutool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dfutool.model.LockUpgradeObj;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NearbyLockActivityTest extends AppTestBase {
    /**
     * Passed back with request code 1 as the user's answer to the location prompt.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * setup() takes the activity through create, start and resume, so its launch-time checks and
     * dialogs have already run when this returns.
     */
    private static NearbyLockActivity launch() {
        return Robolectric.buildActivity(NearbyLockActivity.class).setup().get();
    }

    /**
     * Checks that the newest dialog carries expectedMessage before clicking its right button, so
     * the test fails if a different prompt came up; the dialog must close on that click.
     */
    private static void pressDialogButton(String expectedMessage) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expectedMessage, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Clicks the index-th child of the layout's root view, so each index follows the order of
     * views in the activity's layout.
     */
    private static void pressButton(Activity activity, int index) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void listsNearbyLocksTouchedFirst() throws Exception {
        bluetoothAndLocation(true, true);
        scanner().addScanResult(advertisement("C4:7D:2A:10:5E:01", "Front door", false, -50));
        scanner().addScanResult(advertisement("E8:11:4B:9C:22:7F", "Back door", true, -80));
        NearbyLockActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both locks were queued before launch, yet only one row shows at first: the list is
        // published at most once per 2 s window, so the second lock waits for a later sighting.
        assertEquals(1, list.getChildCount());
        // Sleeping past the 2 s window lets the next sighting, given straight to the registered
        // callbacks, publish both locks.
        Thread.sleep(2100);
        scanner().getScanCallbacks().forEach(cb -> cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                advertisement("C4:7D:2A:10:5E:01", "Front door", false, -50)));
        await(() -> list.getChildCount() == 2);

        TextView first = list.getChildAt(0).findViewById(R.id.name);
        TextView second = list.getChildAt(1).findViewById(R.id.name);
        // Back door is touched and comes first, even though its -80 signal is weaker than Front
        // door's -50; the touched row is coloured textColor3 and the plain one textColor9.
        assertEquals("Back door", first.getText().toString());
        assertEquals(activity.getColor(R.color.textColor3), first.getCurrentTextColor());
        assertEquals("Front door", second.getText().toString());
        assertEquals(activity.getColor(R.color.textColor9), second.getCurrentTextColor());
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndScansOnlyAfterOk() {
        bluetoothAndLocation(false, true);
        NearbyLockActivity activity = launch();
        pressDialogButton(activity.getString(R.string.turn_on_ble_dialog_info));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // Request code 1 is the one TTLockClient.requestBleEnable uses.
        assertEquals(1, request.requestCode);

        // Bluetooth is on before either answer, so only the result code decides: a cancelled
        // request starts no scan, and an OK one does.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(scanner().getScanCallbacks().isEmpty());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse(scanner().getScanCallbacks().isEmpty());
    }

    @Test
    public void locationDeniedForGoodStillScans() {
        bluetoothAndLocation(true, false);
        NearbyLockActivity activity = launch();
        pressDialogButton(activity.getString(R.string.turn_on_position_permission_info));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing scans while the permission question is open.
        assertTrue(scanner().getScanCallbacks().isEmpty());

        // Request code 1 matches the one PermissionsManager sends; a denial shows the deny toast,
        // and the scan starts anyway.
        activity.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.words_permission_deny), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner().getScanCallbacks().isEmpty());
    }

    @Test
    public void locationDeniedOnceRemindsWhyItIsNeeded() {
        bluetoothAndLocation(true, false);
        // With a rationale to show, the same denial gets the reminder toast instead of the deny
        // toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        NearbyLockActivity activity = launch();
        pressDialogButton(activity.getString(R.string.turn_on_position_permission_info));
        activity.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.words_position_remind), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void touchedLockThatNeedsTheUpgradeOpensItsVersionScreen() throws Exception {
        bluetoothAndLocation(true, true);
        scanner().addScanResult(advertisement("DA:FC:F2:44:90:B6", "Garage", true, -45));
        NearbyLockActivity activity = launch();
        // The touched Garage lock opens CheckLockVersionActivity without any click once the cloud
        // has answered, so the test waits for a started activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckLockVersionActivity.class.getName(), opened.getComponent().getClassName());
        LockUpgradeObj info = (LockUpgradeObj) opened.getSerializableExtra(LockUpgradeObj.class.getName());
        // The lock id and the revision come in the extra named after LockUpgradeObj; 3091512 is
        // also the lockId that UpdateActivityTest hands to UpdateActivity.
        assertEquals(3091512, info.getLockId());
        assertEquals("6.2.5.210820", info.getFirmwareRevision());
        // Opening the version screen stops the scan and leaves no callback registered.
        assertTrue(scanner().getScanCallbacks().isEmpty());
    }

    /**
     * Launches with one untouched lock and clicks its row. It waits until the latest toast is no
     * longer the please-wait notice, checks that nothing was started, and returns that final
     * toast.
     */
    private static String tapOnlyRow(String mac, String name) throws Exception {
        bluetoothAndLocation(true, true);
        scanner().addScanResult(advertisement(mac, name, false, -60));
        NearbyLockActivity activity = launch();
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        await(() -> !"please wait ...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tappedLockOutsideTheUpgradeTargetIsNotUpgraded() throws Exception {
        // A lock that is not a target of the upgrade gets a toast naming it.
        assertEquals("Back door does not need to be upgraded", tapOnlyRow("E8:11:4B:9C:22:7F", "Back door"));
    }

    @Test
    public void tappedLockUnknownToTheCloudShowsTheCloudError() throws Exception {
        // The cloud's error comes through as -get lock id- followed by the cloud's message.
        assertEquals("-get lock id-no lock with MAC 11:22:33:44:55:66", tapOnlyRow("11:22:33:44:55:66", "Shed"));
    }

    @Test
    public void reportsTheFixedMacToTheFleetService() throws Exception {
        bluetoothAndLocation(true, true);
        NearbyLockActivity activity = launch();
        // The second child of the root layout sends the report; its progress dialog shows at once
        // and hides when the answer comes.
        pressButton(activity, 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
        // The answer names DA:FC:F2:44:90:B6 even though no lock was scanned, because the report
        // uses a fixed address.
        assertEquals("-fwupdate success-firmware update of DA:FC:F2:44:90:B6 recorded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportWithTheFleetServiceDownHidesTheProgressAndSaysItFailed() throws Exception {
        bluetoothAndLocation(true, true);
        NearbyLockActivity activity = launch();
        // Stopping the server before the click makes the report fail; the progress dialog must
        // still close, and the toast must start with -fwupdate fails-.
        server.stop();
        pressButton(activity, 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("-fwupdate fails-"));
    }

    @Test
    public void looksUpTheLockIdOfAnEmptyMac() throws Exception {
        bluetoothAndLocation(true, true);
        NearbyLockActivity activity = launch();
        // The third child asks for a lock id with an empty MAC, so the error text ends right after
        // MAC and its space.
        pressButton(activity, 2);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("-get lock id-no lock with MAC ", ShadowToast.getTextOfLatestToast());
    }
}
