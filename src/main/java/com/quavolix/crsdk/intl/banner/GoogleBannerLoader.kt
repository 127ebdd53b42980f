/*
 * Loads one Google adaptive banner per loadBanner call into the caller's FrameLayout and follows
 * it through the page lifecycle. loadBanner reads the context, width and container, builds an
 * AdView sized by getBannerAdSize, and attaches a listener that clears isLoading on either
 * outcome. On success the new view replaces localAdView in the container; on failure localAdView
 * is removed and destroyed. The pause, resume and destroy hooks act only on localAdView, so a view
 * that is still loading is not affected by them.
 */
package com.quavolix.crsdk.intl.banner

import android.app.Activity
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.quavolix.crsdk.intl.listener.GoogleAdListener
import com.quavolix.crsdk.intl.manager.AppsFlyerAdManager
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.model.CRModel
import com.oblatia.sdk.core.DeviceUtils2
import app.AppContextHolder

class GoogleBannerLoader : BannerLoader {

    private var loadListener: BannerLoadListener? = null
    private lateinit var activity: Activity
    private var containerWidth: Int = 0
    private var container: FrameLayout? = null
    /**
     * True from just before the request is built until the listener reports success or failure;
     * isLoadingBanner returns it.
     */
    private var isLoading = false
    /**
     * The banner now shown; a later successful load with a different view destroys this one and
     * replaces it.
     */
    var localAdView: AdView? = null

    override fun isLoadingBanner(): Boolean {
        return isLoading
    }

    override fun loadBanner(bannerContext: BannerContext, model: CRModel): BannerLoader {
        isLoading = false
        // activity is assigned only when the context is an Activity; the AdView constructor and
        // the size lookups below read it.
        if (bannerContext.context is Activity) activity = bannerContext.context as Activity
        containerWidth = bannerContext.containerWidth
        var adView = AdView(activity)
        // A null container keeps the earlier value, which getBannerAdSize still reads for its
        // width.
        bannerContext.container?.let {
            container = it
        }
        isLoading = true
        adView.adUnitId = model.pid
        adView.setAdSize(getBannerAdSize())
        var adRequest = AdRequest.Builder().build()
        adView.setOnPaidEventListener { e ->
            AppsFlyerAdManager.adRevenue(null, model, e)
        }
        adView.adListener = object : GoogleAdListener(adView.context, model, adView) {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                // Removes and destroys localAdView, the banner shown so far, before the error is
                // passed on.
                removeAdView(localAdView)
                setLoadingStatus(false)
                loadListener?.onAdFailedToLoad(adError)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                setLoadingStatus(false)
                if (localAdView != null) {
                    // The same view loading again is already in the container, so the method
                    // returns and the listener is not told again.
                    if (localAdView == this.adView) {
                        return
                    } else {
                        removeAdView(localAdView)
                    }
                }
                localAdView = this.adView
                // removeAllViews clears anything else in the container so only this banner remains
                // in it.
                bannerContext.container?.let {
                    it.removeAllViews()
                    this.adView?.let { view ->
                        it.addView(view)
                    }
                }
                loadListener?.onAdLoaded(this.adView)
            }
        }
        IntlADStatics.reportLoadAd(model)
        adView.loadAd(adRequest)
        return this
    }

    override fun setLoadListener(loadListener: BannerLoadListener) {
        this.loadListener = loadListener
    }

    fun setLoadingStatus(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    fun removeAdView(adView: AdView?) {
        adView?.let {
            if (it.parent is ViewGroup) {
                (it.parent as ViewGroup).removeView(it)
            }
            // 销毁广告
            it.destroy()
        }
    }

    /**
     * 获取广告宽度
     */
    private fun getBannerAdSize(): AdSize {
        // A width from BannerContext is passed as is; otherwise a width in pixels is found and
        // divided by density, e.g. 1080 px at density 2.75 gives 392.
        if (containerWidth > 0) {
            // 使用广告所在容器的宽度
            return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, containerWidth)
        } else {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display?.let {
                it.getMetrics(outMetrics)
            }
            val density = outMetrics.density
            // The device display width is used only when no container is known; a container not
            // yet laid out reports 0 and falls through to the window metrics.
            var adWidthPixels = container?.width?.toFloat() ?: DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()).toFloat()
            if (adWidthPixels == 0f) adWidthPixels = outMetrics.widthPixels.toFloat()
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }
    }

    /**
     * 页面销毁清空广告
     */
    override fun onPageDestroy() {
        super.onPageDestroy()
        // Destroys only the shown banner, and the reference to it is kept.
        localAdView?.destroy()
    }

    /**
     * 页面暂停触发
     */
    override fun onPagePause() {
        super.onPagePause()
        localAdView?.pause()
    }

    /**
     * 页面resumed触发
     */
    override fun onPageResume() {
        super.onPageResume()
        localAdView?.resume()
    }
}
