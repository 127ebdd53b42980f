package com.quavolix.media.player.client.ui;

import android.view.View;

/**
 * Measures a view that shows a video: with ASPECT_FIT (the default) the view takes the largest
 * size that keeps the video's shape (its size times the sample aspect ratio, turned by the
 * rotation) inside what the parent allows; with ASPECT_FILL it takes all of that.
 */
public class MeasureHelper {

    public static final int ASPECT_FIT = 0;
    public static final int ASPECT_FILL = 1;

    private final View view;
    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;
    private int rotation;
    private int aspectRatio = ASPECT_FIT;
    private int measuredWidth;
    private int measuredHeight;

    public MeasureHelper(View view) {
        this.view = view;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setVideoRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getVideoRotationDegree() {
        return rotation;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectRatio == ASPECT_FIT && videoWidth > 0 && videoHeight > 0) {
            double videoRatio = (double) videoWidth / videoHeight;
            if (sarNum > 0 && sarDen > 0) {
                videoRatio = videoRatio * sarNum / sarDen;
            }
            if (rotation == 90 || rotation == 270) {
                videoRatio = 1 / videoRatio;
            }
            if (width > height * videoRatio) {
                width = (int) (height * videoRatio);
            } else {
                height = (int) (width / videoRatio);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
