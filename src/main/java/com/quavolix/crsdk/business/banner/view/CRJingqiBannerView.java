package com.quavolix.crsdk.business.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavolix.crsdk.R;

/**
 * The banner ad container of the period home. In card style the banner sits inset from the
 * screen edges like the cards around it; otherwise it runs edge to edge.
 */
public class CRJingqiBannerView extends FrameLayout {

    public CRJingqiBannerView(Context context) {
        super(context);
    }

    public CRJingqiBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The dimen resource of the banner's left and right margin. */
    public static int getLeftRightPaddingResId(boolean isCardStyle) {
        return isCardStyle ? R.dimen.jingqi_banner_ad_padding_lr : R.dimen.jingqi_banner_ad_padding_lr_flat;
    }
}
