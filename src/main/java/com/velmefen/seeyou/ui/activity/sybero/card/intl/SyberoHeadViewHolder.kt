/*
 * Binds the head item of a multi-type list and keeps its title and subtitle up to date. After each
 * onCreateViewHolder, the next convert binds the views once and builds a HomeHeadV2ViewModel with
 * a period-editor callback. It then binds a HomeHeadV2Model item and refreshes. A refresh reloads
 * head info through the view model and posts a debounced job, which builds a SyberoHomeHeadModel
 * for the current date and writes its texts. Lifecycle and event methods only forward to the view
 * model, and event bus registration depends on isEventBusEnabled.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.intl

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.period.head.view.HomeYimaHelper
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadHolder
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadV2ViewModel
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadV2Model
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeBaseDelegate
import com.quavolix.calendar.model.PeriodModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.home.sybero.model.SyberoHomeHeadModel
import org.greenrobot.eventbus.EventBus
import summary.SummaryItem
import summary.SummarySelection
import summary.SummaryState
import java.util.Calendar

/**
 * The fragment goes to the head holder and the debounce helper, and the activity only to the head
 * holder; either may be null.
 */
class SyberoHeadViewHolder(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, val fragment: Fragment?, val activity: Activity?) : HomeBaseDelegate(adapter) {

    var rootView: View? = null
    var loader: PregnancyHeadHelper? = null
    var viewModel: HomeHeadV2ViewModel? = null
    /**
     * Created on the first refreshHead and then reused, so each later refresh posts through the
     * same helper until release clears it.
     */
    private var headRefresher: DebouncedOperateHelper<SyberoHomeHeadModel>? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    /**
     * Filled by the callback's onStart; while still null, onToggle leaves that view unchanged.
     */
    private var savedTitle: String? = null
    private var savedSubTitle: String? = null

    override fun getLayoutId(): Int = R.layout.layout_home_news_main_head_vs_head_v2

    override fun getItemType(): Int = 63

    fun getOrCreateLoader(): PregnancyHeadHelper? {
        if (loader == null) {
            loader = PregnancyHeadHelper()
        }
        return loader
    }

    fun bindViews(holder: BaseViewHolder?) {
        // The holder must not be null; the !! throws otherwise.
        val view = holder!!.itemView
        rootView = view.findViewById<View>(R.id.rlContent)
        titleView = view.findViewById<TextView>(R.id.tvHomePeriodTitle)
        subTitleView = view.findViewById<TextView>(R.id.tvHomePeriodSubTitle)
        // Each bind builds a new view model, replacing the earlier one and its callback.
        viewModel = HomeHeadV2ViewModel(HomeHeadHolder(view, fragment, null, activity), true, false)
        // Keeps the head texts while the period editor shows its own and puts them back afterwards
        viewModel?.setCallback(object : HomeYimaHelper.PeriodUiCallback {
            override fun onStart() {
                titleView?.let { v ->
                    savedTitle = v.text.toString()
                }
                subTitleView?.let { v ->
                    savedSubTitle = v.text.toString()
                }
                titleView?.text = DynamicLangController.getPluginString(R.string.app_HomeHeadV2ViewModel_string_1)
                subTitleView?.text = DynamicLangController.getPluginString(R.string.app_Head2ModuleItem_string_2)
            }

            override fun onSaved() {
            }

            // Restores the saved texts whether bOk is true or false.
            override fun onToggle(bOk: Boolean) {
                savedTitle?.let { t -> titleView?.text = t }
                savedSubTitle?.let { s -> subTitleView?.text = s }
            }

            override fun onCancelled() {
            }

            override fun onRangeChanged(biCalendar: Calendar?, tempPeriodModel: PeriodModel?) {
            }

            override fun onStartChanged(biCalendar: Calendar?) {
            }
        })
        refreshHead()
    }

    fun onShow() {
        viewModel?.refreshAnalysisCard()
    }

    fun onHide() {
        viewModel?.showAnalysisCard()
    }

    fun onDestroy() {
        viewModel?.refreshFertility()
    }

    fun refreshHead() {
        viewModel?.reloadHeadInfo()
        if (headRefresher == null) {
            headRefresher = DebouncedOperateHelper(
                fragment,
                {
                    // Runs the loader for today's date; getOrCreateLoader has just set loader, so
                    // the !! holds.
                    getOrCreateLoader()!!.buildHomeHeadModel(Calendar.getInstance())
                },
                { data ->
                    titleView?.text = data.title
                    subTitleView?.text = data.subTitle
                    // Example: a title equal to string_3 with a null or empty subtitle gets
                    // string_4 as its subtitle. Any other title keeps the empty subtitle.
                    if (data.subTitle.isNullOrEmpty() && data.title == DynamicLangController.getPluginString(R.string.app_Head2ModuleItem_string_3)) {
                        subTitleView?.text = DynamicLangController.getPluginString(R.string.app_Head2ModuleItem_string_4)
                    }
                },
                250
            )
        }
        headRefresher?.postDelayedRun()
    }

    fun onDataChanged(operationKey: Int?, data: Any?) {
        refreshHead()
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        super.convert(holder, item)
        // The inherited checked flag is set in onCreateViewHolder, so only the first convert after
        // it binds. Later converts return before touching the views or the model.
        if (!checked) {
            return
        }
        checked = false
        bindViews(holder)
        if (item is HomeHeadV2Model) {
            viewModel?.bindHomeModel(item)
            // Runs again after the refresh inside bindViews, so the reload sees the model bound
            // just above.
            refreshHead()
        }
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        // A failure to register is printed and swallowed, so creating the holder still finishes.
        try {
            if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        checked = true
    }

    fun onSettingsEvent(event: SummaryItem) {
        viewModel?.onHomeEvent(event)
    }

    fun onPeriodEvent(event: SummarySelection) {
        viewModel?.onRecordEvent(event)
    }

    fun onCalendarEvent(event: SummaryState) {
        viewModel?.onCalendarEvent(event)
    }

    fun release() {
        try {
            // Only drops the reference; the next refreshHead builds a new helper.
            headRefresher = null
            if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false, so the register and unregister branches are both skipped.
     */
    fun isEventBusEnabled(): Boolean = false

}
