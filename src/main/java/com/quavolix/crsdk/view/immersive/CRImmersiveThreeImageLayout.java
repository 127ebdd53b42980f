/*
 * Full-screen feed item whose content is a row of three equal square images. initContentView sizes
 * the squares once from the base's mImageWidth and places the row just above the blurred
 * background. Each setData lets the base bind the model first. It then loads images into the slots
 * in list order and makes the unused slots INVISIBLE, so the row keeps its width.
 */
package com.quavolix.crsdk.view.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.VideoFeedsWalletAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * 上下滑三图广告item: three square images side by side, with the countdown of the base layout.
 */
public class CRImmersiveThreeImageLayout extends CRBaseImmersiveHasSubTitleItemLayout {

    private static final int IMAGE_COUNT = 3;
    private static final int GAP_DP = 3;

    private LinearLayout mImagesLayout;
    private LoaderImageView[] mIvImages;

    public CRImmersiveThreeImageLayout(Context context) {
        super(context);
    }

    public CRImmersiveThreeImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRImmersiveThreeImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContentView(Context context, ViewGroup container) {
        super.initContentView(context, container);
        mImagesLayout = new LinearLayout(context);
        mImagesLayout.setOrientation(LinearLayout.HORIZONTAL);
        int gap = DeviceUtils2.dpToPx(context, GAP_DP);
        // Splits the width into three squares and two gaps; integer division drops any remainder.
        // For example, with mImageWidth 990 and a 3 dp gap of 9 px, size = (990 − 18) / 3 = 324.
        // mImageWidth is read once, here, after the base's initContentView, so a later change does
        // not resize the squares.
        int size = (mImageWidth - gap * (IMAGE_COUNT - 1)) / IMAGE_COUNT;
        mIvImages = new LoaderImageView[IMAGE_COUNT];
        for (int i = 0; i < IMAGE_COUNT; i++) {
            LoaderImageView iv = new LoaderImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Only slots 1 and 2 get a left margin, giving the two gaps the size formula
            // subtracts.
            if (i > 0) {
                lp.leftMargin = gap;
            }
            mImagesLayout.addView(iv, lp);
            mIvImages[i] = iv;
        }
        // Placed just above the blurred background, below the shadow and title of the base layout.
        int index = container.indexOfChild(container.findViewById(R.id.iv_bg_blur)) + 1;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.addView(mImagesLayout, index, params);
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public View getContentView() {
        return mImagesLayout;
    }

    @Override
    public void setData(VideoFeedsWalletAdapter videoFeedsWalletAdapter, CRModel crModel, boolean setBeforePic, int position) {
        super.setData(videoFeedsWalletAdapter, crModel, setBeforePic, position);
        // A null list leaves all three slots as they were. An empty list is not caught here, so
        // every slot below becomes INVISIBLE.
        if (crModel == null || crModel.images == null) {
            return;
        }
        for (int i = 0; i < IMAGE_COUNT; i++) {
            LoaderImageView iv = mIvImages[i];
            // For example, with two images, slots 0 and 1 are shown and loaded and slot 2 is
            // hidden. INVISIBLE rather than GONE keeps the first two squares in their places.
            if (i < crModel.images.size()) {
                iv.setVisibility(View.VISIBLE);
                ImageOptions options = ViewUtil.getImageLoadParams();
                // Centre-crop is set on the load options as well as on the view.
                options.scaleType = ImageView.ScaleType.CENTER_CROP;
                ImageLoader.getInstance().loadImageWithUrl(getContext(), iv, crModel.images.get(i), options, null);
            } else {
                iv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
