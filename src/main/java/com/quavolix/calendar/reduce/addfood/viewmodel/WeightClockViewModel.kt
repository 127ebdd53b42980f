/*
 * Shows one day's calorie figures and the week strip of the add-food page and keeps them in step
 * with the shared data controller. bindViews looks up the views and gives the week view the
 * controller as its listener and selection callback. The controller's callbacks then drive
 * updateValues, which fills four texts and the clock, and refreshWeekView, which rebuilds the week
 * model and its hint text. The back-to-today button only changes the controller's selected
 * calendar.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.google.common.math.DoubleMath
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.addfood.control.ReduceDateController
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.addfood.model.ReduceWeekModel
import com.quavolix.calendar.reduce.addfood.view.ReduceWeekView
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import com.quavolix.calendar.reduce.widget.WeightClockView
import com.oblatia.framework.skin.SkinManager2
import java.math.RoundingMode
import java.util.Calendar

class WeightClockViewModel(activity: Activity,reduceAllDataController: ReduceAddFoodManager) : BaseReduceViewModel(activity,reduceAllDataController) {

    var weightClockView: WeightClockView? = null
    private var weekView: ReduceWeekView? = null
    var backTodayView: View? = null
    var valueText1: TextView? = null
    var valueText2: TextView? = null
    var valueText3: TextView? = null
    var valueText4: TextView? = null
    private var hintView: TextView? = null


    companion object {


        /**
         * The clock's maximum is base plus sport calories and its progress is eaten calories: base
         * 1500, sport 300 and eat 1200 give 1200 of 1800.
         */
        private fun updateWeightClock(
            viewModel: WeightClockViewModel,
            baseValue: Int,
            sportCalorie: Int,
            eatCalorie: Int,
            isAnim: Boolean
        ) {
            viewModel.weightClockView?.setMaxAndProgress(
                baseValue + sportCalorie,
                eatCalorie,
                isAnim
            )
        }

        /**
         * Sets the controller's selected day to the current moment.
         */
        private fun onBackTodayClick(viewModel: WeightClockViewModel, view: View) {
            viewModel.dataController.selectedCalendar = Calendar.getInstance()
        }
    }


    /**
     * Falls back to the controller's selected day when called without an argument.
     */
    private fun refreshForDate(calendar: Calendar? = dataController.selectedCalendar) {
        updateBackTodayVisibility(calendar)
    }

    // "back to today" is only shown when the given day is not today
    private fun updateBackTodayVisibility(calendar: Calendar?) {
        if (ReduceDateController.instance.isSameDay(calendar, Calendar.getInstance())) {
            backTodayView?.visibility = View.GONE
        } else {
            backTodayView?.visibility = View.VISIBLE
        }
    }


    /**
     * True until the first onBaseValueChanged, so only that first base-value update animates the
     * clock.
     */
    var isFirstLoad = true

    private fun updateValues(calendar: Calendar, baseValue: Int, isAnim: Boolean) {
        // Eaten and sport calories are rounded half up, so 1234.5 gives 1235; the balance is
        // truncated by toInt, so -0.7 becomes 0 and is colored green.
        val eatCalorie = DoubleMath.roundToInt(dataController.getEatCalorie(calendar), RoundingMode.HALF_UP)
        val sportCalorie = DoubleMath.roundToInt(dataController.getSportCalorie(calendar), RoundingMode.HALF_UP)
        val calorieBalance = dataController.getCalorieBalance(calendar)


        valueText1?.text = baseValue.toString()
        valueText2?.text = eatCalorie.toString()
        valueText3?.text = sportCalorie.toString()
        val value = calorieBalance.toInt()
        if (value >= 0) {
            SkinManager2.getInstance()
                .setTextColor(valueText4, R.color.weight_plan_green)
        } else {
            SkinManager2.getInstance()
                .setTextColor(valueText4, R.color.add_food_weichao)
        }
        valueText4?.setText(value.toString())

        // Without animation the clock is set at once; with it, the update is posted 200 ms later
        // on a Handler bound to the calling thread's looper.
        if (!isAnim) {
            weightClockView?.setMaxAndProgress(baseValue + sportCalorie, eatCalorie, isAnim)
        } else {
            Handler().postDelayed({
                updateWeightClock(
                    this,
                    baseValue,
                    sportCalorie,
                    eatCalorie,
                    isAnim
                )
            }, 200)
        }
    }

    /**
     * A month change updates the back-to-today button from the given calendar rather than the
     * selected one, then reloads the week strip.
     */
    override fun onMonthChanged(calendar: Calendar) {
        refreshForDate(calendar)
        refreshWeekView()
    }

    override fun onMealFoodChanged(
        optList: Map<Int, List<ReduceFoodDo>>,
        calender: Calendar,
        mealType: Int
    ) {
        // Ignores the callback's day and uses the selected calendar with the controller's current
        // base calorie, always animating.
        updateValues(dataController.selectedCalendar, dataController.getBaseCalorie(), true)
        refreshWeekView()
    }

    override fun onBaseValueChanged(calendar: Calendar, baseValue: Int) {
        updateValues(calendar, baseValue, isFirstLoad)
        isFirstLoad = false
        refreshWeekView()
    }

    override fun bindViews() {
        weightClockView = findView(R.id.weightClockView) as? WeightClockView
        weekView = findView(R.id.aabh_rwv) as? ReduceWeekView
        backTodayView = findView(R.id.aabh_tv_back_today)
        valueText1 = findView(R.id.aabh_tv_value_1) as? TextView
        valueText2 = findView(R.id.aabh_tv_value_2) as? TextView
        valueText3 = findView(R.id.aabh_tv_value_3) as? TextView
        valueText4 = findView(R.id.aabh_tv_value_4) as? TextView
        hintView = findView(R.id.aabh_tv_hint) as? TextView
        bindListeners()
    }

    private fun bindListeners() {
        backTodayView?.setOnClickListener { view ->
            onBackTodayClick(
                this,
                view
            )
        }
        weekView?.setListener(dataController)
        weekView?.setIsSelectCallback(dataController)
    }

    override fun onRecycle() {
        refreshWeekView()
    }

    private fun refreshWeekView() {
        // Any exception while building or showing the week model is printed and swallowed, so it
        // does not reach the calling callback.
        try {
            weekView?.run {
                val model = dataController.buildWeekModel()
                setWeekData(model)
                showWeekTitle(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showWeekTitle(weekModel: ReduceWeekModel?) {
        // Without a week model or a hint view, the hint text is left unchanged.
        if (weekModel == null || hintView == null) {
            return
        }

        hintView?.text = dataController.getWeekSummary(weekModel)
    }
}
