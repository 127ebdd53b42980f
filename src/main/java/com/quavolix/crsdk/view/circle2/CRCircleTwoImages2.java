/*
 * Builds the content area of a feed ad card as a row of small square images, and switches the
 * layout and column count for one experiment variant. initSize works out each image's width from
 * the screen width, the side padding and the image spacing. updateContentView sizes the first two
 * image views and fills them from the model's image list. setData records the experiment that was
 * bound, so removeContentView can later report whether the variant has changed since the previous
 * bind.
 */
package com.quavolix.crsdk.view.circle2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.Experiment;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

import uc.ImageSize;

/**
 * 2图样式
 *
 */
public class CRCircleTwoImages2 extends CRCircleBase2{
    private View mImageContainer;
    private LoaderImageView mIvImage1;
    private LoaderImageView mIvImage2;
    private int mImageWidth;
    private int mImageHeight;
    private Experiment mPreExperiment;

    public CRCircleTwoImages2(Context context) {
        super(context);
    }

    public CRCircleTwoImages2(Context context, Experiment experiment) {
        super(context, experiment);
    }

    @Override
    protected void initContentView(Context context, LinearLayout vgRoot) {
        int layout = R.layout.cr_circle_two_images_content2;
        // The TEST1067 variant inflates a different content layout; the view ids looked up below
        // must exist in both layouts.
        if (mExperiment == Experiment.TEST1067) {
            layout = R.layout.cr_circle_two_images_content4;
        }
        // With a non-null root, inflate attaches the layout to vgRoot and returns vgRoot itself,
        // so mImageContainer is the whole content container and the visibility changes below apply
        // to all of it.
        mImageContainer = ViewFactory.getInstance(context).getLayoutInflater().inflate(layout, vgRoot);
        mIvImage1 = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad1);
        mIvImage2 = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad2);
    }

    @Override
    protected void initSize() {
        super.initSize();
        int marginId = R.dimen.circle_ad_two_images_spacing2;
        int imageCount = 2;
        // The TEST1067 variant uses its own spacing and splits the row three ways, so each of the
        // two bound images gets a third of the width.
        if (mExperiment == Experiment.TEST1067) {
            marginId = R.dimen.circle_ad_two_images_spacing4;
            imageCount = 3;
        }
        int margin = getResources().getDimensionPixelSize(marginId);
        // Only one spacing gap is subtracted, and integer division truncates: a screen 1080 wide
        // with padding 30 and spacing 20 gives (1080 - 60 - 20) / 2 = 500.
        mImageWidth = (mScreenWidth - mPaddingLeftRight * 2 - margin) / imageCount;
        ImageSize imageSize = new ImageSize(1, 1);
        // Multiplying before dividing keeps integer precision when the height is derived from the
        // width through the ImageSize ratio.
        mImageHeight = mImageWidth * imageSize.getHeight() / imageSize.getWidth();
    }

    @Override
    protected boolean removeContentView() {
        // Compares against the experiment recorded at the end of the previous setData; on the
        // first bind mPreExperiment is still null, so this is true unless mExperiment is also
        // null.
        return mPreExperiment != mExperiment;
    }

    @Override
    public void setData(Params params, OnRemoveCRListener onRemoveCRListener) {
        super.setData(params, onRemoveCRListener);
        // Recorded after the base bind, so any check made during super.setData still sees the
        // previous experiment.
        mPreExperiment = mExperiment;
    }

    @Override
    protected void updateContentView(Params params) {
        // A null or empty image list hides the whole content area, and no image is loaded.
        if (params.mCRModel.images == null || params.mCRModel.images.isEmpty()) {
            mImageContainer.setVisibility(GONE);
            return;
        }

        // Both views are sized even when the model has only one image, so the first image keeps
        // its half-row width.
        setTwoImagesSize(mIvImage1);
        setTwoImagesSize(mIvImage2);

        Context context = getContext();
        CRCircleBase.setSmallImage(context, params.mCRModel.images.get(0), mIvImage1);
        if (params.mCRModel.images.size() > 1) {
            CRCircleBase.setSmallImage(context, params.mCRModel.images.get(1), mIvImage2);
        } else {
            // INVISIBLE rather than GONE keeps the second slot's space, so the first image does
            // not shift or stretch.
            mIvImage2.setVisibility(INVISIBLE);
        }
        // Shown again explicitly, because an earlier bind with no images may have set the
        // container to GONE.
        mImageContainer.setVisibility(VISIBLE);
    }

    private void setTwoImagesSize(LoaderImageView imageView) {
        setImageSize(imageView, mImageWidth, mImageHeight);
    }
}
