/*
 * Drives the camera manager singleton against Robolectric's shadow camera. It binds a focus view,
 * a host and a recording callback, opens camera 0 and then asks for photos twice. The first
 * request comes before the preview surface exists and reports nothing. The second comes after
 * surfaceCreated and must report the start and then a save whose file exists. The test waits for
 * the save by sleeping and draining the main looper, and ends with release() on the shared
 * singleton.
 */
package com.oblatia.camera_lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import com.oblatia.camera_lib.ActivityCameraHost;
import com.oblatia.camera_lib.CameraCallback;
import com.oblatia.camera_lib.CameraManager;
import com.oblatia.camera_lib.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {

    @Test
    public void takesAPhotoOnlyWhilePreviewing_andSavesItForTheScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers a camera with id 0 in the shadow, so openCamera(0) has one to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        FocusCameraView view = new FocusCameraView(activity);
        // Called directly because the view is constructed in code, not inflated from XML.
        view.onFinishInflate();
        final List<String> calls = new ArrayList<>();
        CameraManager manager = CameraManager.getInstance();
        manager.bind(view, new ActivityCameraHost(activity), new CameraCallback() {
            public void onCameraOpenError() { calls.add("open error"); }
            public void onStartTakePicture() { calls.add("start"); }
            public void onPictureSaveFail() { calls.add("fail"); }
            public void onPictureSaveTrue(String path, byte[] data) { calls.add("saved " + new File(path).exists()); }
        });
        manager.openCamera(0);
        manager.takePicture();
        // No callback fires at all, not even the start, while no preview surface has been created.
        assertTrue(calls.isEmpty());

        CameraView cameraView = view.getCameraView();
        // Passes the view's own holder to mark the preview surface as created; takePicture reports
        // only after this.
        cameraView.surfaceCreated(cameraView.getHolder());
        manager.takePicture();
        // At most 100 rounds of 20 ms, about two seconds, stopping once both the start and the
        // save callbacks have arrived.
        for (int i = 0; i < 100 && calls.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("start", "saved true"), calls);
        manager.release();
    }
}
