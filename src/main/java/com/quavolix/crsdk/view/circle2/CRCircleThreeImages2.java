/*
 * Lays three fixed-size square pictures in one row. initSize works out the side length on each
 * bind, and initContentView, which setData calls after initSize, builds the row with that size.
 * updateContentView applies the size again and loads the model's first three picture urls.
 */
package com.quavolix.crsdk.view.circle2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.Experiment;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Rounded feed ad card with three square pictures in a row; slots without a picture stay empty.
 */
public class CRCircleThreeImages2 extends CRCircleBase2 {
    /**
     * Always three slots; the row and the loops below use this length.
     */
    private final LoaderImageView[] mIvImages = new LoaderImageView[3];
    /**
     * Side of each square, recomputed by initSize before every bind.
     */
    private int mImageWidth;

    public CRCircleThreeImages2(Context context) {
        super(context);
    }

    public CRCircleThreeImages2(Context context, Experiment experiment) {
        super(context, experiment);
    }

    @Override
    protected void initSize() {
        super.initSize();
        int spacing = getResources().getDimensionPixelSize(R.dimen.circle_ad_three_images_spacing2);
        // Three pictures leave two gaps. Example: (1080 - 2*45 - 2*9) / 3 = 324.
        mImageWidth = (mScreenWidth - mPaddingLeftRight * 2 - spacing * 2) / 3;
    }

    @Override
    protected void initContentView(Context context, LinearLayout vgRoot) {
        int spacing = getResources().getDimensionPixelSize(R.dimen.circle_ad_three_images_spacing2);
        for (int i = 0; i < mIvImages.length; i++) {
            mIvImages[i] = new LoaderImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mImageWidth, mImageWidth);
            // Only the gaps between pictures get a margin, which matches the two spacings
            // subtracted in initSize.
            lp.leftMargin = i == 0 ? 0 : spacing;
            vgRoot.addView(mIvImages[i], lp);
        }
    }

    @Override
    protected void updateContentView(Params params) {
        for (int i = 0; i < mIvImages.length; i++) {
            // Re-applied on every bind because mImageWidth changes when the screen width does.
            setImageSize(mIvImages[i], mImageWidth, mImageWidth);
            if (params.mCRModel.images != null && params.mCRModel.images.size() > i) {
                CRCircleBase.setSmallImage(getContext(), params.mCRModel.images.get(i), mIvImages[i]);
            } else {
                // INVISIBLE rather than GONE, so the slot still takes its space; with two pictures
                // the third slot is left blank.
                mIvImages[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
