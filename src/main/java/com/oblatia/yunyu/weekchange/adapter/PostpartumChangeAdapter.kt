/*
 * Shows a timeline of postpartum changes for the mother in a RecyclerView, one model per row. The
 * day passed to the constructor is compared with each model's days field to pick the highlighted
 * row. The first row gets the header space and no top timeline line. setItemList swaps the list
 * and redraws all rows while keeping the same day.
 */
package com.oblatia.yunyu.weekchange.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.yunyu.weekchange.R
import com.oblatia.yunyu.weekchange.model.MotherPostpartumItemModel

class PostpartumChangeAdapter(mContext: Context?, mBabyChangeTextList: List<MotherPostpartumItemModel>?, day: Int) : RecyclerView.Adapter<MotherPostpartumChangeViewHolder>() {
    private var inflater: LayoutInflater? = null
    private val context:Context?
    private var itemList: List<MotherPostpartumItemModel>? = null
    private var day: Int = 0

    init {
        this.context = mContext
        inflater = ViewFactory.from(mContext).getLayoutInflater() as LayoutInflater
        this.itemList = mBabyChangeTextList
        this.day = day
    }

    override fun onBindViewHolder(holder: MotherPostpartumChangeViewHolder, position: Int) {
        val item = itemList?.get(position)
        item?.apply {
            // only first item top line to hide
            holder.timelineTop.visibility = if (position == 0) View.GONE else View.VISIBLE
            // header space only shown on the first item
            holder.spaceHeader.visibility = if(position == 0) View.VISIBLE else  View.GONE

            // content
            holder.dayText.text = this.title
            holder.contentText.text = this.content
            // Example: with day 10, only items whose days is 10 get the dark text color and the
            // selected dot. Binding needs a non-null context because of context!!.
            val mYuChanQiDtae = day
            if (mYuChanQiDtae == this.days) {
                holder.dayText.setTextColor(context!!.resources.getColor(R.color.black_at))
                holder.ovalHeaderImage.setImageResource(R.drawable.shape_oval_pink_sel)
            } else {
                holder.dayText.setTextColor(context!!.resources.getColor(R.color.black_b))
                holder.ovalHeaderImage.setImageResource(R.drawable.shape_oval_pink_normal)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MotherPostpartumChangeViewHolder {
        // If the inflater is null, a bare View is passed instead of the inflated row layout.
        return MotherPostpartumChangeViewHolder(inflater?.inflate(R.layout.item_mother_postpartum_changed_detail, parent, false)?: View(AppContextHolder.getContext()))
    }

    fun setItemList(list : List<MotherPostpartumItemModel>){
        itemList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList?.size ?: 0
    }
}
