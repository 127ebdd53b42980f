/*
 * Drives a calendar page's banner ad on top of an insert-ad wallet. The host hands in a container
 * through callWallet, then loadBanner checks the visibility and in-flight flags, sets the
 * container's side margins, requests an ad list from CommonManager and passes the first model to a
 * BannerLoader that is created once and reused after that. Show and hide calls, lifecycle
 * callbacks and the page-change listener registered in onCreate either call loadBanner or pass
 * pause, resume and destroy on to the loader. Insert ads are shown and loaded through
 * CalendarAdWrapManager.
 */
package com.quavolix.crsdk.intl.wallet.calendar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.AppContextHolder
import com.quavolix.crsdk.R
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.intl.banner.BannerContext
import com.quavolix.crsdk.intl.banner.BannerLoadListener
import com.quavolix.crsdk.intl.banner.BannerLoader
import com.quavolix.crsdk.intl.banner.BannerLoaderFactory
import com.quavolix.crsdk.intl.wallet.base.InsertAggregateFragmentWallet
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.manager.ResumeRequestManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.BaseWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack
import com.oblatia.sdk.core.DeviceUtils2

class CalendarFragmentWallet : InsertAggregateFragmentWallet(), BannerContext {

    /**
     * Set through LOAD_BANNER_AD and also returned as the BannerContext container, so the loader
     * draws into this view.
     */
    internal var bannerContainer: FrameLayout? = null

    /**
     * 是否是当前展示页面次级事件（app触发）
     */
    var showPage = true
    /**
     * 是否跳转到其他页面回来，当前页面次级事件（过滤相同的当前页面展示事件）
     */
    private var showCurPage = true
    private var isLoadingBanner = false
    /**
     * Set by MODE_CHANGE_EVENT while the page is shown. The next loadBanner call that passes the
     * visibility checks clears it and returns without loading, so one refresh is skipped.
     */
    private var isChangeModeEvent = false
    private val calendarBannerPage = CR_ID.INIT_CALENDAR_BANNER_PAGER
    private val calendarBannerPos = CR_ID.INIT_CALENDAR_BANNER_POSITION

    private var bannerLoader: BannerLoader? = null
    /**
     * Key for the refresh and stock reports, offset by 111 from this object's hash code.
     */
    private val bannerHashCode: Int
        get() = this.hashCode() + 111
    /**
     * False while no loader exists yet.
     */
    private val bannerAdIsLoading: Boolean
        get() = bannerLoader?.isLoadingBanner() ?: false

    override fun onCreate(fragment: Fragment, savedState: Bundle?) {
        super.onCreate(fragment, savedState)
        // Each page change reported for this activity calls loadBanner with no new view, so the
        // stored container is reused.
        ResumeRequestManager.registerLifePageListener(object : ResumeRequestManager.OnPageLifeChangeListener {
            override val targetActivity: Activity?
                get() = activity

            override fun onPageChange() {
                loadBanner(null)
            }
        })
    }

    override fun callWallet(methodType: Int, params: Any?, callBack: WalletCallBack<*>?) {
        super.callWallet(methodType, params, callBack)
        if (methodType == INIT_SHOW_INSERT) {
            CalendarAdWrapManager.show(activity)
        }
        // True means hidden: the loader pauses, both show flags are cleared, and loadBanner then
        // stops at its first check. False resumes the loader and reloads.
        if (methodType == IS_SHOW_PAGE && params is Boolean) {
            val hidden = params
            if (hidden) {
                bannerLoader?.onPagePause()
            } else {
                bannerLoader?.onPageResume()
            }
            showPage = !hidden
            showCurPage = !hidden
            loadBanner(null)
        } else if (methodType == MODE_CHANGE_EVENT && showCurPage) {
            isChangeModeEvent = true
        }
    }

    override fun callWallet(methodType: Int, params: Any?): Any? {
        // The cast holds because CardView extends FrameLayout. Setting showCurPage here lets an
        // explicit load run even after the page was hidden. The super call still runs and its
        // result is returned.
        if (methodType == LOAD_BANNER_AD && params is CardView) {
            showCurPage = true
            bannerContainer = params as FrameLayout
            loadBanner(params)
        }
        return super.callWallet(methodType, params)
    }

    /**
     * The guards run in order, so a pending mode-change flag is cleared only once the page is
     * visible.
     */
    private fun loadBanner(params: CardView?) {
        if (!showCurPage) {
            return
        }
        if (!currentVisible) {
            return
        }
        if (isChangeModeEvent) {
            isChangeModeEvent = false
            return
        }
        // isLoadingBanner covers this network request; bannerAdIsLoading covers the loader's own
        // fetch.
        if (isLoadingBanner || bannerAdIsLoading) {
            return
        }
        ViewUtil.addPageAndPosRefresh(calendarBannerPage, calendarBannerPos, bannerHashCode)
        ViewUtil.stockReport(calendarBannerPage, calendarBannerPos, bannerHashCode, 0)

        val appContext = AppContextHolder.getContext()
        val leftAndRight = appContext.resources.getDimensionPixelOffset(R.dimen.cr_dp_value_12)
        val topAndBottom = appContext.resources.getDimensionPixelOffset(R.dimen.dp_value_8)
        (bannerContainer?.layoutParams as? LinearLayout.LayoutParams)?.run {
            this.marginStart = leftAndRight
            this.marginEnd = leftAndRight
        } ?: (bannerContainer?.layoutParams as? RelativeLayout.LayoutParams)?.run {
            this.marginStart = leftAndRight
            this.marginEnd = leftAndRight
        } ?: (bannerContainer?.layoutParams as? FrameLayout.LayoutParams)?.run {
            this.marginStart = leftAndRight
            this.marginEnd = leftAndRight
        }

        // Cleared in both callbacks, so a failed request does not block the next call.
        isLoadingBanner = true
        val config = RequestConfig()
        config.withCrid(calendarBannerPage)
        config.withPosid(calendarBannerPos)
        //强制校验广告位
        config.withAddPosId(true)
        // On the first load the container stays hidden until onAdLoaded shows it. Once a loader
        // exists, the old banner stays visible during the refresh.
        if (bannerLoader == null) {
            bannerContainer?.visibility = View.GONE
        }
        CommonManager.getIntlAd(config, object : NetCallBack<List<CRModel>> {
            override fun onSuccess(r: Response<List<CRModel>>) {
                isLoadingBanner = false
                //防止重复创建
                if (r.isSuccess && !r.dataIsEmpty() && (r.data as List<*>).isNotEmpty()) {
                    if (bannerLoader == null) {
                        bannerLoader = BannerLoaderFactory.loadBanner(this@CalendarFragmentWallet, (r.data as List<*>)[0] as CRModel)
                    } else {
                        bannerLoader?.loadBanner(this@CalendarFragmentWallet, (r.data as List<*>)[0] as CRModel)
                    }
                    // The listener is set again after every successful response.
                    bannerLoader?.setLoadListener(object : BannerLoadListener {
                        override fun onAdLoaded(ad: Any?) {
                            bannerContainer?.visibility = View.VISIBLE
                            bannerContainer?.layoutParams?.run {
                                if (this is LinearLayout.LayoutParams) {
                                    this.topMargin = topAndBottom
                                } else if (this is RelativeLayout.LayoutParams) {
                                    this.topMargin = topAndBottom
                                } else if (this is FrameLayout.LayoutParams) {
                                    this.topMargin = topAndBottom
                                }
                            }
                        }

                        override fun onAdFailedToLoad(errorMsg: Any?) {
                            bannerContainer?.visibility = View.GONE
                        }

                    })
                } else {
                    bannerContainer?.removeAllViews()
                }
            }

            // Hides and clears the container but keeps the loader for the next attempt.
            override fun onFailure(errorCode: Int, msg: String?) {
                bannerContainer?.visibility = View.GONE
                isLoadingBanner = false
                bannerContainer?.removeAllViews()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        bannerLoader?.onPageResume()
    }

    override fun onPause() {
        super.onPause()
        bannerLoader?.onPagePause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bannerLoader?.onPageDestroy()
    }

    /**
     * Marks the bundle with INSERT_DATA_VALID before CalendarAdWrapManager loads it. A null bundle
     * is passed on unchanged.
     */
    override fun loadMoney(hashCode: Bundle?, commomCallBack: WalletCallBack<*>?) {
        super.loadMoney(hashCode, commomCallBack)
        hashCode?.putBoolean("INSERT_DATA_VALID", true)
        CalendarAdWrapManager.loadAd(hashCode)
    }

    override val container: FrameLayout?
        get() = bannerContainer

    /**
     * Screen width minus 24dp, in dp. For example, 1080px at density 3 gives 1080 − 72 = 1008px,
     * which is 336dp.
     */
    override val containerWidth: Int
        get() {
        val context = AppContextHolder.getContext()
        return DeviceUtils2.pxToDp(context,
            (DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, 24f)) * 1.0f)
    }

    /**
     * Throws when the fragment is detached, because activity is null then.
     */
    override val context: Context
        get() = activity!!

    companion object {
        const val INIT_SHOW_INSERT = 272
        const val IS_SHOW_PAGE = 273
        const val LOAD_BANNER_AD = 274
        const val MODE_CHANGE_EVENT = 275

        /**
         * Forwards to the parent's static handler so that Java callers can reach it through this
         * class.
         */
        @JvmStatic
        fun onFragmentVisibleChanged(wallet: BaseWallet<*>?, visible: Boolean) {
            InsertAggregateFragmentWallet.onFragmentVisibleChanged(wallet, visible)
        }
    }
}
