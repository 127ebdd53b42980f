/*
 * Three-image ad row: a title, up to three equal small images and a bottom info layout. Each bind
 * sizes all three image views, loads one URL per view from the model's image list and hides the
 * unused slots. It then lets CRCircleBase.setPlaceholder adjust the placeholder from the title and
 * the image container.
 */
package com.quavolix.crsdk.view.newsdetail_video;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

public class CRNewsDetailVideoThreeImage extends CRNewsDetailVideoBase {
    private TextView mTvTitle;
    private LoaderImageView mIvImage1;
    private LoaderImageView mIvImage2;
    private LoaderImageView mIvImage3;

    private View mImageContainer;
    private CRCommonBottomLayout mBottomLayout;
    private View mViewPlaceholder;

    public CRNewsDetailVideoThreeImage(@NonNull Context context) {
        super(context);
    }

    @Override
    public CRCommonBottomLayout getBottomLayout() {
        return mBottomLayout;
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        View root = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_news_detail_video_three_images_content, llContent);
        mTvTitle = root.findViewById(R.id.tv_title);
        mViewPlaceholder = root.findViewById(R.id.placeholder);
        mImageContainer = root.findViewById(R.id.image_container);
        mIvImage1 = mImageContainer.findViewById(R.id.iv_ad1);
        mIvImage2 = mImageContainer.findViewById(R.id.iv_ad2);
        mIvImage3 = mImageContainer.findViewById(R.id.iv_ad3);
        mBottomLayout = root.findViewById(R.id.bottom_layout);
    }

    @Override
    protected void updateContentView(Params params) {
        CRModel crModel = params.mCRModel;
        setTitle(crModel, mTvTitle, GONE);

        // A null or empty image list collapses the whole image row.
        if (crModel.images == null || crModel.images.isEmpty()) {
            mImageContainer.setVisibility(GONE);
        } else {
            // All three views are sized even when fewer images exist, so INVISIBLE slots still
            // take their width and shown images keep the same positions.
            setSmallImageSize(mIvImage1);
            setSmallImageSize(mIvImage2);
            setSmallImageSize(mIvImage3);

            setSmallImage(crModel.images.get(0), mIvImage1);
            // Only the first three URLs are used: with two images the first two load and the third
            // is INVISIBLE; with one image the second and third are INVISIBLE.
            int imageCount = crModel.images.size();
            if (imageCount > 1) {
                // setSmallImage sets VISIBLE again, so a slot hidden on an earlier bind comes back
                // when a URL is present.
                setSmallImage(crModel.images.get(1), mIvImage2);
                if (imageCount > 2) {
                    setSmallImage(crModel.images.get(2), mIvImage3);
                } else {
                    mIvImage3.setVisibility(INVISIBLE);
                }
            } else {
                mIvImage2.setVisibility(INVISIBLE);
                mIvImage3.setVisibility(INVISIBLE);
            }
            mImageContainer.setVisibility(VISIBLE);
        }

        mBottomLayout.setData(crModel);

        // Runs after the title and image container visibilities have been set for this model.
        CRCircleBase.setPlaceholder(mTvTitle, mImageContainer, mViewPlaceholder);
    }
}
