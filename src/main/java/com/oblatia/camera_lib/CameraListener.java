package com.oblatia.camera_lib;

/**
 * Gets the JPEG of each photo taken.
 */
public interface CameraListener {
    void onPictureTaken(byte[] data);
}
