/*
 * Binds the home header row of a RecyclerView to a lazily created HomeHeadV3ViewModel and forwards
 * outside events and head requests to it. convert does its work only once after each
 * onCreateViewHolder, because it clears the checked flag that onCreateViewHolder sets. On that
 * pass, a HomeHeadV3Model item creates the view model on first use and updates the header, then
 * the content root's height is set from the feature gate. Every public method goes through the
 * same nullable viewModel, so each one does nothing until a HomeHeadV3Model has been bound.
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
import com.velmefen.seeyou.ui.activity.sybero.card.intl.SyberoFeatureGate
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadBinding
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadV3ViewModel
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadV3Model
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.ViewUtils
import summary.SummaryItem
import summary.SummarySelection
import summary.SummaryState

class FlowCardDelegate(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
                       val fragment: Fragment?,
                       val activity: Activity?) : HomeBaseDelegate(adapter) {

    /**
     * Created once, with a binding that holds the first item, holder view, fragment and activity;
     * later items reach it only through updateHeader.
     */
    var viewModel: HomeHeadV3ViewModel? = null
    override fun getItemType(): Int {
        return 70
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_news_main_head_vs_head_v3
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        checked = true
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // A later convert on the same holder returns here until onCreateViewHolder sets the flag
        // again, so new item data is not applied on those rebinds.
        if (!checked) return
        checked = false
        if (item is HomeHeadV3Model) {
            if (viewModel == null) {
                viewModel = HomeHeadV3ViewModel(HomeHeadBinding(holder?.itemView, fragment, item, activity), false)
            }
            viewModel?.updateHeader(item)
        }
        try {
            val contentRoot = holder?.itemView?.findViewById<View>(R.id.home_head_v3_content_root_cv)
            contentRoot?.let {
                // Width -1 keeps match_parent; the height depends on the feature gate
                ViewUtils.setViewSize(contentRoot, -1,
                    if (SyberoFeatureGate.isEnabled()) {
                        DeviceUtils2.dip2px(AppContextHolder.getContext(), 285.0f)
                    } else {
                        DeviceUtils2.dip2px(AppContextHolder.getContext(), 270.0f)
                    })
                it.requestLayout()
            }
        } catch (e: Exception) {
            // A failure while sizing is only printed, so the bind still completes with the header
            // already updated.
            e.printStackTrace()
        }
    }

    fun onSummaryItemEvent(event: SummaryItem) {
        viewModel?.onAnyEvent(event)
    }

    fun onSummarySelectionEvent(event: SummarySelection) {
        viewModel?.onStatusEvent(event)
    }

    fun onSummaryStateEvent(event: SummaryState) {
        viewModel?.onRefreshEvent(event)
    }

    /**
     * Hides the analysis card through the view model and does nothing before the first bind.
     */
    fun refreshHead() {
        viewModel?.hideAnalysisCard()
    }

    /**
     * Shows the analysis card again and does nothing before the first bind.
     */
    fun reloadHead() {
        viewModel?.showAnalysisCard()
    }

    fun updateHead() {
        viewModel?.reloadHeaderData()
    }

    fun releaseHead() {
        viewModel?.resetAdapter()
    }

    fun destroyHead() {
        viewModel?.reloadNorteVel()
    }
}
