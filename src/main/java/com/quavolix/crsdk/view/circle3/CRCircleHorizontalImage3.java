/*
 * Shows a single wide image inside a transparent card that spans the screen width minus both side
 * paddings. The image is loaded through CRCircleBase.setBigImage, and the card takes on the image
 * view's visibility.
 */
package com.quavolix.crsdk.view.circle3;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 横图样式
 *
 */
public class CRCircleHorizontalImage3 extends CRCircleBase3 {
    private View mImageContainer;
    private CardView mVgImge1;
    private LoaderImageView mIvImage;
    /**
     * An instance field despite its prefix; it starts from the shared static width and padding
     * when the view is constructed.
     */
    private int sImageWidth = (sScreenWidth - sPaddingLeftRight * 2);

    public CRCircleHorizontalImage3(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context, LinearLayout vgRoot) {
        mImageContainer = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_horizontal_images_content3, vgRoot);
        mVgImge1 = mImageContainer.findViewById(R.id.cv_ad1);
        // The transparent background leaves only the image visible inside the card's rounded
        // frame.
        mVgImge1.setCardBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        mIvImage = mVgImge1.findViewById(R.id.iv_ad1);
    }

    @Override
    public void setData(Params params, OnRemoveCRListener onRemoveCRListener) {
        super.setData(params, onRemoveCRListener);
        // Recomputed from the shared statics after each bind, so later binds follow a changed
        // screen width.
        sImageWidth = (sScreenWidth - sPaddingLeftRight * 2);
    }

    @Override
    protected void updateContentView(Params params) {
        CRCircleBase.setBigImage(getContext(), params.mCRModel, mIvImage, sImageWidth);
        // The card copies the image's visibility, so when the image ends up hidden the card takes
        // no visible space either.
        mVgImge1.setVisibility(mIvImage.getVisibility());
    }
}
