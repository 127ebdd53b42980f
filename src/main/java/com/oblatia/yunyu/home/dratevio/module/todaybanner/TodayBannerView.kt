/*
 * Banner view that inflates its own layout, registers a once-only exposure tracker and shows a
 * title set by the module item. Exposure sends GA action 1; a tap opens the subscription pay route
 * and sends action 2. The banner only becomes clickable after setTitle runs, because that is where
 * the click listener is attached.
 */
package com.oblatia.yunyu.home.dratevio.module.todaybanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import analytics.exposure.ExposureListener
import app.AppContextHolder
import com.oblatia.dilutions.Router
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.core.DisplayUtils
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder

/**
 * 今日tab封面 banner 模块
 *
 * GA 曝光：dy_TodayTab_banner / action=1
 * GA 点击：dy_TodayTab_banner / action=2
 * 跳转：oblatia:///subscribe/pay
 */
class TodayBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both lateinit fields are assigned in initViews, which runs from init, so they are ready
     * before any setTitle call.
     */
    private lateinit var titleView: TextView
    private lateinit var container: LinearLayout

    init {
        initViews()
    }

    private fun initViews() {
        // Inflating with this as the root attaches the layout to the banner itself.
        val view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.view_home_today_banner, this)
        titleView = view.findViewById(R.id.tv_entrance)
        container = view.findViewById(R.id.ll_today_banner)

        // When there is no current activity, the view skips exposure tracking entirely and action
        // 1 is never reported for it.
        val activity = WatcherManager2.getInstance().getActivityWatcher().currentActivity ?: return
        // Registered under the bi_today_banner name with an exposure ratio of 1.0 and only-once
        // set.
        AnalyticsAgent.trackClick(
            this,
            ExposureEntityBuilder.newBuilder()
                .setActivity(activity)
                .setEventName("bi_today_banner")
                .setExposureRatio(1.0f)
                .setOnlyOnce(true)
                .setExposureListener(object : ExposureListener {
                    override fun onExposureCompelete(isSuccessExposure: Boolean, eventname: String, entity: BiEntity) {
                        // Reports action 1 whether isSuccessExposure is true or false.
                        trackAction(1)
                    }

                    override fun onInterpectExposure(eventname: String, entity: BiEntity): Boolean {
                        return false
                    }
                })
                .build()
        )
    }

    /**
     * 根据标题行数调整容器高度，1行时固定48dp
     */
    fun setTitle(title: String?) {
        titleView.text = title

        fun adjustHeight() {
            // Only a one-line title forces the 48dp height; longer titles keep the height from the
            // layout. Once set to 48dp, the height is not restored if a later title wraps.
            if (titleView.lineCount == 1) {
                // The cast requires the container's layout params to be RelativeLayout params; any
                // other parent type throws ClassCastException.
                val layoutParams = container.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = DisplayUtils.dpToPx(AppContextHolder.getContext(), 48.0f)
                container.layoutParams = layoutParams
            }
        }

        // 标题赋值后需等布局完成才能拿到 lineCount
        titleView.post { adjustHeight() }

        // Each call replaces the previous listener, so repeated setTitle calls still leave a
        // single handler.
        container.setOnClickListener { onBannerClick() }
    }

    private fun onBannerClick() {
        val params = HashMap<String, Any>()
        params["membership_code"] = "today_banner"
        // The route receives membership_code today_banner and from_source_id 16, and the GA click
        // event is sent after the route is opened.
        params["from_source_id"] = 16
        Router.getInstance().open("oblatia:///subscribe/pay", params)
        trackAction(2)
    }

    /**
     * Shared by exposure (action 1) and click (action 2); both send the same /event payload with
     * the fixed event name.
     */
    private fun trackAction(action: Int) {
        val intlAX = HashMap<String, Any>()
        intlAX["action"] = action
        intlAX["event"] = "dy_TodayTab_banner"
        GaIntlController.onEvent("/event", intlAX)
    }
}
