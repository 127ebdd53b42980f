/*
 * Shows a bottom dialog that explains the calendar's period and ovulation features in two
 * swipeable pages under a two-tab indicator. Construction runs initViews, which finds the
 * indicator and ViewPager in the dialog layout and attaches CalendarExplainAdapter. It then builds
 * the tab navigator, wires the close button and sizes the pager from the host activity's calendar
 * view. Tab taps move the pager through the shared viewPager field, and ViewPagerHelper feeds
 * pager events back to the indicator, so both fields must be assigned before initIndicator runs.
 */
package com.quavolix.calendar.util.panel.dialog

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.AppContextHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PageIndicator
import app.adapter.PageListener
import app.adapter.PagerAdapterBase
import com.quavolix.calendar.R
import com.quavolix.calendar.view.calendar.CalendarContentScrollerView
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.wheel.BaseDialog
import com.oblatia.sdk.core.DisplayUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 月经期排卵期讲解
 */
class CalendarExplainDialog(context: Activity) : BaseDialog(context), View.OnClickListener {

    private var indicator: MagicIndicator? = null

    private var viewPager: ViewPager? = null

    /**
     * Runs after the property initializers above it, so the indicator and viewPager assigned in
     * initViews are not reset to null; moving those fields below this block would reset them.
     */
    init {
        initViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_calendar_explain_bottom
    }

    /**
     * The inflated layout's root, which BaseDialog keeps as rootView.
     */
    override fun getRootView(): View? {
        return findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
    }

    override fun initUI(vararg params: Any?) {
    }

    override fun initDatas(vararg params: Any?) {
    }

    override fun onClick(v: View?) {
    }

    /**
     * Used by the close button; any exception thrown by dismiss is printed instead of propagated.
     */
    private fun dismissDialogEx() {
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化tab
     */
    private fun initIndicator() {
        val commonNavigator = CommonNavigator(context)
        // The count of 2 matches CalendarExplainAdapter.getCount, so tab index and page position
        // line up.
        commonNavigator.setAdapter(object : PagerAdapterBase() {
            override fun getCount(): Int {
                return 2
            }

            override fun createRootView(context: Context?): PageIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.roundRadius = 3F
                indicator.lineHeight = DisplayUtils.dpToPx(AppContextHolder.getContext(), 3f).toFloat()
                indicator.lineWidth = DisplayUtils.dpToPx(AppContextHolder.getContext(), 20f).toFloat()
                indicator.setColors(SkinManager2.getInstance().getColor(R.color.red_b))
                return indicator
            }
            override fun createItemView(context: Context?, index: Int): PageListener {
                val tabView = DelegatingPagerTitleView(context)
                // Index 0 labels the about page and 1 the help page, in the order the adapter
                // creates them. The empty fallback is not reached while the count stays 2.
                val title = when (index) {
                    0 -> {
                        DynamicLangController.getString(R.string.about_calendar)
                    }
                    1 -> {
                        DynamicLangController.getString(R.string.ovulate_help)
                    }
                    else -> ""
                }
                tabView.setText(title)
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                tabView.setNormalColor(SkinManager2.getInstance().getColor(R.color.black_m))
                tabView.setSelectedColor(SkinManager2.getInstance().getColor(R.color.red_b))
                // A tap only moves the pager; the indicator follows through the listener that
                // ViewPagerHelper.bind installs.
                tabView.setOnClickListener { onTabClick(index) }
                tabView.setIPagerTitleView(ExplainTitlePageListener(tabView))
                return tabView
            }

            private fun onTabClick(index: Int) {
                viewPager?.let {
                    it.setCurrentItem(index)
                }
            }
        })
        indicator?.navigator = commonNavigator
        // 标题之间显示分隔线
        commonNavigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // Forwards the pager's page-change events to the indicator, which passes them to the
        // navigator assigned above.
        ViewPagerHelper.bind(indicator, viewPager)

    }

    private fun initListener() {
        val closeBtn = findViewById<View>(R.id.calendar_explain_closs_iv)
        closeBtn.setOnClickListener { this.dismissDialogEx() }

        rootView?.setOnClickListener {

        }
    }

    private fun initViews() {
        try {
            indicator = findViewById<View>(R.id.explain_tab_indicator_v) as MagicIndicator
            viewPager = findViewById<View>(R.id.calendar_explain_vp) as ViewPager
            viewPager?.adapter = CalendarExplainAdapter()
            initIndicator()
            initListener()
            this.setCanceledOnTouchOutside(true)

            // Sizing comes last inside the try. If the calendar view lookup or the layout-params
            // cast throws, the catch skips only this step, and the pager, tabs and close button
            // stay wired.
            val calendarView = (mContext as Activity).findViewById<CalendarContentScrollerView>(R.id.calendarView)
            val location = IntArray(2)
            calendarView.getLocationInWindow(location)
            val params = viewPager?.layoutParams as ViewGroup.MarginLayoutParams
            // Height = display height - calendar top in window + status bar - 44dp - calendar
            // height + calendar y + 24dp + 4dp. Example at density 3: 2000 - 300 + 60 - 132 - 900
            // + 200 + 72 + 12 = 1012 px.
            params.height = (DisplayUtils.getDisplayHeight(AppContextHolder.getContext()) - location[1] + DisplayUtils.getStatusBarHeight(mContext as Activity)
                    - DisplayUtils.dpToPx(AppContextHolder.getContext(), 44f) - calendarView.height + calendarView.getY()
                    + DisplayUtils.dpToPx(AppContextHolder.getContext(), 24f)
                    + DisplayUtils.dpToPx(AppContextHolder.getContext(), 4f)).toInt()
            viewPager?.layoutParams = params
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
