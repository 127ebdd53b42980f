/*
 * Abstract base for a tab strip over a pager of report pages, where a subclass only decides where
 * the tab data comes from. initView finds the views, then loadData shows the loading view and
 * hands bindCallBackListener a callback that ends in onDataLoaded. Each delivered list replaces
 * the contents of indicatorModels, picks the last tab when no start tab was set, rebuilds the
 * MagicIndicator navigator and creates or refreshes the pager adapter. The start and location
 * positions must be set before the first data arrives, since the adapter receives them only when
 * it is created.
 */
package com.quavolix.calendar.periodreport.fragment.base

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import app.AppContextHolder
import app.adapter.PageListener
import app.adapter.PagerAdapterBase
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PagerIndicator
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.adapter.PayAnalyzeCycleViewPagerAdapter
import com.quavolix.calendar.periodreport.controller.PeriodReportBiController
import com.quavolix.calendar.periodreport.model.PayAnalyzeIndicatorModel
import com.quavolix.calendar.todayreport.view.ScrollerViewPager
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.listener.CallBackListener
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.DeviceUtils2
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

abstract class BasePayAnalyzeViewPagerFragment : TorneViaFragment() {

    private var viewPager: ScrollerViewPager? = null
    private var loadingView: LoadingView? = null
    private var indicator: MagicIndicator? = null
    /**
     * -1 means no start tab was given; resolveSelectPosition then picks the last tab.
     */
    private var selectPosition = -1
    private var toLocationPosition = -1
    private var adapter: PayAnalyzeCycleViewPagerAdapter? = null
    private var indicatorModels = ArrayList<PayAnalyzeIndicatorModel>()
    private var trackEnable = true

    /**
     * Falls back to 0 while the pager is not bound yet, which is also the index of the first tab.
     */
    fun getCurrentPosition(): Int {
        if (viewPager != null) {
            return viewPager!!.currentItem
        }
        return 0
    }

    override fun getLayout(): Int {
        return R.layout.fragment_pay_analyze_viewpager
    }

    fun getSelectPosition(): Int {
        return selectPosition
    }

    override fun initView(view: View?) {
        // Views are found before loadData because a callback delivered right away reaches
        // onDataLoaded, which uses the indicator, pager and loading view. Any exception is printed
        // and the remaining setup steps are skipped.
        try {
            initTitleBar()
            initUI(view)
            loadData()
            setListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getToLocationPosition(): Int {
        return toLocationPosition
    }

    fun loadData() {
        // Shows the loading state first; onDataLoaded hides it only when the result is a list.
        loadingView?.setStatus(111101)
        // The lambda becomes the CallBackListener given to the subclass, so every result it
        // delivers goes through onDataLoaded.
        bindCallBackListener {
            onDataLoaded(it)
        }
    }

    /**
     * 子类绑定各自的 callbacklistener
     */
    abstract fun bindCallBackListener(callBackListener: CallBackListener)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        disableAndroid15EdgeToEdge = true
    }

    fun setSelectPosition(selectPosition: Int) {
        this.selectPosition = selectPosition
    }

    fun setToLocationPosition(toLocationPosition: Int) {
        this.toLocationPosition = toLocationPosition
    }

    /**
     * Added in setListener; all three callbacks are forwarded to the MagicIndicator so the tab
     * strip follows swipes as well as taps.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            indicator?.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicator?.onPageSelected(position)
            // trackEnable starts true, so the first selection after setup is not reported. Only
            // later selections count as tab clicks. The index counts from the end: with 5 tabs,
            // position 4 sends 1 and position 0 sends 5.
            if (!trackEnable) {
                PeriodReportBiController.instance.sendEventBi(
                    PeriodReportBiController.getActionClick(),
                    "jq_jqjkd_zql",
                    index = indicatorModels.size - position
                )
            }
            trackEnable = false
        }
    }

    private fun initUI(view: View?) {
        cancelOverdraw()
        indicator = view?.findViewById(R.id.mid_pay_analyze)
        viewPager = view?.findViewById(R.id.svp_pay_analyze)
        loadingView = view?.findViewById(R.id.lv_pay_analyze_viewpager)
    }

    private fun initIndicator() {
        // A new navigator is built on every load, so its tab count and titles match the current
        // indicatorModels.
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return indicatorModels.size
            }

            override fun getIndicator(context: Context?): PagerIndicator {
                // The underline is 20dp wide and 3dp thick with 3dp rounded ends, in the brand
                // colour.
                return LinePagerIndicator(AppContextHolder.getContext()).apply {
                    this.mode = 2
                    this.lineWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 20f).toFloat()
                    this.lineHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 3f).toFloat()
                    this.roundRadius = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 3f).toFloat()
                    setColors(SkinManager2.getInstance().getColor(R.color.brand_C6))
                }
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                return CommonPagerTitleView(activity).apply {
                    val frameLayoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    // The title layout is inflated without a parent and sized by
                    // frameLayoutParams: full width, wrapped height, centred vertically.
                    setContentView(ViewFactory.getInstance(this@BasePayAnalyzeViewPagerFragment.context).getLayoutInflater().inflate(R.layout.indicator_pager_title_layout, null), frameLayoutParams)
                    val title: AppCompatTextView = findViewById(R.id.tv_indicator_title)
                    val updateView: ImageView = findViewById(R.id.iv_update)
                    title.text = indicatorModels[index].cycle_time
                    // The update icon starts hidden here, so the icon-clearing branch in
                    // TitleChangeListener is skipped for these tabs.
                    updateView.visibility = View.GONE
                    // Registers the title under the same event id as tab selection, with the index
                    // counted from the end in the same way.
                    PeriodReportBiController.instance.trackFragmentEvent(
                        title,
                        this@BasePayAnalyzeViewPagerFragment,
                        "jq_jqjkd_zql",
                        index = indicatorModels.size - index
                    )
                    setOnPagerTitleChangeListener(TitleChangeListener(title, updateView))
                    setOnClickListener { 
                        // Tapping a title moves the pager, which then drives onPageSelected and
                        // its event report.
                        viewPager?.currentItem = index
                    }
                }
            }
        })
        indicator?.navigator = commonNavigator
        // Points the fresh navigator at selectPosition, which resolveSelectPosition has already
        // filled in.
        indicator?.onPageSelected(selectPosition)
        // The whole strip is shown or hidden by the last model's isShowCycleTimeTab flag.
        indicator?.visibility = if (indicatorModels[indicatorModels.size - 1].isShowCycleTimeTab) View.VISIBLE else View.GONE
    }

    private fun cancelOverdraw() {
        setBackgroundEnabled(false)
        rootView.setBackgroundResource(R.color.bg_transparent)
    }

    private fun resolveSelectPosition() {
        if (selectPosition == -1) {
            // With 5 models and no start tab set, this picks position 4, the last tab.
            selectPosition = indicatorModels.size - 1
        }
    }

    private fun refreshPager() {
        if (adapter == null) {
            // Built once, with the start and location positions and the same indicatorModels list
            // that later loads clear and refill; those later loads only call notifyDataSetChanged.
            adapter = PayAnalyzeCycleViewPagerAdapter(childFragmentManager, indicatorModels, selectPosition, toLocationPosition)
            viewPager?.adapter = adapter
            viewPager?.setCurrentItem(selectPosition, false)
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun initTitleBar() {
        titleBarCommon.setCustomTitleBar(-1)
    }

    private fun setListener() {
        viewPager?.addOnPageChangeListener(pageChangeListener)
    }

    private fun onDataLoaded(it: Any?) {
        // A result that is not an ArrayList is ignored, and the loading view stays up.
        if (it is ArrayList<*>) {
            loadingView?.hide()
            indicatorModels.clear()
            // The list is refilled in place rather than replaced, so the navigator adapter and the
            // pager adapter keep reading the same object.
            indicatorModels.addAll(it as ArrayList<PayAnalyzeIndicatorModel>)
            resolveSelectPosition()
            initIndicator()
            refreshPager()
        }
    }

}
