/*
 * Drives CheckLockVersionActivity with an upgrade check read by Gson. It must show the versions,
 * fetch the lock's key from the cloud when the fourth child is clicked, and open UpdateActivity
 * with that key; back must open NearbyLockActivity. A lock id the cloud does not know must show
 * the cloud's message in a toast.
 */
package com.example.dfutool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dfutool.model.KeyObj;
import com.example.dfutool.model.LockUpgradeObj;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CheckLockVersionActivityTest extends AppTestBase {

    private static CheckLockVersionActivity launch(int lockId) {
        // Built through Gson because LockUpgradeObj has no setter for the nested firmware fields.
        LockUpgradeObj info = new Gson().fromJson("{\"lockId\":" + lockId + ",\"needUpgrade\":1,\"firmwareInfo\":"
                + "{\"modelNum\":\"SN9164_PV53\",\"hardwareRevision\":\"1.1\",\"firmwareRevision\":\"6.2.5.210820\"}}", LockUpgradeObj.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckLockVersionActivity.class)
                .putExtra(LockUpgradeObj.class.getName(), info);
        return Robolectric.buildActivity(CheckLockVersionActivity.class, intent).setup().get();
    }

    private static ViewGroup screen(CheckLockVersionActivity activity) {
        // The content frame's first child is the layout root: labels for model, hardware and
        // firmware at 0 to 2, and the control clicked at 3.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void fetchesTheKeyAndOpensTheUpdate() throws Exception {
        CheckLockVersionActivity activity = launch(3091512);
        assertEquals("Model number: SN9164_PV53", ((TextView) screen(activity).getChildAt(0)).getText().toString());
        assertEquals("Firmware revision: 6.2.5.210820", ((TextView) screen(activity).getChildAt(2)).getText().toString());
        screen(activity).getChildAt(3).performClick();
        // The key request is asynchronous, so the test waits until an activity has been started.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // getNextStartedActivity consumes the intent, unlike the peek used to wait, so the back
        // check sees only the next start.
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        KeyObj key = (KeyObj) update.getSerializableExtra(KeyObj.class.getName());
        assertEquals("DA:FC:F2:44:90:B6", key.getLockMac());
        assertEquals("lockData-3091512-a91f07c2", key.getLockData());

        // Back must start NearbyLockActivity, not just finish.
        activity.onBackPressed();
        assertEquals(NearbyLockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyUnknownToTheCloudShowsTheCloudError() throws Exception {
        // 404 is a lock id the server's data does not contain, so the key request comes back with
        // a non-zero errcode.
        CheckLockVersionActivity activity = launch(404);
        screen(activity).getChildAt(3).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("-get key-"));
        // The toast is "-get key-" followed by the cloud's errmsg, taken from ApiResult's msg.
        assertEquals("-get key-no lock with id 404", ShadowToast.getTextOfLatestToast());
    }
}
