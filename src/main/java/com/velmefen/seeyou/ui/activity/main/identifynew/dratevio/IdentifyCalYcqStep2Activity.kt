/*
 * Runs the second step of the calculation. It takes the date from step 1 as epoch milliseconds,
 * lets the user set a cycle length on a circular wheel, and on the bottom button opens the result
 * screen with a computed date and that cycle length. The computed date is the start date plus the
 * cycle length plus 252 days. It is compared with today plus 279 days, and the limit replaces it
 * when CalendarHelper.daysBetween gives a positive value. The tracking event sends value 1 on the
 * first resume after creation or after returning from the result screen, and value 2 on each
 * compute click. Posting a CloseEvent finishes the screen.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio

import android.os.Bundle
import android.view.View
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.main.identifynew.AndroidVersionUtil
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyEventTracker
import com.velmefen.seeyou.ui.activity.main.identifynew.dratevio.view.PeriodCircleWheelView
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.BaseDratevioActivity
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.DratevioModeSettingLayout
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.webview.WebViewActivity
import com.oblatia.framework.ui.webview.WebViewParams
import api.endpoints.ApiEndpoint
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

class IdentifyCalYcqStep2Activity : BaseDratevioActivity() {

    private lateinit var settingModeLayout: DratevioModeSettingLayout
    private lateinit var periodCircleWheel: PeriodCircleWheelView
    private var lastPeriodMillis: Long = 0
    /**
     * Stays at 28 until the wheel reports a change, and is read only when the compute button is
     * clicked.
     */
    private var selectedCycleDays: Int = 28
    private val baseOffsetDays = 252
    private var firstResume = true
    private val maxOffsetDays = 279

    private fun jumpToResult() {
        // Resetting this flag means that coming back from the result screen reports value 1 again.
        firstResume = true
        IdentifyEventTracker.getInstance().trackEvent("zcdl_ycqjs_jsycq", 2)
        IdentifyCalYcqResultActivity.jump(activity, computeResultMillis(),selectedCycleDays)
        // Called right after starting the result screen, so this transition applies to that
        // switch.
        overridePendingTransition(R.anim.fade_in, R.anim.activity_bottom_out)
    }

    private fun getLocalizedString(resId: Int): String {
        return DynamicLangController.getPluginString(resId)
    }

    private fun computeResultMillis(): Long {
        val calendarComputed = Calendar.getInstance()
        calendarComputed.timeInMillis = lastPeriodMillis
        // With the default 28 days the offset is 28 + 252 = 280 days, and a 30-day cycle gives
        // 282.
        calendarComputed.add(Calendar.DAY_OF_YEAR, selectedCycleDays + baseOffsetDays)

        val calendarLimit = Calendar.getInstance()
        calendarLimit.add(Calendar.DAY_OF_YEAR, maxOffsetDays)

        // A result of zero or less keeps the computed date, and any positive result returns the
        // limit instead.
        val daysBetween = (CalendarHelper.daysBetween(calendarLimit, calendarComputed) <= 0)
        if (daysBetween) {
            return calendarComputed.timeInMillis
        } else {
            return (calendarLimit.clone() as Calendar).timeInMillis
        }
    }

    private fun restoreLastPeriod(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // A fresh launch reads the extra from step 1, and a missing extra leaves 0L.
            lastPeriodMillis = intent.getLongExtra("lastPeriodCalendar", 0L)
        } else {
            // A recreated instance reads the same key from the saved state instead of from the
            // intent.
            lastPeriodMillis = savedInstanceState.getLong("lastPeriodCalendar", 0L)
        }
    }

    private fun setCustomAnimation() {
        bUseCustomAnimation = true
        overridePendingTransition(R.anim.activity_new_in, R.anim.activity_old_out)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dratevio_new_mode_setting_common
    }

    fun initView() {
        settingModeLayout = findViewById(R.id.layout_mode_setting)

        // 标题
        settingModeLayout.setTitle(getLocalizedString(R.string.yunyu_mode_set_title_compute_yuchan))

        settingModeLayout.setBackClickListener { finish() }

        settingModeLayout.setMainTip(getLocalizedString(R.string.yunyu_mode_set_title_compute_yuchan_choose_step2))

        settingModeLayout.setSubTip(getLocalizedString(R.string.yunyu_mode_set_title_compute_yuchan_choose_tip_step2))

        settingModeLayout.setProtocolVisible(false)

        settingModeLayout.setBottomBtnText(getLocalizedString(R.string.yunyu_mode_set_yuchan_compute))

        settingModeLayout.setBottomBtnClickListener { jumpToResult() }

        settingModeLayout.ivSubTipBtn?.visibility = View.GONE
        settingModeLayout.ivSubTipBtn?.setOnClickListener { v: View? ->
            WebViewActivity.enterActivity(
                applicationContext,
                WebViewParams.newBuilder().withUrl(ApiEndpoint.yuchanqiHelp.getUrl())
                    .withTitle("").withUseWebTitle(true).withIgnoreNight(false)
                    .withRefresh(false).build()
            )
        }
        // The wheel is built in code and handed to the layout as its content rather than inflated.
        periodCircleWheel = PeriodCircleWheelView(activity)
        settingModeLayout.setDefaultContent(periodCircleWheel, true)

        // 监听周期变化
        periodCircleWheel.setOnSelectedResultListener(object : PeriodCircleWheelView.OnSelectedResultListener {
            override fun onSelected(newValue: Int) {
                // Only stored here; the result date is computed from it when the button is
                // clicked.
                selectedCycleDays = newValue
            }
        })
    }

    /**
     * Finishes this step when a CloseEvent is posted, with delivery on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onCloseEvent(event: CloseEvent) {
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        if (AndroidVersionUtil.isAndroid10()) {
            this.isHandleSwipe = false
        }
        setCustomAnimation()
        super.onCreate(savedInstanceState)
        // Restores the start date after super.onCreate, and computeResultMillis reads it later on
        // click.
        restoreLastPeriod(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            IdentifyEventTracker.getInstance().trackEvent("zcdl_ycqjs_jsycq", 1)
        }
    }
}
