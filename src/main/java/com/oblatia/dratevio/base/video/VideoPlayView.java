/*
 * Texture view whose size is taken from the video once a valid size arrives: setVideoSize stores
 * it and requests layout, and onMeasure then uses that size regardless of the parent's measure
 * specs. Until then the base measurement applies.
 */
package com.oblatia.dratevio.base.video;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;

public class VideoPlayView extends QuavolixPlayerTextureView {
    private int videoWidth;
    private int videoHeight;

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSize = MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY);
            int heightSize = MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY);

            // For 90 or 270 degree rotation, width and height swap, so a 1920 by 1080 video
            // rotated 90 measures 1080 wide and 1920 tall.
            if (getMeasureHelper().getVideoRotationDegree() == 90 || getMeasureHelper().getVideoRotationDegree() == 270) {
                setMeasuredDimension(heightSize, widthSize);
            } else {
                setMeasuredDimension(widthSize, heightSize);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Zero or negative sizes are ignored, leaving the last valid size or the base measurement
        // in place.
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }
}
