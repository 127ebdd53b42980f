/*
 * Checks the version comparison stored in the seeyou_version preferences. With no saved version
 * nothing counts as new. An older saved version makes both VersionController and VersionManager
 * report an update. Saving the current version clears it again.
 */
package com.velmefen.seeyou.ui.activity.version;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionControllerTest {

    /** A new install has no saved version (the start's first run); an older saved one is an update. */
    @Test
    public void tellsUpdateFromNewInstall() {
        Context context = RuntimeEnvironment.getApplication();
        VersionController controller = VersionController.getInstance();
        assertFalse(controller.isNewVersion(context));

        // commit writes synchronously, so the very next isNewVersion call already sees the older
        // version.
        context.getSharedPreferences("seeyou_version", Context.MODE_PRIVATE).edit()
                .putString("saved_version", "0.0.1-old").commit();
        assertTrue(controller.isNewVersion(context));
        assertTrue(VersionManager.getInstance().isAppUpdate(context));

        controller.saveVersion(context);
        assertFalse(controller.isNewVersion(context));
    }
}
