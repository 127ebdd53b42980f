/*
 * Shows up to two square thumbnails side by side, rounding only the outer corners of the pair. The
 * shared sizes are computed when the class loads and again on every bind. Both slots are sized and
 * hidden before binding. One image is drawn with all corners rounded; two or more use the first
 * two images as the left and right halves.
 */
package com.quavolix.crsdk.view.circle3;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import app.AppContextHolder;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.view.base.CRSmallImage;
import com.quavolix.crsdk.view.base.RoundViewOutlineProvider;
import com.oblatia.framework.skin.ViewFactory;

import uc.ImageSize;

/**
 * 2图样式
 *
 */
public class CRCircleTwoImages3 extends CRCircleBase3 {
    private View mImageContainer;
    private CRSmallImage mIvImage1;
    private CRSmallImage mIvImage2;
    private static int sImageWidth;
    private static int sImageHeight;

    static {
        init();
    }

    public CRCircleTwoImages3(Context context) {
        super(context);
    }

    private static void init() {
        Resources resources = AppContextHolder.getApplication().getResources();
        // Writes the base class's shared sScreenWidth unconditionally, on every bind.
        sScreenWidth = resources.getDisplayMetrics().widthPixels;
        int margin = resources.getDimensionPixelSize(R.dimen.circle_ad_two_images_spacing2);
        // Two columns have one gap: a screen 1080 wide with padding 30 and spacing 20 gives (1080
        // - 60 - 20) / 2 = 500.
        sImageWidth = (sScreenWidth - sPaddingLeftRight * 2 - margin) / 2;
        ImageSize imageSize = new ImageSize(1, 1);
        sImageHeight = sImageWidth * imageSize.getHeight() / imageSize.getWidth();
    }

    @Override
    protected void initContentView(Context context, LinearLayout vgRoot) {
        mImageContainer = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_two_images_content3, vgRoot);
        mIvImage1 = mImageContainer.findViewById(R.id.iv_ad1);
        mIvImage2 = mImageContainer.findViewById(R.id.iv_ad2);
    }

    @Override
    public void setData(Params params, OnRemoveCRListener onRemoveCRListener) {
        super.setData(params, onRemoveCRListener);
        init();
    }

    @Override
    protected void updateContentView(Params params) {
        // A null or empty image list hides the content, and nothing is bound.
        if (params.mCRModel.images == null || params.mCRModel.images.isEmpty()) {
            mImageContainer.setVisibility(GONE);
            return;
        }

        // Both slots are reset to INVISIBLE first, so with one image the second slot stays hidden
        // but keeps its space.
        setTwoImagesSize(mIvImage1);
        setTwoImagesSize(mIvImage2);

        // A single image rounds every corner; with two or more, the left and right corners are
        // split between the first two images, and the rest are ignored.
        if (params.mCRModel.images.size() == 1) {
            mIvImage1.setData(sImageWidth,sImageHeight, sRadius, RoundViewOutlineProvider.CornerStatus.SHOW_ALL,params.mCRModel.images.get(0));
        } else {
            mIvImage1.setData(sImageWidth,sImageHeight, sRadius, RoundViewOutlineProvider.CornerStatus.SHOW_LEFT,params.mCRModel.images.get(0));
            mIvImage2.setData(sImageWidth,sImageHeight, sRadius, RoundViewOutlineProvider.CornerStatus.SHOW_RIGHT,params.mCRModel.images.get(1));
        }
        mImageContainer.setVisibility(VISIBLE);
    }

    private void setTwoImagesSize(CRSmallImage imageView) {
        imageView.setSize(sImageWidth, sImageHeight);
        imageView.setVisibility(INVISIBLE);
    }
}
