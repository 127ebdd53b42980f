/*
 * Drives one section of a daily food log: a meal (mealType 1, 2 or 3) or the sport section
 * (mealType 5). It finds the section's root view, labels and decorates its title, and keeps a list
 * of FoodItemViewModel rows in step with the data held by ReduceAddFoodManager. Selecting a day
 * rebuilds every row without animation. A change notification for this meal updates rows matched
 * by item_id or inserts new rows at the top. Each refresh recomputes the calorie title, the status
 * icon, the row separator lines and the section divider.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.animation.LayoutTransition
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavolix.calendar.reduce.addfood.model.ReduceDay
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.http.ToolStatistics
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.food.ReduceFoodHomeActivity
import com.quavolix.calendar.reduce.model.ReduceCategoryModel
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import com.quavolix.calendar.reduce.sport.ReduceSportHomeActivity
import com.quavolix.calendar.reduce.util.ReducePlanUtils
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DisplayUtils
import java.math.RoundingMode
import java.util.Calendar

/**
 * 单个餐的食物列表 ViewModel
 */
class MealFoodViewModel(activity: Activity, reduceAllDataController: ReduceAddFoodManager, meals: Int) :
    BaseReduceViewModel(activity, reduceAllDataController) {
    /**
     * These view fields are filled by bindViews through findView, so each stays null when rootView
     * or the id is absent.
     */
    var addButton: View? = null
    var titleText: TextView? = null
    var divider: View? = null
    var sportNoDataView: View? = null
    var sportGotoAddView: View? = null
    var foodListContainer: ViewGroup? = null
    var titleRootView: View? = null
    var calorieStatusView: View? = null

    /**
     * Only 1, 2, 3 and 5 resolve a root view in init; any other value leaves rootView null, so no
     * views get bound.
     */
    val mealType: Int = meals
    /**
     * The order of this list mirrors the children of foodListContainer, with index 0 as the top
     * row; addFoodItemView and removeFoodItem change both together.
     */
    val foodItems = mutableListOf<FoodItemViewModel>()
    /**
     * This same map instance is handed to every FoodItemViewModel created here as foodInfoMap.
     */
    val categoryMap = mutableMapOf<Int, ReduceCategoryModel>()
    val screenHeight = DisplayUtils.getDisplayHeight(AppContextHolder.getContext())

    /**
     * Two 36dp amounts, so 72dp in pixels, for example 216 px at a density of 3.
     */
    private val offsetPx = DisplayUtils.dpToPx(AppContextHolder.getContext(), 36f) +
            DisplayUtils.dpToPx(AppContextHolder.getContext(), 36f)

    var rootView: View? = null

    /**
     * 标题栏底部加上偏移后是否到达屏幕底部
     */
    fun isBelowScreenBottom(): Boolean {
        // Returns false until titleRootView is bound. Example: title top at y=1800 px, height 100,
        // offset 216 gives 2116, which is at least a screenHeight of 2000, so the result is true.
        val root = titleRootView ?: return false
        val location = IntArray(2)
        root.getLocationOnScreen(location)
        val bottomList = location[1] + root.height + offsetPx
        return bottomList >= screenHeight
    }

    /**
     * The base class lookup is used here because the findView override below searches inside
     * rootView, which is still null until this assignment runs.
     */
    init {
        // 根布局尚未确定，这里通过父类查找
        rootView = when (mealType) {
            1 -> super.findView(R.id.aabf_ll_root_zao)
            2 -> super.findView(R.id.aabf_ll_root_zhong)
            3 -> super.findView(R.id.aabf_ll_root_wan)
            5 -> super.findView(R.id.aabf_ll_root_sport)
            else -> null
        }
        (findView(R.id.aabf_tv_title_foodtype) as? TextView)?.let { textView ->
            val drawable = when (mealType) {
                1 -> {
                    textView.text = DynamicLangController.getPluginString(R.string.calendar_AFAddFoodToBeViewModel_string_1)
                    SkinManager2.getInstance().getDrawable(R.drawable.icon_zaocan)
                }

                2 -> {
                    textView.text = DynamicLangController.getPluginString(R.string.calendar_AFAddFoodToBeViewModel_string_2)
                    SkinManager2.getInstance().getDrawable(R.drawable.icon_wucan)
                }

                3 -> {
                    textView.text = DynamicLangController.getPluginString(R.string.calendar_AFAddFoodToBeViewModel_string_3)
                    SkinManager2.getInstance().getDrawable(R.drawable.icon_wancan)
                }

                5 -> {
                    textView.text = DynamicLangController.getPluginString(R.string.calendar_AFAddFoodToBeViewModel_string_4)
                    SkinManager2.getInstance().getDrawable(R.drawable.icon_yundong)
                }

                else -> {
                    // An unknown mealType falls back to the first title string and shows no icon.
                    textView.text = DynamicLangController.getPluginString(R.string.calendar_AFAddFoodToBeViewModel_string_1)
                    null
                }
            }
            // setCompoundDrawables draws with the drawable's own bounds, so a 26dp square is set
            // first or the icon would not size correctly.
            if (drawable != null) {
                val iconSize = DisplayUtils.dpToPx(AppContextHolder.getContext(), 26f)
                drawable.setBounds(0, 0, iconSize, iconSize)
                textView.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    override fun bindViews() {
        titleRootView = findView(R.id.aabf_ll_title_root)
        addButton = findView(R.id.aabf_tv_title_add)
        titleText = findView(R.id.aabf_tv_title_1) as? TextView
        divider = findView(R.id.aabf_v_root_line)
        foodListContainer = findView(R.id.aabf_ll_foodlist_content) as? ViewGroup
        sportNoDataView = findView(R.id.aabf_ll_sport_nodata)
        sportGotoAddView = findView(R.id.aabf_tv_sport_goto_add)
        calorieStatusView = findView(R.id.v_calorie_status)
        // 绑定点击事件
        bindClickListeners()
    }

    /**
     * 绑定各种点击事件
     */
    private fun bindClickListeners() {
        // 点击标题栏进入添加食物或运动页面
        titleRootView?.setOnClickListener {
            openMealEntry(it)
        }

        // 运动"去添加"按钮跳转到运动页面
        sportGotoAddView?.setOnClickListener {
            openSportEntry(it)
        }
    }

    /**
     * The sport section opens the sport page and every other type opens the food page with its
     * mealType; both receive the selected day in milliseconds, and the click statistic is sent
     * afterwards.
     */
    private fun openMealEntry(view: View) {
        if (mealType == 5) {
            ReduceSportHomeActivity.entryActivityForResult(
                activity,
                dataController.selectedCalendar.timeInMillis
            )
        } else {
            ReduceFoodHomeActivity.entryActivityForResult(
                activity,
                mealType,
                dataController.selectedCalendar.timeInMillis,
                false
            )
        }
        trackMealAddClick()
    }

    private fun openSportEntry(view: View) {
        ReduceSportHomeActivity.entryActivityForResult(
            activity,
            dataController.selectedCalendar.timeInMillis
        )
    }

    override fun onInit() {
    }

    /**
     * A day switch shows a different list, so rows are rebuilt with layoutTransition cleared and
     * do not animate in.
     */
    override fun onDaySelected(day: ReduceDay) {
        updateSportNoDataVisibility()
        updateCaloriePanel()
        reloadFoodItems(isAnim = false)
    }

    override fun findView(id: Int): View? {
        return rootView?.findViewById(id)
    }

    override fun onDetached() {
        super.onDetached()
        foodItems.forEach { it.closeSwipeMenu() }
    }

    /**
     * The parameter mealType shadows the property, so this.mealType is used for the check. In
     * optList, key 1 holds updated foods matched by item_id and key 2 holds new foods placed on
     * top. When neither key is present, every row refreshes from its own data.
     */
    override fun onMealFoodChanged(optList: Map<Int, List<ReduceFoodDo>>, calender: Calendar, mealType: Int) {
        if (mealType == this.mealType) {
            // A fresh LayoutTransition makes the inserts and updates below animate.
            foodListContainer?.layoutTransition = LayoutTransition()
            updateSportNoDataVisibility()
            updateCaloriePanel()
            if (optList[1] == null &&
                optList[2] == null
            ) {
                applyToItems(foodItems) {
                    it.updateItem()
                }
            } else {
                // 更新数据
                optList[1]?.forEach { update ->
                    applyToItems(foodItems) {
                        if (it.foodDo.item_id == update.item_id) it.updateItem(update)
                    }
                }
                optList[2]?.forEach {
                    addFoodItemView(it, true)
                }
                // The empty action only recomputes separator lines and the divider after the
                // inserts.
                applyToItems(foodItems) {}
            }
        }
    }

    override fun onBaseValueChanged(calender: Calendar, baseValue: Int) {
        updateCaloriePanel(baseValue)
    }

    /**
     * Wraps the single food in a map under mapKey and asks the controller to refresh only the
     * selected day for this meal.
     */
    fun saveFoodToMeal(mapKey: Int, reduceFoodDo: ReduceFoodDo) {
        val addFoodList = ArrayList<ReduceFoodDo>().apply { add(reduceFoodDo) }
        val addMap = mutableMapOf<Int, List<ReduceFoodDo>>().apply {
            put(mapKey, addFoodList)
        }
        dataController.refreshDays(
            hashSetOf(dataController.selectedCalendar.timeInMillis),
            addMap,
            mealType
        )
    }

    /**
     * Rows leave the list and the container only inside the removeFood callback, and both are
     * removed together so their indexes stay aligned. The removed food is then passed on with map
     * key 3.
     */
    fun removeFoodItem(reduceFoodDo: ReduceFoodDo, foodItemViewHolder: FoodItemViewModel) {
        dataController.removeFood(this.mealType, reduceFoodDo) {
            foodListContainer?.layoutTransition = LayoutTransition()
            foodItems.remove(foodItemViewHolder)
            foodListContainer?.removeView(foodItemViewHolder.swipeMenuLayout)
            saveFoodToMeal(3, reduceFoodDo)
        }
    }

    /**
     * kcal is rounded half-up, so 152.5 becomes 153. When kcal is nonzero, the meal suggestion is
     * wrapped in parentheses; sport never shows a suggestion. The number and the unit appear only
     * when kcal is greater than 0. With kcal 0, only the bare suggestion is shown.
     */
    fun updateCaloriePanel(baseValue: Int = dataController.getBaseCalorie()) {
        val kcal = com.google.common.math.DoubleMath.roundToInt(
            dataController.getEatCalorie(dataController.selectedCalendar, mealType),
            RoundingMode.HALF_UP
        )
        val suggestText = if (mealType == 5) {
            ""
        } else {
            dataController.getSuggestText(baseValue, mealType).let {
                if (kcal != 0) "($it)" else it
            }
        }
        titleText?.visibility = View.VISIBLE
        titleText?.let {
            try {
                ReducePlanUtils.showStyledText(
                    AppContextHolder.getContext(), it,
                    if (kcal > 0) kcal.toString() else "",
                    "${if (kcal > 0) "千卡" else ""} $suggestText", 14
                )
            } catch (e: Exception) {
            }
        }
        // 更新热量状态图标
        calorieStatusView?.let { view ->
            if (kcal != 0) {
                // The status icon is shown only when kcal is nonzero and the controller returns a
                // resource other than -1.
                view.visibility = View.VISIBLE
                val statusIconRes = dataController.getCalorieStatusIcon(baseValue, mealType, kcal)
                if (statusIconRes != -1) {
                    view.setBackgroundResource(statusIconRes)
                } else {
                    view.visibility = View.GONE
                }
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * A row whose swipeMenuLayout is null is dropped entirely and enters neither foodItems nor the
     * container.
     */
    private fun addFoodItemView(foodDo: ReduceFoodDo, isInsertFirst: Boolean) {
        val foodItemViewModel = FoodItemViewModel(
            activity = activity, listType = mealType, initFoodDo = foodDo, parentViewModel = this, foodInfoMap = categoryMap
        )
        foodItemViewModel.swipeMenuLayout?.let {
            if (isInsertFirst) {
                foodItems.add(0, foodItemViewModel)
                // 插入到首个位置
                foodListContainer?.addView(it, 0)
            } else {
                foodItems.add(foodItemViewModel)
                foodListContainer?.addView(it)
            }
        }

    }

    /**
     * Both the list and the container are cleared first. The rows are then rebuilt in the stored
     * order of this meal's entry in dayAllFood, appended at the end.
     */
    private fun reloadFoodItems(isAnim: Boolean) {
        if (isAnim) foodListContainer?.layoutTransition = LayoutTransition() else foodListContainer?.layoutTransition = null
        foodListContainer?.removeAllViews()
        foodItems.clear()
        val foodDays = dataController.getDayFood()
        foodDays?.let {
            it.dayAllFood?.let { foods ->
                foods[mealType]?.forEach { foodDo ->
                    addFoodItemView(foodDo, false)
                }
            }
        }
        applyToItems(foodItems) {}
    }


    /**
     * Runs execute on each row, then hides the bottom line on the last row only. With 3 rows,
     * indices 0 and 1 show their line and index 2 hides it. The section divider is refreshed last.
     */
    private fun applyToItems(items: MutableList<FoodItemViewModel>, execute: (FoodItemViewModel) -> Unit) {
        items.forEachIndexed { index, foodItemViewModel ->
            execute(foodItemViewModel)
            if (index == items.size - 1) {
                foodItemViewModel.setItemLineVisibility(View.GONE)
            } else {
                foodItemViewModel.setItemLineVisibility(View.VISIBLE)
            }
        }
        updateDividerVisibility()
    }

    private fun updateDividerVisibility() {
        if (mealType == 5) {
            // 运动类型：选中今天时显示分割线
            if (dataController.isSelectedToday()) {
                divider?.visibility = View.VISIBLE
            } else {
                dataController.hasAddFood(dataController.selectedCalendar, 5)
            }
        } else {
            // 饮食类型：有食物时显示分割线
            if (foodItems.isEmpty()) {
                divider?.visibility = View.GONE
            } else {
                divider?.visibility = View.VISIBLE
            }
        }
    }

    private fun updateSportNoDataVisibility() {
        // The no-data hint exists only for sport. It is visible only when the selected day has no
        // sport entries and is today.
        if (mealType == 5) {
            // 运动类型特殊处理：先检查是否有运动数据
            val hasSportData = dataController.hasAddFood(dataController.selectedCalendar, 5)
            if (hasSportData) {
                // 有运动数据时隐藏无数据提示
                sportNoDataView?.visibility = View.GONE
            } else if (dataController.isSelectedToday()) {
                // 无运动数据且是今天时显示无数据提示
                sportNoDataView?.visibility = View.VISIBLE
            } else {
                sportNoDataView?.visibility = View.GONE
            }
        }
    }

    /**
     * 上报各餐添加入口的点击统计
     */
    private fun trackMealAddClick() {
        // Maps mealType to a statistics key; an unknown type yields an empty key and no event is
        // sent.
        val key: String
        when (mealType) {
            1 -> {
                key = "jyshome_zaocadd"
            }

            2 -> {
                key = "jyshome_wucadd"
            }

            3 -> {
                key = "jyshome_wancadd"
            }

            5 -> {
                key = "jyshome_ydadd"
            }

            else -> {
                key = ""
            }
        }
        if (key.isNotEmpty()) {
            ToolStatistics.sendEvent("2", key)
        }
    }

}
