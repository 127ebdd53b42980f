/*
 * Loads the video patch for the thousand-day life feed once per tab visit. A REQUEST_VIDEO_PATCH
 * call first passes the caller's callback to the wrapped video view. It then registers the view's
 * page and hash code for pull-to-refresh, reports the stream exposure, and requests ad models that
 * are pushed into the view. TAB_CHANGE clears the loaded flag so the next patch request runs
 * again, and onDestroyView unregisters the refresh key recorded by the last request.
 */
package com.quavolix.crsdk.wallet.quavolix

import android.text.TextUtils
import app.FrameworkClient
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.view.video.CRLifeWrapVideoView
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/**
 * 描述：生命千日 Feeds 流
 */

class LifeThousandDayFeedsFragmentWallet : FragmentWallet() {

    /**
     * Page and hash code of the last registered video view, kept so onDestroyView can remove the
     * same refresh entry. If no request ever got past the early returns, they stay null and 0.
     */
    private var curPage: CR_ID? = null
    private var curHashCode = 0
    /**
     * Becomes true once a request returns a non-null list, and while it is true further
     * REQUEST_VIDEO_PATCH calls only rebind the callback. A failure leaves it false, so the next
     * call sends the request again.
     */
    var mRequest7700 = false

    companion object {

        //请求视频补丁
        const val REQUEST_VIDEO_PATCH = 1

        //页面tab切换到1000日tab
        const val TAB_CHANGE = 2
    }

    override fun callWallet(type: Int, obj: Any?, commomCallBack: WalletCallBack<Any>?) {
        super.callWallet(type, obj, commomCallBack)
        when (type) {
            REQUEST_VIDEO_PATCH -> {

                if (obj is CRLifeWrapVideoView.Life1000Params) {

                    // The callback is rebound before the loaded check, so a repeated call still
                    // updates the view's callback even though no new request is sent.
                    if (commomCallBack != null) {
                        obj.wrapVideoView?.setWalletCallBack(commomCallBack)
                    }
                    if (mRequest7700) {
                        return
                    }

                    val wrapVideoView: CRLifeWrapVideoView = obj.wrapVideoView ?: return

                    //注册下拉刷新
                    curPage = wrapVideoView.pageId
                    curHashCode = wrapVideoView.videoHashCode()
                    ViewUtil.addPageAndPosRefresh(wrapVideoView.pageId, null, wrapVideoView.videoHashCode())

                    //视频流的上报地址，相当于同时上报对应视频的曝光链接
                    wrapVideoView.stockFollowReport()

                    val requestConfig = RequestConfig.Life1000RequestConfig()
                    // The same lifeDay value goes in as a baby day when the framework client's
                    // mode is 3, and as a pregnancy day in every other mode.
                    if (FrameworkClient.getInstance().mode == 3) {
                        requestConfig.withBabyDay(obj.lifeDay)
                    } else {
                        requestConfig.withPregDay(obj.lifeDay)
                    }
                    requestConfig.withCrid(wrapVideoView.pageId)
                    if (!TextUtils.isEmpty(obj.babyTabInfo)) {
                        requestConfig.withBabyTabInfo(obj.babyTabInfo)
                    }
                    requestConfig.withLifeFrom(1)

                    CommonManager.getAdNews(requestConfig, object : NetCallBack<List<CRModel>> {
                        // A failure reports an empty string to the caller. On success the data
                        // goes to the view instead, and the callback is not invoked here.
                        override fun onFailure(errorNo: Int, strMsg: String?) {
                            commomCallBack?.run { onResult("") }
                        }

                        override fun onSuccess(r: Response<List<CRModel>>?) {
                            if (r != null) {
                                r.run {
                                    val crModels = data as List<CRModel?>?
                                    if (crModels != null) {
                                        wrapVideoView.setData(crModels)
                                        mRequest7700 = true
                                    }
                                }
                            }
                        }

                    })
                }
            }
            TAB_CHANGE -> {
                mRequest7700 = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ViewUtil.removePageRefresh(curPage, null, curHashCode)
    }
}
