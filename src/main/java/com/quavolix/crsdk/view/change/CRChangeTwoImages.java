/*
 * Fills the middle area with a two-image layout. Both images are square, each half the core width
 * after the gap between them. The layout is reused from a recycled container when its image views
 * can be found; otherwise it is inflated again. The image views' fields are looked up again on
 * every bind.
 */
package com.quavolix.crsdk.view.change;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

import uc.ImageSize;

/**
 * 交换广告 2张小图 + 标题 + 内容 + 来自 + 作者
 */

public class CRChangeTwoImages extends CRChangeBase {

    private LoaderImageView mIvImage1;
    private LoaderImageView mIvImage2;

    public CRChangeTwoImages(Context context) {
        super(context);
    }

    private void findViews(View view) {
        mIvImage1 = (LoaderImageView) view.findViewById(R.id.iv_ad1);
        mIvImage2 = (LoaderImageView) view.findViewById(R.id.iv_ad2);
    }

    @Override
    protected void addContentView(ViewGroup container, CRModel crModel) {
        Context context = getContext();
        View view;
        // Inflating with the container as root attaches the layout and returns the container
        // itself, so in that case the image views are searched from the container.
        if (container.getChildCount() > 0) {
            view = container.getChildAt(0);
        } else {
            view = inflateContentView(context, container);
        }
        findViews(view);
        // A first child that lacks the two image ids leaves the fields null, so the container is
        // cleared and the layout inflated fresh.
        if (mIvImage1 == null || mIvImage2 == null) {
            container.removeAllViews();
            view = inflateContentView(context, container);
            findViews(view);
        }
        List<String> images = crModel.images;
        if (images != null && !images.isEmpty()) {
            ImageSize imageSize = getImageSize(context);// 获取图片的尺寸
            // 设置两张图片的尺寸
            setTwoImagesSize(mIvImage1, imageSize);
            setTwoImagesSize(mIvImage2, imageSize);

            // The second image is loaded only when there are at least two URLs; otherwise the
            // second view keeps the INVISIBLE state from setTwoImagesSize and still holds its
            // place.
            CRCircleBase.setSmallImage(context, crModel.images.get(0), mIvImage1,
                    View.INVISIBLE);
            if (crModel.images.size() > 1)
                CRCircleBase.setSmallImage(context, crModel.images.get(1),
                        mIvImage2, View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            // With no image list the whole view is hidden.
            view.setVisibility(View.GONE);
        }
    }

    private void setTwoImagesSize(LoaderImageView imageView, ImageSize imageSize) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageSize.getWidth();
        layoutParams.height = imageSize.getHeight();
        imageView.setLayoutParams(layoutParams);
        // Hidden until an image is loaded into it.
        imageView.setVisibility(View.INVISIBLE);
    }

    private ImageSize getImageSize(Context context) {
        // 两张图片之间的间隔距离
        int space = context.getResources().getDimensionPixelSize(R.dimen.cr_change_image_spacing);
        // Integer division drops an odd pixel; for example (980 - 20) / 2 = 480 gives 480 by 480
        // images.
        int width = (sCoreContentWidth - space) / 2;
        return new ImageSize(width, width);
    }

    private View inflateContentView(Context context, ViewGroup container) {
        return ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_change_two_images, container);
    }
}
