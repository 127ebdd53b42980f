/*
 * Runs a month-paging calendar screen. A horizontal month list snaps one page at a time, and an
 * indicator strip, a title and two arrows follow the selected page. initialize must run first: it
 * creates the controller and binds the views that every other method uses. When the controller
 * finishes loading months, refreshRecycle moves to the current month and fills the indicator. Each
 * page change updates the selected month, shifts the bottom layout by the change in week rows, and
 * registers a no-swipe area with the host activity. onDayDeselected sets or clears the period
 * start and reports it to the select callback.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.viewmodel

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.calendar.select.CalendarSelectCallback
import app.calendar.select.IdentifyDayCallback
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater.IdentifyIndicatorAdapter
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater.IdentifyIndicatorDecoration
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater.IdentifyMonthAdapter
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.controller.IdentifyCalendarController
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.listener.RecyclerViewPageChangeListener
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyDay
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyIndicatorModel
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyMonthModel
import com.quavolix.calendar.activity.calendar.CalendarSettings
import com.quavolix.calendar.reduce.widget.ruler.CenterLayoutManager
import com.quavolix.calendar.util.BitmapRtlUtil
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.intl.DateFormatUtil
import com.quavolix.utils.LargeScreenUtil
import com.oblatia.framework.base.FrameworkActivity
import com.oblatia.sdk.core.DisplayUtils
import java.util.Calendar

/**
 * Passed as the day callback into the month adapter, so day events from month cells arrive in
 * onDaySelected and onDayDeselected.
 */
class IdentifyCalendarPresenter(val activity: Activity) : IdentifyDayCallback {

    /**
     * Values a caller may pass as the type argument of initialize, which forwards it unchanged to
     * controller.loadMonths.
     */
    companion object {
        const val FIRST_TYPE = 1
        const val SECOND_TYPE = 2
    }

    /**
     * Used for dp conversions and adapter construction. View lookups and the no-swipe registration
     * go through activity instead.
     */
    private val context: Context = activity.applicationContext
    private var monthRecycler: RecyclerView? = null
    private var indicatorRecycler: RecyclerView? = null
    private var dateText: TextView? = null
    private var leftArrow: ImageView? = null
    private var rightArrow: ImageView? = null
    private var bottomLayout: RelativeLayout? = null

    /**
     * Assigned only in initRecycle. The arrow handlers, page listener and onDayDeselected throw if
     * they run before initialize has reached that step.
     */
    private lateinit var controller: IdentifyCalendarController
    private var indicatorAdapter: IdentifyIndicatorAdapter? = null
    private var snapHelper: PagerSnapHelper? = null
    private var selectCallBackListener: CalendarSelectCallback? = null

    /**
     * Left and right screen bounds of the no-swipe area, 24 dp in from each edge. For example, on
     * a 1080 px wide screen at density 3, start is 72 and end is 1008.
     */
    private var startNoSwip = 0
    private var endNoSwip = 0
    /**
     * The same list instance is handed to the indicator adapter, so fillUnitsList adds to it in
     * place and then notifies the adapter.
     */
    private val indicatorList = ArrayList<IdentifyIndicatorModel>()

    /**
     * Order matters: views are bound before click listeners and recyclers use them, and
     * initRecycle creates the controller before loadData calls it. An exception stops the
     * remaining steps and is only printed.
     */
    fun initialize(type: Int) {
        try {
            startNoSwip = DisplayUtils.dpToPx(context, 24f)
            endNoSwip = DisplayUtils.getDisplayWidth(context) - startNoSwip
            bindViews()
            bindClicks()
            initRecycle()
            initIndicator()
            loadData(type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindViews() {
        leftArrow = activity.findViewById<View>(R.id.iv_left_arrow) as? ImageView
        dateText = activity.findViewById<View>(R.id.tv_left_right_date) as? TextView
        rightArrow = activity.findViewById<View>(R.id.iv_right_arrow) as? ImageView
        BitmapRtlUtil.mirrorDrawable(leftArrow)
        BitmapRtlUtil.mirrorDrawable(rightArrow)

        monthRecycler = activity.findViewById<View>(R.id.recycleView) as? RecyclerView
        bottomLayout = activity.findViewById<View>(R.id.rl_bottom_layout) as? RelativeLayout
        val layoutParams = bottomLayout?.layoutParams
        layoutParams?.let {
            // The bottom layout is 51 dp tall when the indicator strip is shown and 38 dp when it
            // is hidden, matching the indicator visibility set below.
            val height = if (CalendarSettings.lazyInstance.value.isShowIndicator()) {
                51f
            } else {
                38f
            }
            it.height = DisplayUtils.dpToPx(context, height)
            bottomLayout?.layoutParams = it
        }
        indicatorRecycler = activity.findViewById<View>(R.id.magic_indicator) as? RecyclerView
        indicatorRecycler?.visibility =
            if (CalendarSettings.lazyInstance.value.isShowIndicator()) View.VISIBLE else View.GONE
    }


    private fun bindClicks() {
        try {
            leftArrow?.setOnClickListener { scrollToPrevious() }
            rightArrow?.setOnClickListener { scrollToNext() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun scrollToPrevious() {
        // Does nothing on the first page. The right arrow has no such check here, but updateArrow
        // hides it on the last page.
        if (controller.selectedPosition > 0) {
            monthRecycler?.smoothScrollToPosition(controller.selectedPosition - 1)
        }
    }

    private fun scrollToNext() {
        monthRecycler?.smoothScrollToPosition(controller.selectedPosition + 1)
    }


    /**
     * Builds the vertical span of the no-swipe area, from the month list's top on screen to the
     * bottom of the selected month's rows. For example, a top at y 300 with 5 rows of 120 px gives
     * endY 900.
     */
    private fun updateNoSwipeRange() {
        val monthRecycleView = monthRecycler ?: return
        val arr = IntArray(2)
        monthRecycleView.getLocationOnScreen(arr)
        val start = arr[1]
        val monthAdapter = monthRecycleView.adapter as? IdentifyMonthAdapter
        val monthModel = monthAdapter?.getItem(controller.selectedPosition) ?: return
        val endY = start + monthModel.real_week_row * IdentifyCalendarController.cellHeight
        (activity as? FrameworkActivity)?.addNoSwipeRange(startNoSwip, endNoSwip, start, endY.toInt())
    }

    /**
     * Called when controller.loadMonths completes. It redraws all months, scrolls to the current
     * one, sets the title and arrows, then fills the indicator.
     */
    private fun refreshRecycle() {
        monthRecycler?.let {
            it.adapter?.notifyDataSetChanged()
            controller.scrollToCurrentMonth(it)
            updateArrow(controller.currentCalendar)
            fillUnitsList()
        }
    }

    private fun fillUnitsList() {
        indicatorList.addAll(controller.buildIndicators()).also { indicatorAdapter?.notifyDataSetChanged() }
        // Deferred by 100 ms, after the notify above. It passes the full row count as the old
        // value, so the margin is set without animation relative to a full-height grid.
        indicatorRecycler?.postDelayed(
            {
                indicatorRecycler?.scrollToPosition(controller.selectedPosition)
                indicatorAdapter?.setSelectedPosition(controller.selectedPosition)
                val monthModel = (monthRecycler?.adapter as? IdentifyMonthAdapter)?.getItem(controller.selectedPosition)
                monthModel?.let { updateBottomLayoutHeight(it.real_week_row, IdentifyMonthModel.getRowCount(), false) }
            },
            100L
        )
    }

    private fun updateArrow(cuCalendar: Calendar?) {
        updateTitle(cuCalendar)
        val itemCount = monthRecycler?.adapter?.itemCount ?: return
        // The left arrow is hidden on the first page and the right arrow on the last, so the
        // arrows never target a position outside the list.
        leftArrow?.visibility = if (controller.selectedPosition - 1 < 0) View.INVISIBLE else View.VISIBLE
        rightArrow?.visibility = if (controller.selectedPosition + 1 >= itemCount) View.INVISIBLE else View.VISIBLE
    }

    /**
     * A shorter grid pulls the bottom layout up with a negative top margin; a taller one returns
     * the margin to 0. For example, with 100 px rows, going from 6 to 5 rows animates 0 to -100,
     * and going from 5 to 6 animates -100 to 0. Work is posted so layout params exist.
     */
    private fun updateBottomLayoutHeight(newWeekRow: Int, oldWeekRow: Int, isAnim: Boolean = true) {
        bottomLayout?.post {
            val rlBottomLayout = bottomLayout?.layoutParams as RelativeLayout.LayoutParams
            val rowHeight = IdentifyCalendarController.cellHeight
            val bottomDaysHeight = (oldWeekRow * rowHeight).toInt()
            val newBottomHeight = (newWeekRow * rowHeight).toInt()
            if (bottomDaysHeight != newBottomHeight) {
                if (isAnim) {
                    val valueAnim = if (bottomDaysHeight > newBottomHeight) {
                        ValueAnimator.ofInt(0, -(bottomDaysHeight - newBottomHeight))
                    } else {
                        ValueAnimator.ofInt(bottomDaysHeight - newBottomHeight, 0)
                    }
                    valueAnim.apply {
                        duration = 300
                        addUpdateListener {
                            rlBottomLayout.topMargin = it.animatedValue as Int
                            bottomLayout?.layoutParams = rlBottomLayout
                        }
                    }.start()
                } else {
                    // Same end value that the animated branch reaches, applied at once.
                    rlBottomLayout.topMargin = if (bottomDaysHeight > newBottomHeight) -(bottomDaysHeight - newBottomHeight) else 0
                    bottomLayout?.layoutParams = rlBottomLayout
                }
            }
            // Runs after every call, even when the height is unchanged, so the no-swipe area
            // always follows the current month.
            updateNoSwipeRange()
        }
    }

    private fun updateTitle(calendar: Calendar?) {
        dateText?.text = formatTitle(calendar)
    }

    /**
     * Returns an empty title if localized formatting throws.
     */
    private fun formatTitle(cuCalendar: Calendar?): String {
        return try {
            DateFormatUtil.formatMonthYearLocalized(cuCalendar)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun initRecycle() {
        controller = IdentifyCalendarController()
        monthRecycler?.apply {
            adapter = IdentifyMonthAdapter(this@IdentifyCalendarPresenter.context, controller, this@IdentifyCalendarPresenter)
            layoutManager = LinearLayoutManager(this@IdentifyCalendarPresenter.context, LinearLayoutManager.HORIZONTAL, false)
            // attachToRecyclerView throws IllegalStateException if an onFlingListener is already
            // set, so it is cleared before attaching the snap helper.
            onFlingListener = null
            snapHelper = PagerSnapHelper()
            snapHelper?.attachToRecyclerView(this)
            snapHelper?.let {
                addOnScrollListener(RecyclerViewPageChangeListener(it, object : RecyclerViewPageChangeListener.OnPageChangeListener {
                    // The old model is read before controller.selectMonth changes
                    // selectedPosition. Swapping these steps would make the height change compare
                    // the new month with itself.
                    override fun onPageSelected(position: Int) {
                        this@IdentifyCalendarPresenter.scrollToPosition(position)
                        val monthModel = (this@apply.adapter as? IdentifyMonthAdapter)?.getItem(position)
                        val oldModel = (this@apply.adapter as? IdentifyMonthAdapter)?.getItem(controller.selectedPosition)
                        monthModel?.getCalendar()?.let { calendar ->
                            controller.selectMonth(position, calendar)
                            updateArrow(calendar)
                            oldModel?.let { model -> updateBottomLayoutHeight(monthModel.real_week_row, model.real_week_row) }
                        }
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                    }

                    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    }
                }))
            }
        }
    }

    /**
     * Keeps the indicator's scroll and highlight in step with the month page.
     */
    private fun scrollToPosition(position: Int) {
        indicatorRecycler?.smoothScrollToPosition(position)
        indicatorAdapter?.setSelectedPosition(position)
    }

    private fun loadData(type: Int) {
        controller.loadMonths(context, type) {
            refreshRecycle()
        }
    }

    private fun initIndicator() {
        indicatorRecycler?.let {
            it.layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            indicatorAdapter = IdentifyIndicatorAdapter(context, indicatorList)
            it.adapter = indicatorAdapter
            it.addItemDecoration(IdentifyIndicatorDecoration(context))
            it.setOnTouchListener { v: View?, event: MotionEvent? -> onTouch(v, event) }
            adjustIndicatorHeightIfNeed()
        }
    }

    private fun adjustIndicatorHeightIfNeed() {
        // On landscape large screens, the indicator is fixed at 45 dp tall.
        if (LargeScreenUtil.isLandscapeLargeScreen()) {
            indicatorRecycler?.let {
                val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = DisplayUtils.dpToPx(AppContextHolder.getContext(), 45f)
                it.requestLayout()
            }
        }
    }

    // Consumes all touches so the indicator can't be scrolled by hand.
    private fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }

    fun setSelectCallback(selectCallBackListener: CalendarSelectCallback) {
        this.selectCallBackListener = selectCallBackListener
    }

    override fun onDaySelected(day: IdentifyDay) {
    }

    /**
     * Acts only on past, in-range days. Choosing the day that is already the period start clears
     * it; any other day becomes the new start, stored as a clone so later edits to the day's
     * calendar don't change it.
     */
    override fun onDayDeselected(day: IdentifyDay) {
        val calender = day.calender ?: return
        if (!day.isFuture && !day.isOutRange) {
            val periodCalendar = controller.periodStart
            // A days-between value of 0 means the same calendar day as the stored start.
            if (periodCalendar != null && CalendarHelper.daysBetween(periodCalendar, day.calender) == 0) {
                controller.periodStart = null
            } else {
                controller.periodStart = calender.clone() as Calendar
            }
            // Every month is redrawn after the marks change, and the callback receives the new
            // start, or null after clearing.
            controller.markPeriodDays()

            monthRecycler?.adapter?.notifyDataSetChanged()
            selectCallBackListener?.onSelectCallBack(controller.periodStart)
        }
    }
}
