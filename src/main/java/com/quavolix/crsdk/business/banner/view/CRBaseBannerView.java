package com.quavolix.crsdk.business.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the banner ad views: a picture with the ad tag and the close button in its corners.
 */
public class CRBaseBannerView extends FrameLayout {

    public CRBaseBannerView(Context context) {
        super(context);
    }

    public CRBaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the corner icon margin px in from the picture's edges.
     */
    public static void setMargin(View view, int margin) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
        }
    }
}
