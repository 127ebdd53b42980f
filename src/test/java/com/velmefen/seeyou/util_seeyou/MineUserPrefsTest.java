/*
 * Checks that MineUserPrefs and MineDoorHelper write through the pref_mine preferences once the
 * application has been handed to AppContextHolder.
 */
package com.velmefen.seeyou.util_seeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineUserPrefsTest {

    /** The chosen baby and the mode-change door live in the "pref_mine" file. */
    @Test
    public void keepsBabyAndDoorInPrefMine() {
        // Set before any getInstance call, since the helpers below get their context from the
        // holder.
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        assertEquals(0L, MineUserPrefs.getInstance().getLastVirtualBaby());
        assertTrue(MineDoorHelper.getInstance().isOptimizeEnabled());

        MineUserPrefs.getInstance().setLastVirtualBaby(-7L);
        MineDoorHelper.getInstance().setCloseModeSettingChangeOptimize(true);

        // Reading the raw file by key shows that the value is written under last_virtual_baby, not
        // only cached; a missing write would give the default 0.
        assertEquals(-7L, RuntimeEnvironment.getApplication()
                .getSharedPreferences("pref_mine", Context.MODE_PRIVATE).getLong("last_virtual_baby", 0));
        assertEquals(-7L, MineUserPrefs.getInstance().getLastVirtualBaby());
        // Setting the close flag to true turns isOptimizeEnabled false, the inverse of the flag.
        assertFalse(MineDoorHelper.getInstance().isOptimizeEnabled());
    }
}
