package com.oblatia.camera_lib;

import android.app.Activity;
import android.util.Log;

import java.io.File;

/**
 * The host of a camera shown in an activity: photos go to the app's pictures folder, named by
 * time.
 */
public class ActivityCameraHost implements CameraHost {
    private final Activity activity;

    public ActivityCameraHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public File getPhotoFile() {
        File dir = activity.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    public int getDisplayRotation() {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    @Override
    public void handleException(Exception e) {
        Log.e("ActivityCameraHost", "camera error", e);
    }
}
