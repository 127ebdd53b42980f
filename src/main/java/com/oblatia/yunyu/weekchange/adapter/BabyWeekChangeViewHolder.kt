/*
 * Holds the views of one baby timeline row, looked up once when the row is inflated so
 * onBindViewHolder only sets values on them. Each cast requires the row layout to use these view
 * types for the ids.
 */
package com.oblatia.yunyu.weekchange.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.yunyu.weekchange.R
import com.oblatia.yunyu.weekchange.widget.Space

class BabyWeekChangeViewHolder (itemView : View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Space is this module's widget; the adapter sets its layout height per row, 12dp on the first
     * row and 20dp otherwise.
     */
    val spaceHeader: Space = itemView.findViewById<View>(R.id.space_week_header) as Space
    val timelineTop: View = itemView.findViewById<View>(R.id.view_week_timeline_top) as View
    val weekText: AppCompatTextView = itemView.findViewById<View>(R.id.tv_week) as AppCompatTextView
    val dayText: AppCompatTextView = itemView.findViewById<View>(R.id.tv_day) as AppCompatTextView
    val contentText: AppCompatTextView = itemView.findViewById<View>(R.id.tv_content) as AppCompatTextView
    val weekContainer: ConstraintLayout = itemView.findViewById<View>(R.id.cl_week_container) as ConstraintLayout
    val ovalImage: AppCompatImageView = itemView.findViewById<View>(R.id.iv_oval) as AppCompatImageView
}
