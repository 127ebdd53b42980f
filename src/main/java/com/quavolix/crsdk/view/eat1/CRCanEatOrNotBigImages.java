/*
 * Shows an ad card whose body is one large image with an optional line of text under it, below the
 * shared header drawn by the base class. initContentView inflates the body into the base's content
 * container on the first setData call. This class never asks for a rebuild, so that happens once.
 * Each later updateContentView loads the image at the base's precomputed big-image width. It then
 * shows or hides the text from the model's content and finally lets CanEatViewUtil adjust the
 * placeholder from the two views.
 */
package com.quavolix.crsdk.view.eat1;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ImageUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * 带文字的大图
 */
public class CRCanEatOrNotBigImages extends CRCanEatOrNotDetailBase {

    protected View mViewPlaceholder;
    private View mImageContainer;
    private LoaderImageView mIvImage;
    private TextView tvContent;

    public CRCanEatOrNotBigImages(Context context) {
        super(context);
    }

    public CRCanEatOrNotBigImages(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context, LinearLayout linearLayout) {
        // The two-argument inflate attaches the layout to linearLayout and returns that parent, so
        // mImageContainer is the content container itself and the lookups below search it.
        mImageContainer = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_can_eat1_not_big_image_view, linearLayout);
        mIvImage = mImageContainer.findViewById(R.id.iv_ad);
        mViewPlaceholder = mImageContainer.findViewById(R.id.placeholder);
        tvContent = mImageContainer.findViewById(R.id.tv_content);
    }

    @Override
    protected void updateContentView(Params params) {
        if (params != null && params.mCRModel != null) {
            List<String> images = params.mCRModel.images;
            // With no images the load is skipped, so whatever mIvImage showed before stays in
            // place.
            if (images != null && images.size() > 0) {
                ImageUtils.setBigImage(getContext(), params.mCRModel, mIvImage, sBigImageWidth,4);
            }
        }
        // Only a present model with empty content hides the text; a null params or model falls to
        // the else branch and leaves the old text visible.
        if (params != null && params.mCRModel != null && TextUtils.isEmpty(params.mCRModel.content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            if (params != null && params.mCRModel != null) {
                tvContent.setText(params.mCRModel.content);
            }
            tvContent.setVisibility(View.VISIBLE);
        }
        // Runs on every update, after the text visibility is settled.
        CanEatViewUtil.setPlaceholder(tvContent, mIvImage, mViewPlaceholder);
    }
}
