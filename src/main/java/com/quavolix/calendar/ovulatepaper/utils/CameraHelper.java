/*
 * Drives a legacy android.hardware.Camera preview on a SurfaceView and takes JPEG photos. init
 * stores the screen size and registers PreviewSurfaceCallback; when the surface is created the
 * camera is opened, bound to the holder and configured by startCameraPreview, and when it is
 * destroyed the camera is stopped, released and cleared. startCameraPreview picks preview and
 * picture sizes once and caches them in selectedPreviewSize and selectedPictureSize, so later
 * restarts reuse the first choice. takePhoto, switchFlashMode and toggleTorch act on the open
 * camera and return early while it is null.
 */
package com.quavolix.calendar.ovulatepaper.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraHelper {
    // 最小的預覽像素 320x480
    private static final int PREVIEW_MIN_PIXELS = 320 * 480;
    // ratio容差
    private static final double ASPECT_TOLERANCE = 0.15;
    /**
     * Used for the failure toast in takePhoto; set by init.
     */
    Context context;
    /**
     * Display size read in init; both size searches compare candidates with these values, width
     * being the shorter portrait side.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; takePhoto, switchFlashMode and
     * toggleTorch check it for null first.
     */
    private Camera camera = null;

    // takePicture的尺寸
    private Camera.Size selectedPictureSize = null;

    // previewSurface的尺寸
    private Camera.Size selectedPreviewSize = null;

    // 尝试对焦
    private void scheduleAutoFocus() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The camera may have been released by surfaceDestroyed during the sleep, so it is
                // checked again here.
                if (camera == null) {
                    return;
                }
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // Only a successful focus re-runs startCameraPreview; a failed focus
                        // leaves the current preview as it is.
                        if (success) {
                            // 对焦成功后重新设置参数并启动预览
                            startCameraPreview();
                        }
                    }
                });
            }
        };
    }

    // 找出ratio合适的picture size
    private Camera.Size findBestPictureSize() {
        Camera.Parameters cameraParameters = camera.getParameters();
        List<Camera.Size> supportedPictureSizes = cameraParameters.getSupportedPictureSizes();
        StringBuilder supportedPreviewResolutions = new StringBuilder();
        for (Camera.Size size : supportedPictureSizes) {
            supportedPreviewResolutions.append(size.width).append('x').append(size.height).append(" ");
        }

        Logger2.debugLegacy("Supported picture resolutions: " + supportedPreviewResolutions);
        Camera.Size defaultSize = cameraParameters.getPictureSize();
        Logger2.debugLegacy("default picture resolution " + defaultSize.width + "x" + defaultSize.height);
        // find a suitable size
        // sort by size, desc
        List<Camera.Size> sortedSupportedPictureSizes = new ArrayList<>(supportedPictureSizes);
        // Sorted by pixel count descending through CameraSizeComparator, so index 0 is the largest
        // size.
        Collections.sort(sortedSupportedPictureSizes, (sizes, sizes2) -> CameraHelper.CameraSizeComparator(sizes, sizes2));

        // Each candidate is turned portrait, shorter side first, before its ratio is compared:
        // 1920x1080 becomes 1080/1920 = 0.5625, which on a 1080x2160 screen (0.5) differs by
        // 0.0625 and stays inside ASPECT_TOLERANCE.
        double screenAspectRatio = (double) screenWidth / screenHeight;
        Camera.Size bestSize = null;
        int bestApproach = -1;

        // 排除宽高比例过大的项
        Iterator<Camera.Size> it = sortedSupportedPictureSizes.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewSize = it.next();
            int realWidth = supportedPreviewSize.width;
            int realHeight = supportedPreviewSize.height;
            boolean isLandscape = realWidth > realHeight;
            int previewWidth = isLandscape ? realHeight : realWidth;
            int previewHeight = isLandscape ? realWidth : realHeight;
            // 移除宽高比太大的size
            final double supportedPreviewRatio = (double) (previewWidth) / (previewHeight);
            // Removal only drops the size from the fallback list; with no continue, the same size
            // is still tested for an exact match and for closeness below.
            if (Math.abs(supportedPreviewRatio - screenAspectRatio) > ASPECT_TOLERANCE) {
                it.remove();
            }
            // 刚好符合
            if (previewWidth == screenWidth && previewHeight == screenHeight) {
                return supportedPreviewSize;
            }

            //处理最佳接近宽度
            int nowDelta = supportedPreviewSize.height - screenWidth;
            if (bestApproach == -1) {
                bestApproach = nowDelta;
            } else if (nowDelta < bestApproach && nowDelta >= 0) {
                bestApproach = nowDelta;
                bestSize = supportedPreviewSize;
            }
        }
        if (bestSize != null) {
            return bestSize;
        }
        //否则取剩余项中最大的
        if (!sortedSupportedPictureSizes.isEmpty()) {
            //取最大的项
            Camera.Size largestPreview = sortedSupportedPictureSizes.get(0);
            // Reached when no closeness winner exists: the largest size that passed the ratio
            // filter, or below it the camera's current picture size when none did.
            return largestPreview;
        }
        return defaultSize;
    }


    // 从预览获得的列表里找出合适的尺寸
    private Camera.Size findBestPreviewSize() {
        Camera.Parameters cameraParameters = camera.getParameters();
        Camera.Size defaultSize = cameraParameters.getPreviewSize();
        List<Camera.Size> supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();
        // A null list returns the camera's current preview size without any search.
        if (supportedPreviewSizes == null) {
            return defaultSize;
        }
        List<Camera.Size> sortedPreviewSizes = new ArrayList<>(supportedPreviewSizes);
        // Same descending pixel order as CameraSizeComparator, written inline.
        Collections.sort(sortedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });
        StringBuilder previewSizesDebugString = new StringBuilder();
        for (Camera.Size size : sortedPreviewSizes) {
            previewSizesDebugString.append(size.width).append('x').append(size.height).append(' ');
        }
        Logger2.debugLegacy("Supported preview resolutions: " + previewSizesDebugString);

        double screenAspectRatio = (double) screenWidth / screenHeight;

        // 移除指定范围的项
        Iterator<Camera.Size> it = sortedPreviewSizes.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewSize = it.next();
            int realWidth = supportedPreviewSize.width;
            int realHeight = supportedPreviewSize.height;

            // 移除像素太小的size
            if (realWidth * realHeight < PREVIEW_MIN_PIXELS) {
                // Sizes under 320x480 = 153600 pixels are dropped and skip all further checks.
                it.remove();
                continue;
            }
            // 判断是否horizontal
            boolean isLandscape = realWidth > realHeight;
            int previewWidth = isLandscape ? realHeight : realWidth;
            int previewHeight = isLandscape ? realWidth : realHeight;
            // 移除宽高比太大的size
            final double supportedPreviewRatio = (double) (previewWidth) / (previewHeight);
            if (Math.abs(supportedPreviewRatio - screenAspectRatio) > ASPECT_TOLERANCE) {
                // Unlike the picture search, a rejected size stops here, so only sizes within
                // tolerance reach the exact-match test.
                it.remove();
                continue;
            }
            // 刚好符合
            if (previewWidth == screenWidth && previewHeight == screenHeight) {
                return supportedPreviewSize;
            }
        }
        //如果宽高比合适的项都没有，取最大项
        if (!sortedPreviewSizes.isEmpty()) {
            //取最大的项
            Camera.Size largestPreview = sortedPreviewSizes.get(0);
            // No exact match: the largest remaining size within ratio tolerance, else the camera's
            // current preview size.
            return largestPreview;
        }
        return defaultSize;
    }

    // 启动camera
    private void startCameraPreview() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            // Flash is reset to off on every run, so a mode chosen by switchFlashMode does not
            // survive a restart of the preview.
            parameters.setFlashMode("off");

            // The searches run only while a cached size is null, so later restarts reuse the first
            // result.
            ensurePreviewSize(parameters);
            ensurePictureSize(parameters);

            if (selectedPictureSize != null) {
                parameters.setPictureSize(selectedPictureSize.width, selectedPictureSize.height);
            }
            if (selectedPreviewSize != null) {
                parameters.setPreviewSize(selectedPreviewSize.width, selectedPreviewSize.height);
            }
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            applyOrientation(parameters, camera);
            camera.setParameters(parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the try block, so preview starts even if building or applying the parameters
        // threw; cancelAutoFocus then clears any pending focus request.
        camera.startPreview();
        camera.cancelAutoFocus();
    }

    /**
     * Ties the camera's life to the preview surface: opened when it is created, released when it
     * is destroyed.
     */
    private final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Every size or format change of the surface calls scheduleAutoFocus.
            scheduleAutoFocus();
        }

        public void surfaceCreated(SurfaceHolder holder) {
            // The null guard keeps a second create from opening the camera again while one is
            // held.
            if (null == camera) {
                try {
                    camera = Camera.open();
                    camera.setPreviewDisplay(holder);
                    startCameraPreview();
                } catch (Throwable throwable) {
                    // Failures are only logged; camera stays non-null if open succeeded but
                    // setPreviewDisplay or the preview start threw.
                    throwable.printStackTrace();
                }
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                if (null != camera) {
                    camera.stopPreview();
                    camera.release();
                    // Clearing the field lets surfaceCreated open the camera again and makes the
                    // public camera methods return early.
                    camera = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Descending by pixel count: 1920x1080 (2073600) sorts before 1280x720 (921600).
     */
    private static int CameraSizeComparator(Camera.Size o1, Camera.Size o2) {
        int o1Pixels = o1.height * o1.width;
        int o2Pixels = o2.height * o2.width;
        if (o2Pixels < o1Pixels) {
            return -1;
        }
        if (o2Pixels > o1Pixels) {
            return 1;
        }
        return 0;
    }

    /**
     * The parameters argument is unused; orientation goes straight to the camera as 90 degrees.
     */
    private void applyOrientation(Camera.Parameters parameters, Camera camera) {
        setCameraOrientation(camera, 90);
    }

    private void setCameraOrientation(Camera camera, int degrees) {
        try {
            // Looked up by reflection; any failure, including a missing method, is caught and
            // logged so preview setup continues.
            Method meth = camera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});
            if (meth != null) {
                meth.invoke(camera, degrees);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void ensurePictureSize(Camera.Parameters parameters) {
        if (null == selectedPictureSize) {
            selectedPictureSize = findBestPictureSize();
        }
    }

    private void ensurePreviewSize(Camera.Parameters parameters) {
        if (null == selectedPreviewSize) {
            selectedPreviewSize = findBestPreviewSize();
        }
    }

    /**
     * Falls back to the screen width until a preview size has been chosen.
     */
    public int getPreviewWidth() {
        if (null != selectedPreviewSize) {
            return selectedPreviewSize.width;
        }
        return screenWidth;
    }

    /**
     * Should run before the surface is created, since the callback registered here is what opens
     * the camera; the screen size read here feeds both size searches.
     */
    public void init(Context context, SurfaceView scanPreview) {
        this.context = context;
        this.screenWidth = DeviceUtils2.getDisplayWidth(context);
        this.screenHeight = DeviceUtils2.getDisplayHeight(context);
        SurfaceHolder holder = scanPreview.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        scanPreview.setFocusable(true);
        scanPreview.getHolder().addCallback(new PreviewSurfaceCallback());
    }

    public void takePhoto(final Camera.PictureCallback callback, TakePhotoFailListener failListener) {
        if (camera == null) {
            return;
        }
        try {
            // The photo arrives later through callback; on a failure thrown here a toast is shown,
            // the preview restarted and failListener notified, in that order.
            camera.takePicture(null, null, callback);
        } catch (Throwable t) {
            t.printStackTrace();
            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.ovulate_take_photo_fail));
            // If restarting the preview throws, failListener is not called.
            try {
                camera.startPreview();
                if (failListener != null) {
                    failListener.onTakePhotoFailed();
                }
            } catch (Throwable tt) {
                tt.printStackTrace();
            }
        }

    }

    public interface TakePhotoFailListener {
        void onTakePhotoFailed();
    }

    /**
     * Steps flash off to on, on to auto, auto to off, and returns the new mode name. When the
     * camera lacks a step's mode, on falls to off instead; an unsupported change, another current
     * mode or no camera returns "null", e.g. off with on unsupported returns "null" and leaves the
     * mode unchanged.
     */
    public String switchFlashMode() {
        String option = "null";
        if (camera == null || camera.getParameters() == null || camera.getParameters().getSupportedFlashModes() == null) {
            return option;
        }
        Camera.Parameters mParameters = camera.getParameters();
        String flashMode = camera.getParameters().getFlashMode();
        List<String> supportedModes = camera.getParameters().getSupportedFlashModes();
        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)
                && supportedModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            // Turn on the flash
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.setParameters(mParameters);
            option = "on";
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
            if (supportedModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                camera.setParameters(mParameters);
                option = Camera.Parameters.FLASH_MODE_AUTO;
            } else if (supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(mParameters);
                option = "off";
            }

        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
            if (supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(mParameters);
                option = "off";
            }
        }

        return option;
    }

    public void toggleTorch(TextView torch) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String flashMode = camera.getParameters().getFlashMode();
        List<String> supportedModes = camera.getParameters().getSupportedFlashModes();
        // A camera without torch support leaves both the mode and the label unchanged.
        if (supportedModes == null || !supportedModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        // isOpen is the state before toggling, so the label gets ovulate_photo_close_light when
        // the torch was on and is now being turned off.
        boolean isOpen = Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
        parameters.setFlashMode(isOpen ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        if (torch != null)
            torch.setText(DynamicLangController.getPluginString(isOpen ? R.string.ovulate_photo_close_light : R.string.ovulate_photo_open_light));
    }
}
