/*
 * Home3 row showing up to three small images below the inherited top layout. initContentView
 * inflates the image content into mVgContainer and caches the container and three image views.
 * updateContentView then sizes the slots and fills them from the model's image list.
 */
package com.quavolix.crsdk.view.home3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 主页的3图样式
 */
public class CRHome3ThreeImages extends CRHome3HasTopLayout {

    private View mImageContainer;//内容容器

    private LoaderImageView mIvImage1;//图片1
    private LoaderImageView mIvImage2;//图片2
    private LoaderImageView mIvImage3;//图片3

    public CRHome3ThreeImages(Context context) {
        super(context);
    }

    public CRHome3ThreeImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context, LinearLayout layout) {
        super.initContentView(context, layout);
        View containerView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_item_home3_three_images_content, mVgContainer);
        mImageContainer = containerView.findViewById(R.id.image_container);

        mIvImage1 = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad1);
        mIvImage2 = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad2);
        mIvImage3 = (LoaderImageView) mImageContainer.findViewById(R.id.iv_ad3);
    }


    @Override
    protected void updateContentView(Params params) {
        super.updateContentView(params);

        //处理图片容器
        if (params.mCRModel.images == null || params.mCRModel.images.isEmpty()) {
            mImageContainer.setVisibility(GONE);
        } else {
            //固定图片宽高
            setSmallImageSize(mIvImage1);
            setSmallImageSize(mIvImage2);
            setSmallImageSize(mIvImage3);

            // The first image always fills slot 1. Later slots are filled when enough images exist
            // and are made INVISIBLE otherwise, so the filled slots keep their positions. For
            // example, 2 images fill slots 1 and 2 and hide slot 3; 5 images show only the first
            // three.
            setSmallImage(params.mCRModel.images.get(0), mIvImage1);

            int size = params.mCRModel.images.size();
            if (size > 1) {
                setSmallImage(params.mCRModel.images.get(1), mIvImage2);
                if (size > 2) {
                    setSmallImage(params.mCRModel.images.get(2), mIvImage3);
                } else {
                    mIvImage3.setVisibility(INVISIBLE);
                }
            } else {
                mIvImage2.setVisibility(INVISIBLE);
                mIvImage3.setVisibility(INVISIBLE);
            }

            mImageContainer.setVisibility(VISIBLE);


        }
    }

}
