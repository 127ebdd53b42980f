/*
 * Builds and drives the page's sub view models. bindViews creates the weight clock model first,
 * then four meal models, then the calorie summary model, which is handed the meal list. Each child
 * registers itself with the shared data controller when it is constructed, so registration follows
 * this creation order. Recycle, detach and scroll calls are forwarded to the children.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager

/**
 * Assembles the sub view models of the page.
 */
class CompositeReduceViewModel(activity: Activity,reduceAllDataController: ReduceAddFoodManager) : BaseReduceViewModel(activity,reduceAllDataController) {

    private var summaryViewModel: ReduceCalorieViewModel? = null
    private val mealViewModels: MutableList<MealFoodViewModel> = mutableListOf()

    private var weightViewModel: WeightClockViewModel? = null

    private fun initMealViewModels() {
        mealViewModels.add(MealFoodViewModel(activity, dataController, 1))
        mealViewModels.add(MealFoodViewModel(activity, dataController, 2))
        mealViewModels.add(MealFoodViewModel(activity, dataController, 3))
        mealViewModels.add(MealFoodViewModel(activity, dataController, 5))

        for (mealViewModel in mealViewModels) {
            mealViewModel.bindViews()
        }
    }

    private fun refreshMealViewModels() {
        for (mealViewModel in mealViewModels) {
            mealViewModel.onRecycle()
        }
    }

    override fun bindViews() {
        weightViewModel = WeightClockViewModel(activity,dataController)
        weightViewModel?.bindViews()

        initMealViewModels()

        // Created after initMealViewModels because it needs the filled meal list.
        summaryViewModel = ReduceCalorieViewModel(activity, dataController, mealViewModels)
        summaryViewModel?.bindViews()
    }

    /**
     * Before bindViews the nullable children skip this and the meal list is still empty.
     */
    override fun onRecycle() {
        weightViewModel?.onRecycle()
        summaryViewModel?.onRecycle()
        refreshMealViewModels()
    }

    /**
     * Only the meal models receive detach calls.
     */
    override fun onDetached() {
        super.onDetached()
        for (mealViewModel in mealViewModels) {
            mealViewModel.onDetached()
        }
    }

    override fun scrollToTitle() {
        summaryViewModel?.scrollToTitleView()
    }
}
