/*
 * Owns one android.hardware.Camera and its preview surface. Preview needs both an open camera and
 * a created surface: open starts it when the surface already exists and surfaceCreated starts it
 * when the camera is already open, so either order works. The previewing and clickLocked flags
 * track the camera's state between calls; a taken photo ends the preview, and the camera is freed
 * by release, onPause or the next open.
 */
package com.oblatia.camera_lib;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The camera's preview (android.hardware.Camera on a SurfaceView): opens the camera, shows the
 * preview once the surface exists, focuses, zooms and takes photos. Video recording is not part
 * of it, so isRecording is always false.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Told right after a camera opens and before its preview starts, so a listener can adjust the
     * camera first.
     */
    public interface CameraReadyListener {
        void onCameraReady(Camera camera);
    }

    private Camera camera;
    private int cameraId = 0;
    private CameraHost host;
    private boolean surfaceReady;
    private boolean previewing;
    private int displayOrientation;
    /**
     * Set while a photo is being taken and by setLocked; takePicture does nothing while it is
     * true.
     */
    private boolean clickLocked;
    private boolean zoomLocked;
    private Camera.AutoFocusCallback autoFocusCallback;
    private CameraReadyListener readyListener;
    private CameraListener pictureCallback;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        this.autoFocusCallback = callback;
    }

    public void setOnCameraReallyListener(CameraReadyListener listener) {
        this.readyListener = listener;
    }

    public void setPictureCallback(CameraListener callback) {
        this.pictureCallback = callback;
    }

    /** Opens the camera; throws when it cannot be opened. */
    public void open(int cameraId) {
        // Releases any camera already held, so reopening or switching cameraId never holds two
        // cameras.
        release();
        this.cameraId = cameraId;
        camera = Camera.open(cameraId);
        displayOrientation = computeOrientation();
        camera.setDisplayOrientation(displayOrientation);
        if (readyListener != null) {
            readyListener.onCameraReady(camera);
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * Turns the display rotation into the preview's display orientation. Back camera with sensor
     * orientation 90 and ROTATION_90: (90 - 90 + 360) % 360 = 0. The front camera is mirrored, so
     * its angle is negated: sensor 270 with ROTATION_0 gives (360 - 270 % 360) % 360 = 90. With no
     * host the display counts as unrotated.
     */
    private int computeOrientation() {
        int degrees = 0;
        if (host != null) {
            switch (host.getDisplayRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void startPreview() {
        // Returns early while the surface is not yet created; surfaceCreated calls this again once
        // it is.
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            handle(e);
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        // Cleared even without a camera, so the flag does not outlive the camera.
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public String getFlashMode() {
        return camera == null ? null : camera.getParameters().getFlashMode();
    }

    public void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        // getSupportedFlashModes gives null on cameras without a flash, so nothing changes there;
        // an unlisted mode is likewise dropped without error.
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    public boolean isRecording() {
        return false;
    }

    public void stopRecording() throws IOException {
    }

    public void resetCamera() {
        open(cameraId);
    }

    public void startAutoFocus() {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                handle(e);
            }
        }
    }

    public void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    /** While clicks are locked no photo is taken; while zoom is locked the zoom stays. */
    public void setLocked(boolean clickLock, boolean zoomLock) {
        this.clickLocked = clickLock;
        this.zoomLocked = zoomLock;
    }

    public void takePicture() {
        // clickLocked both blocks taps while a photo is pending and honours setLocked.
        if (camera == null || !previewing || clickLocked) {
            return;
        }
        clickLocked = true;
        // Only the JPEG callback is passed; the camera stops its preview after a shot, so
        // previewing is cleared and clickLocked lifted there, which also ends a lock set by
        // setLocked.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                previewing = false;
                clickLocked = false;
                if (pictureCallback != null) {
                    pictureCallback.onPictureTaken(data);
                }
            }
        });
    }

    public float getMaxZoomLevel() {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return 0;
        }
        return camera.getParameters().getMaxZoom();
    }

    /** Sets the zoom to zoomLevel (within the camera's range) unless zoom is locked. */
    public ZoomState getZoomState(int zoomLevel) {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return new ZoomState(0, 0);
        }
        Camera.Parameters params = camera.getParameters();
        int max = params.getMaxZoom();
        if (!zoomLocked) {
            // Clamped to 0..max: with max 30, a request of 45 sets 30 and -3 sets 0. The returned
            // level is read back from the camera, so under a zoom lock it is the zoom already in
            // place.
            params.setZoom(Math.max(0, Math.min(max, zoomLevel)));
            camera.setParameters(params);
        }
        return new ZoomState(camera.getParameters().getZoom(), max);
    }

    public void onResume() {
        // Opens only when no camera is held; unlike open, a failure goes to the host instead of
        // being thrown.
        if (camera == null) {
            try {
                open(cameraId);
            } catch (RuntimeException e) {
                handle(e);
            }
        }
    }

    public void onPause() {
        release();
    }

    public void release() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void handle(Exception e) {
        if (host != null) {
            host.handleException(e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; only the preview stops because its display surface is gone, and
        // surfaceCreated restarts it.
        surfaceReady = false;
        stopPreview();
    }
}
