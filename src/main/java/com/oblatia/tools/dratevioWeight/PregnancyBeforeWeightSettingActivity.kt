/*
 * Lets the user enter a pre-pregnancy weight and height, and saves the weight on a record dated
 * the day before the pregnancy start. bindViews works out that date, then loads the latest weight
 * record in a coroutine and hands it to bindRecord. bindRecord fills the views, picks or creates
 * the record being edited, wires the click listeners and opens whichever dialog is still needed.
 * The weight and height dialogs open each other until both values exist, and each one re-evaluates
 * the save button. Saving persists the record and then, on the main thread, refreshes the calendar
 * and weight controllers, posts two bus events and finishes.
 */
package com.oblatia.tools.dratevioWeight

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.event2.FlagPair
import app.event2.ObjectWrapper
import com.quavolix.calendar.controller.CalendarController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.dialog.HeightDialog
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.procotol.CalendarWebViewImp
import com.quavolix.calendar.procotol.PregnancyCalendarStub
import com.quavolix.calendar.util.date.DateUtil
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.tools.dratevioWeight.utils.DratevioWeightBiHelper
import com.oblatia.dratevio.base.BaseDratevioActivity
import com.oblatia.dratevio.base.utils.LifecycleScope
import com.oblatia.dratevio.base.utils.setTopOffset
import com.oblatia.dratevio.base.utils.applyValueTextStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

@ActivityProtocol("/record/config/beforeweight")
class PregnancyBeforeWeightSettingActivity : BaseDratevioActivity() {

    private lateinit var weightView: TextView
    private lateinit var heightView: TextView
    private lateinit var saveBtn: TextView

    /**
     * A value of 0 means no height is known, because hasHeight only accepts values above zero.
     */
    private var userHeight = 0f
    /**
     * Mirrors the last value passed to setSaveEnabled.
     */
    private var saveEnabled = false
    /**
     * Null until bindRecord runs. The dialogs and the save handler cast it with as, so they rely
     * on bindRecord having set it; their listeners are only attached there.
     */
    var recordModel: CalendarRecordModel? = null
    /**
     * Assigned in bindViews before the coroutine is launched, so bindRecord and the dialogs can
     * read it.
     */
    private lateinit var pregnancyBeforeOneDay: Calendar

    override fun getLayoutId(): Int {
        return R.layout.activity_pregnancy_before_weight_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle()
        bindViews()
    }

    private fun onBackClicked(v: View) {
        onBackPressed()
    }

    private fun initTitle() {
        // The common title bar is hidden in favour of the layout's own back arrow. The arrow is
        // pushed down by the status bar height because the status bar is made transparent.
        titleBarCommon.visibility = View.GONE

        StatusBarController.getInstance().setTransparentStatusBar(this)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // Lets the arrow drawable flip in right-to-left layouts.
        ivBack.drawable.isAutoMirrored = true
        ivBack.setTopOffset(DeviceUtils2.getStatusBarHeight(this))
        ivBack.setOnClickListener(::onBackClicked)
    }

    private fun bindViews() {
        weightView = findViewById(R.id.tv_weight)
        heightView = findViewById(R.id.tv_height)
        saveBtn = findViewById(R.id.tv_to_look_analyze)

        weightView.applyValueTextStyle()
        heightView.applyValueTextStyle()

        // The day before the pregnancy start, or today when no pregnancy date is known
        val pregnancyCal = CalendarController2.getInstance().currentPregnancyManager.getPregnancyStartCalendar()
        // The calendar is cloned so that add does not change the instance held by the pregnancy
        // manager. Calendar.add rolls over larger fields, so a start of January 1 gives December
        // 31 of the year before.
        pregnancyBeforeOneDay = if (pregnancyCal != null) {
            (pregnancyCal.clone() as Calendar).apply {
                add(Calendar.DAY_OF_YEAR, -1)
            }
        } else {
            Calendar.getInstance()
        }

        // The result is passed to bindRecord on the main dispatcher because bindRecord updates
        // views.
        LifecycleScope(this).launch {
            val model = CalendarController.getInstance().weightManager.getLatestWeightRecord()
            withContext(Dispatchers.Main) {
                bindRecord(model)
            }
        }
    }

    internal fun bindRecord(recordPregnancyBefore: CalendarRecordModel?) {
        userHeight = CalendarController2.getInstance().configProvider.getUserHeight()
        val hasHeight = hasHeight()
        if (hasHeight) {
            heightView.text = "$userHeight cm"
        }

        val selectedCal: Calendar
        // The latest record's date is used only when that record has both a non-empty weight and a
        // date. Otherwise the day before the pregnancy start is used.
        if (recordPregnancyBefore == null || TextUtils.isEmpty(recordPregnancyBefore.getmWeight()) || recordPregnancyBefore.calendar == null) {
            selectedCal = pregnancyBeforeOneDay.clone() as Calendar
        } else {
            selectedCal = (recordPregnancyBefore.calendar!!.clone() as Calendar)
        }
        // If no record comes back, a blank one is created. Its calendar is the same
        // pregnancyBeforeOneDay instance, not the selected date.
        recordModel = CalendarController2.getInstance().currentRecordManager.getOrCreateRecord(selectedCal)
        if (recordModel == null) {
            recordModel = CalendarRecordModel()
            recordModel?.setmCalendar(pregnancyBeforeOneDay)
        }

        if (hasWeight()) {
            weightView.text = "${recordModel?.getmWeight()} kg"
        }

        findViewById<View>(R.id.layout_weight).setOnClickListener(::onWeightLayoutClicked)
        findViewById<View>(R.id.layout_height).setOnClickListener(::onHeightLayoutClicked)

        // Saving needs both values. If either is missing, the chained dialogs below ask for it:
        // weight first, then height.
        setSaveEnabled(hasHeight && hasWeight())
        saveBtn.setOnClickListener(::onSaveClicked)

        if (!hasWeight()) {
            showWeightDialog()
        } else if (!hasHeight) {
            showHeightDialog()
        }
    }

    private fun onWeightLayoutClicked(v: View) {
        showWeightDialog()
    }

    private fun onHeightLayoutClicked(v: View) {
        showHeightDialog()
    }

    private fun onSaveClicked(v: View) {
        // Throws if recordModel is null. This is only reachable after bindRecord has assigned it.
        val model = recordModel as CalendarRecordModel
        val weightRecordDate = model.calendar

        // The values are read back from the displayed text by cutting off the unit, so "55.5 kg"
        // gives "55.5".
        val weightStr = weightView.text.split(" ")[0]
        val heightStr = heightView.text.split(" ")[0]
        DratevioWeightBiHelper.reportWeightRecord(3, 305L, weightRecordDate, weightStr, heightStr)

        // The height was already stored when its dialog was confirmed; here it is written again
        // before the record is saved.
        CalendarController2.getInstance().configProvider.setUserHeight(userHeight)
        // The notifications and finish run only after updateRecord returns, so the refreshed
        // screens see the saved record.
        LifecycleScope(this).launch {
            CalendarController2.getInstance().currentRecordManager.updateRecord(recordModel)
            withContext(Dispatchers.Main) {
                CalendarController2.getInstance().notifyEnabledChanged(false)
                CalendarController.getInstance().weightManager.refreshHeight()

                EventBus.getDefault().post(FlagPair(null))
                EventBus.getDefault().post(ObjectWrapper(null))

                CalendarController.getInstance().refreshLoveOnRecord(recordModel)
                ProtocolInterpreter.getDefault()
                    .create(PregnancyCalendarStub::class.java)
                    .refreshWeight()
                CalendarWebViewImp().getWeightHeightBim(true)

                finish()
            }
        }
    }

    private fun showWeightDialog() {
        val model = recordModel as CalendarRecordModel
        // An empty weight opens the keyboard with two empty parts. Otherwise the model's stored
        // weight is passed in.
        val weight = if (TextUtils.isEmpty(model.getmWeight())) arrayOf("", "") else model.weight!!
        val dialog = WeightNumKeyboardDialog(this, weight, 2).apply {
            setButtonTexts(
                DynamicLangController.getPluginString(R.string.calendar_PregnancyBeforeWeightSettingActivity_string_1),
                DynamicLangController.getPluginString(R.string.calendar_PregnancyBeforeWeightSettingActivity_string_2)
            )
            setDialogTitle(DynamicLangController.getPluginString(R.string.yw_yun_qian_weight))
        }
        dialog.reset()
        dialog.setResultListener(object : WeightNumKeyboardDialog.WeightResultListener {
            override fun OnResult(main: String, sub: String) {
                // The weight lands directly on the current model only when that model is already
                // dated the day before pregnancy. Otherwise, for example when bindRecord picked a
                // later record, the pre-pregnancy day's record is fetched or created, so the
                // record on the other date is not overwritten.
                if (model.calendar != null && DateUtil.getInstance()
                        .isSameDate(pregnancyBeforeOneDay, model.calendar)
                ) {
                    model.setWeight(main, sub)
                } else {
                    recordModel = CalendarController2.getInstance().currentRecordManager.getOrCreateRecord(
                        pregnancyBeforeOneDay
                    )
                    if (recordModel == null) {
                        recordModel = CalendarRecordModel()
                        recordModel!!.setmCalendar(pregnancyBeforeOneDay)
                    }
                    recordModel!!.setWeight(main, sub)
                }
                // A main part of "55" and a sub part of "5" show as "55.5 kg", which onSaveClicked
                // later splits back into "55.5".
                weightView.text = "$main.$sub kg"
                if (hasHeight()) {
                    setSaveEnabled(true)
                } else {
                    showHeightDialog()
                }
            }

            // Clearing only asks the stub to refresh the weight; the model and the text shown stay
            // as they were.
            override fun OnClear() {
                ProtocolInterpreter.getDefault().create(PregnancyCalendarStub::class.java)
                    .refreshWeight()
            }

            override fun OnCancle() {}
        })
        dialog.show()
    }

    private fun hasWeight(): Boolean {
        // A null model or a null weight counts as length 0, so either one means no weight.
        return (recordModel?.getmWeight()?.length ?: 0) > 0
    }

    internal fun hasHeight(): Boolean {
        return userHeight > 0
    }

    internal fun showHeightDialog() {
        // The wheels start from the height stored in the config, not from the userHeight field.
        val heightDialog = HeightDialog(this, CalendarController2.getInstance().configProvider.getUserHeight(), null, 2).apply {
            leftWheel.setTextSelectorColor(
                SkinManager2.getInstance().getColor(R.color.black_at)
            )
            rightWheel.setTextSelectorColor(
                SkinManager2.getInstance().getColor(R.color.black_at)
            )
        }
        
        heightDialog.setConfirmButton(
            DynamicLangController.getPluginString(R.string.calendar_PregnancyBeforeWeightSettingActivity_string_1)
        ) { dialog, which ->
            val heightStr = "${heightDialog.leftValue}.${heightDialog.rightValue}"
            try {
                val height = heightStr.toFloat()
                userHeight = height
                // Stored in the config straight away, even if the user later leaves without
                // saving.
                CalendarController2.getInstance().configProvider.setUserHeight(height)
            } catch (e: NumberFormatException) {
                ToastUtils2.showToastResSafe(applicationContext, R.string.invalid_body_height)
                return@setConfirmButton
            }

            heightView.text = "$heightStr cm"
            // If weight is still missing, the weight dialog opens again, so the two dialogs
            // alternate until both values exist.
            if (!hasWeight()) {
                showWeightDialog()
            } else {
                setSaveEnabled(true)
            }
        }
        heightDialog.show()
    }

    /**
     * Sets the button's enabled flag together with its colours, so a disabled button also looks
     * greyed out.
     */
    internal fun setSaveEnabled(enabled: Boolean) {
        saveEnabled = enabled
        if (enabled) {
            saveBtn.isEnabled = true
            saveBtn.setBackgroundResource(R.color.red_a)
            saveBtn.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a))
        } else {
            saveBtn.isEnabled = false
            saveBtn.setBackgroundResource(R.color.black_e)
            saveBtn.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b))
        }
    }

    companion object {

        @JvmStatic
        fun enter(context: Context) {
            context.startActivity(
                Intent(context, PregnancyBeforeWeightSettingActivity::class.java)
            )
        }

    }
}
