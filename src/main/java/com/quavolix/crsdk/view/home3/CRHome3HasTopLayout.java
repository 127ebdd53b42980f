/*
 * Adds a top header, a media container and a progress-style action button under the shared home3
 * shell, and binds a Google Mobile Ads native ad to them. initContentView inflates these pieces
 * and registers the call-to-action text with the NativeAdView. updateContentView shows or hides
 * that text and sets its bottom margin. It then hands the ad to the NativeAdView and installs a
 * listener that reports clicks and impressions. Subclasses fill mVgContainer with their media
 * before calling this update.
 */
package com.quavolix.crsdk.view.home3;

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
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.view.circleexperiment.CRCircleBottomBase;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

public abstract class CRHome3HasTopLayout extends CRHome3Base {
    /**
     * Holds the media a subclass adds; set in initContentView.
     */
    protected ViewGroup mVgContainer;
    protected CRHome3BaseTopLayout mCRHome3BaseTopLayout;
    protected TextView mCoupProgress;
    /** Width of a big picture or video: the display less 15dp on each side. */
    protected static int sBigImageWidth;
    /** Action button with download progress, under the media. */
    protected CRCircleBottomBase coupProgressView;

    protected CRHome3HasTopLayout(Context context) {
        super(context);
    }

    protected CRHome3HasTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context, LinearLayout llContent) {
        // Inflating with llContent as root attaches the layout and returns llContent, so the
        // lookups below search the whole content area.
        View container = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_item_home3_has_top_layout, llContent);
        mVgContainer = container.findViewById(R.id.core_container);
        mCRHome3BaseTopLayout = container.findViewById(R.id.top_layout);
        mCoupProgress = container.findViewById(R.id.cr_coup_progress);
        // Static, so the first card computes it and every later card reuses it: on a 1080 px
        // display where 15dp is 45 px this gives 1080 − 45 × 2 = 990.
        if (sBigImageWidth == 0) {
            sBigImageWidth = DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, 15) * 2;
        }
        // An anonymous CRCircleBottomBase that only swaps in the home3 progress layout; it is
        // appended after the inflated header and container.
        coupProgressView = new CRCircleBottomBase(context) {
            @Override
            protected int getLayoutID() {
                return R.layout.cr_layout_home3_coup_progress;
            }
        };
        llContent.addView(coupProgressView);

        // Registered so the ad SDK attributes taps on this text to the ad.
        if (getGmsNativeAdView() != null)
            getGmsNativeAdView().setCallToActionView(mCoupProgress);
    }

    /**
     * A subclass that handles the click itself (opening the video's page) returns true.
     */
    protected boolean customClickAd(Object clickView, CRModel mCRModel, ClickParams clickParams) {
        return false;
    }

    public CRHome3BaseTopLayout getHome3BaseTopLayout() {
        return mCRHome3BaseTopLayout;
    }

    @Override
    protected void updateContentView(Params params) {
        CRModel crModel = params.mCRModel;
        // Models that are not GMS ads leave every view untouched.
        if (crModel.isGmsSDKModel()) {
            String callToAction = crModel.sdk_info.getGmsNativeAd().getCallToAction();
            NativeAd mNativeAd = crModel.sdk_info.getGmsNativeAd();
            // An empty call to action hides the text entirely.
            if (TextUtils.isEmpty(callToAction)) {
                mCoupProgress.setVisibility(GONE);
            } else {
                mCoupProgress.setVisibility(VISIBLE);
                mCoupProgress.setText(callToAction);
            }
            // The margin is adjusted only when the text sits in a LinearLayout: 20dp when the ad
            // carries AdChoices images, 12dp otherwise.
            if (mCoupProgress.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCoupProgress.getLayoutParams();
                if (mNativeAd.getAdChoicesInfo() != null && mNativeAd.getAdChoicesInfo().getImages() != null && mNativeAd.getAdChoicesInfo().getImages().size() > 0) {
                    layoutParams.bottomMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 20);
                } else {
                    layoutParams.bottomMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12);
                }
            }

            // Subclasses call this method last, so their media view is registered before the ad is
            // bound here.
            getGmsNativeAdView().setNativeAd(mNativeAd);
            // Each update installs a listener capturing this model: a click goes to
            // ViewUtil.clickAd and an impression to ViewUtil.showReport; the other callbacks only
            // log or do nothing.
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
                    CRLogUtils.e("CRHome3HasTopLayout", "onAdClicked");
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
