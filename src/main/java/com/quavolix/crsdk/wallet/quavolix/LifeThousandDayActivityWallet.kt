/*
 * Loads ads for a life-1000-days detail page and its video patch. loadMoney registers a page
 * refresh under detailHashCode and requests ads for a baby or pregnancy day, chosen by framework
 * mode. It inserts the first returned model into the container and then runs a scroll check that
 * reports exposure once the container is near the bottom. callWallet handles REQUEST_VIDEO_PATCH
 * by requesting video ads for the passed view at most once per instance. onDestroy removes the
 * refresh registrations.
 */
package com.quavolix.crsdk.wallet.quavolix

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ScrollView

import app.FrameworkClient

import com.quavolix.crsdk.R
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.view.life100.CRLifeDetailBaseView
import com.quavolix.crsdk.view.video.CRLifeWrapVideoView
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.ActivityWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

class LifeThousandDayActivityWallet : ActivityWallet() {

    companion object {
        /**
         * REQUEST_VIDEO_PATCH is the callWallet type this class handles. The two strings are
         * bundle keys read in loadMoney.
         */
        const val REQUEST_VIDEO_PATCH = 1
        const val LIFE_DAY = "life_day"
        const val LIFE_TAB_INFO = "tab_info"
    }

    private var mCRContainer: ViewGroup? = null
    private var mScrollView: ScrollView? = null
    /**
     * Set just before the first video request, even if that request later fails, so further
     * REQUEST_VIDEO_PATCH calls only swap the callback.
     */
    private var mRequest7700 = false
    /**
     * curPage and curHashCode remember the video registration so onDestroy can remove it. They
     * stay null and 0 if no video request was made.
     */
    private var curPage: CR_ID? = null
    private var curHashCode: Int = 0

    /**
     * A view hash of 100 gives 101, the key for this page's refresh entry and stock report.
     */
    private fun detailHashCode(): Int {
        return view.hashCode() + 1
    }

    override fun callWallet(type: Int, obj: Any?, commomCallBack: WalletCallBack<Any>?) {
        super.callWallet(type, obj, commomCallBack)
        if (type == REQUEST_VIDEO_PATCH) {
            if (obj !is Life1000Params) return
            if (commomCallBack != null) {
                // Attached before the once-only check, so later calls still replace the view's
                // callback.
                obj.wrapVideoView?.setWalletCallBack(commomCallBack)
            }

            // 请求 1000 天广告 7700
            if (mRequest7700) {
                return
            }
            val wrapVideoView = obj.wrapVideoView
            val lifeDay = obj.lifeDay
            val babyTabInfo = obj.babyTabInfo
            if (wrapVideoView != null) {
                curPage = wrapVideoView.pageId
                curHashCode = wrapVideoView.videoHashCode()
                ViewUtil.addPageAndPosRefresh(wrapVideoView.pageId, null, wrapVideoView.videoHashCode())
                val config = RequestConfig.Life1000RequestConfig()
                // Mode 3 sends the day as a baby day. Any other mode sends it as a pregnancy day.
                if (FrameworkClient.getInstance().mode == 3) {
                    config.withBabyDay(lifeDay)
                } else {
                    config.withPregDay(lifeDay)
                }
                config.withCrid(wrapVideoView.pageId)
                // Tab info is only set when non-empty, whereas loadMoney passes it even when null.
                if (!TextUtils.isEmpty(babyTabInfo))
                    config.withBabyTabInfo(babyTabInfo)
                mRequest7700 = true
                CommonManager.getAdNews(config, object : NetCallBack<List<CRModel>> {
                    // Only failure reaches the callback, with an empty string. Success just hands
                    // the list to the video view.
                    override fun onFailure(errorNo: Int, strMsg: String?) {
                        commomCallBack?.onResult("")
                    }

                    override fun onSuccess(r: Response<List<CRModel>>?) {
                        r?.data?.let {
                            val data = r.data as List<CRModel>?
                            if (data != null) {
                                wrapVideoView.setData(data)
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onCreate(thisObj: Activity, bundle: Bundle?) {
        super.onCreate(thisObj, bundle)
    }

    override fun loadMoney(bundle: Bundle?, commomCallBack: WalletCallBack<Any>?) {
        super.loadMoney(bundle, commomCallBack)

        val pageId = CR_ID.LIFE_1000_VIDEO
        ViewUtil.addPageAndPosRefresh(pageId, null, detailHashCode())

        mCRContainer = view.findViewById(R.id.f_container)
        mScrollView = view.findViewById(R.id.scrollView)

        // Returns without a request when the layout lacks the container, after the refresh was
        // already registered.
        if (mCRContainer == null) {
            return
        }
        // Null only for a null bundle. A missing key gives 0.
        val lifeDay = bundle?.getInt(LIFE_DAY, 0)
        val babyTabInfo = bundle?.getString(LIFE_TAB_INFO)

        val config = RequestConfig.Life1000RequestConfig()
        val mode = FrameworkClient.getInstance().mode
        if (lifeDay != null) {
            if (mode == 3) {
                config.withBabyDay(lifeDay)
            } else {
                config.withPregDay(lifeDay)
            }
        }
        config.withCrid(pageId)
        config.withBabyTabInfo(babyTabInfo)
        // Both outcomes call scroll, so the exposure check runs once after the result is handled.
        CommonManager.getAdNews(config, object : NetCallBack<List<CRModel>> {
            override fun onFailure(errorNo: Int, strMsg: String?) {
                scroll()
            }

            override fun onSuccess(r: Response<List<CRModel>>?) {
                r?.data?.let {
                    val data = r.data as List<CRModel>?
                    if (data != null) {
                        if (data.isNotEmpty()) {
                            val crModel = data[0]
                            CRLifeDetailBaseView.addContentView(mCRContainer?.context, mCRContainer, crModel)
                            // The tag stores the shown model for onScroll to report.
                            mCRContainer?.setTag(R.id.area_show_report, crModel)
                        }
                    }
                }
                scroll()
            }
        })
    }

    private fun scroll() {
        mScrollView?.let {
            onScroll(mScrollView!!, 0, 0, 0, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ViewUtil.removePageRefresh(CR_ID.LIFE_1000_VIDEO, null, view.hashCode())
        ViewUtil.removePageRefresh(curPage, null, curHashCode)
    }

    /**
     * Compares the visible bottom with the container's top. With a height of 800 and scrollY 600,
     * the bottom is 1400, which exceeds a child height of 1500 minus a container height of 200, or
     * 1300, so reports fire. With scrollY 400 (bottom 1200) they do not. Only s is read.
     */
    fun onScroll(s: ScrollView, l: Int, scrollY: Int, oldl: Int, oldt: Int) {
        val childAt = s.getChildAt(0)
        val last = s.height + s.scrollY

        if (last > childAt.height - mCRContainer?.height!!) {
            val tag = mCRContainer?.getTag(R.id.area_show_report)
            (tag as? CRModel)?.let { ViewUtil.showReport(it) }
            // Runs on every qualifying call, with or without a shown model.
            ViewUtil.stockReport(CR_ID.LIFE_1000_VIDEO, CR_ID.LIFE_1000_VIDEO_DETAIL, detailHashCode(), 0)
        }
    }

    /**
     * 视频广告请求参数
     */
    open class Life1000Params {
        var wrapVideoView: CRLifeWrapVideoView? = null
        var lifeDay: Int = 0
        var babyTabInfo: String? = null
    }
}
