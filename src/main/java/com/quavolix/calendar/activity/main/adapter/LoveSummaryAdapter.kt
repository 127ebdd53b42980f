/*
 * Binds the love summary card in a multi-type RecyclerView list, registered as item type 6 with
 * the layout_love_summary_card layout. convert looks at the SummaryModel status. For status 1 it
 * hides the loading view, parses objectJson into a LoveSummaryModel through runAsyncWithCallback,
 * and fills the text and icon in the callback. It then sets the click listener and the
 * SummaryGaViewConfig setup. Any other status shows the loading view with a localized label.
 */
package com.quavolix.calendar.activity.main.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.LoveSummaryModel
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.calendar.view.AnalysisMainSummaryLoadView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.dpToPx
import com.oblatia.dratevio.base.utils.setTopMargin

/**
 * 同房小结
 */
class LoveSummaryAdapter(adapter: RecyclerView.Adapter<*>?) : AMultiAdapterDelegate<MultiItemEntity?>(adapter) {

    @SuppressLint("SetTextI18n")
    private fun setContent(holder: BaseViewHolder?, detailModel: LoveSummaryModel) {
        // setIcon measures this same TextView, so the explanation text has to be set here before
        // setIcon runs.
        val txt = holder?.getView<TextView>(R.id.tv_content_txt)
        txt?.text = SummaryTextFormatter.lazyInstance.value.buildLoveExplainText(detailModel.data, true)
    }

    @SuppressLint("SetTextI18n")
    private fun setCycleTime(holder: BaseViewHolder?, detailModel: LoveSummaryModel) {
        val txt = holder?.getView<TextView>(R.id.tv_current_cycle_time)
        txt?.text = SummaryTextFormatter.lazyInstance.value.buildCountText(detailModel.indexCount)
    }

    /**
     * Picks the icon from the model's data. When the explanation text is estimated at four lines
     * or more, the icon gets a 6dp top margin.
     */
    private fun setIcon(holder: BaseViewHolder?, detailModel: LoveSummaryModel) {
        val txtView = holder?.getView<TextView>(R.id.tv_content_txt)
        val lineNumber = txtView?.let { measureLines(it, txtView.text.toString()) }

        val iconView = holder?.getView<ImageView>(R.id.iv_vs)
        lineNumber?.let {
            if (it >= 4){
                iconView?.setTopMargin(dpToPx(6.0f))
            }
        }
        iconView?.setImageResource(SummaryTextFormatter.lazyInstance.value.getLoveIconRes(detailModel.data))
    }

    /**
     * Estimates line count as the one-line text width divided by the TextView's inner width, plus
     * one, and ignores word-wrap breaks. For example, 500px of text in a 200px content area gives
     * 2.5, which truncates to 2, plus one gives 3 lines.
     */
    fun measureLines(textView: TextView, text: String?): Int {
        val paint = textView.paint
        val txtViewWidth = textView.width - textView.paddingLeft - textView.paddingRight
        val length = paint.measureText(text)
        return (length / txtViewWidth).toInt() + 1
    }

    /**
     * 加载实体模型
     */
    private fun loadDetail(holder: BaseViewHolder?, summaryModel: SummaryModel) {
        // Views are touched only in the callback. A null or non-LoveSummaryModel result leaves the
        // card unchanged.
        runAsyncWithCallback({
            JSON.parseObject(summaryModel.objectJson, LoveSummaryModel::class.java)
        }) { obj ->
            if (obj != null && obj is LoveSummaryModel) {
                // setContent must come first so that setIcon measures the new text and not stale
                // text left in a recycled holder.
                setContent(holder, obj)
                setCycleTime(holder, obj)
                setIcon(holder, obj)
            }
        }
    }


    override fun getItemType(): Int {
        return 6
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_love_summary_card
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            // Items that are not a SummaryModel are skipped. Any other exception during binding is
            // caught and only printed.
            val summaryModel = item as? SummaryModel ?: return

            val loadView = holder?.getView<View>(R.id.amsl_load_view)
            var loadSummaryView: AnalysisMainSummaryLoadView? = null
            if (loadView != null && loadView is AnalysisMainSummaryLoadView) {
                loadSummaryView = loadView
            }
            // Status 1 is the ready state. Every other value keeps the loading view showing.
            if (summaryModel.status == 1) {
                //正常状态
                loadSummaryView?.hide()
                loadDetail(holder, summaryModel)
                holder?.itemView?.setOnClickListener { onCardClicked(it) }
                //统计图标数据
                SummaryGaViewConfig.instance.configAnalysisCard(
                    holder?.itemView,
                    (mAdapter as? AnalysisMainSummaryAdapter)?.activity,
                    getItemType())
            } else {
                loadSummaryView?.show(DynamicLangController.getPluginString(R.string.summary_love))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onCardClicked(view: View?) {
        val menuAdapter = mAdapter as? AnalysisMainSummaryAdapter
        // Passes the same value that getItemType returns. Nothing happens if mAdapter is not an
        // AnalysisMainSummaryAdapter.
        menuAdapter?.updateSummaryPosition(6)
    }
}
