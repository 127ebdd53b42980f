/*
 * Lets a player draw video into this TextureView and sizes the view to the video. The video size
 * and sample aspect ratio go to MeasureHelper and request a new layout, and onMeasure takes the
 * helper's result. The Surface is made from the SurfaceTexture on the first request once the
 * texture is available, and is reused after that.
 */
package com.quavolix.media.player.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView that a player draws video into, measured by MeasureHelper from the video's size.
 */
public class QuavolixPlayerTextureView extends TextureView implements QuavolixPlayerView {

    private final MeasureHelper measureHelper = new MeasureHelper(this);
    private Surface surface;

    public QuavolixPlayerTextureView(Context context) {
        super(context);
    }

    public QuavolixPlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuavolixPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Exposes the helper so callers can set rotation or aspect mode; those setters do not request
     * a layout themselves.
     */
    public MeasureHelper getMeasureHelper() {
        return measureHelper;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored, so the view keeps measuring by the last valid size.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        if (sarNum > 0 && sarDen > 0) {
            measureHelper.setVideoSampleAspectRatio(sarNum, sarDen);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    @Override
    public Surface getSurface() {
        // Returns null before the texture is available; after that it returns the same Surface
        // each time until it is replaced.
        if (surface == null && isAvailable()) {
            surface = new Surface(getSurfaceTexture());
        }
        return surface;
    }

    @Override
    public void setSurface(Surface surface) {
        // Releases the Surface being replaced, except when the same object is passed again, since
        // that one is still in use.
        if (this.surface != null && this.surface != surface) {
            this.surface.release();
        }
        this.surface = surface;
    }
}
