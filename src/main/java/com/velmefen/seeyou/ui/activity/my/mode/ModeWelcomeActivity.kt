/*
 * Acts as a routing screen that never stays open: onCreate starts the bottom slide-in transition
 * and then calls initView. initView prepares the status bar and views, then uses the from extra to
 * launch another screen. Every path ends in finish, whose override plays the matching slide-out
 * transition. The protocol extras must be filled in before onCreate runs, because the routing
 * reads them at once. A HandModeChange event handed to onHandModeChange also closes the screen.
 */
package com.velmefen.seeyou.ui.activity.my.mode

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.ui.activity.baby.BabyAddActivity
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam
import com.quavolix.circle.R
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.quavolix.intl.IntlManager
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.event.HandModeChange
import com.oblatia.framework.ui.statusbar.StatusBarController
import java.util.Locale

/**
 *
 * 模式跳转欢迎
 */
@ActivityProtocol("/mode/welcome")
class ModeWelcomeActivity : TorneViaActivity() {

    /**
     * These are the values of from that initView routes on. Any other value, including the default
     * 0, launches nothing, and the screen just closes.
     */
    companion object {

        /**
         * 我的页从妈妈、孕期，到婴儿期
         */
        const val FROM_MINE_HUAIYUN_TO_LAMA_BABYOUT = 1

        /**
         * 首页自动进入42周
         */
        const val FROM_HOME_AUTO_42WEEK = 2

        /**
         * 跳转完善孕期、备孕、婴儿期信息
         */
        const val FROM_HUAIYUN_TO_JINGQI_OR_SYBERO_BABYOUT = 3

        // 跳转选择期信息、完善月子期信息页面
        const val FROM_OTHER_TO_LAMA = 5

        //  跳转选择期信息、完善孕期信息页面
        const val FROM_OTHER_TO_PREGNANCY = 6
    }

    /**
     * This is passed on only to ModeSettingPregnancyActivity, in the FROM_OTHER_TO_PREGNANCY
     * branch.
     */
    @ActivityProtocolExtra("fromType")
    var fromType = 0

    @ActivityProtocolExtra("from")
    var from = 0

    /**
     * It is forwarded to ModeSettingActivity, and its destMode picks the BabyAddActivity argument.
     * A null value counts as destMode 0.
     */
    @ActivityProtocolExtra("extraParams")
    var extraParams: ModeIntentParam? = null

    var ivHeader: ImageView? = null
    var tvCongratulation: TextView? = null
    var tvTitle: TextView? = null
    var tvContent: TextView? = null
    var ivClose: View? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome_pregnancy
    }

    fun initView() {
        titleBarCommon.setCustomTitleBar(-1)
        StatusBarController.getInstance().setTransparentStatusBar(this)
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
        setSwipeBackEnable(false)
        ivHeader = findViewById(R.id.iv_welcome)
        tvCongratulation = findViewById(R.id.tv_welcome_congratulation)
        tvTitle = findViewById(R.id.tv_welcome_title)
        tvContent = findViewById(R.id.tv_welcome_content)
        // Locale.GERMAN.getLanguage() is "de", so only a German UI sets the congratulation text to
        // 28sp.
        if (IntlManager.getIntlManager().getCurrentLanguage() == Locale.GERMAN.getLanguage()) {
            tvCongratulation?.setTextSize(28f)
        }
        // Only the first matching branch runs. Whichever one it is, the finish call at the end of
        // initView still runs afterwards.
        if (from == FROM_OTHER_TO_PREGNANCY) {
            // 跳转完善孕期信息页面
            ModeSettingPregnancyActivity.enterActivity(AppContextHolder.getContext(), true, fromType, "")
            finish()
        } else if (from == FROM_OTHER_TO_LAMA || from == FROM_MINE_HUAIYUN_TO_LAMA_BABYOUT) {
            ModeSettingActivity.enterActivity(context, extraParams)
            finish()
        } else if (from == FROM_HOME_AUTO_42WEEK) {
            // 首页自动进入42周
            ModeSettingActivity.enterActivity(context, extraParams)
        } else if (from == FROM_HUAIYUN_TO_JINGQI_OR_SYBERO_BABYOUT) {
            // For example, a null extraParams gives destMode 0, which falls to the else branch and
            // calls enterActivity(100). A destMode of 10 calls enterActivity(102).
            val destMode = extraParams?.destMode ?: 0
            when (destMode) {
                2 -> {
                    BabyAddActivity.enterActivity(101)
                }

                10 -> {
                    BabyAddActivity.enterActivity(102)
                }

                else -> {
                    BabyAddActivity.enterActivity(100)
                }
            }
        }
        // This runs unconditionally, so the 42-week branch and unknown from values close the
        // screen too.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bUseCustomAnimation = true
        // The enter animation is applied before initView, because initView may already have
        // finished the activity by the time it returns.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none)
        initView()
    }

    private fun closeActivity(activity: ModeWelcomeActivity, view: View) {
        activity.finish()
    }

    /**
     * Every finish, including the ones inside initView, pairs the exit with the bottom slide-out.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_animation_none,
                R.anim.activity_bottom_out)
    }

    fun onHandModeChange(event: HandModeChange) {
        finish()
    }
}
