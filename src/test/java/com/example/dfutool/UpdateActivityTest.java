/*
 * Runs UpdateActivity on a lock key built from JSON and checks the update's progress, its report
 * to the cloud, the finish button and the retry path. launch pauses the choreographer and hands
 * the key in over the intent. runDfu then advances the main looper far enough for all of
 * LockDfuClient's posted steps to run. The report's answer arrives later, so the tests await it.
 */
package com.example.dfutool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.dfutool.model.KeyObj;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class UpdateActivityTest extends AppTestBase {

    /**
     * The key is parsed from JSON into KeyObj, with lockId fixed at 3091512, and sent as the extra
     * named after KeyObj.
     */
    private static UpdateActivity launch(String lockMac, String lockData) {
        // The spinner's frames would otherwise move the clock, and the update with it.
        ShadowChoreographer.setPaused(true);
        KeyObj key = new Gson().fromJson("{\"lockId\":3091512,\"lockMac\":\"" + lockMac + "\",\"lockData\":\"" + lockData + "\"}", KeyObj.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra(KeyObj.class.getName(), key);
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    /**
     * LockDfuClient posts progress 0 to 100 at 200 ms steps and success at 1200 ms, and it posts a
     * failure at once, so 2 s of main-looper time covers a whole update either way.
     */
    private static void runDfu() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void updatesTheLockAndReportsIt() throws Exception {
        UpdateActivity activity = launch("DA:FC:F2:44:90:B6", "lockData-3091512-a91f07c2");
        Button finish = activity.findViewById(R.id.btn_finish);
        // Before the update runs, the arc is shown and the finish button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arc_view).getVisibility());
        assertEquals(View.GONE, finish.getVisibility());
        runDfu();

        assertEquals("100", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
        assertEquals(activity.getString(R.string.firmwar_update_success), ((TextView) activity.findViewById(R.id.status)).getText().toString());
        assertEquals(activity.getString(R.string.finish), finish.getText().toString());
        // After success the report goes out behind a dialog that hides once the cloud replies; the
        // wait-to-update toast follows.
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        await(() -> !report.isShowing());
        assertEquals(activity.getString(R.string.words_wait_to_update), ShadowToast.getTextOfLatestToast());

        // The finish button leads back to NearbyLockActivity.
        finish.performClick();
        assertEquals(NearbyLockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedReportShowsTheFleetServiceMessage() throws Exception {
        // A valid address and non-empty lock data let the update succeed, so the failure here is
        // the cloud refusing the report for an unregistered lock.
        launch("11:22:33:44:55:66", "lockData-unregistered");
        runDfu();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("-fwupdate fails-"));
        assertEquals("-fwupdate fails-unknown lock 11:22:33:44:55:66", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedUpdateShowsTheFailureAndRetries() {
        // Empty lock data makes LockDfuClient report error 1 with "lock DA:FC:F2:44:90:B6 can't be
        // reached". The activity shows this as code, colon and message, next to the failed toast.
        UpdateActivity activity = launch("DA:FC:F2:44:90:B6", "");
        runDfu();
        // After a failure the finish button serves as the retry button.
        Button retry = activity.findViewById(R.id.btn_finish);
        assertEquals(activity.getString(R.string.words_update_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("1:lock DA:FC:F2:44:90:B6 can't be reached"));
        assertEquals(activity.getString(R.string.words_retry), retry.getText().toString());
        assertEquals(activity.getColor(R.color.failure_red), ((TextView) activity.findViewById(R.id.progress)).getCurrentTextColor());
        assertEquals(View.GONE, activity.findViewById(R.id.arc_view).getVisibility());

        // A retry shows the arc and hides the button. It then fails the same way, adding exactly
        // two more toasts before the button comes back.
        int toasts = ShadowToast.shownToastCount();
        retry.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arc_view).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
        runDfu();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
