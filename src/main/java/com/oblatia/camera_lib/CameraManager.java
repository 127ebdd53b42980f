/*
 * Drives one shared camera view for one screen at a time: bind must run first to attach the view,
 * host and callback, and every other call does nothing while no view is bound, including after
 * release. A photo flows from takePicture through CameraView's JPEG callback into save, which
 * writes it on a new thread and posts the outcome back to the main thread.
 */
package com.oblatia.camera_lib;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.camera_lib.widget.FocusCameraView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Drives the one camera view of the shooting screen: open, preview, flash, and taking a photo,
 * which is saved (off the main thread) to the host's file and reported to the callback.
 */
public class CameraManager {
    /**
     * Created eagerly, so getInstance needs no locking; binding a second screen replaces the first
     * one's view, host and callback.
     */
    private static final CameraManager instance = new CameraManager();

    private CameraView cameraView;
    private CameraHost host;
    private CameraCallback callback;
    /**
     * Bound to the main looper, so save's result reaches the callback on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CameraManager getInstance() {
        return instance;
    }

    public void bind(FocusCameraView view, CameraHost host, CameraCallback callback) {
        this.cameraView = view.getCameraView();
        this.host = host;
        this.callback = callback;
        cameraView.setHost(host);
        // Routes every JPEG the view returns into save, replacing any picture listener set on the
        // view before.
        cameraView.setPictureCallback(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] data) {
                save(data);
            }
        });
    }

    public void openCamera(int cameraId) {
        if (cameraView == null) {
            return;
        }
        try {
            cameraView.open(cameraId);
        } catch (RuntimeException e) {
            if (host != null) {
                host.handleException(e);
            }
            if (callback != null) {
                callback.onCameraOpenError();
            }
        }
    }

    public void startPreview() {
        if (cameraView != null) {
            cameraView.startPreview();
        }
    }

    public void pausePreview() {
        if (cameraView != null) {
            cameraView.stopPreview();
        }
    }

    public void takePicture() {
        // After each photo the view leaves preview, so a second takePicture does nothing until
        // startPreview runs again.
        if (cameraView == null || !cameraView.isPreviewing()) {
            return;
        }
        if (callback != null) {
            callback.onStartTakePicture();
        }
        cameraView.takePicture();
    }

    /** Switches the flash between off and on. */
    public void toggleFlash() {
        if (cameraView == null || !cameraView.isOpen()) {
            return;
        }
        // Any mode other than on, including auto or null, switches to on; the view drops a mode
        // the camera does not list.
        String mode = Camera.Parameters.FLASH_MODE_ON.equals(cameraView.getFlashMode())
                ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_ON;
        cameraView.setFlashMode(mode);
    }

    public void release() {
        if (cameraView != null) {
            cameraView.release();
        }
        cameraView = null;
        host = null;
        callback = null;
    }

    private void save(final byte[] data) {
        // Captured now so a release during the write does not null the host and callback the
        // thread uses.
        final CameraHost photoHost = host;
        final CameraCallback photoCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    File file = photoHost.getPhotoFile();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    path = file.getAbsolutePath();
                } catch (Exception e) {
                    photoHost.handleException(e);
                }
                final String savedPath = path;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (photoCallback == null) {
                            return;
                        }
                        // A null path means the write threw; the exception already went to the
                        // host.
                        if (savedPath == null) {
                            photoCallback.onPictureSaveFail();
                        } else {
                            photoCallback.onPictureSaveTrue(savedPath, data);
                        }
                    }
                });
            }
        }).start();
    }
}
