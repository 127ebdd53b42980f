/*
 * Fills the card with a single picture view, built once and loaded on each bind with the picture
 * width worked out from the current screen size.
 */
package com.quavolix.crsdk.view.circle2;

import android.content.Context;
import android.widget.LinearLayout;

import com.quavolix.crsdk.model.Experiment;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Rounded feed ad card with one big picture across the card's width.
 */
public class CRCircleHorizontalImage2 extends CRCircleBase2 {
    protected LoaderImageView mIvImage;

    public CRCircleHorizontalImage2(Context context) {
        super(context);
    }

    public CRCircleHorizontalImage2(Context context, Experiment experiment) {
        super(context, experiment);
    }

    protected int getImageWidth() {
        // Same width as the video cards: the screen width less both side paddings.
        return mScreenWidth - mPaddingLeftRight * 2;
    }

    @Override
    protected void initContentView(Context context, LinearLayout vgRoot) {
        mIvImage = new LoaderImageView(context);
        vgRoot.addView(mIvImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void updateContentView(Params params) {
        // The width is passed on every bind, since initSize reads the screen width again before
        // this runs.
        CRCircleBase.setBigImage(getContext(), params.mCRModel, mIvImage, getImageWidth());
    }
}
