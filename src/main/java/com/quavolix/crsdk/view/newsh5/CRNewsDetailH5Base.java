/*
 * Builds a horizontal row once: a left column of the title over the bottom layout, and a 111 by 74
 * dp picture on the right. setData stores the ad, fills the title, loads the first image, and sets
 * a click listener that opens the ad and applies the title colour again. The bottom layout is not
 * filled here; callers reach it through getBottomLayout.
 */
package com.quavolix.crsdk.view.newsh5;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRNewStyleBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * An ad row of the recommendations under a news detail page: title and bottom bar (source,
 * download button, close) on the left, the ad's small picture on the right. A click opens the ad.
 */
public class CRNewsDetailH5Base extends LinearLayout {
    private TextView mTvTitle;
    private LoaderImageView mIvImage;
    private CRNewStyleBottomLayout mBottomLayout;
    private CRModel mCRModel;

    public CRNewsDetailH5Base(Context context) {
        super(context);
        initView(context);
    }

    public CRNewsDetailH5Base(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRNewsDetailH5Base(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates toward zero. For example, 111 dp at density 2.75
        // gives 305 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(15), dp(12), dp(15), dp(12));
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvTitle.setMaxLines(2);
        left.addView(mTvTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomLayout = new CRNewStyleBottomLayout(context);
        left.addView(mBottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the column take all the width that the picture and its margin
        // leave.
        addView(left, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mIvImage = new LoaderImageView(context);
        LayoutParams lp = new LayoutParams(dp(111), dp(74));
        lp.leftMargin = dp(12);
        addView(mIvImage, lp);
    }

    public CRNewStyleBottomLayout getBottomLayout() {
        return mBottomLayout;
    }

    public CRModel getCRModel() {
        return mCRModel;
    }

    public void setData(final Params params) {
        // params and its model must not be null, because the model is read without checks.
        mCRModel = params.mCRModel;
        CRCircleBase.setTitle(mCRModel, mTvTitle, GONE);
        CRCircleBase.setTitleColor(mCRModel, mTvTitle);
        // Only images is read. No list, or an empty one, passes a null URL to setSmallImage.
        String url = mCRModel.images != null && mCRModel.images.size() > 0 ? mCRModel.images.get(0) : null;
        CRCircleBase.setSmallImage(getContext(), url, mIvImage);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.clickAd(getContext(), params.mCRModel, true);
                // Applied again after clickAd, with the same model, so the title colour is worked
                // out anew once the ad has been opened.
                CRCircleBase.setTitleColor(params.mCRModel, mTvTitle);
            }
        });
    }

    public static class Params {
        public CRModel mCRModel;
    }
}
