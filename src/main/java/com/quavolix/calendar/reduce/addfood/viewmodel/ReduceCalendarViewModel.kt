/*
 * Drives the horizontally paged month calendar of the reduce food page. It looks up the header,
 * shade and month list views and attaches a PagerSnapHelper so the list snaps one month per page.
 * It then reacts to callbacks from the shared dataController. Arrow clicks scroll the list past
 * months flagged all-pregnancy. When a page settles, MonthPageCallback passes the month to
 * dataController and refreshes the title, the arrow images and the monthly food statistics. Until
 * onInit has stored the views, the other callbacks find null fields and do nothing.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.R
import com.quavolix.calendar.reduce.addfood.adapter.CalenarMonthAdapter
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.addfood.listener.RecyclerViewPageChangeListenerHelper
import com.quavolix.calendar.reduce.addfood.model.ReduceDay
import com.quavolix.calendar.reduce.addfood.model.ReduceGlobalYearData
import com.quavolix.calendar.reduce.model.ReduceFoodDo
import com.quavolix.calendar.util.format.DateFormatUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import java.util.Calendar

/**
 * 日历视图模型类。
 *
 * 负责处理与减脂日历月份选择、标题展示、滚动分页等交互相关的逻辑。
 *
 * @property prevArrow 月份切换时使用的左侧箭头 ImageView
 * @property nextArrow 月份切换时使用的右侧箭头 ImageView
 * @property pagerSnapHelper 用于控制 RecyclerView 分页滚动的帮助类
 * @property titleText 顶部标题 TextView，展示当前选中月份
 * @property shadeController 控制顶部日历弹层显隐的帮助类
 * @property rootTitleView 日历头部整体容器
 * @property recyclerView 日历数据 RecyclerView
 * @property shadeView 顶部日历弹层遮罩层，点击可收起日历
 * @property headerRootView 头部区域的根容器
 * @property titleLayoutView 顶部标题布局容器
 * @property tvTitleView 标题文本控件，点击后回到当前选中日期所在月份
 * @property aabhTitleView 副标题文本控件
 * @constructor 创建日历视图模型
 * @param activity 当前页面宿主 Activity
 * @param reduceAllDataController 减脂数据控制器，用于操作日历与饮食数据
 */
class ReduceCalendarViewModel(
    activity: Activity,
    reduceAllDataController: ReduceAddFoodManager
) : BaseReduceViewModel(activity, reduceAllDataController) {

    private var prevArrow: ImageView? = null
    private var nextArrow: ImageView? = null
    private var pagerSnapHelper: PagerSnapHelper? = null
    private var titleText: TextView? = null
    private var shadeController: ReduceCalendarAnimator? = null
    private var rootTitleView: View? = null
    private var recyclerView: RecyclerView? = null
    private var shadeView: View? = null
    private var headerRootView: View? = null
    private var titleLayoutView: View? = null
    private var tvTitleView: View? = null
    private var aabhTitleView: View? = null
    /**
     * Container for the monthly food statistics; loadMonthStats shows it only when a count list of
     * at least two entries arrives, and hides it otherwise.
     */
    private var monthStatusLayout: RelativeLayout? = null
    private var monthStatusText: TextView? = null
    /**
     * Shows the second entry of the status count list, prefixed 合适.
     */
    private var heshiText: TextView? = null
    /**
     * Shows the first entry of the status count list, prefixed 超量.
     */
    private var chaozhongText: TextView? = null

    override fun onMonthChanged(calendar: Calendar) {
        // Only rebinds the month pages; the title, arrows and statistics are refreshed by
        // MonthPageCallback when a page settles.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onDaySelected(day: ReduceDay) {
        // Picking a day collapses the shade through shadeController; nothing happens while either
        // is still null.
        shadeView?.let { shadeController?.hideAnimated(it) }
    }

    override fun onMealFoodChanged(
        optList: Map<Int, List<ReduceFoodDo>>,
        calender: Calendar,
        mealType: Int
    ) {
        // A meal change can alter the per-day counts, so the statistics are requested again
        // through TaskGroupHelper and every page is rebound to redraw its day cells.
        loadMonthStats()
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onDayUpdated(day: ReduceDay) {
        // Calendar.MONTH is 0-based, so 1 is added before comparing with day.month. For example, a
        // monthCalendar in March gives 3, so a day with month 4 clicks the next arrow and a day
        // with month 2 clicks the previous one.
        val currentMonth = dataController.monthCalendar.get(Calendar.MONTH) + 1
        val targetMonth = day.month
        if (targetMonth > currentMonth) {
            nextArrow?.performClick()
        }
        if (targetMonth < currentMonth) {
            prevArrow?.performClick()
        }
    }

    override fun onInit() {
        initViews()
        bindClickListeners()
    }

    override fun initLogic() {
        refreshList()
    }

    override fun onBaseValueChanged(calender: Calendar, baseValue: Int) {
        super.onBaseValueChanged(calender, baseValue)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun updateTitle(calendar: Calendar) {
        titleText?.text = formatTitle(calendar)
    }

    private fun updateArrows() {
        // The adapter's item count is the upper bound. With 12 months, monthPosition 0 gets the
        // disabled left image and monthPosition 11 the disabled right one. Without an adapter the
        // images stay unchanged.
        val count = recyclerView?.adapter?.itemCount ?: return
        if (dataController.monthPosition - 1 < 0) {
            prevArrow?.setImageResource(R.drawable.date_qiehuan_zuo_no)
        } else {
            prevArrow?.setImageResource(R.drawable.date_qiehuan_zuo)
        }
        if (dataController.monthPosition + 1 >= count) {
            nextArrow?.setImageResource(R.drawable.date_qiehuan_you__no)
        } else {
            nextArrow?.setImageResource(R.drawable.date_qiehuan_you)
        }
    }

    private fun formatTitle(calendar: Calendar): String {
        return DateFormatUtil.getFormatter()
            .format(
                DynamicLangController.getPluginString(
                    R.string.calendar_FhCalendarViewModel_string_1
                ), calendar.time
            )
    }

    private fun refreshList() {
        // Does nothing until initViews has found the RecyclerView; otherwise it rebinds the pages
        // and lets dataController position the list on the selected month.
        val recycler = recyclerView ?: return
        recycler.adapter?.notifyDataSetChanged()
        dataController.scrollToSelectedMonth(recycler)
    }

    private fun bindClickListeners() {
        titleLayoutView?.setOnClickListener { onTitleClick(it) }
        tvTitleView?.setOnClickListener { onTitleBackToToday(it) }
        aabhTitleView?.setOnClickListener { onSubtitleBackToToday(it) }
        titleText?.setOnClickListener { onTitleTextClick(it) }
        shadeView?.setOnClickListener { onShadeClick(it) }
        prevArrow?.setOnClickListener { scrollToPreviousMonth(it) }
        nextArrow?.setOnClickListener { scrollToNextMonth(it) }
    }

    private fun scrollToNextMonth(@Suppress("UNUSED_PARAMETER") v: View) {
        val count = recyclerView?.adapter?.itemCount ?: return
        if (count <= 0) return
        // Walks forward from the current page, skipping months whose data has isAllPregnancy set.
        // A missing item, or one that is not ReduceGlobalYearData, counts as not all-pregnancy and
        // ends the walk. For example, monthPosition 3 with month 4 all-pregnancy and month 5 not
        // gives target 5. The loop stops at index count - 1.
        var target = dataController.monthPosition
        // 跳过整月处于孕期的月份
        while (target < count - 1) {
            val item =
                (recyclerView?.adapter as? CalenarMonthAdapter)?.getItem(++target) as? ReduceGlobalYearData
            val isAllPregnancy = item?.month?.isAllPregnancy ?: false
            if (!isAllPregnancy) break
        }
        if (target >= count) return
        // smoothScrollToPosition only moves the list. The new position reaches dataController
        // later, when the snap settles and MonthPageCallback.onPageSelected calls selectMonth.
        if (target != dataController.monthPosition) {
            recyclerView?.smoothScrollToPosition(target)
        }
    }

    /**
     * Clicks on the title layout are consumed without any action.
     */
    private fun onTitleClick(@Suppress("UNUSED_PARAMETER") v: View) {}

    private fun onTitleBackToToday(@Suppress("UNUSED_PARAMETER") v: View) {
        returnToToday()
    }

    private fun onSubtitleBackToToday(@Suppress("UNUSED_PARAMETER") v: View) {
        returnToToday()
    }

    private fun onTitleTextClick(@Suppress("UNUSED_PARAMETER") v: View) {
        shadeController?.toggle(shadeView)
    }

    private fun onShadeClick(v: View) {
        shadeController?.hideAnimated(v)
    }

    private fun scrollToPreviousMonth(@Suppress("UNUSED_PARAMETER") v: View) {
        val count = recyclerView?.adapter?.itemCount ?: return
        // Nothing happens on the first page. The walk below mirrors scrollToNextMonth, stepping
        // back over all-pregnancy months and stopping at index 0.
        if (count <= 0 || dataController.monthPosition <= 0) return
        var target = dataController.monthPosition
        // 跳过整月处于孕期的月份
        while (target > 0) {
            val item =
                (recyclerView?.adapter as? CalenarMonthAdapter)?.getItem(--target) as? ReduceGlobalYearData
            val isAllPregnancy = item?.month?.isAllPregnancy ?: false
            if (!isAllPregnancy) break
        }
        if (target < 0) return
        if (target != dataController.monthPosition) {
            recyclerView?.smoothScrollToPosition(target)
        }
    }

    private fun initViews() {
        rootTitleView = findView(R.id.root_ait_title)
        tvTitleView = findView(R.id.tv_ait_title)
        aabhTitleView = findView(R.id.aabh_tv_title)
        headerRootView = findView(R.id.ll_aaic_root)
        shadeView = findView(R.id.shadeView)
        titleLayoutView = findView(R.id.reduce_calendar_title)
        // Typed views are looked up with as?, so a view of another type leaves the field null
        // instead of throwing.
        titleText = findView(R.id.tv_ait_calendar_title) as? TextView
        prevArrow = findView(R.id.iv_ait_calendar_title_left) as? ImageView
        nextArrow = findView(R.id.iv_ait_calendar_title_right) as? ImageView

        monthStatusLayout = findView(R.id.rl_month_food_status) as? RelativeLayout
        monthStatusText = findView(R.id.tv_month_food_status) as? TextView
        heshiText = findView(R.id.tv_food_heshi) as? TextView
        chaozhongText = findView(R.id.tv_food_chaozhong) as? TextView

        // Unlike the safe casts above, this cast throws if the id resolves to a view that is not a
        // RecyclerView.
        recyclerView = findView(R.id.recycleView) as RecyclerView?
        recyclerView?.let { rv ->
            rv.adapter = CalenarMonthAdapter(activity.applicationContext, dataController)
            rv.layoutManager =
                LinearLayoutManager(activity.applicationContext, RecyclerView.HORIZONTAL, false)
            // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when the
            // RecyclerView already has an OnFlingListener, so any existing one is cleared first.
            rv.onFlingListener = null
            pagerSnapHelper = PagerSnapHelper().apply { attachToRecyclerView(rv) }
            val helper = pagerSnapHelper ?: return@let
            // The snap helper and a MonthPageCallback for this view model are wrapped in
            // RecyclerViewPageChangeListenerHelper, which receives the list's scroll events and
            // reports page changes to the callback.
            rv.addOnScrollListener(
                RecyclerViewPageChangeListenerHelper(
                    helper,
                    MonthPageCallback(rv, this@ReduceCalendarViewModel)
                )
            )
        }

        // Built after the lookups, so it receives whatever views were found, including nulls for
        // missing ids.
        shadeController = ReduceCalendarAnimator(
            rootTitleView,
            headerRootView,
            shadeView,
            titleLayoutView
        )
    }

    private fun loadMonthStats() {
        TaskGroupHelper.addTask(
            activity.applicationContext,
            object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    // onFinish expects the result to be a list whose index 0 is the over-amount
                    // day count and index 1 the suitable day count.
                    return dataController.getFoodStatusCounts()
                }

                override fun onFinish(result: Any?) {
                    // Any other result, or a list shorter than two, hides the statistics row. The
                    // heading adds 1 to monthCalendar's 0-based month, so Calendar.MONTH 0 shows
                    // 1.
                    val list = result as? MutableList<*>
                    if (list != null && list.size >= 2) {
                        monthStatusLayout?.visibility = View.VISIBLE
                        monthStatusText?.text =
                            "${dataController.monthCalendar.get(Calendar.MONTH) + 1}月饮食统计"
                        chaozhongText?.text = "超量${list[0]}天"
                        heshiText?.text = "合适${list[1]}天"
                    } else {
                        monthStatusLayout?.visibility = View.GONE
                    }
                }
            }
        )
    }

    private fun returnToToday() {
        // Positions the list on the month of dataController.selectedCalendar, shows the shade,
        // then refreshes the header for that date.
        recyclerView?.let { dataController.scrollToSelectedMonth(it) }
        shadeController?.showAnimated()
        refreshCalendarViews(dataController.selectedCalendar)
    }

    private fun refreshCalendarViews(calendar: Calendar) {
        // Shared by returnToToday and page selection: it sets the title text, checks the arrow
        // images against monthPosition and requests fresh statistics.
        updateTitle(calendar)
        updateArrows()
        loadMonthStats()
    }

    /**
     * 负责监听月份分页滚动事件，并驱动日历数据刷新。
     *
     * @property view 月份列表视图
     * @property owner 所属的日历视图模型
     */
    class MonthPageCallback(
        private val view: RecyclerView,
        private val owner: ReduceCalendarViewModel
    ) :
        RecyclerViewPageChangeListenerHelper.OnPageChangeListener {

        override fun onPageSelected(position: Int) {
            // Resolves the settled page to its month calendar; pages that are not
            // ReduceGlobalYearData, or that have no month, are ignored.
            val calendar =
                (view.adapter as? CalenarMonthAdapter)?.getItem(position) as? ReduceGlobalYearData
                    ?: return
            val monthCalendar = calendar.month?.getCalendar() ?: return
            // selectMonth is called before the refresh, so updateArrows and loadMonthStats read
            // dataController only after it has been given the new position and month.
            owner.dataController.selectMonth(position, monthCalendar)
            owner.refreshCalendarViews(monthCalendar)
        }

        /**
         * Raw scroll events are ignored; only settled pages trigger work.
         */
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {}

        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {}
    }
}
