/*
 * Binds the home header row of a RecyclerView, wiring weather, period content, flip, tip and
 * tools-status helpers to one item view and deciding whether the weather and the tools bar show.
 * onCreateViewHolder builds the helpers against the holder's view and arms the checked flag, and
 * convert then runs once per arming: it reads module visibility from a HomeHeadModel and loads the
 * talk card through the listener. The host forwards lifecycle calls and visibility setters, which
 * share headVisible, toolsVisible and headState with convert so that a later bind can replay what
 * the host chose. Most methods catch and print their exceptions rather than throw them.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub
import com.velmefen.seeyou.ui.activity.new_home.card.HomeToolsStatusHelper
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeadContentHelper
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeaderFlipHelper2
import com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header.HomeHeaderTipHelper
import com.velmefen.seeyou.ui.activity.period.manager.HomePeriodViewStyler
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadChild
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadModel
import com.velmefen.seeyou.ui.activity.period.help.HomeHeadSimpleHelper
import com.velmefen.seeyou.ui.activity.period.help.HomeHeadContentHelperModularity
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.news.ui.news_home.model.TalkModel
import com.quavolix.utils.HomeToolsSwitchManager
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.home.weather.WeatherHeadHolder
import callback.ResultCallback
import newshome.Loadable

/**
 * activity may be null and is handed to the helpers as given; the listener is asked for a talk
 * model on every bind.
 */
open class HomeHeadToolsDelegate(
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    val activity: Activity?,
    val fragment: Fragment,
    val homeHeadDelegateListener: HomeHeadDelegateListener
) : HomeBaseDelegate(adapter) {

    /**
     * Non-null only when the secondary constructor is used. Its presence picks the
     * HomeToolsStatusHelper variant in onCreateViewHolder and is passed as the last flag to
     * applyStyleWithBanner.
     */
    private var callback: ResultCallback? = null

    constructor(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        activity: Activity,
        fragment: Fragment,
        homeHeadDelegateListener: HomeHeadDelegateListener,
        callback: ResultCallback
    ) : this(adapter, activity, fragment, homeHeadDelegateListener) {
        // Runs after the primary constructor, but before onCreateViewHolder, so the helpers built
        // there still see this callback.
        this.callback = callback
    }

    private var toolsBarVisible = true

    private var weatherVisible = false

    private var weatherController: WeatherHeadHolder? = null

    private var viewHolder: BaseViewHolder? = null

    private var periodHelper: HomeHeadContentHelper? = null

    private var homeHelper: HomeHeaderFlipHelper2? = null

    private var headHelper: HomeHeaderTipHelper? = null

    private var talkCard: HomeToolsStatusHelper? = null

    private var pendingFlag = false

    private var headVisible = false

    /**
     * Starts false and only setToolsVisible sets it true; showToolsParent leaves it unchanged and
     * hideToolsBar clears it.
     */
    private var toolsVisible = false

    /**
     * Becomes 3 once setHeadVisibility or findHeadViews runs; from then on convert reapplies
     * headVisible and toolsVisible instead of leaving the views as they are.
     */
    private var headState = 0

    interface HomeHeadDelegateListener {
        fun getTalkModel(): TalkModel

    }

    override fun getItemType(): Int {
        return 58
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_news_main_head_vs_head
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        // Any exception here is printed and checked stays false, so convert skips its work until
        // checked is set true again.
        try {
            super.onCreateViewHolder(holder, viewType)
            this.viewHolder = holder
            // Helpers that need a Loadable get null when the fragment does not implement it.
            periodHelper = HomeHeadContentHelperModularity(fragment as? Loadable, holder?.itemView)
            homeHelper = HomeHeadSimpleHelper(activity, fragment as? Loadable, holder?.itemView)
            weatherController = WeatherHeadHolder(fragment, holder?.itemView, false)
            headHelper = HomeHeaderTipHelper(activity, holder?.itemView)
            talkCard = if (callback == null) {
                HomeToolsStatusHelper(false)
            } else {
                HomeToolsStatusHelper(false, false, true)
            }
            callback?.let {
                talkCard?.resultCallback = it
            }
            talkCard?.setMaxShowCount(-1001)
            // Binds the helpers' views before periodHelper requests its data.
            resetHelpers()
            checked = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            // Clearing checked right below means a second convert returns here until checked is
            // set true again.
            if (holder == null || item == null || !checked) {
                return
            }
            checked = false
            this.viewHolder = holder
            val model = item as? HomeHeadModel
            // A module counts as hidden when the item is not a HomeHeadModel or has no child with
            // that key.
            weatherVisible = isModuleVisible(model, WEATHER_KEY)
            toolsBarVisible = isModuleVisible(model, TOP_TOOLS_BAR_KEY)
            // A locked model overrides the switch result: with isIs_lock true and isIs_show false,
            // the tools bar is hidden whatever HomeToolsSwitchManager returned.
            if (model!=null&&model.isIs_lock)toolsBarVisible = model.isIs_show
            updateWeatherView(holder)
            loadTalk()
            // Order matters: loadTalk may have made the tools parent visible, and the checks below
            // run after it so that a host-set hidden state or a disabled tools bar wins. Example:
            // after setHeadVisibility(View.INVISIBLE), headVisible is false, so this bind applies
            // GONE, and unless setToolsVisible(true) was called the tools bar is hidden too.
            if (headState == 3) {
                setHeadVisibility(if (headVisible) View.VISIBLE else View.GONE)
                if (!toolsVisible)hideToolsBar()
            }
            if (!toolsBarVisible) hideToolsBar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resetHelpers() {
        periodHelper?.bindPeriodView()
        homeHelper?.bindView()
        headHelper?.initViews()
        periodHelper?.requestData()
    }

    private fun loadTalk() {
        showTalkCard(homeHeadDelegateListener.getTalkModel())
    }

    private fun updateWeatherView(holder: BaseViewHolder) {
        weatherController?.setHeadEnabled(weatherVisible)
        weatherController?.selectPosition()
        // The styler gets the same itemView for both view arguments, plus the stored weather flag
        // and whether a callback exists.
        HomePeriodViewStyler.getInstance().applyStyleWithBanner(holder.itemView, holder.itemView, weatherVisible, callback != null)
    }

    /**
     * Takes the first child whose module_key equals key and lets HomeToolsSwitchManager decide
     * from the key, the calendar identity value, the user's latest timestamp and the child's own
     * isIs_show. With no model or no matching child it returns false: a model that lists only
     * weather gives false for top_tools_bar, and convert then hides the tools bar.
     */
    private fun isModuleVisible(model: HomeHeadModel?, key: String): Boolean {
        var visible = false
        if (model != null) {
            val child: HomeHeadChild? = model.list?.firstOrNull() {
                it.module_key == key
            }
            if (child != null) {
                val type = ProtocolInterpreter.getDefault()
                    .create(CalendarRouterMainStub::class.java)
                    .getIdentifyModelValue()
                val timestamp = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext())
                visible = HomeToolsSwitchManager.getInstance().getSwitch(
                    key, type, timestamp, child.isIs_show
                )
            }
        }
        return visible
    }

    fun onDestroy() {
        try {
            periodHelper?.refresh()
            homeHelper?.updateFlowerState()
            headHelper?.loadTip()
            weatherController?.selectPosition()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPause() {
        try {
            periodHelper?.requestData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onResume() {
        try {
            periodHelper?.onShow()
            homeHelper?.unregisterEventBus()
            weatherController?.reset()
            headHelper?.onPause()
            talkCard?.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onStart() {
        try {
            periodHelper?.onHide()
            homeHelper?.onResume()
            val controller = CalendarController2.getInstance().cycleManager
            // Weather is refreshed only in these two cycle modes.
            if (controller.isModeZero() || controller.isModeTwo()) {
                weatherController?.refreshWeather()
            }
            headHelper?.flushClicks()
            talkCard?.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun refreshWeather() {
        try {
            weatherController?.selectPosition()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isHeadVisible() = headVisible

    /**
     * Reports with the bound holder's view, or with null before any holder is bound.
     */
    fun reportTalk(talkModel: TalkModel?) {
        try {
            HomeToolsStatusHelper.reportShowCount(activity, talkModel, viewHolder?.itemView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing before a holder is bound. With the tools bar switched on and a model present,
     * it shows the tools parent and passes the holder's adapter position to the card; otherwise it
     * hides the bar and clears toolsVisible.
     */
    fun showTalkCard(talkModel: TalkModel?) {
        try {
            viewHolder?.let { holder ->
                if (toolsBarVisible && talkModel != null) {
                    showToolsParent()
                    talkCard?.show2(
                        activity,
                        holder.itemView,
                        talkModel,
                        holder.adapterPosition
                    )
                } else {
                    hideToolsBar()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isToolsVisible() = toolsVisible

    /**
     * Reapplies the header styling with the stored weather flag, then restyles the card; unlike
     * most methods here, it does not catch exceptions.
     */
    fun refreshHeadTools() {
        viewHolder?.let { holder ->
            HomePeriodViewStyler.getInstance().applyStyleWithBanner(holder.itemView, holder.itemView, weatherVisible, callback != null)
        }
        talkCard?.applyStyle()
    }

    fun refreshTalkCard() {
        talkCard?.reportExposure(AppContextHolder.getContext())
    }

    /**
     * toolsVisible is cleared even when no holder is bound, so a later convert with headState 3
     * keeps the bar hidden.
     */
    fun hideToolsBar() {
        try {
            toolsVisible = false
            viewHolder?.let { holder ->
                holder.itemView.findViewById<View?>(
                    R.id.ll_tools_parent
                )?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only stores the flag; convert reads it once headState is 3.
     */
    fun setHeadVisible(visible: Boolean) {
        headVisible = visible
    }

    fun setToolsVisible(visible: Boolean) {
        toolsVisible = visible
    }

    private fun showToolsParent() {
        try {
            viewHolder?.let { holder ->
                holder.itemView.findViewById<View?>(
                    R.id.ll_tools_parent
                )?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * visible is a View visibility constant, and only View.VISIBLE counts as shown, so INVISIBLE
     * and GONE both store headVisible as false. The state is recorded even if no holder is bound.
     */
    fun setHeadVisibility(visible: Int) {
        try {
            viewHolder?.let {
                it.itemView.findViewById<View?>(
                    R.id.rl_layout_home_news_main_head_contains_1
                )?.visibility = visible
            }
            headState = 3
            headVisible = visible == View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setTalkCardEnabled(enabled: Boolean) {
        talkCard?.exposed = enabled
    }

    /**
     * Records head state like setHeadVisibility but leaves the views' visibility to the caller,
     * passing it the header views and the weather flag. A missing view makes the not-null
     * assertion throw, and since that is caught, the callback is then not invoked.
     */
    fun findHeadViews(visible: Int, callback: ((toolsParent125view: View, rlLayoutHomeNewsMainHeadContains1: View, rlLayoutHomeNewsMainHeadContains75: View, flHomeHuaLove: View, showWeather: Boolean) -> Unit)) {
        try {
            headState = 3
            headVisible = visible == View.VISIBLE
            viewHolder?.let { holder ->
                val toolsParent: View = holder.itemView.findViewById<View>(R.id.ll_tools_parent)!!
                val contains1: View = holder.itemView.findViewById<View>(R.id.rl_layout_home_news_main_head_contains_1)!!
                val contains75: View = holder.itemView.findViewById<View>(R.id.rl_layout_home_news_main_head_contains_1)!!
                val huaLove: View = holder.itemView.findViewById<View>(R.id.fl_home_hua_love)!!
                callback.invoke(
                    toolsParent,
                    contains1,
                    contains75,
                    huaLove,
                    weatherVisible
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Matched against HomeHeadChild.module_key and passed on to HomeToolsSwitchManager.
         */
        const val TOP_TOOLS_BAR_KEY = "top_tools_bar"
        const val WEATHER_KEY = "weather"
    }

    /**
     * Null before a holder is bound or when the layout lacks the view.
     */
    fun getToolsParentView(): View? {
        return viewHolder?.itemView?.findViewById(R.id.ll_tools_parent)
    }
}
