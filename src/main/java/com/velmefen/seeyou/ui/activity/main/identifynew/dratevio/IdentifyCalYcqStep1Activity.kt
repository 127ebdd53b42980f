/*
 * Runs the first step of a two-step date calculation: the user picks a date on a calendar, and a
 * bottom button opens the second step with that date passed as epoch milliseconds. The button
 * stays hidden until a date is chosen. The calendar presenter calls back into onSelectCallBack,
 * which keeps a copy of the chosen date and toggles the button. An exposure event with value 1 is
 * tracked when the button first appears, and again on a later resume while it is visible, with
 * pendingReport gating the resume report. A click tracks value 2, and posting a CloseEvent
 * finishes the screen.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.main.identifynew.AndroidVersionUtil
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyEventTracker
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.viewmodel.IdentifyCalendarPresenter
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.BaseDratevioActivity
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.DratevioModeSettingLayout
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.webview.WebViewActivity
import com.oblatia.framework.ui.webview.WebViewParams
import com.oblatia.sdk.core.DisplayUtils
import api.endpoints.ApiEndpoint
import app.calendar.select.CalendarSelectCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

class IdentifyCalYcqStep1Activity : BaseDratevioActivity(), CalendarSelectCallback {

    private lateinit var settingModeLayout: DratevioModeSettingLayout
    private var lastPeriodCalendar: Calendar? = null
    /**
     * Set again each time step 2 opens, so the next onResume with the button visible reports value
     * 1 once and then clears it.
     */
    private var pendingReport = true

    private fun goToStep2() {
        pendingReport = true
        val intent = Intent(activity, IdentifyCalYcqStep2Activity::class.java)
        // Step 2 reads this key with getLongExtra and a default of 0L. The button that calls this
        // method is only visible while a date is held.
        intent.putExtra("lastPeriodCalendar", lastPeriodCalendar?.timeInMillis)
        activity.startActivity(intent)
    }

    private fun trackEvent() {
        IdentifyEventTracker.getInstance().trackEvent("zcdl_ycqjs_xyb", 1)
    }

    private fun getLocalizedString(resId: Int): String {
        return DynamicLangController.getPluginString(resId)
    }

    private fun setupCalendarPicker() {
        val calendarPresenter = IdentifyCalendarPresenter(activity)
        calendarPresenter.initialize(2)
        // Date picks arrive in onSelectCallBack. The presenter is not kept in a field.
        calendarPresenter.setSelectCallback(this)
    }

    private fun setCustomAnimation() {
        bUseCustomAnimation = true
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none)
    }

    /**
     * The transition is applied after super.finish, so it governs this closing animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_old_in, R.anim.activity_animation_none)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dratevio_new_mode_setting_common
    }

    fun initView() {
        settingModeLayout = findViewById(R.id.layout_mode_setting)

        // 标题
        settingModeLayout.setTitle(getLocalizedString(R.string.yunyu_mode_set_title_compute_yuchan))

        settingModeLayout.setBackClickListener { finish() }

        settingModeLayout.setMainTip(getLocalizedString(R.string.identify_select_last_period_date))
        settingModeLayout.mainTipView?.gravity = Gravity.START

        settingModeLayout.setSubTip(getLocalizedString(R.string.yunyu_mode_set_title_compute_yuchan_choose_tip))

        settingModeLayout.setProtocolVisible(false)

        settingModeLayout.setBottomBtnText(getLocalizedString(R.string.account_layout_find_user_password_string_5))

        settingModeLayout.setBottomBtnClickListener {
            IdentifyEventTracker.getInstance().trackEvent("zcdl_ycqjs_xyb", 2)
            goToStep2()
        }

        // 初始隐藏，等回调显示
        settingModeLayout.bottomBtn?.visibility = View.GONE

        val rootView = settingModeLayout.inflateContent(R.layout.layout_identify_calendar_item)
        // Safe cast: if the inflated view has no margin params, the 28 dp top margin is skipped.
        // Otherwise dpToPx converts it, for example to 84 px at density 3.
        val layoutParams = rootView.layoutParams as? ViewGroup.MarginLayoutParams

        layoutParams?.let {
            it.topMargin = DisplayUtils.dpToPx(this@IdentifyCalYcqStep1Activity, 28f)
        }

        // The help button is hidden, but its listener still opens the help web page if the button
        // is ever shown.
        settingModeLayout.ivSubTipBtn?.visibility = View.GONE
        settingModeLayout.ivSubTipBtn?.setOnClickListener { v: View? ->
            WebViewActivity.enterActivity(
                applicationContext,
                WebViewParams.newBuilder().withUrl(ApiEndpoint.yuchanqiHelp.getUrl())
                    .withTitle("").withUseWebTitle(true).withIgnoreNight(false)
                    .withRefresh(false).build()
            )
        }

        setupCalendarPicker()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onCloseEvent(event: CloseEvent) {
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        if (AndroidVersionUtil.isAndroid10()) {
            this.isHandleSwipe = false
        }
        // Runs before super.onCreate, so the flag and the entry transition are in place before the
        // base onCreate runs.
        setCustomAnimation()
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (pendingReport) {
            val bottomBtn = settingModeLayout.bottomBtn
            // On the first resume the button is still GONE, so nothing is reported until a date
            // has been picked.
            if (bottomBtn != null && bottomBtn.visibility == View.VISIBLE) {
                pendingReport = false
                trackEvent()
            }
        }
    }

    override fun onSelectCallBack(calendar: Calendar?) {
        if (calendar == null) {
            lastPeriodCalendar = null
            val bottomBtn = settingModeLayout.bottomBtn
            bottomBtn?.visibility = View.GONE
        } else {
            // A clone keeps the stored date from changing if the caller later reuses its Calendar
            // object.
            lastPeriodCalendar = calendar.clone() as Calendar
            val bottomBtn = settingModeLayout.bottomBtn
            // Tracking only on the change from GONE to VISIBLE means that picking a second date
            // does not report again.
            if (bottomBtn != null && bottomBtn.visibility == View.GONE) {
                settingModeLayout.bottomBtn?.visibility = View.VISIBLE
                trackEvent()
            }
        }
    }
}
