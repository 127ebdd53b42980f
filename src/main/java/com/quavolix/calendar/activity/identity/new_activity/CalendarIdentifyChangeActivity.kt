/*
 * Shows a mode picker with four rows (period, sybero, pregnancy, mother), highlights the mode the
 * user is in now, and hands a tap on another row to the calendar protocol stub. start() packs
 * three integer extras into an Intent, and onCreate() reads them back in initIntentData(), using
 * the cycle manager's mode when no current mode was given. initUI() binds the row views and sets
 * their RTL-aware backgrounds, then initLogic() colours the current row and greys the other three.
 * A tap maps the row id to a mode number, logs an event with action 2, and either switches mode
 * through the stub or closes the screen when the mode is unchanged. The order in onCreate()
 * matters: currentMode must be read before initLogic() uses it, and the views must be bound before
 * initListener() attaches to them.
 */
package com.quavolix.calendar.activity.identity.new_activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.procotol.SeeyouCalendarTitleTabStub
import com.quavolix.calendar.util.BitmapRtlUtil
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.common.AppPackageChecker
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DisplayUtils

@ActivityProtocol("/users/new_dentity")
class CalendarIdentifyChangeActivity : TorneViaActivity(), View.OnClickListener {
    // 当前模式
    @ActivityProtocolExtra("current_mode_key")
    private var currentMode = -1 //根据当前是 哪种模式
    /**
     * switchMode() overwrites this with the tapped row's number before it is compared or passed
     * on.
     */
    @ActivityProtocolExtra("new_mode_key")
    private var newMode = 0;///要切换的
    /**
     * Passed unchanged to both stub calls in switchMode(); it is not read anywhere else in this
     * class.
     */
    @ActivityProtocolExtra("fromWhere_mode_key")
    private var fromWhere = 0

    //周期
    private var periodModeView: ImageView? = null
    private var periodTitleText: TextView? = null
    private var periodDescText: TextView? = null
    private var periodCurrentText: TextView? = null
    private var periodSelectIcon: ImageView? = null

    //备孕
    private var syberoModeView: ImageView? = null
    private var syberoTitleText: TextView? = null
    private var syberoDescText: TextView? = null
    private var syberoCurrentText: TextView? = null
    private var syberoSelectIcon: ImageView? = null

    //孕期
    private var pregnancyModeView: ImageView? = null
    private var pregnancyTitleText: TextView? = null
    private var pregnancyDescText: TextView? = null
    private var pregnancyCurrentText: TextView? = null
    private var pregnancySelectIcon: ImageView? = null

    //妈妈
    private var motherModeView: ImageView? = null
    private var motherTitleText: TextView? = null
    private var motherDescText: TextView? = null
    private var motherCurrentText: TextView? = null
    private var motherSelectIcon: ImageView? = null

    //避免双击
    companion object {
        /**
         * Shared by all callers and measured in milliseconds. For example, a call at t=1000 opens
         * the screen, a call at t=1300 is dropped (300 < 500), and a call at t=1500 opens it
         * again.
         */
        var lastClickTime: Long = 0

        /** The click body as the around closure (CalendarIdentifyChangeClosure) runs it. */
        @JvmStatic
        fun handleClick(activity: CalendarIdentifyChangeActivity, view: View?, joinPoint: org.aspectj.lang.JoinPoint?) {
            activity.onClick(view)
        }
        /**
         * The parameter order (new, current, from) differs from the order the extras are written
         * in, so callers should pass arguments by meaning rather than by position in the Intent.
         */
        fun start(newType: Int, currentType: Int, fromWhere: Int) {
            if (System.currentTimeMillis() - lastClickTime >= 500) {
                lastClickTime = System.currentTimeMillis()
                var intent = Intent(AppContextHolder.getContext(), CalendarIdentifyChangeActivity::class.java)
                intent.putExtra("new_mode_key", newType)
                intent.putExtra("current_mode_key", currentType)
                intent.putExtra("fromWhere_mode_key", fromWhere)
                // The activity is started from the application context, which is not an Activity,
                // so Android needs FLAG_ACTIVITY_NEW_TASK here.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                AppContextHolder.getContext().startActivity(intent)
            }
        }
    }

    /**
     * The mode numbers are not in row order: period is 0, pregnancy is 1, sybero is 2 and mother
     * is 3. A null view or an unknown id does nothing. The tracking call runs after switchMode(),
     * even when that call has already finished the activity.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rl_period_mode -> { //周期
                switchMode(0)
                trackModeEvent("mode_window_jq", 2)
            }
            R.id.rl_sybero_mode -> {//备孕
                switchMode(2)
                trackModeEvent("mode_window_by", 2)
            }
            R.id.rl_pregnancy_mode -> {//孕期
                switchMode(1)
                trackModeEvent("mode_window_hy", 2)
            }
            R.id.rl_mother_mode -> {//妈妈
                switchMode(3)
                trackModeEvent("mode_window_lm", 2)
            }
        }
    }

    /**
     * Posts the event name with an action code to "/event". In this class, action 1 is logged when
     * the rows are shown and action 2 when a row is tapped.
     */
    private fun trackModeEvent(event: String, action: Int) {
        val params = HashMap<String, Any>()
        params["event"] = event
        params["action"] = action
        GaIntlController.onEvent("/event", params)
    }

    /**
     * Makes the activity's parent view transparent and slides the screen in from the bottom, so it
     * looks like a sheet over the screen below.
     */
    private fun setTransparentBackground() {
        parentView?.setBackgroundColor(resources.getColor(R.color.transparent))
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none)
    }

    private fun initTitle() {
        titleBarCommon.setCustomTitleBar(-1)
    }

    /**
     * -1 means the caller did not know the current mode, so it is taken from the cycle manager. A
     * missing new-mode extra gives 0.
     */
    private fun initIntentData() {
        newMode = intent.getIntExtra("new_mode_key", 0)
        currentMode = intent.getIntExtra("current_mode_key", -1)
        fromWhere = intent.getIntExtra("fromWhere_mode_key", 0)

        if (currentMode == -1) {
            this.currentMode = CalendarController2.getInstance().cycleManager.getMode()
        }
    }

    private fun initUI() {
        // 周期
        periodModeView = findViewById<View>(R.id.rl_period_mode) as? ImageView
        periodTitleText = findViewById<View>(R.id.tv_period_mode_title) as? TextView
        periodDescText = findViewById<View>(R.id.tv_period_dec) as? TextView
        periodCurrentText = findViewById<View>(R.id.tv_period_current) as? TextView
        periodSelectIcon = findViewById<View>(R.id.iv_period_select) as? ImageView
        // 备孕
        syberoModeView = findViewById<View>(R.id.rl_sybero_mode) as? ImageView
        syberoTitleText = findViewById<View>(R.id.tv_sybero_mode_title) as? TextView
        syberoDescText = findViewById<View>(R.id.tv_sybero_dec) as? TextView
        syberoCurrentText = findViewById<View>(R.id.tv_sybero_current) as? TextView
        syberoSelectIcon = findViewById<View>(R.id.iv_sybero_select) as? ImageView
        // 孕期
        pregnancyModeView = findViewById<View>(R.id.rl_pregnancy_mode) as? ImageView
        pregnancyTitleText = findViewById<View>(R.id.tv_pregnancy_mode_title) as? TextView
        pregnancyDescText = findViewById<View>(R.id.tv_pregnancy_dec) as? TextView
        pregnancyCurrentText = findViewById<View>(R.id.tv_pregnancy_current) as? TextView
        pregnancySelectIcon = findViewById<View>(R.id.iv_pregnancy_select) as? ImageView
        // 妈妈
        motherModeView = findViewById<View>(R.id.rl_mother_mode) as? ImageView
        motherTitleText = findViewById<View>(R.id.tv_mother_mode_title) as? TextView
        motherDescText = findViewById<View>(R.id.tv_mother_dec) as? TextView
        motherCurrentText = findViewById<View>(R.id.tv_mother_current) as? TextView
        motherSelectIcon = findViewById<View>(R.id.iv_mother_select) as? ImageView


        // Auto-mirroring flips the arrow drawables in right-to-left layouts without needing
        // separate images.
        periodSelectIcon?.apply {
            drawable?.isAutoMirrored = true
        }
        syberoSelectIcon?.apply {
            drawable?.isAutoMirrored = true
        }
        pregnancySelectIcon?.apply {
            drawable?.isAutoMirrored = true
        }
        motherSelectIcon?.apply {
            drawable?.isAutoMirrored = true
        }
        // Unlike the arrows, the "current" tag backgrounds have separate RTL shapes, so the right
        // shape is picked once here from the layout direction.
        if (BitmapRtlUtil.isRtlLayout()) {
            periodCurrentText?.setBackgroundResource(R.drawable.shape_new_identity_period_rtl)
            syberoCurrentText?.setBackgroundResource(R.drawable.shape_new_identity_sybero_rtl)
            pregnancyCurrentText?.setBackgroundResource(R.drawable.shape_new_identity_pregnacy_rtl)
            motherCurrentText?.setBackgroundResource(R.drawable.shape_new_identity_mother_rtl)
        } else {
            periodCurrentText?.setBackgroundResource(R.drawable.shape_new_identity_period)
            syberoCurrentText?.setBackgroundResource(R.drawable.shape_new_identity_sybero)
            pregnancyCurrentText?.setBackgroundResource(R.drawable.shape_new_identity_pregnacy)
            motherCurrentText?.setBackgroundResource(R.drawable.shape_new_identity_mother)
        }


        // All four rows are logged as shown, with action 1, once for every onCreate().
        trackModeEvent("mode_window_jq", 1)
        trackModeEvent("mode_window_by", 1)
        trackModeEvent("mode_window_hy", 1)
        trackModeEvent("mode_window_lm", 1)
    }

    private fun initListener() {
        // Default back handling finishes the activity, so closing also plays the exit animation
        // from the finish() override.
        findViewById<View>(R.id.new_identity_close_iv).setOnClickListener {
            onBackPressed()
        }
        // initUI() used safe casts, so a view that is missing or of another type leaves its field
        // null, and that row then gets no click listener.
        if (periodModeView != null) {
            periodModeView!!.setOnClickListener(this)
        }
        if (syberoModeView != null) {
            syberoModeView!!.setOnClickListener(this)
        }
        if (pregnancyModeView != null) {
            pregnancyModeView!!.setOnClickListener(this)
        }
        if (motherModeView != null) {
            motherModeView!!.setOnClickListener(this)
        }
    }

    private fun initLogic() {
        applyCurrentMode()
    }

    /**
     * Colours the title and description of the current row with that mode's skin colours, shows
     * its "current" tag, and then calls the update method of each other row to grey it out. A mode
     * outside 0..3 changes nothing, so the layout's defaults stay. For example, currentMode=1
     * colours the pregnancy row and greys the period, sybero and mother rows.
     */
    private fun applyCurrentMode() {
        when (currentMode) {
            0 -> { //周期
                if (periodTitleText != null) {
                    periodTitleText!!.setTextColor(SkinManager2.getInstance().getColor(R.color.calendar_change_period_title_color))
                }
                if (periodDescText != null) {
                    periodDescText!!.setTextColor(SkinManager2.getInstance().getColor(R.color.calendar_change_period_subtitle_color))
                }
                if (periodCurrentText != null) {
                    periodCurrentText!!.visibility = View.VISIBLE
                }
                updateSyberoView()
                updatePregnancyView()
                updateMotherView()
            }
            2 -> { //备孕
                if (syberoTitleText != null) {
                    syberoTitleText!!.setTextColor(SkinManager2.getInstance().getColor(R.color.calendar_change_sybero_title_color))
                }
                if (syberoDescText != null) {
                    syberoDescText!!.setTextColor(SkinManager2.getInstance().getColor(R.color.calendar_change_sybero_subtitle_color))
                }
                if (syberoCurrentText != null) {
                    syberoCurrentText!!.visibility = View.VISIBLE
                }
                updatePeriodView()
                updatePregnancyView()
                updateMotherView()
            }

            1 -> { //孕期
                if (pregnancyTitleText != null) {
                    pregnancyTitleText!!.setTextColor(SkinManager2.getInstance().getColor(R.color.calendar_change_pregnancy_title_color))
                }
                if (pregnancyDescText != null) {
                    pregnancyDescText!!.setTextColor(SkinManager2.getInstance().getColor(R.color.calendar_change_pregnancy_subtitle_color))
                }
                if (pregnancyCurrentText != null) {
                    pregnancyCurrentText!!.visibility = View.VISIBLE
                }
                updatePeriodView()
                updateSyberoView()
                updateMotherView()
            }
            3 -> { //妈妈
                if (motherTitleText != null) {
                    motherTitleText!!.setTextColor(SkinManager2.getInstance().getColor(R.color.calendar_change_mother_title_color))
                }
                if (motherDescText != null) {
                    motherDescText!!.setTextColor(SkinManager2.getInstance().getColor(R.color.calendar_change_mother_subtitle_color))
                }
                if (motherCurrentText != null) {
                    motherCurrentText!!.visibility = View.VISIBLE
                }
                updatePeriodView()
                updateSyberoView()
                updatePregnancyView()


            }
        }
    }


    /**
     * Each update method handles both cases, but when applyCurrentMode() calls it, currentMode is
     * never this row's number. So the grey branch runs: grey background, black_a title, black_b
     * description, "current" tag hidden, and arrow shown.
     */
    private fun updateSyberoView() {
        if (currentMode != 2) {
            syberoModeView?.setBackgroundResource(R.drawable.all_radius_gray_16)
            syberoTitleText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a))
            syberoDescText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b))
        }
        syberoCurrentText?.visibility = if (currentMode == 2) View.VISIBLE else View.GONE
        if (currentMode == 2) {
            syberoSelectIcon?.visibility = View.GONE
        } else {
            syberoSelectIcon?.visibility = View.VISIBLE
            syberoSelectIcon?.setImageResource(R.drawable.all_icon_arrow)
        }
    }

    /**
     * Unlike the sybero and period versions, the non-current branch here only sets the arrow image
     * and does not touch the icon's visibility.
     */
    private fun updateMotherView() {
        if (currentMode != 3) {
            motherModeView?.setBackgroundResource(R.drawable.all_radius_gray_16)
            motherTitleText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a))
            motherDescText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b))
        }
        motherCurrentText?.visibility = if (currentMode == 3) View.VISIBLE else View.GONE
        if (currentMode == 3) {
            motherSelectIcon?.visibility = View.GONE
        } else {
            motherSelectIcon?.setImageResource(R.drawable.all_icon_arrow)
        }
    }

    private fun updatePeriodView() {
        if (currentMode != 0) {
            periodModeView?.setBackgroundResource(R.drawable.all_radius_gray_16)
            periodTitleText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a))
            periodDescText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b))
        }
        periodCurrentText?.visibility = if (currentMode == 0) View.VISIBLE else View.GONE
        if (currentMode == 0) {
            periodSelectIcon?.visibility = View.GONE
        } else {
            periodSelectIcon?.visibility = View.VISIBLE
            periodSelectIcon?.setImageResource(R.drawable.all_icon_arrow)
        }
    }

    /**
     * Like updateMotherView(), the non-current branch sets the arrow image but keeps whatever
     * visibility the icon already has.
     */
    private fun updatePregnancyView() {
        if (currentMode != 1) {
            pregnancyModeView?.setBackgroundResource(R.drawable.all_radius_gray_16)
            pregnancyTitleText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a))
            pregnancyDescText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b))
        }
        pregnancyCurrentText?.visibility = if (currentMode == 1) View.VISIBLE else View.GONE
        if (currentMode == 1) {
            pregnancySelectIcon?.visibility = View.GONE
        } else {
            pregnancySelectIcon?.setImageResource(R.drawable.all_icon_arrow)
        }

    }

    /**
     * Tapping the current mode just closes the screen. Going from pregnancy (1) to mother (3) uses
     * the separate pregnancyToMother() call, and every other change goes through changeMode(). For
     * example, currentMode=0 and a tap on sybero calls changeMode(this, 2, fromWhere). On those
     * two paths this method does not finish the activity itself.
     */
    private fun switchMode(type: Int) {
        newMode = type
        if (newMode != currentMode) {
            // 孕期切换到妈妈
            if (currentMode == 1 && newMode == 3) {
                ProtocolInterpreter.getDefault().create(SeeyouCalendarTitleTabStub::class.java).pregnancyToMother(this, newMode, fromWhere)
            } else {
                ProtocolInterpreter.getDefault().create(SeeyouCalendarTitleTabStub::class.java).changeMode(this, newMode, fromWhere)
            }
        } else {
            finish()
        }
    }

    /**
     * Every close path goes through here, so the sheet always slides out at the bottom. That
     * includes the close button, back, and tapping the current mode.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out)
    }


    /**
     * Both layouts must contain the ids that initUI() and initListener() look up. The close button
     * is used without a null check, so a layout without it fails on launch.
     */
    override fun getLayoutId(): Int {
        return if (AppPackageChecker.isIntlLiteApp()) {
            R.layout.layout_new_calendar_identity_change_intllite
        } else {
            R.layout.layout_new_calendar_identity_change
        }
    }

    /**
     * Stretches the window to the full screen width once it is attached, so the sheet spans the
     * screen no matter what width the theme gives it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val params = window.attributes
        params.width = DisplayUtils.getScreenWidth(AppContextHolder.getContext())
        window.attributes = params
    }

    /**
     * setTransparentBackground() runs first so the transparent background and entry animation
     * apply from the start. The other steps follow the order described above: read the mode, bind
     * the views, attach listeners, then apply the current mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentBackground()
        initTitle()
        initIntentData()
        initUI()
        initListener()
        initLogic()
    }
}
