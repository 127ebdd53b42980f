/*
 * Checks how PermissionManager answers a PermissionCallback. Given a plain Application it answers
 * at once from the current grant state. Given an Activity it waits for dispatchResult and answers
 * only the first result. Each callback appends a string to answers, so each test compares the
 * order of those strings.
 */
package com.oblatia.framework.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /**
     * Every callback in call order, as "granted" or "denied <permission>".
     */
    private final List<String> answers = new ArrayList<>();

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied(String permission) {
            answers.add("denied " + permission);
        }
    };

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void withoutAnActivityAMissingPermissionIsDeniedAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionManager.getInstance().requestPermissions(app, CAMERA, callback);
        // Robolectric's application shadow grants CAMERA, so the second request is answered with
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionManager.getInstance().requestPermissions(app, CAMERA, callback);
        assertEquals(List.of("denied " + Manifest.permission.CAMERA, "granted"), answers);
    }

    @Test
    public void anActivityRequestWaitsForTheResultWhichIsGivenOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.getInstance().requestPermissions(activity, CAMERA, callback);
        // The request stays pending, so nothing is answered until a result is dispatched.
        assertEquals(List.of(), answers);
        PermissionManager.getInstance().dispatchResult(CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        // This second result, granted, is not passed on, so answers holds only the denial from the
        // first.
        PermissionManager.getInstance().dispatchResult(CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("denied " + Manifest.permission.CAMERA), answers);
    }
}
