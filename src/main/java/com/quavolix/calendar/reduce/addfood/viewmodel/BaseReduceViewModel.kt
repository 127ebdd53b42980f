package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.addfood.listener.ReduceFoodCallback
import com.quavolix.calendar.reduce.addfood.model.ReduceDay
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import java.util.Calendar

/**
 * Base class of the page's sub view models; registers itself as a listener on the data controller.
 */
open class BaseReduceViewModel(
    val activity: Activity,
    reduceAllDataController: ReduceAddFoodManager
) : ReduceFoodCallback {
    val dataController: ReduceAddFoodManager = reduceAllDataController

    /**
     * Registration runs in the base initializer, before any subclass property is set, so a
     * callback made during addListener would find the subclass fields still null.
     */
    init {
        reduceAllDataController.addListener(this)
    }

    /**
     * Returns null when the id is not in the activity's current content view.
     */
    open fun findView(@IdRes id: Int): View? {
        return activity.findViewById(id)
    }

    /**
     * Callbacks do nothing by default, so each subclass overrides only the events it uses.
     */
    override fun onBaseValueChanged(calender: Calendar, baseValue: Int) {}

    override fun onMealFoodChanged(
        optList: Map<Int, List<ReduceFoodDo>>,
        calender: Calendar,
        mealType: Int
    ) {
    }

    override fun onMonthChanged(calendar: Calendar) {}

    override fun onDaySelected(day: ReduceDay) {}

    override fun onDayUpdated(day: ReduceDay) {}

    open fun bindViews() {
    }

    /**
     * Called once after all view models of the page are created, in the order they were added.
     */
    open fun onInit() {
    }

    /**
     * Called each time the page's month data has been loaded.
     */
    open fun initLogic() {
    }

    /**
     * Called after initLogic when the page was opened to show the sport section.
     */
    open fun onScrollSportY() {
    }

    open fun onResume() {
    }

    open fun onDestroy() {
    }

    open fun onRecycle() {
    }

    open fun onDetached() {
    }


    open fun onStop() {
    }

    open fun onStart() {
    }

    open fun onPause() {
    }

    open fun scrollToTitle() {
    }
}
