package com.oblatia.camera_lib;

import java.io.File;

/**
 * What the camera needs from its screen: where photos go and who hears its errors.
 */
public interface CameraHost {
    /** The file the next photo is saved to. */
    File getPhotoFile();

    /** The rotation of the screen, one of Surface.ROTATION_*. */
    int getDisplayRotation();

    void handleException(Exception e);
}
