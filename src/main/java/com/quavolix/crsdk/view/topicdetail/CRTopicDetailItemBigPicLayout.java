/*
 * Shows a single large image ad in the topic detail list. initContentView adds one LoaderImageView
 * to the base class's content area. setData passes the model's main image URL and the base image
 * width to setBigImage, which picks a size and loads the image through AbDataModel.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.sdk.common.image.LoaderImageView;

import app.AppContextHolder;

import uc.ImageSize;

public class CRTopicDetailItemBigPicLayout extends CRBaseTopicDetailItemLayout {
    private LoaderImageView mIvImage;

    public CRTopicDetailItemBigPicLayout(Context context) {
        super(context);
    }

    public CRTopicDetailItemBigPicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRTopicDetailItemBigPicLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the view for an empty URL. Otherwise ads whose source is "myad" use the fixed
     * DEFAULT_BIG_IMAGE size, and all others get their size from AbDataModel. adModel.source must
     * be non-null, since equals is called on it.
     */
    public static void setBigImage(final CRModel adModel, LoaderImageView ivImage, String url, int contentWidth, final int position) {
        if (TextUtils.isEmpty(url)) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);

            ImageSize imageSize = adModel.source.equals("myad")?ImageCRType.DEFAULT_BIG_IMAGE.getSize():AbDataModel.getBigImageSize(adModel);
            AbDataModel.setBigImage(AppContextHolder.getContext(), url, null, ivImage, imageSize, contentWidth, 1, adModel, position);
        }
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        super.initContentView(context, llContent);

        // Created once and reused if initContentView runs again.
        if (mIvImage == null) {
            mIvImage = new LoaderImageView(getContext());
        }
        llContent.addView(mIvImage);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
    }

    @Override
    public void setData(CRModel adModel, CRRequestConfig config) {
        super.setData(adModel, config);
        if (adModel == null) {
            return;
        }

        // A model without an image list stops here and leaves the image view as it was; position 0
        // is always passed below.
        if (adModel.images == null){
            return;
        }

        setBigImage(adModel, mIvImage, getMainImageUrl(adModel), mImageWidth, 0);
    }

}
