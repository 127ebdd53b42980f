/*
 * Holds the views of one postpartum timeline row. The header space is kept as a plain View because
 * the adapter only toggles its visibility.
 */
package com.oblatia.yunyu.weekchange.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.yunyu.weekchange.R

class MotherPostpartumChangeViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)  {
    val timelineTop: View = itemView.findViewById<View>(R.id.view_week_timeline_top) as View
    val spaceHeader: View = itemView.findViewById<View>(R.id.space_week_header) as View
    val dayText: TextView = itemView.findViewById<View>(R.id.tv_day) as TextView
    val contentText: TextView = itemView.findViewById<View>(R.id.tv_content) as TextView
    /**
     * Dot image that the adapter switches between the selected and normal oval shapes.
     */
    val ovalHeaderImage: ImageView = itemView.findViewById<View>(R.id.iv_oval_header) as ImageView
}
