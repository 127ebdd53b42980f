/*
 * A Fragment that builds a CameraView in onCreateView and forwards preview, flash, focus, zoom,
 * picture and recording calls to it. The view gets a CameraHost, which is lazily created as an
 * ActivityCameraHost for the owning activity unless setCameraHost supplied one earlier. Pause and
 * resume are passed on to the view, and any active recording is stopped first on pause. Since
 * cameraView starts null, the delegating methods other than isRecording need onCreateView to have
 * run.
 */
package com.oblatia.camera_lib;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

@TargetApi(11)
public class CameraFragment extends Fragment {
    private CameraView cameraView=null;
    private CameraHost host=null;

    public void startPreview() {
        cameraView.startPreview();
    }

    public void stopPreview() {
        cameraView.stopPreview();
    }

    public boolean isPreviewing() {
        return (cameraView.isPreviewing());
    }

    /**
     * Creates the ActivityCameraHost on the first call and reuses it afterwards, so setCameraHost
     * must run before onCreateView for the view to receive that host.
     */
    public CameraHost getCameraHost() {
        if (host == null) {
            host=new ActivityCameraHost(getActivity());
        }
        return (host);
    }

    public int getDisplayOrientation() {
        return (cameraView.getDisplayOrientation());
    }

    public String getFlashMode() {
        return (cameraView.getFlashMode());
    }

    public boolean isOpen() {
        return (cameraView.isOpen());
    }

    public boolean isRecording() {
        // Returns false rather than dereferencing a null view before onCreateView runs.
        return (cameraView == null ? false : cameraView.isRecording());
    }

    public void resetCamera() {
        cameraView.resetCamera();
    }

    protected void setCameraView(CameraView cameraView) {
        this.cameraView=cameraView;
    }

    public void setFlashMode(String mode) {
        cameraView.setFlashMode(mode);
    }

    public void setCameraHost(CameraHost host) {
        this.host=host;
    }

    public void cancelAutoFocus() {
        cameraView.cancelAutoFocus();
    }

    public void takePicture() {
        cameraView.takePicture();
    }

    public void stopRecording() throws IOException {
        cameraView.stopRecording();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        cameraView = new CameraView(getActivity());
        cameraView.setHost(getCameraHost());

        return (cameraView);
    }

    @Override
    public void onPause() {
        // Recording is stopped before the view pauses; a failure is logged and pausing still
        // continues.
        if (isRecording()) {
            try {
                stopRecording();
            }
            catch (IOException e) {
                Log.e(getClass().getSimpleName(),
                        "Exception stopping recording in onPause()", e);
            }
        }
        cameraView.onPause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.onResume();
    }


    public void resetFocus() {
        // Clears the click lock while leaving the zoom lock set.
        setLocked(false, true);
    }

    public void setPictureCallback(CameraListener callback) {
        cameraView.setPictureCallback(callback);
    }

    public void setLocked(boolean click_lock, boolean isZoomLock) {
        cameraView.setLocked(click_lock, isZoomLock);
    }

    public ZoomState getZoomState(int zoomLevel) {
        return cameraView.getZoomState(zoomLevel);
    }
}
