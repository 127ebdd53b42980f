/*
 * Shows up to three square thumbnails in one row, rounding only the outer corners of the group.
 * The shared sizes are computed when the class loads and again on every bind, from the screen
 * width, the base class's padding and the three-image spacing. Before binding, each slot is sized
 * and hidden; then, depending on how many images the model has, the first one, two or three slots
 * get data with corner settings chosen to match.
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
 * 3图样式
 *
 */
public class CRCircleThreeImages3 extends CRCircleBase3 {
    private View mImageContainer;
    private CRSmallImage mIvImage1;
    private CRSmallImage mIvImage2;
    private CRSmallImage mIvImage3;
    /**
     * Static, so every instance of this style shares one pair of image dimensions.
     */
    private static int sImageWidth;
    private static int sImageHeight;

    static {
        init();
    }

    public CRCircleThreeImages3(Context context) {
        super(context);
    }

    private static void init() {
        Resources resources = AppContextHolder.getApplication().getResources();
        // Writes the base class's shared sScreenWidth unconditionally, without the unchanged-width
        // check the base init makes.
        sScreenWidth = resources.getDisplayMetrics().widthPixels;
        int margin = resources.getDimensionPixelSize(R.dimen.circle_ad_three_images_spacing2);
        // Three columns have two gaps: a screen 1080 wide with padding 30 and spacing 10 gives
        // (1080 - 60 - 20) / 3 = 333.
        sImageWidth = (sScreenWidth - sPaddingLeftRight * 2 - margin * 2) / 3;
        ImageSize imageSize = new ImageSize(1, 1);
        sImageHeight = sImageWidth * imageSize.getHeight() / imageSize.getWidth();
    }

    @Override
    protected void initContentView(Context context, LinearLayout vgRoot) {
        mImageContainer = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_three_images_content3, vgRoot);
        mIvImage1 = mImageContainer.findViewById(R.id.iv_ad1);
        mIvImage2 = mImageContainer.findViewById(R.id.iv_ad2);
        mIvImage3 = mImageContainer.findViewById(R.id.iv_ad3);
    }

    @Override
    public void setData(Params params, OnRemoveCRListener onRemoveCRListener) {
        super.setData(params, onRemoveCRListener);
        // Sizes are recomputed after the base bind has already run updateContentView, so a new
        // width applies from the next bind.
        init();
    }

    @Override
    protected void updateContentView(Params params) {
        // A null or empty image list hides the whole row, and nothing is bound.
        if (params.mCRModel.images == null || params.mCRModel.images.isEmpty()) {
            mImageContainer.setVisibility(GONE);
            return;
        }

        // Every slot is reset to INVISIBLE first, so a slot this model gives no image to stays
        // hidden while keeping its column's space, and shows nothing left from an earlier bind.
        setThreeImagesSize(mIvImage1);
        setThreeImagesSize(mIvImage2);
        setThreeImagesSize(mIvImage3);

        int imageSize =  params.mCRModel.images.size();
        if (imageSize == 1) {
            // A lone image rounds all four corners, since it is both the left and the right edge.
            mIvImage1.setData(sImageWidth,sImageHeight, sRadius, RoundViewOutlineProvider.CornerStatus.SHOW_ALL,params.mCRModel.images.get(0));
        } else if(imageSize == 2){
            mIvImage1.setData(sImageWidth,sImageHeight, sRadius, RoundViewOutlineProvider.CornerStatus.SHOW_LEFT,params.mCRModel.images.get(0));
            mIvImage2.setData(sImageWidth,sImageHeight, sRadius, RoundViewOutlineProvider.CornerStatus.SHOW_RIGHT,params.mCRModel.images.get(1));
        } else {
            mIvImage1.setData(sImageWidth,sImageHeight, sRadius, RoundViewOutlineProvider.CornerStatus.SHOW_LEFT,params.mCRModel.images.get(0));
            // The middle image gets a radius of 0, so the row reads as one block with rounded
            // outer corners; images beyond the third are ignored.
            mIvImage2.setData(sImageWidth,sImageHeight, 0, RoundViewOutlineProvider.CornerStatus.SHOW_ALL,params.mCRModel.images.get(1));
            mIvImage3.setData(sImageWidth,sImageHeight, sRadius, RoundViewOutlineProvider.CornerStatus.SHOW_RIGHT,params.mCRModel.images.get(2));
        }
        // Shown again explicitly, since an earlier empty model may have set the row to GONE.
        mImageContainer.setVisibility(VISIBLE);
    }

    private void setThreeImagesSize(CRSmallImage imageView) {
        imageView.setSize(sImageWidth, sImageHeight);
        imageView.setVisibility(INVISIBLE);
    }
}
