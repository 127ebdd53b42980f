/*
 * Collects the mother's own period settings and submits them together with baby details passed in
 * by the caller. enter() puts the close listener in the parent class's static field and packs baby
 * name, gender, birthday millis, mode and isFromYzj into intent extras. getIntentData() reads
 * those extras back into fields. Both start buttons call submitSetting(), which passes the
 * inherited periodStart, mPeriodDuration and mPeriodCircle to the controller before the
 * mother-mode submit.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velmefen.seeyou.R
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub
import com.velmefen.seeyou.ui.activity.main.identify.IdentityViewController
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyPeriodSettingActivity
import com.velmefen.seeyou.ui.activity.main.identifynew.mother.controller.IdentityMotherController
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.dialog.DialogManager
import java.util.Calendar

/**
 * description: 母亲模式，母亲经期信息页面
 */
@ActivityProtocol("/identify/mother_mode/set_period")
class IdentifyMotherSettingPart2Activity : IdentifyPeriodSettingActivity() {

    /**
     * Created in onCreate; submitSetting also creates it if it is still null, so a submit never
     * skips the controller calls.
     */
    var controller: IdentityMotherController? = null

    var babyName: String? = null
    /**
     * Defaults to 2 when the intent has no gender extra.
     */
    var mBabyGender: Int = 0
    /**
     * Stays null unless the intent carries a positive birthday time.
     */
    var birthday: Calendar? = null

    /**
     * isHasPeriodData is true from onStartClicked and false from onStartMainClicked, and only
     * postBiInfo receives it. The period info must be set before submitMotherSetting runs.
     */
    private fun submitSetting(isHasPeriodData: Boolean) {
        if (controller == null) {
            controller = IdentityMotherController()
        }
        postBiInfo(isHasPeriodData)
        controller?.setPeriodInfo(periodStart, mPeriodDuration, mPeriodCircle)
        controller?.submitMotherSetting(this, fromYzj, babyName, mBabyGender,
                birthday, listener)
    }

    override fun getIntentData() {
        // Any exception while reading extras is only printed. Fields keep whatever was assigned
        // before the failure.
        try {
            // Runs first so the parent reads its extras before mode is overwritten with the router
            // stub's mother value, whatever the "mode" extra held.
            super.getIntentData()
            mode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).identifyModelValue_MOTHIER

            var intent = intent
            // Defaults to false when the extra is absent.
            fromYzj = intent.getBooleanExtra("isFromYzj", false)

            mBabyGender = intent.getIntExtra(KEY_INTENT_MOTHER_MODE_SETTING_BABY_GENDER, 2)
            babyName = intent.getStringExtra(KEY_INTENT_MOTHER_MODE_SETTING_BABY_NAME)
            // A missing extra reads as 0 and fails the check below, so birthday stays null. A
            // positive value, e.g. 86400000, becomes a Calendar at that epoch instant in the
            // default time zone.
            val babyBirthdayTime = intent.getLongExtra(KEY_INTENT_MOTHER_MODE_SETTING_BABY_BIRTHDAY, 0)
            if (babyBirthdayTime > 0) {
                birthday = Calendar.getInstance().apply {
                    timeInMillis = babyBirthdayTime
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onStartClicked() {
        submitSetting(true)
    }

    override fun onStartMainClicked() {
        submitSetting(false)
    }

    companion object {
        const val KEY_INTENT_MOTHER_MODE_SETTING_BABY_GENDER = "baby_gender"
        const val KEY_INTENT_MOTHER_MODE_SETTING_BABY_NAME = "baby_name"
        const val KEY_INTENT_MOTHER_MODE_SETTING_BABY_BIRTHDAY = "baby_birthday"

        @JvmStatic
        @SuppressLint("StartActivityUseError")
        fun enter(
            context: Context,
            mode: Int,
            babyName: String,
            babyGender: Int,
            babyBirthdayTime: Long,
            isFromYzj: Boolean,
            listener: IdentityViewController.CloseListener?
        ) {
            // Stored statically on the parent class rather than in the intent, so a later enter()
            // call replaces the listener for every instance.
            IdentifyPeriodSettingActivity.listener = listener
            val intent = Intent().apply {
                setClass(context, IdentifyMotherSettingPart2Activity::class.java)
                // Required when the context passed in is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(KEY_INTENT_MOTHER_MODE_SETTING_BABY_NAME, babyName)
                putExtra(KEY_INTENT_MOTHER_MODE_SETTING_BABY_GENDER, babyGender)
                putExtra(KEY_INTENT_MOTHER_MODE_SETTING_BABY_BIRTHDAY, babyBirthdayTime)
                putExtra("mode", mode)
                putExtra("isFromYzj", isFromYzj)
            }
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces any controller assigned before onCreate.
        controller = IdentityMotherController()
        (findViewById<View>(R.id.tv_page_title) as TextView).text = DynamicLangController.getPluginString(R.string.mother_mode_set_mine_period)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes dialogs shown for this activity so none outlive it.
        DialogManager.dismissDialog(this)
    }
}
