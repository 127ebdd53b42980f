package com.oblatia.camera_lib;

/**
 * What the screen hears from CameraManager.
 */
public interface CameraCallback {
    void onCameraOpenError();

    void onStartTakePicture();

    void onPictureSaveFail();

    void onPictureSaveTrue(String path, byte[] data);
}
