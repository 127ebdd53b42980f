package com.quavolix.crsdk.view.konwledge;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;

/**
 * An ad card of the knowledge feed: title, the subclass's content (picture or video) and the
 * common bottom bar (source and close button). A click opens the ad.
 */
public abstract class CRKnowledgeBase extends MonitorEventLinearLayout {
    protected final int mPaddingLeftRight;
    protected TextView mTvTitle;
    protected LinearLayout mContentContainer;
    protected CRCommonBottomLayout mBottomLayout;
    private boolean mHasInit;

    public CRKnowledgeBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mPaddingLeftRight = dp(15);
        setPadding(mPaddingLeftRight, dp(12), mPaddingLeftRight, dp(12));
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvTitle.setMaxLines(2);
        addView(mTvTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentContainer = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        addView(mContentContainer, lp);
        mBottomLayout = new CRCommonBottomLayout(context);
        addView(mBottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The width content may take: the screen less this card's side padding. */
    protected int getContentWidth() {
        return getResources().getDisplayMetrics().widthPixels - mPaddingLeftRight * 2;
    }

    public CRCommonBottomLayout getBottomLayout() {
        return mBottomLayout;
    }

    public void setData(final Params params) {
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, GONE);
        CRCircleBase.setTitleColor(params.mCRModel, mTvTitle);
        if (!mHasInit) {
            initContentView(getContext(), mContentContainer);
            mHasInit = true;
        }
        updateContentView(params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customClickAd(params.mCRModel)) {
                    ViewUtil.clickAd(getContext(), params.mCRModel, true);
                }
                CRCircleBase.setTitleColor(params.mCRModel, mTvTitle);
            }
        });
    }

    /** Builds the content views once, into the content container. */
    protected abstract void initContentView(Context context, LinearLayout container);

    /** Shows the ad in the content views. */
    protected abstract void updateContentView(Params params);

    /** A click the card handles itself (true), such as playing its video. */
    protected boolean customClickAd(CRModel crModel) {
        return false;
    }

    public static class Params {
        public CRModel mCRModel;
    }
}
