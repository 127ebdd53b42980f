/*
 * Big-image variant that adds one lazily created image view to the container from
 * CRNewsDetailVideoBigImageBase and loads the ad's big image into it.
 */
package com.quavolix.crsdk.view.newsdetail_video;

import android.content.Context;

import androidx.annotation.NonNull;

import com.oblatia.sdk.common.image.LoaderImageView;

public class CRNewsDetailVideoBigImage extends CRNewsDetailVideoBigImageBase {
    private LoaderImageView mIvImage;

    public CRNewsDetailVideoBigImage(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void updateContentView(Params params) {
        super.updateContentView(params);

        // Created on the first update only, after initContentView has set mVgContainer; later
        // binds reuse the same view.
        if (mIvImage == null) {
            mIvImage = new LoaderImageView(getContext());
            mVgContainer.addView(mIvImage);
        }

        setBigImage(params.mCRModel, mIvImage);
    }
}
