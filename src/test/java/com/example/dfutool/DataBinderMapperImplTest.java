/*
 * Checks the app's layout mapper. A view with no tag must make it throw RuntimeException, and a
 * tag naming another layout must throw IllegalArgumentException. A layout it has no case for must
 * give null.
 */
package com.example.dfutool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void rejectsAMissingOrWrongTagAndLeavesUnknownLayouts() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(RuntimeEnvironment.getApplication());
        // Comparing classes asserts the exact type RuntimeException; assertThrows alone would also
        // accept any subclass.
        assertEquals(RuntimeException.class,
                assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.item_lock_device)).getClass());
        view.setTag("layout/activity_update_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.item_lock_device));
        // Here the same mismatched tag gives null instead of an exception, because the mapper has
        // no case for this layout id.
        assertNull(mapper.getDataBinder(null, view, R.layout.multi_button_dialog));
    }
}
