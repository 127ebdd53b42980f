/*
 * Receives the result of decoding a captured photo and applies it to the take-photo screen held by
 * the task. On success it pauses the camera preview, records the path, switches to review mode and
 * shows the bitmap. On failure it only records the path, which still dismisses the progress dialog
 * and re-animates the buttons.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.camera_lib.CameraManager;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

/**
 * 加载图片回调
 *
 */
class LoadPhotoCallback implements AbstractImageLoader.LoadCallback {
    final LoadPhotoTask task;


    LoadPhotoCallback(LoadPhotoTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(ImageView view, Bitmap bitmap, String url,
                          Object... args) {
        CameraManager.getInstance().pausePreview();
        task.activity.onPhotoPathReady(task.photoPath);
        task.activity.setHistoryMode(false);
        task.activity.newImage.setImageBitmap(bitmap);

    }

    @Override
    public void onProgress(int current, int total) {

    }

    @Override
    public void onFail(String error, Object... args) {
        task.activity.onPhotoPathReady(task.photoPath);
    }

    @Override
    public void onExtend(Object... args) {
    }

}
