/*
 * Full-screen feed item whose content is one picture. The base layout builds the container, and
 * this class then puts a centred image view right above the blurred background. Each setData lets
 * the base bind the model first, then shows the model's first image through
 * AbDataModel.setBigImage, using mImageWidth from the base.
 */
package com.quavolix.crsdk.view.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.VideoFeedsWalletAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 上下滑大图广告item: one full-width image over the blurred background, with the countdown of
 * the base layout.
 */
public class CRImmersiveBigImageLayout extends CRBaseImmersiveHasSubTitleItemLayout {

    private LoaderImageView mIvImage;

    public CRImmersiveBigImageLayout(Context context) {
        super(context);
    }

    public CRImmersiveBigImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRImmersiveBigImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContentView(Context context, ViewGroup container) {
        super.initContentView(context, container);
        mIvImage = new LoaderImageView(context);
        // Placed just above the blurred background, below the shadow and title of the base layout.
        int index = container.indexOfChild(container.findViewById(R.id.iv_bg_blur)) + 1;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        container.addView(mIvImage, index, params);
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public View getContentView() {
        return mIvImage;
    }

    @Override
    public void setData(VideoFeedsWalletAdapter videoFeedsWalletAdapter, CRModel crModel, boolean setBeforePic, int position) {
        super.setData(videoFeedsWalletAdapter, crModel, setBeforePic, position);
        // With no images, the method returns after the base has bound the model. The image view
        // keeps whatever it showed before.
        if (crModel == null || crModel.images == null || crModel.images.isEmpty()) {
            return;
        }
        // Only the first image is used, even when the model carries more.
        AbDataModel.setBigImage(getContext(), crModel.images.get(0), mContainer, mIvImage,
                ImageCRType.DEFAULT_BIG_IMAGE.getSize(), mImageWidth, 3, crModel);
    }
}
