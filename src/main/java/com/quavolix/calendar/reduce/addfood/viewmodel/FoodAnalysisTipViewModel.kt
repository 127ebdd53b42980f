/*
 * Drives the daily food-analysis button on the add-food home screen: after a main-meal change it
 * either flashes the button's label for three seconds or, when the button sits low enough on
 * screen, drops a popup hint beneath it that closes after three seconds. Meal changes that arrive
 * while the screen is not started are remembered in pendingShow and replayed from onStart after
 * 600 ms. bindViews must run before showAnalysisTip, which reads the bound button and root views.
 * Exceptions while building or showing the tip are swallowed.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarStatistics
import com.quavolix.calendar.reduce.activity.FoodAnalysisActivity
import com.quavolix.calendar.reduce.addfood.activity.AddFoodHomeActivity
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.controller.ReduceFoodController
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import com.quavolix.calendar.util.PopupWindowUtil
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DisplayUtils
import java.util.Calendar

class FoodAnalysisTipViewModel(
    activity: Activity,
    reduceAllDataController: ReduceAddFoodManager
) : BaseReduceViewModel(activity, reduceAllDataController) {

    var popupWindow: PopupWindow? = null
    var analysisButton: TextView? = null
    var resumed: Boolean? = false
    var pendingShow: Boolean? = false
    var titleRoot: View? = null
    var contentRoot: View? = null

    /**
     * Builds the popup lazily on first need. Tapping anywhere on its content dismisses it.
     */
    private fun createPopup() {
        try {
            val layout =
                ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.pop_food_analysis_layout, null)
            popupWindow = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow!!.setBackgroundDrawable(BitmapDrawable())
            popupWindow!!.isTouchable = true
            popupWindow!!.isFocusable = true
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.animationStyle = R.style.popupAnimation
            layout.setOnClickListener { dismissPopup() }
        } catch (ignore: Exception) {
        }
    }


    override fun bindViews() {
        analysisButton = findView(R.id.food_analysis_btn) as TextView
        contentRoot = findView(R.id.aaicw_root);
        titleRoot = findView(R.id.aait_include_title_root)
    }

    /**
     * 只做跳转页面操作
     */
    private fun bindClickListener() {
        // Opens the analysis screen for the date currently selected in the shared data controller,
        // passed as epoch milliseconds.
        findView(R.id.food_analysis_btn)?.setOnClickListener {
            CalendarStatistics.trackEventOnly("tzgl_jyshome_mryyfx")
            FoodAnalysisActivity.entryActivity(dataController.selectedCalendar.timeInMillis)
        }
    }

    private fun showPopupAtButton() {
        PopupWindowUtil.showPopupAsDropDown(
            popupWindow,
            analysisButton,
            0,
            -DisplayUtils.dpToPx(AppContextHolder.getContext(), 8.0f)
        )
        // The auto-dismiss is queued on the button's message queue, so it only runs while the
        // button is attached.
        analysisButton?.postDelayed({ dismissPopup() }, 3000)
    }

    private fun dismissPopup() {
        popupWindow?.dismiss()
    }

    /**
     * 仅在AddFoodHomeActivity位于前台时处理：
     * 1、已有标记时切换按钮文案，3秒后恢复
     * 2、否则按钮中点低于 content区域高度+title高度+状态栏高度 时弹出提示
     */
    fun showAnalysisTip() {
        try {
            pendingShow = false
            val c = WatcherManager2.getInstance().getActivityWatcher().getTopActivity()
            // Case-sensitive match of the top activity's localClassName against the fully
            // qualified class name. With no top activity the safe call yields null, equals returns
            // false, and nothing is shown.
            if (c?.localClassName.equals(AddFoodHomeActivity::class.java!!.getName(), ignoreCase = false)) {

                // When the daily flag check returns true, the label swap replaces the popup for
                // this call.
                if (ReduceFoodController.getInstance().checkDailyFlag()) {
                    // 显示提示文案，3秒后恢复
                    analysisButton?.text = DynamicLangController.getString(R.string.calendar_FoodAnalysisViewModel_string_1)
                    analysisButton?.postDelayed({
                        analysisButton!!.text = DynamicLangController.getString(R.string.calendar_FoodAnalysisViewModel_string_2)
                    }, 3000)
                } else {
                    val contentH = contentRoot!!.measuredHeight
                    val titleH = titleRoot!!.measuredHeight
                    val statusBarHeight = DisplayUtils.getStatusBarHeight(activity)

                    // Example: content 1200 px, title 150 px and status bar 60 px give a threshold
                    // of 1410 px.
                    val contentAndTitleH = contentH + titleH + statusBarHeight

                    val location = IntArray(2)
                    analysisButton?.getLocationOnScreen(location)
                    val y = location[1]

                    // Uses the button's vertical midpoint, so a button whose top is at 1380 px
                    // with height 80 px gives 1420 px. That exceeds 1410 px, so the popup is
                    // shown.
                    val viewBottomH = y + analysisButton!!.measuredHeight / 2

                    val target = viewBottomH > contentAndTitleH
                    //当前区域位置关系
                    if (target) {
                        // An open popup is dismissed before it is shown again, so repeated meal
                        // changes do not stack show calls.
                        if (popupWindow == null) createPopup() else dismissPopup()

                        showPopupAtButton()
                    }
                }
            }
        } catch (ignore: Exception) {
        }

    }

    /**
     * 食物回调后判断是否弹出提示
     */
    override fun onMealFoodChanged(
       optList: Map<Int, List<ReduceFoodDo>>,
        calender: Calendar,
        mealType: Int
    ) {
        super.onMealFoodChanged(optList, calender, mealType)
        //正餐有食物数据时才判断
        if (mealType == 1 || mealType == 2 || mealType == 3) {
            if (optList.size > 0) {
                // resumed is true between onStart and onPause. Outside that window the request is
                // deferred rather than dropped.
                if (resumed!!) {
                    analysisButton?.postDelayed({ showAnalysisTip() }, 600)
                } else {
                    pendingShow = true
                }
            }
        }
    }

    override fun onInit() {
        super.onInit()
        bindViews()
        bindClickListener()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onStart() {
        super.onStart()
        resumed = true
        //有待弹出的提示时延迟弹出
        if (pendingShow!!) {
            // showAnalysisTip clears pendingShow first, so a deferred tip is replayed only once
            // per start.
            analysisButton?.postDelayed({ showAnalysisTip() }, 600)
        }
    }
}
