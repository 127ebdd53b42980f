/*
 * Shows the ovulation analysis detail screen as a tabbed pager, built on
 * BaseAnalyzeDetailActivity, by filling in its hooks: top background, title, right check,
 * subscription scene, tab titles, indicator and statistics. The routing annotations inject
 * fromType and jumpKey from the launch extras. jumpKey is passed to the pager adapter when it is
 * created. The tab list comes from OvulationAnalyzeController.loadTabs through the callback the
 * base class hands in. Count, default item, titles and statistics all read the base class's
 * tabModelList.
 */
package com.quavolix.calendar.ovulation_analyze

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.AppContextHolder
import common.callback.Callback2
import com.quavolix.calendar.R
import com.quavolix.calendar.base_deatial_analyze.BaseAnalyzeDetailActivity
import com.quavolix.calendar.base_deatial_analyze.adapter.BaseAnalyzeDetailViewPageAdapter
import com.quavolix.calendar.controller.CalendarStatistics
import com.quavolix.calendar.controller.PermissionController
import com.quavolix.calendar.ovulation_analyze.adapter.OvulationAnalyzeDetailViewPageAdapter
import com.quavolix.calendar.ovulation_analyze.controller.OvulationAnalyzeController
import com.quavolix.calendar.ovulation_analyze.model.OvulationAnalyzeDetailTabModel
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.premium.util.SubscribeSceneKey
import com.oblatia.sdk.core.DeviceUtils2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView as PagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

@ActivityProtocol("/record/vip/analyze/ovulate")
class OvulationAnalyzeDetailActivity : BaseAnalyzeDetailActivity<OvulationAnalyzeDetailTabModel>() {

    /**
     * A value of 1 selects the VIP-tab subscription scene; any other value, including the default
     * 0, selects the general scene.
     */
    @ActivityProtocolExtra("from_type")
    private var fromType = 0

    /**
     * Handed to the adapter through setTabType, so the adapter can pick its tab type from the
     * launch route.
     */
    @ActivityProtocolExtra("jump_key")
    private var jumpKey = ""

    private var viewPageAdapter: OvulationAnalyzeDetailViewPageAdapter? = null

    /**
     * 12dp is converted to pixels once, when the activity is constructed, and used as the left and
     * right padding of every tab title.
     */
    private val tabPadding = DeviceUtils2.dpToPx(
        AppContextHolder.getContext(),
        12f
    )

    override fun getTopBgResource(): Int {
        return R.drawable.ovu_fx_top_bg
    }

    override fun getTopBgHeight(): Int {
        // The height equals the display width, so the top background is a square as wide as the
        // screen.
        return DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
    }

    override fun getTitleText(): String? {
        return DynamicLangController.getPluginString(R.string.health_golden_ovulation_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the base onCreate has finished its own setup.
        PeriodReportEntranceManager.resetContentSelection()
    }

    override fun createAnalyzeDetailViewPageAdapter(): BaseAnalyzeDetailViewPageAdapter<OvulationAnalyzeDetailTabModel> {
        val adapter = OvulationAnalyzeDetailViewPageAdapter(supportFragmentManager)
        viewPageAdapter = adapter
        adapter.setTabType(jumpKey)
        return adapter
    }

    override fun hasRight(): Boolean {
        return PermissionController.hasGoldenPregnancyRight()
    }

    override fun getSubscribeSceneKey(): SubscribeSceneKey? {
        return if (fromType == 1) {
            SubscribeSceneKey.SCENE_VIPTAB_SYBERO_GOLDEN
        } else {
            SubscribeSceneKey.SCENE_SYBERO_GOLDEN
        }
    }

    override fun getCommonNavigatorCount(): Int {
        // The tab count follows the loaded list, so an empty list gives no tabs.
        return tabModelList.size
    }

    override fun getDefaultCurrentItem(): Int {
        // Opens on the last tab; with 4 tabs this returns 3.
        return tabModelList.size - 1
    }

    override fun getCommonNavigatorTitleView(index: Int): PagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(AppContextHolder.getContext())
        // The title starts in the deselected style (black_m, 15sp) so that it matches what
        // TabStyleListener.onDeselected sets; the listener switches it to the selected style when
        // the pager reports a change.
        val titleView = TextView(AppContextHolder.getContext()).apply {
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(SkinManager2.getInstance().getColor(R.color.black_m))
            textSize = 15f
            setPadding(tabPadding, 0, tabPadding, 0)
            text = tabModelList[index].getTabText()
        }
        commonPagerTitleView.setContentView(titleView)
        commonPagerTitleView.setOnPagerTitleChangeListener(TabStyleListener(titleView))
        return commonPagerTitleView
    }

    override fun loadIndicatorData(callback: Callback2<List<OvulationAnalyzeDetailTabModel>>) {
        OvulationAnalyzeController.loadTabs(callback)
    }

    override fun getIndicator(): PagerIndicator {
        // A fixed-width line, 20dp wide and 3dp tall, with 3dp rounded corners in brand_C6.
        val indicator = LinePagerIndicator(AppContextHolder.getContext())
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 20f).toFloat()
        indicator.lineHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 3f).toFloat()
        indicator.roundRadius = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 3f).toFloat()
        indicator.setColors(SkinManager2.getInstance().getColor(R.color.brand_C6))
        return indicator
    }

    override fun doCommonNavigatorTitleViewBiExposure(index: Int, view: View) {
        // The reported index counts from the end of the list: with 5 tabs, index 4 (the default)
        // reports 1 and index 0 reports 5.
        val bi = hashMapOf<String, Any>(
            "event" to "yy_hjsyq_zql",
            "index" to (tabModelList.size - index)
        )
        CalendarStatistics.trackExposure(this, view, 0.15f, bi)
    }

    override fun doTabChangeBiClickEvent(index: Int) {
        // Uses the same event name and reversed index as the exposure event, so clicks and
        // exposures line up per tab.
        val bi = hashMapOf<String, Any>(
            "event" to "yy_hjsyq_zql",
            "index" to (tabModelList.size - index)
        )
        CalendarStatistics.trackParamsAction2(bi)
    }

}
