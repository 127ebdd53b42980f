/*
 * Builds the shell for one ad cell of the home feed by inflating a base layout that holds a Google
 * NativeAdView and a content container, leaving the ad-specific views to subclasses. setData
 * drives each bind in a fixed order. It clears the container if removeContentView asks, builds
 * content through initContentView only when needInit allows, and fills it through
 * updateContentView. Last, it sets padding from the model's ordinal.
 */
package com.quavolix.crsdk.intl.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRCloseListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

/**
 * 首页双列广告的基础布局，负责将数据设置到各个容器内
 */
public abstract class CRHome3DoubleFeedsBase extends MonitorEventLinearLayout {

    protected View mViewRoot;
    private LinearLayout mLlContent;
    /**
     * Becomes true after the first initContentView, so later setData calls reuse the built views
     * instead of inflating them again.
     */
    protected boolean mHasInit = false;
    private NativeAdView mNativeAdView;

    protected CRHome3DoubleFeedsBase(Context context) {
        super(context);
        initView(context);
    }

    protected CRHome3DoubleFeedsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initSmallImageSize() {

    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        mViewRoot = inflater.inflate(R.layout.cr_item_home3_double_base, this, true);
        mLlContent = mViewRoot.findViewById(R.id.content_container);
        mNativeAdView = mViewRoot.findViewById(R.id.gms_native_view);
        // Makes the whole content container the NativeAdView's advertiser asset view.
        mNativeAdView.setAdvertiserView(mLlContent);
    }

    public NativeAdView getGmsNativeAdView() {
        return mNativeAdView;
    }

    protected abstract void initContentView(Context context, LinearLayout parent);

    protected abstract void updateContentView(Params params);

    /**
     * Returning true makes every setData clear the container and rebuild its content; the default
     * false builds once and afterwards only updates.
     */
    protected boolean removeContentView() {
        return false;
    }

    protected void setBigImage(CRModel crModel, LoaderImageView imageView) {

    }

    /**
     * True before the first build, or on every call when removeContentView requests a rebuild;
     * setData clears the container before asking, so the rebuilt content is not appended to old
     * views.
     */
    protected boolean needInit() {
        return !mHasInit || removeContentView();
    }

    public void setData(Params params) {
        initSmallImageSize();
        if (removeContentView()) {
            mLlContent.removeAllViews();
        }
        if (needInit()) {
            initContentView(getContext(), mLlContent);
            mHasInit = true;
        }

        updateContentView(params);

        // Padding ends up 4dp on both sides and 0 at the bottom; the top is 3dp (the value named
        // left) when the ordinal is 0 or 1, else 8dp, and a null model takes the 8dp branch.
        int left = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 3.0F);
        int right = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 4.0F);

        int top = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8.0F);
        // 前两个位置的顶部间距更小
        if (params.mCRModel != null && (
                params.mCRModel.ordinal.intValue() == 0 || params.mCRModel.ordinal.intValue() == 1)) {
            setPadding(right, left, right, 0);
        } else {

            setPadding(right, top, right, 0);
        }
    }

    /**
     * Carries the model to show, a close listener and a position that stays -1 unless set.
     */
    public static class Params {
        public CRModel mCRModel;
        public OnCRCloseListener mOnCRCloseListener;
        public int mPosition = -1;
    }

}
