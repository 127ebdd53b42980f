/*
 * Shows a baby's information day by day as a horizontal strip of date tabs tied to a ViewPager2 of
 * pages, with one page per day counted from the birthday. refreshContent works out the number of
 * days and today's index with AgeCalculator. On its first run it builds the tab adapter and the
 * page adapter, and on every run it selects today. Tab clicks, page swipes, the today button and
 * the previous and next clicks inside pages all go through selectDate. selectDate records
 * selectedIndex, passes it to BabyDataManager and the page adapter, and sends exposure events.
 * refreshContent reads lateinit views, so it must not run before onViewCreated; changes to the
 * birthday or the date range run it again.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.quavolix.calendar.model.BabyModel
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.dratevio.base.utils.setVisible
import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.baby.module.BabyData
import com.oblatia.yunyu.home.baby.module.BabyModuleItem
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.utils.AgeCalculator
import com.oblatia.yunyu.home.utils.dpToPx
import com.oblatia.yunyu.home.view.TodayView
import com.oblatia.yunyu.home.view.date.DateNavigator
import com.oblatia.yunyu.home.view.date.DateNavigatorAdapter
import com.oblatia.yunyu.home.view.date.EdgeListener
import com.quavolix.utils.MagicIndicatorViewPage2Helper
import app.AppContextHolder
import app.bi.BiHelper
import app.dratevio.bridge.DratevioBridge
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.Calendar

class BabyInfoModuleItem(context: BabyHomeView, type: Int) : BabyModuleItem<BabyData>(context, type) {

    private var tabAdapter: BabyDateAdapter? = null
    private lateinit var tabs: MagicIndicator
    private lateinit var viewPager: ViewPager2
    private lateinit var commonNavigator: DateNavigator
    private var adapter: BabyInfoAdapter? = null
    private lateinit var todayView: TodayView
    /**
     * Day offset of today from the birthday, as returned by spanUntil; it can be negative.
     */
    private var todayIndex = 0
    private var ageCalculator: AgeCalculator
    private var selectedIndex = 0

    init {
        ageCalculator = AgeCalculator(context.baby.birthday)
        // -1 matches no page, so the first selectDate call, even for index 0, passes the
        // inequality check and runs its side effects.
        selectedIndex = -1
        BabyDataManager.attach(context)
    }

    override fun getItemSpan(): Int {
        return R.layout.yunyu_home_layout_baby_info_module
    }

    override fun onViewCreated(view: ModuleView) {
        super.onViewCreated(view)
        view.hasDivider = false
        tabs = view.findViewById(R.id.tabs_header)
        viewPager = view.findViewById(R.id.infoPager)
        commonNavigator =
            DateNavigator(context.activity3).apply {
                isSkimOver = true
            }
        todayView = view.findViewById(R.id.tv_today)
        todayView.setOnClickListener {
            BiHelper.sendEventAction("yy_sy_hjt", BiHelper.MODE_SECONDARY)
            // Jumps to today without animation and moves the pager as well, because this click
            // does not come from the pager.
            selectDate(todayIndex, smooth = false, selectVp = true)
            updateTabSelection()
        }


        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // selectVp is false because the pager is already on this page, so calling
                    // setCurrentItem again would be redundant.
                    selectDate(position, smooth = false, selectVp = false)
                }
            },
        )

        MagicIndicatorViewPage2Helper.bind(tabs, viewPager)
        refreshContent()
    }

    private fun refreshContent() {
        val birthday = context.baby.birthday
        ageCalculator = AgeCalculator(birthday)
        var yearLength = ageCalculator.yearLength
        // For example, a birthday 10 days ago gives todayIndex 10.
        todayIndex = ageCalculator.spanUntil(System.currentTimeMillis()).days
        if (todayIndex < 0) {
            DratevioLog.logVerbose(logTag, "Fuck qa: Modify system clock")
            // A negative today shortens the range by that many days, so yearLength 365 with
            // todayIndex -3 becomes 362.
            yearLength += todayIndex
        }
        tabAdapter ?: run {
            tabAdapter = BabyDateAdapter(
                context,
                object : DateNavigatorAdapter.OnItemSelectedListener {
                    override fun onItemSelected(index: Int) {
                        selectDate(index, smooth = true, selectVp = true)
                    }
                },
            ).also {
                commonNavigator.adapter = it
                // Padding of half the display width on each side gives the first and last tabs
                // room to scroll to the middle.
                commonNavigator.leftPadding = DeviceUtils2.getDisplayWidth(context.activity3) / 2
                commonNavigator.rightPadding = DeviceUtils2.getDisplayWidth(context.activity3) / 2
                tabs.navigator = commonNavigator
            }
        }
        tabAdapter!!.update(yearLength, todayIndex, true)
        adapter ?: run {
            // measure(0, 0) measures without constraints, which gives a measuredHeight before
            // layout. The height is the container plus half the leftover, so a container of 40
            // inside a measured 60 gives 50.
            tabs.measure(0, 0)
            val containerHeight =
                tabAdapter!!.getContainerHeight() +
                    (tabs.measuredHeight - tabAdapter!!.getContainerHeight()) / 2
            adapter = BabyInfoAdapter(context, containerHeight).apply {
                itemClickListener = object : BabyInfoAdapter.ItemClickListener {
                    override fun onItemClick(type: Int) {
                        when (type) {
                            // Type 2 moves to the next day, capped at the last page; type 0 moves
                            // to the previous day, floored at 0; other types are ignored.
                            2 -> {
                                selectDate(
                                    (adapter!!.itemCount - 1).coerceAtMost(
                                        selectedIndex + 1
                                    ), true, true
                                )
                            }

                            0 -> {
                                selectDate(
                                    (selectedIndex - 1).coerceAtLeast(0),
                                    true,
                                    true
                                )
                            }
                        }
                    }
                }
                this.positionListener = { s, i ->
                    context.biHandler.click(s, buildDayParams(i))
                }
            }
            viewPager.adapter = adapter
            tabs.layoutParams.apply {
                (this as? ViewGroup.MarginLayoutParams)?.topMargin =
                    if (DratevioBridge.isIntelCommunityFeeds2()) {
                        12.dpToPx()
                    } else {
                        20.dpToPx()
                    }
            }
            tabs.requestLayout()
            if (DratevioBridge.isIntelCommunityFeeds2()) {
                // The post runs the resize after the current layout pass.
                viewPager.post { adjustPagerHeight() }
            }
        }
        // Runs on every refresh, so the page count follows any change in the birthday or the
        // clock.
        adapter!!.setItemRange(yearLength)
        // A negative today falls back to page 0.
        selectDate(if (todayIndex > 0) todayIndex else 0, smooth = false, selectVp = true)
    }

    /**
     * Calls onEdgeReached(true) on tabs before todayIndex and onEdgeReached(false) on tabs from
     * today onward; it returns early if the title container has not been built.
     */
    private fun updateTabSelection() {
        if (commonNavigator.titleContainer == null) return

        for (i in 0 until todayIndex) {
            val child = commonNavigator.titleContainer.getChildAt(i)
            if (child is EdgeListener) {
                child.onEdgeReached(true)
            }
        }

        val totalCount = tabAdapter?.tabCount() ?: 0
        for (i in todayIndex until totalCount) {
            val child = commonNavigator.titleContainer.getChildAt(i)
            if (child is EdgeListener) {
                child.onEdgeReached(false)
            }
        }
    }


    private fun selectDate(date: Int, smooth: Boolean, selectVp: Boolean) {
        if (selectedIndex != date) {
            selectedIndex = date
            BabyDataManager.fromContext(context)?.setCurrentDate(date)
            adapter?.currentPosition = date
            if (selectVp) {
                viewPager.setCurrentItem(date, smooth)
            }
            // Shows the offline toast on each new selection while no network is available.
            if (!RequestHandler.isNetworkAvailable()) {
                ToastUtils2.showToastResSafe(context.activity3, R.string.network_broken)
            }
            context.biHandler.expose(
                "baby_home_baby_change_${date}",
                116,
                buildDayParams(date),
            )
            context.biHandler.expose(
                "baby_home_week_change_${date}",
                120,
                buildDayParams(date),
            )
        }
        // The today button is hidden while today itself is selected, or when todayIndex is
        // negative.
        todayView.setVisible(todayIndex >= 0 && date != todayIndex)
    }

    override fun onBabyChanged(newBaby: BabyModel, oldBaby: BabyModel) {
        BabyDataManager.fromContext(context)
            ?.onGenderChanged(newBaby, oldBaby)
        // Refreshes only when the new birthday differs from the old one by at least one whole day.
        if (ageCalculator.spanUntil(newBaby.birthday).days != 0) {
            DratevioLog.logDebug(logTag, "onBirthdayChanged")
            refreshContent()
        }
    }

    override fun onDateRangeChanged(
        lastDate: Calendar?,
        currentDate: Calendar?,
    ) {
        super.onDateRangeChanged(lastDate, currentDate)
        refreshContent()
    }

    /**
     * "days" is the offset from today, so position 12 with todayIndex 10 gives 2. "baby_days" is a
     * 1-based age in days at that position.
     */
    private fun buildDayParams(position: Int) = mapOf(
        "days" to (position - todayIndex),
        "baby_days" to AgeCalculator(
            context.baby.birthday,
        ).spanAfterDays(position).days + 1,
    )

    private fun adjustPagerHeight() {
        // Sets the module view to a fixed height of 337dp at full width.
        val curHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 337f).toInt()
        ViewUtils.setViewSize(moduleView, LinearLayout.LayoutParams.MATCH_PARENT, curHeight)
    }
}
