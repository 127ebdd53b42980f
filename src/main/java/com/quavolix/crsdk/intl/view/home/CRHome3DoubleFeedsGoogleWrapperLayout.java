/*
 * Binds a Google native ad into the base shell's content area. initContentView inflates a wrapper
 * layout into the content container and looks up the media container, user-name text, top layout
 * and call-to-action text. It registers that text as the NativeAdView's call-to-action view. For
 * Google SDK models with a native ad, updateContentView shows the call-to-action text, binds the
 * ad to the NativeAdView and installs an AdListener on the SDK info. That listener forwards clicks
 * to ViewUtil.clickAd and impressions to ViewUtil.showReport. Subclasses place media into
 * mVgContainer and call this update afterwards.
 */
package com.quavolix.crsdk.intl.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.SDKInfo;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.home3.CRHome3BaseTopLayout;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

/**
 * Google广告的封装
 */
public abstract class CRHome3DoubleFeedsGoogleWrapperLayout extends CRHome3DoubleFeedsBase {
    /**
     * Media container that subclasses fill; it is null until initContentView runs.
     */
    protected ViewGroup mVgContainer;
    protected TextView tvUserName;
    protected CRHome3BaseTopLayout mCRHome3BaseTopLayout;
    protected TextView mCoupProgress;

    protected CRHome3DoubleFeedsGoogleWrapperLayout(Context context) {
        super(context);
    }

    protected CRHome3DoubleFeedsGoogleWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the button when the text is null or empty. The bottom margin is 24dp when the AdChoices info has
     * a non-empty image list, else 12dp, and is applied only for LinearLayout params.
     */
    private void setCoupProgress(NativeAd data, String text) {
        // Both branches set visibility, so a view rebound to an ad without call-to-action text
        // does not keep the previous ad's button showing.
        if (TextUtils.isEmpty(text)) {
            mCoupProgress.setVisibility(GONE);
        } else {
            mCoupProgress.setVisibility(VISIBLE);
            mCoupProgress.setText(text);
        }
        if (mCoupProgress.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCoupProgress.getLayoutParams();
            if (data.getAdChoicesInfo() != null && data.getAdChoicesInfo().getImages().size() > 0) {
                layoutParams.bottomMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24.0F);
            } else {
                layoutParams.bottomMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12.0F);
            }
        }
    }

    public CRHome3BaseTopLayout getHome3BaseTopLayout() {
        return mCRHome3BaseTopLayout;
    }

    @Override
    protected void initContentView(Context context, LinearLayout parent) {
        // The two-argument inflate attaches the layout to parent and returns parent, so the
        // lookups below search inside the content container.
        View inflate = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_item_home3_double_feeds_google_wrapper, parent);
        mVgContainer = inflate.findViewById(R.id.core_container);
        tvUserName = inflate.findViewById(R.id.tv_user_name);
        mCRHome3BaseTopLayout = inflate.findViewById(R.id.top_layout);
        mCoupProgress = inflate.findViewById(R.id.cr_coup_progress);
        NativeAdView gmsNativeAdView = getGmsNativeAdView();
        if (gmsNativeAdView != null) {
            // 按钮特殊处理
            gmsNativeAdView.setCallToActionView(mCoupProgress);
        }
    }


    @Override
    protected void updateContentView(Params params) {
        CRModel crModel = params.mCRModel;
        // A missing model or SDK info returns early, leaving the views and listener from the
        // previous bind in place.
        if (crModel == null) {
            return;
        }
        SDKInfo sdkInfo = crModel.sdk_info;
        if (sdkInfo == null) {
            return;
        }
        NativeAd nativeAd = sdkInfo.getGmsNativeAd();
        // Non-Google models, or a null native ad, bind nothing and install no listener.
        if (crModel.isGmsSDKModel() && nativeAd != null) {
            setCoupProgress(nativeAd, nativeAd.getCallToAction());

            NativeAdView gmsNativeAdView = getGmsNativeAdView();
            gmsNativeAdView.setNativeAd(nativeAd);

            // A new listener is built on each bind and captures the current crModel, so click and
            // impression reports go to the model being shown; close and open events only log.
            crModel.sdk_info.setGmsAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    ViewUtil.clickAd(getContext(), crModel, true);
                    CRLogUtils.e("CRHome3HasTopLayout", "onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    CRLogUtils.e("CRHome3HasTopLayout", "onAdClosed");

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    ViewUtil.showReport(crModel);
                    CRLogUtils.e("CRHome3HasTopLayout", "onAdImpression");

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    CRLogUtils.e("CRHome3HasTopLayout", "onAdOpened");

                }
            });
        }
    }
}
