/*
 * Holds the in-memory model behind the reduce calendar: food and sport records grouped by day,
 * weight plans, weight records and the month items shown in a list, and publishes changes to
 * registered listeners on the main thread. loadMonthData clears everything, reads food, plans and
 * records and builds the months on a background task, then swaps in the new month items and
 * assigns selectedCalendar, whose setter fires onMonthChanged and a new base calorie value. Daily
 * figures are derived on demand: the ceiling is the base calorie plus rounded sport calories, and
 * the balance is that ceiling minus rounded eaten calories, which fillDayStats turns into a
 * per-day status. Cart merges and removals edit dayFoodMap directly, recompute the affected days
 * and notify listeners for the selected day.
 */
package com.quavolix.calendar.reduce.addfood.listener

import android.os.Looper
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.common.math.DoubleMath
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.DataSaverHelper
import com.quavolix.calendar.controller.RecordLoadController
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.reduce.addfood.control.ReduceDateController
import com.quavolix.calendar.reduce.addfood.model.AllDataResult
import com.quavolix.calendar.reduce.addfood.model.ReduceDay
import com.quavolix.calendar.reduce.addfood.model.ReduceFoodDoWrapByDay
import com.quavolix.calendar.reduce.addfood.model.ReduceGlobalYearData
import com.quavolix.calendar.reduce.addfood.model.ReduceStatus
import com.quavolix.calendar.reduce.addfood.model.ReduceWeekModel
import com.quavolix.calendar.reduce.controller.ReduceController
import com.quavolix.calendar.reduce.controller.ReducePlanController
import com.quavolix.calendar.reduce.db.ReduceFoodDBManager
import com.quavolix.calendar.reduce.db.ReduceSportDao
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import com.quavolix.calendar.reduce.model.ReducePlanModel
import com.quavolix.calendar.reduce.model.ReduceSportDo
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.quavolix.calendar.reduce.util.ReducePlanUtils
import com.quavolix.calendar.reduce.widget.PlanChooseView
import com.quavolix.calendar.util.format.DateFormatUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.listener.CallBackListener
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.StringUtils
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Acts both as the hub that fans callbacks out to listeners and as a ReduceDayChecker whose
 * matches compares a day with the current selection.
 */
class ReduceAddFoodManager : ReduceFoodCallback, ReduceDayChecker {
    // 所有月份数据
    val monthItems: MutableList<MultiItemEntity> = mutableListOf()

    // 所有天数据
    private val dayFoodMap: MutableMap<Long, ReduceFoodDoWrapByDay> = Collections.synchronizedMap(LinkedHashMap())

    // 所有计划
    var planList = CopyOnWriteArrayList<ReducePlanModel>()

    // 所有体重记录
    var recordList = CopyOnWriteArrayList<CalendarRecordModel>()

    // 开始计划时间
    var planStartDate: Calendar? = null

    // 当前所选日期
    var selectedCalendar: Calendar = Calendar.getInstance()
        // 获取当前所选日期
        get() = field.clone() as Calendar
        set(value) {
            // The setter stores the caller's instance, while the getter always hands out a clone,
            // so callers can mutate what they read without moving the selection.
            field = value
            // Every assignment dispatches a month change. Off the main thread, that dispatch and
            // the base-value update are skipped.
            onMonthChanged(field)
        }

    // 数据回调监听
    val listeners = ArrayList<ReduceFoodCallback>()

    /**
     * Index into monthItems of the month the user is on. It is set together with monthCalendar by
     * selectMonth and read by getFoodStatusCounts.
     */
    var monthPosition: Int = 0
    var monthCalendar: Calendar

    // 下个月的最后一天
    val endCalendar = Calendar.getInstance()

    /**
     * Moves endCalendar two months ahead through lenient MONTH arithmetic, snaps it to day 1, then
     * steps back one day. That lands on the last day of the following month.
     */
    init {
        monthCalendar = selectedCalendar
        for (index in 0 until 2) {
            // From month index 10, the month goes to 11 and then to 12, which rolls into January
            // of the next year. Day 1 minus one day then gives day 0 of the year, which resolves
            // to the previous December 31.
            endCalendar.set(Calendar.MONTH, endCalendar[Calendar.MONTH] + 1)
        }
        endCalendar.set(Calendar.DAY_OF_MONTH, 1)
        endCalendar.set(Calendar.DAY_OF_YEAR, endCalendar.get(Calendar.DAY_OF_YEAR) - 1)
    }

    /**
     * Every dispatcher here is main-thread only and silently ignored elsewhere. A listener that
     * throws is logged and skipped, so the others still receive the event.
     */
    override fun onMonthChanged(calendar: Calendar) {
        if (!isMainThread()) return
        listeners.forEach {
            try {
                // 遇到自身时停止分发
                if (it == this) return
                it.onMonthChanged(calendar)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Recomputes the base calorie for the new calendar so listeners get a fresh target
        // whenever the month changes.
        val baseValue = getBaseCalorie(calendar)
        onBaseValueChanged(calendar, baseValue)
    }

    override fun onDaySelected(day: ReduceDay) {
        if (!isMainThread()) return
        day.calender?.let {
            // Clones the day's calendar before assigning, so the ReduceDay keeps its own instance.
            // The assignment also fires onMonthChanged before the day-selected event goes out.
            selectedCalendar = it.clone() as Calendar
            listeners.forEach {
                try {
                    if (it == this) return
                    it.onDaySelected(day)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDayUpdated(day: ReduceDay) {
        if (!isMainThread()) return
        // Days without a calendar are never forwarded.
        if (day.calender == null) return
        listeners.forEach {
            try {
                if (it == this) return
                it.onDayUpdated(day)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onBaseValueChanged(calender: Calendar, baseValue: Int) {
        if (!isMainThread()) return
        listeners.forEach {
            try {
                if (it == this) return
                it.onBaseValueChanged(calender, baseValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onMealFoodChanged(optList: Map<Int, List<ReduceFoodDo>>, calender: Calendar, mealType: Int) {
        if (!isMainThread()) return
        listeners.forEach {
            try {
                if (it == this) return
                // Checked per listener: changes for any day other than the current selection are
                // dropped.
                if (ReduceDateController.helperInstance.controller().isSameDay(calender, selectedCalendar)) {
                    it.onMealFoodChanged(optList, calender, mealType)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * clearAll runs immediately on the calling thread, so the lists are empty until the task
     * finishes.
     */
    fun loadMonthData(loadEnd: () -> Unit, calender: Calendar = Calendar.getInstance()) {
        clearAll()
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any {
                    return this@ReduceAddFoodManager.loadAllData()
                }


                override fun onFinish(result: Any?) {
                    // Any other result leaves the cleared state in place and never calls loadEnd.
                    if (result is AllDataResult) {
                        monthItems.clear()
                        monthItems.addAll(result.getDataList())
                        // loadEnd runs before the selection is reassigned, so it still sees the
                        // previous selectedCalendar. The assignment afterwards triggers the
                        // month-changed and base-value callbacks.
                        loadEnd()
                        selectedCalendar = calender
                    }
                }

            }
        )
    }

    @WorkerThread
    private fun loadAllData(): AllDataResult {
        // The order matters: buildMonthList passes this manager to the date controller, so food,
        // plans and records are loaded before the months are built.
        try {
            loadFoodData()
            loadPlans()
            loadRecords()
            return AllDataResult(buildMonthList())
        } catch (e: Exception) {
        }
        // Any exception yields an empty result, leaving whatever was partly loaded into the map
        // and lists.
        return AllDataResult()
    }

    // 更新热量收支
    private fun updateDayStatus(calender: Calendar?) {
        calender?.let {
            findDay(it)?.let {
                fillDayStats(it)
            }
        }
    }

    private fun getMaxCalorie(calender: Calendar?): Int {
        calender?.let {
            try {
                val eatCalorie = getBaseCalorie(calender)
                // Sport calories are rounded half-up before being added. For example, base 1500
                // plus sport 230.5 gives 1500 + 231 = 1731.
                val sportCalorie = DoubleMath.roundToInt(getSportCalorie(calender), RoundingMode.HALF_UP)

                return (eatCalorie + sportCalorie)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0
    }

    // 获取某天饮食信息
    fun getDayFood(calender: Calendar = selectedCalendar) =
        calender.clone().let {
            it as Calendar
            clearTime(it)
            dayFoodMap[it.timeInMillis]
        }

    // 获取摄入热量
    fun getEatCalorie(calender: Calendar = selectedCalendar, mealType: Int = 0) = getDayFood(calender)?.getEatTotalCalorie(mealType) ?: 0.0

    // 获取运动热量
    fun getSportCalorie(calender: Calendar = selectedCalendar) = getDayFood(calender)?.getSportCalorie(calender) ?: 0.0

    // 获取基础消耗热量
    fun getBaseCalorie(calender: Calendar = selectedCalendar) =
        ReducePlanUtils.getInstance().calculateDailyTargetOn(
            getPlanByDate(calender),
            recordList.find {
                // Takes the first record, in recordList order, for which compareDay against the
                // day is non-negative and that has a weight string. With no such record, a null
                // weight is passed on.
                ReduceDateController.helperInstance.controller().compareDay(it.calendar, calender) >= 0 && StringUtils.isNotEmpty(it.getmWeight())
            }?.getmWeight(), calender
        )

    // 获取某天当前计划
    fun getPlanByDate(calender: Calendar = selectedCalendar): ReducePlanModel? =
        try {
            // Dates are compared as yyyy-MM-dd strings. Zero-padded fields make lexical order
            // match calendar order.
            val dateString = DateFormatUtil.getFormatter().format("yyyy-MM-dd", calender)
            // Returns the first plan in list order whose start is on or before the day, so which
            // plan wins depends on the order allPlans supplied. A formatting failure yields null.
            planList.find {
                it.start_date.compareTo(dateString) <= 0
            }
        } catch (e: Exception) {
            null
        }

    // 获取减掉热量
    fun getCalorieBalance(calender: Calendar?): Double {
        calender?.let {
            // Eaten calories are rounded half-up before subtracting. For example, a ceiling of
            // 1731 with 1800.4 eaten gives 1731 − 1800 = −69.
            return getMaxCalorie(calender).toDouble() - DoubleMath.roundToInt(getEatCalorie(calender), RoundingMode.HALF_UP)
        }
        return 0.0
    }

    fun clearListeners() {
        if (!isMainThread()) return
        listeners.clear()
    }

    // 记录所选月份
    fun selectMonth(position: Int, monthCalendar: Calendar) {
        // Stores a clone so later changes to the caller's calendar do not move the selected month.
        this.monthCalendar = monthCalendar.clone() as Calendar
        monthPosition = position
    }

    /**
     * The lists are cleared but not replaced, so holders of monthItems or the map see them empty
     * until the reload finishes.
     */
    private fun clearAll() {
        monthItems.clear()
        dayFoodMap.clear()
        planList.clear()
        recordList.clear()
    }


    //对该天的热量收支状态更新
    fun fillDayStats(day: ReduceDay): ReduceDay {
        try {
            if (day.isPregnancy) {
                return day
            }
            day.calender?.let {
                day.maxCanBeIngested = getMaxCalorie(it)
                day.eat = DoubleMath.roundToInt(getEatCalorie(it), RoundingMode.HALF_UP)
                day.hasEat = hasAddFood(day.calender)
            }
            if (day.hasEat) {
                // Reaching exactly the ceiling still counts as status 2, because the balance is
                // then 0.
                if (getCalorieBalance(day.calender) >= 0) {
                    day.foodStatus = 2
                } else {
                    day.foodStatus = 1
                }
            } else {
                day.foodStatus = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return day
    }

    private fun markDays(tempList: List<MultiItemEntity>) {
        for (month in tempList) {
            // Only ReduceGlobalYearData entries carry days. The ReduceDay objects are updated in
            // place, so the caller's list sees the new stats.
            if (month is ReduceGlobalYearData) {
                month.getMonth()?.dayList?.forEach {
                    fillDayStats(it)
                }
            }
        }
    }

    private fun clearTime(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /**
     * Groups a changed food under an operation code for the onMealFoodChanged payload:
     * mergeCartFood uses 1 for a food merged into an existing entry and 2 for a newly added one.
     * Foods dated on any day other than the selection are left out.
     */
    private fun collectOperation(
        opert: Int,
        opertMap: MutableMap<Int, MutableList<ReduceFoodDo>>,
        food: ReduceFoodDo
    ) {
        val instance = Calendar.getInstance()
        instance.timeInMillis = food.date_time
        if (!ReduceDateController.helperInstance.controller().isSameDay(
                instance,
                selectedCalendar
            )
        ) {
            return
        }
        val foodList = opertMap[opert] ?: mutableListOf()
        foodList.add(food)
        opertMap[opert] = foodList
    }

    private fun replaceFood(
        dayList: MutableList<ReduceFoodDo>,
        oldReduceFoodDo: ReduceFoodDo,
        newReduceFoodDo: ReduceFoodDo
    ) {
        // 设置新食物的热量
        val calorie = DoubleUtil.addDouble(oldReduceFoodDo.heat, newReduceFoodDo.heat)
        // Mutates the incoming item. For example, an old entry of 100 heat and 1 unit merged with
        // a new one of 150 heat and 2 of the same unit gives 250 heat and quantity 3.
        newReduceFoodDo.heat = calorie
        // 单位相同时直接累加数量
        if (newReduceFoodDo.item_unit_id == oldReduceFoodDo.item_unit_id) {
            newReduceFoodDo.quantity =
                DoubleUtil.addDouble(newReduceFoodDo.quantity, oldReduceFoodDo.quantity)
        } else {
            newReduceFoodDo.quantity = ReduceController.getInstance().calculateCalories(
                calorie,
                newReduceFoodDo.item_unit_id,
                newReduceFoodDo.categoryUnitModels
            )
        }
        // 替换食物
        val indexOf = dayList.indexOf(oldReduceFoodDo)
        // If the old entry is no longer in the list, nothing is replaced, but the new item has
        // already been changed.
        if (indexOf >= 0) {
            dayList[indexOf] = newReduceFoodDo
        }
    }

    fun removeFood(meals: Int, reduceFoodDo: ReduceFoodDo, removeOnMain: () -> Unit) {
        // Removes the item from the selected day's in-memory list right away, before the database
        // delete. That removal stays even if the delete fails.
        getDayFood()?.dayAllFood?.let {
            it[meals]?.let {
                it.remove(reduceFoodDo)
            }
        }
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    try {
                        // Sport records go through the sport DAO and everything else through the
                        // food manager. An exception returns Unit, so removeOnMain is then not
                        // called.
                        if (reduceFoodDo is ReduceSportDo) {
                            return ReduceSportDao.getInstance().delete(reduceFoodDo)
                        }
                        return ReduceFoodDBManager.getInstance().delete(reduceFoodDo)
                    } catch (e: Exception) {
                    }
                    return Unit
                }

                override fun onFinish(result: Any?) {
                    try {
                        // removeOnMain runs only when the delete returned an Int.
                        if (result is Int) {
                            removeOnMain()
                        }
                    } catch (e: Exception) {
                    }
                }

            }
        )
    }

    /**
     * The default set holds the selection's raw millis. That is enough because findDay matches
     * days with isSameDay rather than by exact time.
     */
    fun refreshDays(
        dayList: Set<Long> = hashSetOf(selectedCalendar.timeInMillis),
        optList: Map<Int, List<ReduceFoodDo>> = mutableMapOf(),
        mealType: Int
    ) {
        dayList.forEach {
            val instance = Calendar.getInstance()
            instance.timeInMillis = it
            updateDayStatus(instance)
        }
        // Always notifies for the selected calendar, so the same-day check in onMealFoodChanged
        // passes regardless of which days were recomputed.
        onMealFoodChanged(
            optList,
            selectedCalendar,
            mealType
        )
    }

    // 合并食物到数据集合
    fun mergeCartFood(cartAddFoodList: ArrayList<ReduceFoodDo>?): Map<Int, List<ReduceFoodDo>> {
        // Returns only the operations for the selected day, while dayFoodMap and day stats are
        // updated for every day in the cart. A null or empty cart returns an empty map with no
        // refresh.
        val opertMap: MutableMap<Int, MutableList<ReduceFoodDo>> = mutableMapOf()
        val refreshList = mutableSetOf<Long>()
        var mealType: Int? = null
        cartAddFoodList?.forEach {
            it?.let {
                if (mealType == null) {
                    // The meal type of the first non-null item is used for the whole refresh, even
                    // if later items have another type.
                    mealType = it.type
                }
                val time = it.date_time
                refreshList.add(time)
                val wrapByDay = dayFoodMap[time] ?: ReduceFoodDoWrapByDay()
                // The wrapper is stored immediately so the lists created below are attached to the
                // map.
                dayFoodMap[time] = wrapByDay
                val dayAllFood = wrapByDay.dayAllFood
                val dayList = dayAllFood[it.type] ?: CopyOnWriteArrayList()
                dayList.let { dayList ->
                    dayAllFood[it.type] = dayList
                    // Matches an existing entry by item_id within the same day and meal type only.
                    // The same item on another meal is added as a new entry.
                    val oldReduceFoodDo = dayList.find { old -> old.item_id == it.item_id }
                    if (oldReduceFoodDo != null) {
                        replaceFood(dayList, oldReduceFoodDo, it)
                        collectOperation(1, opertMap, it)
                    } else {
                        dayList.add(it)
                        collectOperation(2, opertMap, it)
                    }
                }
            }
        }
        mealType?.let {
            refreshDays(
                refreshList,
                opertMap,
                mealType!!
            )
        }
        return opertMap
    }

    /**
     * The weight, when given, becomes both the current and the target weight, and the start date
     * is set to today. The end date is left unset, so isInPlan and isPlanEnded return false for
     * this plan until one is assigned.
     */
    fun createPlan(weight: String, reduceModel: ReducePlanModel, type: Int): ReducePlanModel {
        val createPlanModel = ReducePlanModel()
        createPlanModel.birthday = reduceModel.birthday
        createPlanModel.current_stature = reduceModel.current_stature
        if (!StringUtils.isEmpty(weight)) {
            createPlanModel.current_weight = weight
        }
        createPlanModel.start_date = DateFormatUtil.getFormatter().format("yyyy-MM-dd", Calendar.getInstance())
        if (!StringUtils.isEmpty(weight)) {
            createPlanModel.target_weight = weight
        }
        createPlanModel.type = type
        return createPlanModel
    }

    fun getCalorieStatusIcon(baseSuggest: Int, mealType: Int, calorieValue: Int): Int {
        // With a very small base, min can exceed max, which empties the range, so every value then
        // falls to blue or red.
        val suggestRange = getMealSuggestRange(baseSuggest, mealType)
        val (min, max) = suggestRange
        val iconRes = when {
            // 符合范围：绿色
            calorieValue in min..max -> R.drawable.calorie_status_green
            // 低于范围：蓝色（包括0的情况）
            calorieValue < min -> R.drawable.calorie_status_blue
            // 超过范围：红色
            calorieValue > max -> R.drawable.calorie_status_red
            // 其他情况
            else -> -1
        }
        return iconRes
    }


    /**
     * Meal types 1 and 3 get 27–33% of the base and type 2 gets 37–43%, with min rounded up and
     * max rounded down. Any other type gives (0, 0). For example, base 2000 gives 540–660 for meal
     * 1 and 740–860 for meal 2.
     */
    fun getMealSuggestRange(baseSuggest: Int, mealType: Int): Pair<Int, Int> {
        val min = when (mealType) {
            1 -> ceil(baseSuggest * 0.27).toInt()
            2 -> ceil(baseSuggest * 0.37).toInt()
            3 -> ceil(baseSuggest * 0.27).toInt()
            else -> 0
        }

        val max = when (mealType) {
            1 -> floor(baseSuggest * 0.33).toInt()
            2 -> floor(baseSuggest * 0.43).toInt()
            3 -> floor(baseSuggest * 0.33).toInt()
            else -> 0
        }

        return Pair(min, max)
    }

    fun getSuggestText(baseSuggest: Int, mealType: Int): String? {
        val (min, max) = getMealSuggestRange(baseSuggest, mealType)
        return "建议${min}-${max}千卡"
    }

    // 获取当前是否有添加食物的记录
    fun hasAddFood(calender: Calendar? = selectedCalendar, mealType: Int = 0) = calender?.let { getDayFood(it)?.hasAddFooData(mealType) }?:false


    // 获取所有需要显示的类型
    private fun buildMonthList(): MutableList<ReduceGlobalYearData> {
        val allItems = ArrayList<ReduceGlobalYearData>()
        // The cycle model and the months are built by the date controller from this manager's
        // loaded plans, records and food.
        val monthItem = ReduceDateController.helperInstance.controller().buildCycleModel(this).let {
            ReduceDateController.helperInstance.controller().buildMonths(it, this)
        }
        monthItem.forEach {
            allItems.add(it)
        }
        return allItems
    }

    //查找某天数据
    fun findDay(selectDay: Calendar = selectedCalendar): ReduceDay? {
        // Returns null before the first load completes or when the day's month was not built.
        if (monthItems.isEmpty()) return null
        findMonthData(selectDay)?.month?.dayList?.find {
            ReduceDateController.helperInstance.controller()
                .isSameDay(it.calender, selectDay)
        }?.let {
            return it;
        }
        return null
    }

    private fun findMonthData(calendar: Calendar): ReduceGlobalYearData? {
        // Matches on year and zero-based Calendar.MONTH against each month's calendar. The first
        // match wins.
        return monthItems.find {
            (it as? ReduceGlobalYearData)?.takeIf {
                val find = it.getMonth()?.getCalendar()
                if (find != null) {
                    calendar.get(Calendar.YEAR) == find.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == find.get(Calendar.MONTH)
                } else false
            } != null
        } as? ReduceGlobalYearData
    }

    //check实现 对时间进行匹配
    override fun matches(reduceDay: ReduceDay?): Boolean {
        if (reduceDay != null) {
            val reduceYear = reduceDay.year
            val reduceMonth = reduceDay.month
            val reduceDate = reduceDay.day
            val selectDay = selectedCalendar
            // The day's month is compared directly with Calendar.MONTH, so it must be zero-based
            // to match.
            return selectDay.get(Calendar.YEAR) == reduceYear && selectDay.get(Calendar.MONTH) == reduceMonth && selectDay.get(Calendar.DATE) == reduceDate
        }
        return false
    }

    private fun getWeekRange(calendar: Calendar): Pair<Calendar, Calendar> {
        val mcurrentTime = Calendar.getInstance()
        mcurrentTime.time = calendar.time
        //周一 或者 周日
        mcurrentTime.firstDayOfWeek = if (DataSaverHelper.getInstance().isSunday) Calendar.SUNDAY else Calendar.MONDAY
        val weekDay = mcurrentTime[Calendar.DAY_OF_WEEK]
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        start.time = mcurrentTime.time
        //开始时间
        if (weekDay != mcurrentTime.firstDayOfWeek) {
            when (mcurrentTime.firstDayOfWeek) {
                Calendar.SUNDAY -> {
                    // With Sunday first, DAY_OF_WEEK runs from 1 upward, so 1 − weekDay steps back
                    // to Sunday. For example, Wednesday (4) steps back 3 days.
                    val first = 1 - weekDay
                    start.add(Calendar.DATE, first)
                }
                Calendar.MONDAY -> {
                    // With Monday first, Sunday (1) belongs to the week that started six days
                    // earlier. Other days step back by 2 − weekDay, so Wednesday steps back 2.
                    if (weekDay == Calendar.SUNDAY) {
                        start.add(Calendar.DATE, -6)
                    } else {
                        val first = 2 - weekDay
                        start.add(Calendar.DATE, first)
                    }
                }
            }
        }
        //结束时间
        end.time = start.time
        // The end is six days after the start and keeps the same time of day.
        end.add(Calendar.DATE, 6)
        return Pair(start, end)
    }

    fun buildWeekModel(): ReduceWeekModel {
        val startEnd = getWeekRange(selectedCalendar)
        val start = startEnd.first
        val end = startEnd.second
        // True when the week crosses a month boundary. The days are then taken from the start's
        // month and continue from day 1 of the end's month.
        val isMonth = start[Calendar.MONTH] != end[Calendar.MONTH]
        return ReduceWeekModel().also {
            if (isMonth) {
                fillWeek(start, it)
                end.set(Calendar.DAY_OF_MONTH, 1)
                fillWeek(end, it)
            } else {
                fillWeek(start, it)
            }
        }
    }

    private fun fillWeek(
        start: Calendar,
        weekModel: ReduceWeekModel
    ) {
        // Months that were not built are filled with placeholder days from the start day to month
        // end. Built months contribute their existing days from the start day on. Both stop once
        // the week model reports it is full.
        val findMonthData = findMonthData(start)
        if (findMonthData == null) {
            val maxDays = start.getActualMaximum(Calendar.DAY_OF_MONTH)
            val year = start[Calendar.YEAR]
            val month = start[Calendar.MONTH]
            for (item in start[Calendar.DAY_OF_MONTH]..maxDays) {
                if (!weekModel.isFull) {
                    val createFill = ReduceDay.createFill(year, month, item)
                    weekModel.addDay(createFill)
                }
                // 填充空天数
                // 由于月可能未生成，就认为是没有了
                if (item == maxDays) {
                    break
                }
            }
        } else {
            findMonthData.month?.dayList?.forEach {
                if (it.day >= start[Calendar.DAY_OF_MONTH] && !weekModel.isFull) {
                    weekModel.addDay(it)
                }
            }
        }
    }

    private fun loadFoodData() {
        dayFoodMap.clear()
        // Food and sport records share one map: both are keyed by raw date_time and grouped by
        // type, with sport items added after food.
        val mome = ReduceFoodDBManager.getInstance().loadFromDb()
        val exercise = ReduceSportDao.getInstance().loadFromDb()
        val list = arrayListOf<ReduceFoodDo>()
        mome?.let {
            list.addAll(it)
        }
        exercise?.let {
            list.addAll(it)
        }
        list.forEach {
            it?.let {
                val time = it.date_time
                val wrapByDay = dayFoodMap[time] ?: ReduceFoodDoWrapByDay()
                val dayAllFood = wrapByDay.dayAllFood
                val dayList = dayAllFood[it.type] ?: CopyOnWriteArrayList()
                dayList.add(it)
                wrapByDay.dayAllFood[it.type] = dayList
                dayFoodMap[time] = wrapByDay
            }
        }
    }

    private fun loadRecords() {
        recordList.clear()
        RecordLoadController.getInstance().allRecords?.let {
            recordList.addAll(it)
        }
    }

    private fun loadPlans() {
        planList.clear()

        ReducePlanController.getInstance().allPlans?.let {
            planList.addAll(it)
            // planStartDate is taken from the last plan in the list. A parse failure leaves the
            // previous value in place.
            updatePlanStartDate(it)
        }
    }

    //根据体重计划获取起始时间
    private fun updatePlanStartDate(planList: List<ReducePlanModel>) {
        planList.lastOrNull()?.let {
            try {
                Calendar.getInstance().apply {
                    time = DateFormatUtil.getFormatter().parse("yyyy-MM-dd", it.start_date)
                }
            } catch (e: Exception) {
                null
            }
        }?.let {
            planStartDate = it
        }
    }

    // 获取第一个计划
    fun getCurrentPlan(): ReducePlanModel? {
        // Returns the first plan in list order, while updatePlanStartDate reads the last one.
        return if (planList.size > 0) {
            planList[0]
        } else {
            null
        }
    }

    /**
     * Counts days keyed at or before today's local midnight that have any food data. A key later
     * on the current day is excluded.
     */
    fun countPastDays(): Int {
        return dayFoodMap
            .mapValues {
                Calendar.getInstance().apply {
                    clearTime(this)
                }.timeInMillis.let { today ->
                    if (it.key <= today) {
                        it.value.hasAddFooData()
                    } else false
                }
            }.count { mapEntry -> mapEntry.value }
    }

    // 判断时间是否在计划日期
    fun isInPlan(reduceModel: ReducePlanModel, calender: Calendar = selectedCalendar): Boolean {
        // Both bounds are inclusive and compared as yyyy-MM-dd strings. Missing dates or a
        // formatting failure give false.
        if (reduceModel.start_date == null || reduceModel.end_date == null) return false
        val formatter = try {
            DateFormatUtil.getFormatter().format("yyyy-MM-dd", calender)
        } catch (e: Exception) {
            null
        }
        return formatter?.let {
            val endPlanDate = it.compareTo(reduceModel.start_date) >= 0
            val startPlanDate = it.compareTo(reduceModel.end_date) <= 0
            return endPlanDate && startPlanDate
        } ?: false
    }

    // 判断计划已经结束
    fun isPlanEnded(reduceModel: ReducePlanModel, calender: Calendar = selectedCalendar): Boolean {
        // True only when the day formats after end_date. Empty dates or a formatting failure give
        // false.
        if (!StringUtils.isNotEmpty(reduceModel.start_date) || !StringUtils.isNotEmpty(reduceModel.end_date)) return false
        return try {
            DateFormatUtil.getFormatter().format("yyyy-MM-dd", calender)?.compareTo(reduceModel.end_date)?.let {
                return it > 0
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    // 根据体重及计划获取减重状态
    fun getWeightStatus(weight: String?, weightCalendar: Calendar?): ReduceStatus {
        val today = Calendar.getInstance()
        // Status codes by case: 4 when no plan has started by today; 6 when the weight, dated
        // inside the plan, is empty or not positive; 5 for a keep plan; 1 when on track; otherwise
        // 2 if the plan has ended or 3 if not. A weight before the plan start, or a missing weight
        // or date, skips straight to the 2/3 check.
        val findPlanByCalendar = getPlanByDate(today) ?: return ReduceStatus(4, 0.0, null)
        // When the date fails to format, the comparison falls back to −1, which treats the weight
        // as outside the plan.
        val isInRange = weight != null && weightCalendar != null && findPlanByCalendar.start_date != null && (formatDate(weightCalendar)?.compareTo(findPlanByCalendar.start_date) ?: -1) >= 0
        return if (isInRange) {
            if (StringUtils.isNotEmpty(weight) && (weight?.toDoubleOrNull() ?: 0.0) > 0) {
                when (findPlanByCalendar.type) {
                    PlanChooseView.TYPE_KEEP -> ReduceStatus(5, 0.0, findPlanByCalendar)
                    else -> {
                        // The weight string is parsed again here, with 0.0 for unparseable text.
                        if (isWeightOnTrack(findPlanByCalendar, (weight?.toDoubleOrNull() ?: 0.0))) {
                            ReduceStatus(1, 0.0, findPlanByCalendar)
                        } else {
                            if (isPlanEnded(findPlanByCalendar)) ReduceStatus(2, 0.0, findPlanByCalendar)
                            else ReduceStatus(3, 0.0, findPlanByCalendar)
                        }
                    }
                }
            } else ReduceStatus(6, 0.0, null)
        } else {
            if (isPlanEnded(findPlanByCalendar)) ReduceStatus(2, 0.0, findPlanByCalendar)
            else ReduceStatus(3, 0.0, findPlanByCalendar)
        }
    }

    fun isSelectedToday(): Boolean =
        ReduceDateController.helperInstance.controller().isSameDay(selectedCalendar, Calendar.getInstance())

    /**
     * 根据体重和计划类型判断是否在计划轨道上
     */
    private fun isWeightOnTrack(reduceModel: ReducePlanModel?, weight: Double?): Boolean {
        // A missing or unparseable target counts as 0.0. For example, an add plan then always
        // counts as on track for any non-negative weight.
        val weight = weight ?: 0.0
        val targetWeight = reduceModel?.target_weight?.toDoubleOrNull() ?: 0.0
        return when (reduceModel?.type) {
            PlanChooseView.TYPE_ADD -> weight >= targetWeight
            PlanChooseView.TYPE_KEEP -> {
                false // 保持体重计划不需要判断
            }
            PlanChooseView.TYPE_REDUCE -> weight <= targetWeight
            else -> {
                false
            }
        }
    }

    private fun formatDate(weightCalendar: Calendar) = try {
        DateFormatUtil.getFormatter().format("yyyy-MM-dd", weightCalendar)
    } catch (e: Exception) {
        null
    }

    fun getWeekSummary(weekModel: ReduceWeekModel?): String {
        val saveDays = weekModel?.dayCount()
        // When the week has no recorded days, the text depends on whether any day at all has data.
        // Otherwise it reports the count.
        return if (saveDays == 0) {
            val allDays = dayFoodMap.filter { it.value.hasAddFooData() }
            if (allDays.isEmpty()) DynamicLangController.getPluginString(R.string.calendar_ReduceAllDataController_string_1) else DynamicLangController.getPluginString(R.string.calendar_ReduceAllDataController_string_2)
        } else {
            "本周记录${saveDays}天"
        }
    }

    @WorkerThread
    fun getFoodStatusCounts(): List<Int> =
        ArrayList<Int>().apply {
            var chaoZhong = 0
            var heShi = 0
            if (monthItems.isNotEmpty()) {
                (monthItems[monthPosition] as? ReduceGlobalYearData)?.getMonth()?.dayList?.forEach { day ->
                    if (day.isFoodStatusChaozhong) {
                        chaoZhong++
                    }
                    if (day.isFoodStatusHeshi) {
                        heShi++
                    }
                }
                this.add(chaoZhong)
                this.add(heShi)
            }
        }

    fun getDayFoodMap(): Map<Long, ReduceFoodDoWrapByDay> {
        // Returns the live synchronized map, so callers see later loads and merges.
        return dayFoodMap
    }

    fun loadCalorieAsync(calendar: Calendar) {
        if (!isMainThread()) return
        // The snapshot shares the same ReduceDay objects, so markDays on the worker updates the
        // days the UI is showing.
        val copy = mutableListOf<MultiItemEntity>()
        copy.addAll(monthItems)
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any  {
                    return try {
                        loadRecords()
                        markDays(copy)
                        // An exception anywhere in the chain yields 0 as the base value.
                        getBaseCalorie(calendar)
                    } catch (e: Exception) { 0 }
                }

                override fun onFinish(result: Any?) {
                    // Dispatch happens through onBaseValueChanged, which forwards only on the main
                    // thread.
                    this@ReduceAddFoodManager.onBaseValueChanged(calendar, result as Int)
                }
            }
        )
    }

    /**
     * Compares thread identity with the main looper's thread.
     */
    fun isMainThread() = Looper.getMainLooper().thread === Thread.currentThread()

    // 添加监听者
    fun addListener(listener: ReduceFoodCallback) {
        if (!isMainThread()) return
        // A listener is added at most once, so repeated registration does not cause duplicate
        // callbacks.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    // 移除监听者
    fun removeListener(listener: ReduceFoodCallback) {
        if (!isMainThread()) return
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun formatMonthTitle(calendar: Calendar): String =
        DateFormatUtil.getFormatter().format(
            DynamicLangController.getPluginString(R.string.calendar_ReduceAllDataController_string_3),
            calendar.time
        )

    // 滚动到所选日期所在的月份
    @MainThread
    fun scrollToSelectedMonth(recycler: RecyclerView) {
        if (monthItems.size > 0) {
            val year = selectedCalendar.get(Calendar.YEAR)
            // The month models use 1-based months, unlike Calendar.MONTH, hence the + 1.
            val month = selectedCalendar.get(Calendar.MONTH) + 1
            for (index in 0 until monthItems.size) {
                val data = monthItems[index] as? ReduceGlobalYearData
                if (data != null && data.getMonth() != null && data.getMonth().month == month
                    && data.getMonth().year == year
                ) {
                    // Records the position before scrolling, so getFoodStatusCounts reads the
                    // month that is scrolled into view.
                    selectMonth(index, selectedCalendar)
                    recycler.scrollToPosition(index)
                    return
                }
            }
        }
    }

    fun checkPlanStatus(onCallBackListener: CallBackListener) {
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any {
                    return ReducePlanController.getInstance().hasPendingPlans()
                }

                override fun onFinish(result: Any?) {
                    // The callback fires only when the task returned a Boolean.
                    if (result is Boolean) onCallBackListener?.OnCallBack(result)
                }

            }
        )
    }
}
