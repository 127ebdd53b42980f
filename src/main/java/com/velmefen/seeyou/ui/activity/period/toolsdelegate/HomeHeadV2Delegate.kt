/*
 * Binds the second-version home header row by handing HomeHeadV2Model items to a
 * HomeHeadV2ViewModel that is built lazily from the first bound holder. Summary events and
 * lifecycle calls from the host are forwarded to that view model and dropped while it is null.
 * setViewModel lets the host supply or replace it.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadHolder
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadV2ViewModel
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadV2Model
import summary.SummaryItem
import summary.SummarySelection
import summary.SummaryState

class HomeHeadV2Delegate(
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    private val fragment: Fragment?,
    private val activity: Activity?,
    private val showTodayView: Boolean? = true,
) : HomeBaseDelegate(adapter) {
    private var viewModel: HomeHeadV2ViewModel? = null


    override fun getItemType(): Int {
        return 63
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_news_main_head_vs_head_v2
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        this.checked = true
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        super.convert(holder, item)
        // super.convert runs on every call, but the rest runs once per onCreateViewHolder, because
        // it clears checked.
        if (!checked) return
        this.checked = false
        if (item is HomeHeadV2Model) {
            // The view model is created once, with the first holder's itemView and the first item;
            // later binds only pass the new item to bindHomeModel, so a different holder's view is
            // not picked up.
            if (viewModel == null) {
                viewModel = HomeHeadV2ViewModel(HomeHeadHolder(holder?.itemView, fragment, item, activity), false, showTodayView)
            }
            viewModel?.bindHomeModel(item)
        }
    }

    fun getActivity(): Activity? = activity
    fun getFragment(): Fragment? = fragment
    fun getViewModel(): HomeHeadV2ViewModel? = viewModel
    fun getShowTodayView(): Boolean? = showTodayView
    /**
     * Each event type goes to its matching view model handler; events that arrive before the first
     * bind are ignored.
     */
    fun dispatchStatusEvent(event: SummaryItem) {
        viewModel?.onHomeEvent(event)
    }

    fun dispatchRecordEvent(event: SummarySelection) {
        viewModel?.onRecordEvent(event)
    }
    fun dispatchStateEvent(event: SummaryState) {
        viewModel?.onCalendarEvent(event)
    }

    fun setViewModel(viewModel: HomeHeadV2ViewModel?) {
        this.viewModel = viewModel
    }

    fun onPause() {
        viewModel?.refreshAnalysisCard()

    }


    fun onStop() {
        viewModel?.showAnalysisCard()
    }
    fun onStart() {
        viewModel?.reloadHeadInfo()
    }
    fun onDestroy() {
        viewModel?.refreshFertility()
    }

}
