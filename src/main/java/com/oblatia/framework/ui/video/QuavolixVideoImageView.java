/*
 * ImageView whose size comes entirely from a MeasureHelper, so an image can be laid out with a
 * video frame's proportions. Callers feed video size, sample aspect ratio, aspect mode and
 * rotation into the helper. Each size-affecting setter requests a new layout, and onMeasure then
 * adopts the helper's computed width and height.
 */
package com.oblatia.framework.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavolix.media.player.client.ui.MeasureHelper;

public class QuavolixVideoImageView extends ImageView {


    private MeasureHelper measureHelper;

    public QuavolixVideoImageView(Context context) {
        super(context);
        initMeasure(context);
    }

    private void initMeasure(Context context) {
        measureHelper = new MeasureHelper(this);
    }


    public void setSampleAspectRatio(int num, int den) {
        // Non-positive values are ignored, so a 0/0 ratio reported before the stream is known
        // leaves the previous ratio and layout in place.
        if (num > 0 && den > 0) {
            measureHelper.setVideoSampleAspectRatio(num, den);
            requestLayout();
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is not called; setMeasuredDimension with the helper's result fulfils the
        // measure contract.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    public void setVideoRotation(int i) {
        // Unlike the other setters this requests no layout; the helper records the angle and the
        // view itself is rotated by it in degrees.
        measureHelper.setVideoRotation(i);
        setRotation(i);
    }

    public QuavolixVideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMeasure(context);
    }

    public QuavolixVideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMeasure(context);
    }

}
