package com.quavolix.crsdk.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Content of a live-stream ad: the live picture, as wide as given and as high as its ratio makes
 * it, with corners rounded a little.
 */
public class CRLiveItemLayout extends FrameLayout {
    private static final int RADIUS_DP = 4;

    private LoaderImageView mIvCover;

    public CRLiveItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public CRLiveItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mIvCover = new LoaderImageView(context);
        addView(mIvCover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the live picture of crModel, width px wide. */
    public void setData(CRModel crModel, int width) {
        int radius = (int) (RADIUS_DP * getResources().getDisplayMetrics().density + 0.5f);
        CRCircleBase.setBigImage(getContext(), crModel, mIvCover, width, radius);
    }
}
