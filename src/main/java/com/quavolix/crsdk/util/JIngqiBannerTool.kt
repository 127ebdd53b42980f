/*
 * Loads one banner ad for the home card page into a container the caller supplies, then tracks how
 * much of it is seen. loadAd returns at once unless isCardStyle is true. Otherwise it registers a
 * page refresh, sets the container's corner radius and side margins, and requests ads. On success
 * it shows the first item in a CRHomeCardBase, or hides the container if the list is empty, and
 * starts exposure tracking one second later. BANNER_AD and LAST_EVENT_NAME live in the companion,
 * so all activities share them.
 */
package com.quavolix.crsdk.util

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import analytics.exposure.ExposureListener
import com.quavolix.crsdk.CRController
import com.quavolix.crsdk.business.banner.view.CRJingqiBannerView
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.view.card.CRHomeCardBase
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.quavolix.wukong.analytics.entity.QuavolixBiType
import com.oblatia.sdk.core.DeviceUtils2
import java.util.UUID

class JIngqiBannerTool private constructor() {

    companion object {

        /**
         * The loaded ad that has not been reported yet. onSuccess sets it and report clears it.
         */
        internal var BANNER_AD: CRModel? = null

        private val PAGE_ID: CR_ID = CR_ID.HOME_CARD
        private val POS_ID: CR_ID = CR_ID.HOME_CARD_BANNER_ITEM

        /**
         * 广告曝光时，需要清除上一个曝光标记
         */
        private var LAST_EVENT_NAME = ""

        /**
         * Reports only while BANNER_AD is non-null and then nulls it, so later exposure callbacks
         * for the same ad report nothing.
         */
        private fun report(activity: Activity) {
            if (BANNER_AD != null) {
                ViewUtil.showReport(BANNER_AD)
                BANNER_AD = null
            }
        }

        private fun statistics(activity: Activity, adContainer: ViewGroup) {
            // Clears the flag left by the previous tracking registration before a new one is added
            // under a fresh name.
            if (!TextUtils.isEmpty(LAST_EVENT_NAME)) {
                AnalyticsAgent.cleanExposuredByEventName(activity, LAST_EVENT_NAME)
            }
            // The random UUID suffix gives each call its own event name, so two loads never share
            // exposure flags.
            LAST_EVENT_NAME = "jingqi_ad_banner_exposure" + UUID.randomUUID()
            AnalyticsAgent.trackViewDeprecated(
                adContainer,
                ExposureEntityBuilder.newBuilder()
                    .setActivity(activity)
                    .setEventName(LAST_EVENT_NAME)
                    .setCheckVisible(true)
                    .setExposureRatio(0.05f)
                    .setOnlyOnce(false)
                    .setBiType(QuavolixBiType.TYPE_EXPOSURE_REPEAT)
                    .setExposureListener(object : ExposureListener {
                        override fun onExposureCompelete(
                            success: Boolean,
                            eventName: String,
                            quavolixBiEntity: BiEntity
                        ) {
                            report(activity)
                        }

                        override fun onInterpectExposure(
                            eventName: String,
                            quavolixBiEntity: BiEntity
                        ): Boolean {
                            // Also reports here, so the ad is passed on by whichever callback
                            // fires first.
                            report(activity)
                            return true
                        }

                    }).build()
            )
        }

        @JvmStatic
        fun loadAd(activity: Activity, adContainer: ViewGroup, isCardStyle: Boolean) {
            if (!isCardStyle) {
                return
            }
            // The activity's hash code keys both the page refresh and stockReport to this activity
            // instance.
            val key = activity.hashCode()
            CRController.getInstance().addPageRefresh(PAGE_ID.value(), key)

            if (adContainer is CardView) {
                adContainer.radius = DeviceUtils2.dpToPx(
                    activity,
                    if (isCardStyle) 8f else 0f
                ).toFloat()
            }
            // Margins are set only when the container sits in a LinearLayout. Other layouts keep
            // their own margins.
            if (adContainer.layoutParams is LinearLayout.LayoutParams) {
                val params = adContainer.layoutParams as LinearLayout.LayoutParams
                val leftRightPaddingResId: Int =
                    CRJingqiBannerView.getLeftRightPaddingResId(isCardStyle)
                val paddingPx: Int = activity.resources.getDimensionPixelSize(leftRightPaddingResId)
                params.rightMargin = paddingPx
                params.leftMargin = paddingPx
                adContainer.layoutParams = params
            }

            val config = RequestConfig()
            config.withCrid(PAGE_ID)
            config.withAddPosId(true)
            config.withPosid(POS_ID)
            CommonManager.getAdNews(config, object : NetCallBack<List<CRModel>> {
                // On failure the container keeps its current contents and visibility, and no
                // exposure tracking starts.
                override fun onFailure(errorNo: Int, strMsg: String?) {

                }

                override fun onSuccess(r: Response<List<CRModel>>?) {
                    // If the data is null, the view update is skipped, but statistics is still
                    // scheduled below.
                    val data = r?.data as List<CRModel>?
                    data?.run {
                        if (data.isEmpty()) {
                            adContainer.visibility = View.GONE
                        } else {
                            // Only the first ad is used. Any further items are ignored.
                            BANNER_AD = data[0]
                            BANNER_AD?.run {
                                val type = ViewUtil.supportItemType(this)
                                val card = CRHomeCardBase(activity, type)
                                // The lambda given to setData hides the whole container when the
                                // card invokes it.
                                card.setData(this) {
                                    adContainer.visibility = View.GONE
                                }
                                card.setMargin(0, 0, 0, -1)
                                // Removing the old views first stops repeated loads from stacking
                                // cards.
                                adContainer.removeAllViews()
                                adContainer.addView(card)
                                adContainer.visibility = View.VISIBLE
                                adContainer.setBackgroundColor(Color.TRANSPARENT)
                            }
                        }
                    }
                    // Runs after every successful response, even when the list was empty and the
                    // container is gone.
                    adContainer.postDelayed({
                        statistics(activity, adContainer)
                    }, 1000)
                }

            })
            // Runs right after the request is sent, before any response arrives.
            stockReport(activity)
        }

        @JvmStatic
        fun stockReport(activity: Activity?) {
            activity?.run {
                ViewUtil.stockReport(PAGE_ID, POS_ID, activity.hashCode(), 0)
            }
        }
    }
}
