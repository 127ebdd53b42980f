/*
 * Measures the view as a square whose side is the height its parent allows, and crops the image to
 * fill it.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * An image shown as a square as wide as the view is high, cropped to the centre.
 */
public class SquareHeightImageView extends LoaderImageView {

    public SquareHeightImageView(Context context) {
        this(context, null);
    }

    public SquareHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public SquareHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is recorded first so getMeasuredHeight can be read. That height is then passed
        // as an exact spec for both sides, so a 120 px high slot measures 120 by 120 whatever the
        // width spec. An unspecified height spec gives 0 by 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int size = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }
}
