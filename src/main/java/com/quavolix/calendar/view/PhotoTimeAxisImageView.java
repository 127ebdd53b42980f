/*
 * Image view loaded through LoaderImageView that crops to fill and sizes itself to a 5:3
 * width-to-height ratio, taking its width from the parent's spec and deriving the height from it.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.LoaderImageView;

public class PhotoTimeAxisImageView extends LoaderImageView {

    public PhotoTimeAxisImageView(Context context) {
        this(context, null);
    }

    public PhotoTimeAxisImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScaleType();
    }

    public PhotoTimeAxisImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupScaleType();
    }

    private void setupScaleType() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 yields the spec size for AT_MOST and EXACTLY, and 0 for
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));
        //宽高比5:3
        int height = (int) (getMeasuredWidth() * 3 / 5f);
        // A 500 px width gives a 300 px height, fixed as EXACTLY; the width spec is passed to the
        // superclass unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
