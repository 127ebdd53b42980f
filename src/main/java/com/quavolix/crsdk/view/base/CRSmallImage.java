package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * A small ad picture of a row of pictures, sized by its card and rounded on the given corners.
 */
public class CRSmallImage extends LoaderImageView {
    private final RoundViewOutlineProvider mOutlineProvider = new RoundViewOutlineProvider();

    public CRSmallImage(Context context) {
        super(context);
        init();
    }

    public CRSmallImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CRSmallImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOutlineProvider(mOutlineProvider);
        setClipToOutline(true);
    }

    /** Sets the picture's size; the view must already have layout params. */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    /** Shows the picture at url in this size, rounded by radius on the given corners. */
    public void setData(int width, int height, int radius, RoundViewOutlineProvider.CornerStatus cornerStatus, String url) {
        setSize(width, height);
        mOutlineProvider.setRadius(radius);
        mOutlineProvider.setCornerStatus(cornerStatus);
        invalidateOutline();
        CRCircleBase.setSmallImage(getContext(), url, this, INVISIBLE);
    }
}
