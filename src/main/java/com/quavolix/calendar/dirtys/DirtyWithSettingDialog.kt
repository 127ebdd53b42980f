/*
 * Shows a dialog about pregnancy records that conflict with the chosen start date, and lets the
 * user either remove those records or pick again. On creation it binds four text views and calls
 * loadDirtyData, which queries YucanqiDirtyMixManager by startCalendar and hands the returned
 * dirtyList to showDirtyInfo. That method fills the text and wires both buttons only when the list
 * is non-null. Remove passes the list to checkDirtyHistory and then dismisses, toasts and calls
 * callback with 1; reselect dismisses and calls callback with 2.
 */
package com.quavolix.calendar.dirtys

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.widget.TextView
import com.quavolix.calendar.R
import com.quavolix.calendar.model.PregnancyModel
import com.quavolix.calendar.util.CalendarTitleFormatter
import com.quavolix.crsdk.util.ToastUtils
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.Callback
import com.oblatia.framework.ui.base.VelmefenDialog
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Description:与历史孕期记录冲突时的提示对话框，可删除冲突记录或重新选择
 */
class DirtyWithSettingDialog(
    context: Context,
    val callback: Callback?,
    val startCalendar: Calendar,
    val ycqCalendar: Calendar
) :
    VelmefenDialog(context) {

    private var tipView: TextView? = null
    private var removeView: TextView? = null
    private var reselectView: TextView? = null
    private var timesView: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close the dialog, so it is left through the two
        // button handlers, which are the ones that notify the callback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The alpha byte is zero, so the window background is fully transparent and only the
        // layout's own background shows.
        val dw = ColorDrawable(0x0000FF00)
        window?.setBackgroundDrawable(dw)
        window?.setWindowAnimations(com.oblatia.framework.ui.R.style.alertDialogWindowAnimation)
        setContentView(R.layout.dialog_yucanqidirty_withsetting)
        tipView = findViewById(R.id.dirtyTip)
        removeView = findViewById(R.id.dirtyRemove)
        reselectView = findViewById(R.id.dirtyReselect)
        timesView = findViewById(R.id.dirtyTimes)
        loadDirtyData()
    }

    /**
     * Month and day are not zero-padded; any formatting exception yields an empty string instead
     * of failing the whole list.
     */
    private fun formatDate(calendar: Calendar): String {
        return try {
            val sdf = SimpleDateFormat("yyyy.M.d")
            sdf.format(calendar.time)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Each record becomes "start - end" followed by "、" and a newline; a record with no end uses
     * the current time. The two trims remove the last newline and then the last "、", so two
     * records give "（A - B、\nC - D）" and an empty list gives "（）".
     */
    private fun showDirtyInfo(dirtyHistoryPregnancyList: List<PregnancyModel>?) {
        dirtyHistoryPregnancyList?.let {
            val timesSB = StringBuilder()
            timesSB.append("（")
            it.forEach { model ->
                timesSB.append("${formatDate(model.calendarStart)} - ${formatDate(model.calendarEnd ?: Calendar.getInstance())}")
                timesSB.append("、")
                timesSB.append("\n")
            }
            if (timesSB.endsWith("\n")) {
                timesSB.deleteCharAt(timesSB.length - 1)
            }
            if (timesSB.endsWith("、")) {
                timesSB.deleteCharAt(timesSB.length - 1)
            }
            timesSB.append("）")
            val ycqStr = CalendarTitleFormatter.formatCalendarTitle(ycqCalendar) ?: ""
            val detailSb =
                StringBuilder(DynamicLangController.getPluginFormattedString(R.string.dialog_dirty_setting_content,ycqStr))
            val detailSS = SpannableString(detailSb)
            // The span colours ycqStr red inside the formatted tip; max(0, …) keeps the start from
            // being -1 when indexOf does not find it.
            detailSS.setSpan(
                ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.red_a)),
                Math.max(0, detailSb.indexOf(ycqStr)),
                detailSb.indexOf(ycqStr) + ycqStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tipView?.text = detailSS
            timesView?.text = timesSB.toString()
        }
        // The remove handler captures this same list, so what gets removed is exactly what was
        // displayed.
        dirtyHistoryPregnancyList?.let {
            removeView?.setOnClickListener { view ->
                onRemoveClick(it, this, view)
            }
            reselectView?.setOnClickListener { view ->
                onReselectClick(this, view)
            }
        }
    }

    /**
     * 删除冲突记录
     */
    private fun onRemoveClick(
        dirtyHistoryPregnancyList: List<PregnancyModel>,
        dialog: DirtyWithSettingDialog,
        view: View
    ) {
        // Once checkDirtyHistory calls back, onRemoveResult closes the dialog and reports code 1.
        YucanqiDirtyMixManager.checkDirtyHistory(dirtyHistoryPregnancyList) {
            onRemoveResult(
                dialog,
                it
            )
        }

    }

    private fun onRemoveResult(dialog: DirtyWithSettingDialog,result: Boolean?) {
        dialog.dismiss()
        ToastUtils.showToast(dialog.context,DynamicLangController.getPluginString(R.string.calendar_DirtyWithSettingDialog_string_1))
        dialog.callback?.call(1)
    }


    /**
     * 重新选择
     */
    private fun onReselectClick(dialog: DirtyWithSettingDialog,view: View) {
        dialog.dismiss()
        dialog.callback?.call(2)
    }
    private fun loadDirtyData(){
        // Only startCalendar drives the query; ycqCalendar is used just for the highlighted text
        // in the tip.
        YucanqiDirtyMixManager.queryDirtyByCalendar(startCalendar){
            onDirtyDataLoaded(this@DirtyWithSettingDialog,it)
        }
    }

    private fun onDirtyDataLoaded(dialog: DirtyWithSettingDialog,result: YucanqiDirtyMixManager.PregnancyPair) {
        dialog.showDirtyInfo(result.dirtyList)
    }
}
