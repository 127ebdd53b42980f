/*
 * Shows one center-cropped picture in the popup. The base asks getRealContentView for the view
 * while it is being built, and each setData sizes that view to the shared width at 16:9 before
 * loading the model's picture into it.
 */
package com.quavolix.crsdk.view.eco;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavolix.crsdk.listener.OnCRClickListener2;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 大图样式的气泡广告: one picture, as wide as the popup, at 16:9.
 */
public class CREcoSignBigImage extends CREcoSignBigImageBase {
    private LoaderImageView mIvImage;

    public CREcoSignBigImage(Context context) {
        super(context);
    }

    public CREcoSignBigImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getRealContentView(Context context) {
        // Runs inside the base constructor; the field is set here, never by an initializer.
        mIvImage = new LoaderImageView(context);
        mIvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // setData below reads these layout params back, so they must be set here.
        mIvImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return mIvImage;
    }

    @Override
    protected void setData(CRModel data, int popupViewWidth, OnCRClickListener2 listener) {
        // Base binding runs first; the picture is then sized and loaded.
        super.setData(data, popupViewWidth, listener);
        ViewGroup.LayoutParams lp = mIvImage.getLayoutParams();
        lp.width = sBigImageWidth;
        // Integer division rounds down: a width of 990 gives 990 * 9 / 16 = 556.
        lp.height = sBigImageWidth * 9 / 16;
        mIvImage.setLayoutParams(lp);
        // The url comes from CRCircleBase.getImageUrl and is loaded again on every bind.
        ImageLoader.getInstance().loadImageWithUrl(getContext(), mIvImage, CRCircleBase.getImageUrl(data), ViewUtil.getImageLoadParams(), null);
    }
}
