/*
 * Checks that the camera row changes from the go-to-settings text to the open text once camera
 * permission is granted while the screen is in the background. The same ActivityController is
 * driven through pause, stop, restart, start and resume, so the existing activity refreshes its
 * rows on return, as it would after a trip to the system settings. The microphone row, not granted
 * in this test, keeps the go-to-settings text.
 */
package com.velmefen.seeyou.ui.activity.set.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.quavolix.circle.R;

/** Settings, system permissions: a permission granted in the system settings shows as open when the user comes back. */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionActivityTest {

    @Test
    public void grantedCameraShowsOpenOnReturn() {
        Application app = RuntimeEnvironment.getApplication();
        // Denying first fixes the starting text whatever the default grant state is.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<CheckPermissionActivity> controller = Robolectric.buildActivity(
                CheckPermissionActivity.class, new Intent(app, CheckPermissionActivity.class)).setup();
        TextView camera = controller.get().findViewById(R.id.toogle_camera);
        assertEquals(app.getString(R.string.permission_goto_setting), camera.getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Restarts the same activity instead of building a new one, so the refresh must happen in
        // the return path of the lifecycle.
        controller.pause().stop().restart().start().resume();

        // The TextView fetched before the restart is checked, so the row is updated in place.
        assertEquals(app.getString(R.string.permission_open), camera.getText().toString());
        assertEquals(app.getString(R.string.permission_goto_setting),
                ((TextView) controller.get().findViewById(R.id.toogle_mic)).getText().toString());
    }
}
