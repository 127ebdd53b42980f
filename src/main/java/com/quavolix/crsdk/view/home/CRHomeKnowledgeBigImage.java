/*
 * Shows an ad's main picture in a knowledge-feed card. The base class's updateContentView runs
 * first and fills its own part. Then an image view is made and added to mVgContainer, and
 * setBigImage loads the model's picture into it.
 */
package com.quavolix.crsdk.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Knowledge-feed ad card whose content is the ad's main picture at the big-image width.
 */
public class CRHomeKnowledgeBigImage extends CRHomeKnowledgeBigImageBase {

    private LoaderImageView mIvImage;

    public CRHomeKnowledgeBigImage(Context context) {
        super(context);
    }

    public CRHomeKnowledgeBigImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateContentView(Params params) {
        super.updateContentView(params);
        // When mIvImage is null, removeContentView is never called, because || stops at the first
        // true operand. Otherwise a fresh image view is built and added only when
        // removeContentView returns true.
        if (mIvImage == null || removeContentView()) {
            mIvImage = new LoaderImageView(getContext());
            mVgContainer.addView(mIvImage, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setBigImage(params.mCRModel, mIvImage);
    }
}
