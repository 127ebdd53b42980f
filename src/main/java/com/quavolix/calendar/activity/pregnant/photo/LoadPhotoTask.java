/*
 * Decodes the saved photo file through the shared image loader, sized to the camera view, and
 * hands the result to a LoadPhotoCallback that reads the activity and path back from this task.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;

/**
 * 加载图片任务
 *
 */
class LoadPhotoTask implements Runnable {
    final PregnantTakePhotoActivity activity;
    final String photoPath;

    LoadPhotoTask(PregnantTakePhotoActivity activity, String photoPath) {
        this.activity = activity;
        this.photoPath = photoPath;
    }

    @Override
    public void run() {
        ImageOptions options = new ImageOptions();
        // The size is read when the task runs, not when it is built, so it reflects the camera
        // view at that moment.
        options.width = activity.cameraView.getWidth();
        options.height = activity.cameraView.getHeight();
        ImageLoader.getInstance().loadImageFile(activity, photoPath, options,
                new LoadPhotoCallback(this));
    }
}
