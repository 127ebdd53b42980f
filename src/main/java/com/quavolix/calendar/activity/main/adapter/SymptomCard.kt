/*
 * Base class for the symptom summary cards. Subclasses supply only a card type, a title and two
 * icons; this class binds them into one shared layout. convert shows the load view until the
 * SummaryModel has status 1. After that, bindCardViews parses objectJson as a SummarySymptomModel,
 * sets the icons and title, builds the highlighted record message and sets the count line, and
 * convert then calls configAnalysisCard. getCardType serves as both the adapter item type and the
 * position sent on click.
 */
package com.quavolix.calendar.activity.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.summary.model.SummarySymptomModel
import com.quavolix.calendar.view.AnalysisMainSummaryLoadView
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * 症状小结卡片基类，标题、图标及卡片类型由子类提供
 */
abstract class SymptomCard(adapter: RecyclerView.Adapter<*>?) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    private fun bindCardViews(title: String, viewHolder: BaseViewHolder?, model: SummaryModel) {
        try {
            val symptomTitleIconView = viewHolder?.getView<ImageView>(R.id.symptom_card_title_iv)
            val symptomTitleTextView = viewHolder?.getView<TextView>(R.id.symptom_card_title_tv)
            val symptomContentTextView = viewHolder?.getView<TextView>(R.id.symptom_card_content_tv)
            val symptomReminderIconView = viewHolder?.getView<ImageView>(R.id.symptom_card_icon_iv)
            val symptomContentCountTv = viewHolder?.getView<TextView>(R.id.symptom_card_tip_tv)
            // The listener is attached before parsing. If parsing or a later step throws, the card
            // stays clickable even though the rest of the binding is skipped.
            viewHolder?.itemView?.setOnClickListener {
                onCardClick(this, it)
            }
            val symptomModel = JSON.parseObject(model.objectJson, SummarySymptomModel::class.java)

            symptomTitleIconView?.setImageResource(getTitleIconResId())
            symptomTitleTextView?.text = title
            // When the count cannot be read, times falls back to 1, so the first-record message is
            // shown.
            val times = getSymptomTimes(symptomModel)

            val currentInfo = DynamicLangController.getPluginFormattedString(R.string.summary_symptom_record, title)
            val firstInfo = DynamicLangController.getPluginString(R.string.summary_symptom_record_first)
            // This is the default message. It is replaced only when times is greater than 1.
            var spannableStringBuilder = SummaryTextFormatter.lazyInstance.value.highlightColor(currentInfo, firstInfo)

            // For example, with times 3 both repeat strings are formatted with "3". Those two
            // strings, rather than the first-record pair, go to highlightColor.
            if (times > 1) {
                val repeatStr =
                    DynamicLangController.getPluginFormattedString(R.string.summary_symptom_record_times, times.toString(), title)
                val repeatStr0 = DynamicLangController.getPluginFormattedString(R.string.calendar_LoveRecordActivity_string_5, times.toString())
                spannableStringBuilder = SummaryTextFormatter.lazyInstance.value.highlightColor(repeatStr, repeatStr0)
            }
            symptomContentTextView?.text = spannableStringBuilder
            symptomReminderIconView?.setImageResource(this@SymptomCard.getIconResId())

            // This line reads the same getSymptomTimes value, so it shows 1 whenever the count
            // could not be read.
            symptomContentCountTv?.text = DynamicLangController.getPluginFormattedString(
                R.string.summary_love_content_count,
                getSymptomTimes(symptomModel).toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * 卡片点击，通知适配器更新对应卡片位置
         */
        private fun onCardClick(symptomDetailCard: SymptomCard, view: View) {
            (symptomDetailCard.mAdapter as? AnalysisMainSummaryAdapter)?.let {
                // Each subclass reports its own getCardType, so a click updates the position that
                // matches that card's item type.
                it.updateSummaryPosition(symptomDetailCard.getCardType())
            }
        }
    }

    /**
     * 取不到记录次数时默认 1 次
     */
    private fun getSymptomTimes(model: SummarySymptomModel): Int {
        // The default of 1 applies whenever reading nowSymptomCycleTimesModel.allTimes throws for
        // any reason.
        var times = 1
        try {
            times = model.nowSymptomCycleTimesModel.allTimes
        } catch (e: Exception) {

        }
        return times
    }

    /**
     * 症状记录备注的图标
     */
    abstract fun getIconResId(): Int

    /**
     * 卡片标题
     */
    abstract fun getTitle(): String

    /**
     * 卡片标题 icon
     */
    abstract fun getTitleIconResId(): Int

    /**
     * 卡片 ID
     */
    abstract fun getCardType(): Int


    /**
     * The item type comes from the subclass, so each symptom card registers under its own type
     * while sharing one layout.
     */
    override fun getItemType(): Int {
        return getCardType()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_summary_symptom_card
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            // An item that is not a SummaryModel makes this cast throw. The catch below absorbs it
            // and the view stays unbound.
            val model = item as SummaryModel
            val summaryLoadView = holder?.getView<AnalysisMainSummaryLoadView>(R.id.amsl_load_view)

            // The title is read once and used both as the load view text and as the bound card
            // title.
            val title = getTitle()
            if (model?.status == 1) {
                summaryLoadView?.hide()
                // This method calls configAnalysisCard with getItemType(), which equals
                // getCardType().
                bindCardViews(title, holder, model!!)
                SummaryGaViewConfig.instance.configAnalysisCard(
                    holder?.itemView,
                    (mAdapter as? AnalysisMainSummaryAdapter)?.activity,
                    getItemType()
                )
            } else {
                // Any status other than 1 keeps the card in its loading state, labeled with the
                // title.
                summaryLoadView?.show(title)
            }
        } catch (e: Exception) {

        }
    }
}
