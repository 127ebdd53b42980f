/*
 * Big-picture card under the top layout of CRHome3HasTopLayout. initContentView adds one
 * centre-cropped image view to the base's mVgContainer. Each update first lets the base fill its
 * part, then loads the ad's main picture at the card's width: the display width less 15 dp on each
 * side.
 */
package com.quavolix.crsdk.view.home3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * 主页的大图样式: one picture as wide as the card, under the top layout.
 */
public class CRHome3BigImage extends CRHome3HasTopLayout {

    private static final int PADDING_LEFT_RIGHT_DP = 15;

    protected LoaderImageView mIvImage;

    public CRHome3BigImage(Context context) {
        super(context);
    }

    public CRHome3BigImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context, LinearLayout layout) {
        super.initContentView(context, layout);
        mIvImage = new LoaderImageView(context);
        mIvImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // MATCH_PARENT width with WRAP_CONTENT height: the picture's height follows whatever
        // setBigImage sets.
        mVgContainer.addView(mIvImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void updateContentView(Params params) {
        super.updateContentView(params);
        Context context = getContext();
        // For example, on a 1080-pixel-wide display where 15 dp is 45 px, the width is 1080 − 2 ×
        // 45 = 990.
        int width = DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, PADDING_LEFT_RIGHT_DP) * 2;
        CRCircleBase.setBigImage(context, params.mCRModel, mIvImage, width);
    }
}
