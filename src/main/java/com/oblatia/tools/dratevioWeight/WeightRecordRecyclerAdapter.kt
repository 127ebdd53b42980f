/*
 * A RecyclerView adapter for a mixed list of section titles, column headings and weight records.
 * replaceItems swaps in a whole new list, and each element's runtime type picks its view type:
 * WeightRecordModel becomes a row, TableTitle becomes a heading, and anything else becomes a title
 * shown through toString(). A long press on a row hands its record to deleteCallback, and
 * onBindCallback, if set, runs after every bind.
 */
package com.oblatia.tools.dratevioWeight

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavolix.calendar.model.WeightRecordModel
import com.oblatia.common.utils.dpToPx
import com.oblatia.common.utils.formatNumber
import com.oblatia.common.utils.getString as getString3
import com.oblatia.common.utils.featureEnabled
import com.oblatia.common.utils.isSpaceLanguage
import com.quavolix.intl.DateFormatUtil
import com.quavolix.intl.UnitTextFormatter
import com.oblatia.dratevio.base.utils.inflate
import com.oblatia.dratevio.base.utils.setTopMargin

class WeightRecordRecyclerAdapter(private val deleteCallback: (WeightRecordModel) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemViewType and onCreateViewHolder must agree on these ids. Anything that is neither a
     * record nor a heading falls to titleViewType.
     */
    private val titleViewType = 1
    private val tableTitleViewType = 2
    private val recordViewType = 0
    /**
     * Typed as Any so titles, headings and records can share one list. The list order is the
     * display order.
     */
    private val items: ArrayList<Any> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is WeightRecordModel -> recordViewType
            is TableTitle -> tableTitleViewType
            else -> titleViewType
        }
    }

    /**
     * The caller's list reference is not kept; its elements are copied in. notifyDataSetChanged
     * redraws everything without item animations.
     */
    fun replaceItems(data: List<Any>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    var onBindCallback: ((RecyclerView.ViewHolder) -> (Unit))? = null

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items[position]
        // These casts rely on getItemViewType having created the holder that matches this
        // position's item type.
        if (holder is WeightRecordViewHolder) {
            holder.bind(item as WeightRecordModel)
        } else if (holder is TableTitleViewHolder) {
            holder.bind(item as TableTitle)
        } else {
            (holder as TitleViewHolder).bind(item.toString(), position)
        }
        onBindCallback?.invoke(holder)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == recordViewType) {
            WeightRecordViewHolder(parent.inflate(R.layout.yw_layout_record_weight, false))
        } else if (viewType == tableTitleViewType) {
            // Headings are built in code rather than inflated, so explicit match-parent width and
            // wrap-content height are set here.
            val view = TableTitleView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            TableTitleViewHolder(view)
        } else {
            TitleViewHolder(parent.inflate(R.layout.yw_layout_record_title, false))
        }
    }

    private inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        fun bind(title: String, position: Int) {
            titleView.text = title
            // The first item gets no top margin. Any later title, for example at position 3, is
            // pushed down by 52 dp to separate sections.
            if (position == 0) {
                titleView.setTopMargin(0)
            } else {
                titleView.setTopMargin(dpToPx(52))
            }
        }
    }

    private inner class WeightRecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val content1View: TextView = itemView.findViewById(R.id.tv_content1)
        private val content2View: TextView = itemView.findViewById(R.id.tv_content2)
        private val content3View: TextView = itemView.findViewById(R.id.tv_content3)

        private fun formatBmi(model: WeightRecordModel): String {
            // A zero or negative BMI shows as "--". Otherwise it is formatted with pattern 0.0.
            return if (model.BmiValue > 0) {
                model.BmiValue.formatNumber("0.0")
            } else {
                "--"
            }
        }

        private fun formatStartDate(model: WeightRecordModel): String {
            // A missing start calendar yields an empty string.
            return model.mStartCalendar?.let { DateFormatUtil.formatCalendarDay(it, false) } ?: ""
        }

        /**
         * Splits the count into weeks and leftover days; for example, 23 gives 3 weeks and 2 days.
         * Zero days uses a fixed string. Under a week shows days only, or a zero-week prefix plus
         * days when featureEnabled. Exact weeks show weeks only, and the mixed case inserts a
         * space for space-separated languages.
         */
        private fun formatPregnancyDays(days: Int): String {
            val week = days / 7
            val day = days % 7
            return if (week == 0 && day == 0) {
                getString3(R.string.period_base_IdentityFixController_string_6)
            } else if (week == 0) {
                if (featureEnabled) {
                    UnitTextFormatter.formatWeeks(week) + UnitTextFormatter.formatDays(day)
                } else {
                    UnitTextFormatter.formatDays(day)
                }
            } else if (day == 0) {
                UnitTextFormatter.formatWeeks(week)
            } else {
                if (isSpaceLanguage) {
                    UnitTextFormatter.formatWeeks(week) + " " +
                            UnitTextFormatter.formatDays(day)
                } else {
                    UnitTextFormatter.formatWeeks(week) +
                            UnitTextFormatter.formatDays(day)
                }
            }
        }

        private fun formatWeight(model: WeightRecordModel): String {
            // The weight shown is the duration field, formatted with two decimals.
            return model.duration.formatNumber("0.00")
        }

        fun bind(model: WeightRecordModel) {
            content1View.text = formatStartDate(model)
            // Pregnancy records use columns 2 and 3 for the day count and weight. Other records
            // use them for weight and BMI.
            if (model.isHuaiyun) {
                content2View.text = formatPregnancyDays(model.pregnancyDay)
                content3View.text = formatWeight(model)
            } else {
                content2View.text = formatWeight(model)
                content3View.text = formatBmi(model)
            }
            // The listener is set again on each bind so a recycled row deletes its current record.
            // Returning true consumes the long press.
            itemView.setOnLongClickListener {
                deleteCallback(model)
                true
            }
        }
    }

    private inner class TableTitleViewHolder(private val titleView: TableTitleView) :
        RecyclerView.ViewHolder(titleView) {
        fun bind(title: TableTitle) {
            titleView.data = title
        }
    }
}
