/*
 * Big-image home cell. The base CRHomeBigImageBase2 fills the title and bottom bar. An image view
 * is then added to mVgContainer and loaded with the model's main picture. Finally
 * CRCircleBase.setPlaceholder is given the title, the image and the placeholder view.
 */
package com.quavolix.crsdk.view.home2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Big-image cell: title, the ad's main picture at the shared big-image width, bottom bar.
 */
public class CRHomeBigImage2 extends CRHomeBigImageBase2 {

    private LoaderImageView mIvImage;

    public CRHomeBigImage2(Context context) {
        super(context);
    }

    public CRHomeBigImage2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateContentView(Params params) {
        super.updateContentView(params);
        // If mIvImage is null, removeContentView is not called at all, because || stops at the
        // first true operand. When it is called and returns true, a new image view is built and
        // added.
        if (mIvImage == null || removeContentView()) {
            mIvImage = new LoaderImageView(getContext());
            mVgContainer.addView(mIvImage, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Runs on every update, so a reused cell loads the new ad's picture into the current image
        // view.
        setBigImage(params.mCRModel, mIvImage);
        CRCircleBase.setPlaceholder(mTvTitle, mIvImage, mViewPlaceholder);
    }
}
