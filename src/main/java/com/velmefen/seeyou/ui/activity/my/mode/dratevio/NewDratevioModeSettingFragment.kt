/*
 * Builds the profile-completion screen for the due date on the shared mode-setting layout.
 * initView binds the layout, sets the texts, shows the protocol row and gates the bottom button on
 * checkAgreement returning false before startChangeModeFlow runs. initView then calls the
 * overridable setupBottomTip, which by default adds a tappable link to the due-date calculation
 * flow. Subclasses such as CalculateYcqResultFragment call super.initView first and then adjust
 * the layout.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.quavolix.circle.R
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.views.ClickableLinkMovementMethod
import java.util.Calendar

open class NewDratevioModeSettingFragment : BaseDratevioModeSettingFragment() {
    protected lateinit var settingModeLayout: DratevioModeSettingLayout

    override fun getLayout(): Int {
        return R.layout.activity_dratevio_new_mode_setting_common
    }

    override fun initView(view: View?) {
        super.initView(view)

        // Subclasses rely on this binding, so they must call super.initView before touching
        // settingModeLayout.
        settingModeLayout = findView(R.id.layout_mode_setting)
        settingModeLayout.setTitle("完善资料")
        settingModeLayout.setBackClickListener {
            activity.finish()
        }
        settingModeLayout.setMainTip("请填写您的预产期")
        settingModeLayout.setSubTip("您所填写的生理信息将用于孕期记录、分析及产检报告备份")
        settingModeLayout.setProtocolVisible(true)
        settingModeLayout.setBottomBtnText("开始体验")
        settingModeLayout.setBottomBtnClickListener {
            // The mode change starts only when checkAgreement returns false.
            if (!settingModeLayout.protocolView.checkAgreement()) {
                startChangeModeFlow()
            }
        }
        // This is called last so that overrides can rely on settingModeLayout being bound.
        setupBottomTip()
    }

    protected open fun setupBottomTip() {
        val tips = SpannableString("我不知道，计算预产期")
        // The span covers indexes 5 to 10 of the 10-character string, so only the last five
        // characters are tappable. The leading four characters and the comma stay as plain text.
        tips.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(activity, CalculateYcqStep1Activity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                // The link is drawn in the skin's red_a colour with no underline. A bgColor of 0
                // gives it a transparent background.
                ds.color = SkinManager2.getInstance().getColor(R.color.red_a)
                ds.isUnderlineText = false
                ds.bgColor = 0
            }
        }, 5, tips.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight stops the text from flashing a colour when the link is tapped.
        settingModeLayout.bottomTipView.setHighlightColor(Color.TRANSPARENT)
        settingModeLayout.setBottomTip(tips)
        // A movement method has to be installed before taps on the TextView reach the
        // ClickableSpan.
        settingModeLayout.bottomTipView.setMovementMethod(ClickableLinkMovementMethod.getInstance())
    }

    override fun fillUI() {
    }


    /**
     * Mode changes are always allowed from this screen.
     */
    override fun canChangeMode(): Boolean {
        return true
    }

    /**
     * Both branches pass the same arguments to the base implementation.
     */
    override fun afterCheckPregnancyDirty(
        existDirtyRecord: Boolean,
        dratevioStart: Calendar?,
        ycq: Calendar?,
        afterAction: Runnable
    ) {
        if (existDirtyRecord) {
            super.afterCheckPregnancyDirty(existDirtyRecord, dratevioStart, ycq, afterAction)
        } else {
            super.afterCheckPregnancyDirty(existDirtyRecord, dratevioStart, ycq, afterAction)
        }
    }
}
