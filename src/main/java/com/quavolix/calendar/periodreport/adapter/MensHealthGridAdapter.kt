/*
 * Supplies the cells of a LinearGridV2 grid from a fixed list of PayPeriodHealthItem entries. Each
 * getView call inflates a new cell and ignores convertView, then fills a label and a content text
 * from the item at that position. An item with an empty labelValue is shown as a cycle-day entry:
 * its label is hidden, and its content, which must parse as an integer, is formatted into a
 * localized string with that number in bold. The item's color code then picks the label's
 * background drawable and text color.
 */
package com.quavolix.calendar.periodreport.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.AppContextHolder
import app.report.items.PayPeriodHealthItem
import com.velmefen.seeyou.ui.activity.community.views.LinearGridV2
import com.quavolix.calendar.R
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * hideLabelView is nullable; only an explicit true hides every label, while null or false leaves
 * the choice to each item's labelValue.
 */
class MensHealthGridAdapter(
    private val mensHealthList: List<PayPeriodHealthItem>,
    private val hideLabelView: Boolean? = false
) : LinearGridV2.GridItemProvider {

    override fun getCount(): Int {
        return try {
            mensHealthList.size
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            0
        }
    }

    @SuppressLint("ResourcesGetColorUseError")
    override fun getView(position: Int, convertView: View?): View {
        // The cell is inflated with a null parent, so the layout root's own layout params are not
        // applied, and no view is ever reused.
        val view = ViewFactory.from(AppContextHolder.getContext()).layoutInflater
            .inflate(R.layout.delegate_pay_analyze_mens_health, null)
        val content = view.findViewById<TextView>(R.id.mens_health_text_tv)
        val label = view.findViewById<TextView>(R.id.mens_health_label_tv)
        val menstruationEntity = mensHealthList[position]
        label.text = menstruationEntity.labelValue
        // A label is hidden when all labels are suppressed or when this item has no label text.
        label.visibility = if (hideLabelView == true || menstruationEntity.labelValue == "") {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (menstruationEntity.labelValue == "") {
            val strText =
                DynamicLangController.getPluginString(R.string.home_cycle_day)
            // The content must be integer text, because toInt throws on anything else.
            val str = String.format(strText, menstruationEntity.content.toInt())
            // The bold range covers the first place the raw content text appears in the formatted
            // string; if the formatted text were "Day 12", start would be 4 and end would be 6.
            val start = str.indexOf(menstruationEntity.content)
            val end =
                (str.indexOf(menstruationEntity.content) + menstruationEntity.content.length)
            val spanned: Spanned = SpannableString(str)
            (spanned as SpannableString).setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            content.text = spanned
        } else {
            content.text = menstruationEntity.content
        }
        // Codes 0 to 3 select gray, green, yellow and red styling. Any other code falls back to
        // the same green styling as 1.
        when (menstruationEntity.color) {
            0 -> {
                label.setBackgroundResource(R.drawable.new_health_detail_label_bg_gray)
                label.setTextColor(AppContextHolder.getContext().resources.getColor(R.color.black_b))
            }
            1 -> {
                label.setBackgroundResource(R.drawable.new_health_detail_label_bg_green)
                label.setTextColor(AppContextHolder.getContext().resources.getColor(R.color.color_33D6AD))
            }
            2 -> {
                label.setBackgroundResource(R.drawable.new_health_detail_label_bg_yellow)
                label.setTextColor(AppContextHolder.getContext().resources.getColor(R.color.period_irregular))
            }
            3 -> {
                label.setBackgroundResource(R.drawable.health_detail_label_bg_red)
                label.setTextColor(AppContextHolder.getContext().resources.getColor(R.color.white_at))
            }
            else -> {
                label.setBackgroundResource(R.drawable.new_health_detail_label_bg_green)
                label.setTextColor(AppContextHolder.getContext().resources.getColor(R.color.color_33D6AD))
            }
        }
        return view
    }
}
