/*
 * Text-label variant of the dislike sheet: it shows the card, lists the config's labels in a
 * wrapping flexbox list and lets the user toggle them. Every toggle recomputes the submit button,
 * which can be clicked only while at least one label is selected. Clicking submits the selected
 * labels, posts a DislikeEvent with them and closes the activity.
 */
package com.oblatia.period.base.dislike

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.oblatia.period.base.R
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel
import com.oblatia.dratevio.base.utils.EventPoster
import com.melnerix.extensions.finishActivity

class TextStyleHelper : DislikeStyleHelper() {
    private var adapter: BaseQuickAdapter<NewsCloseFeedBackModel, BaseViewHolder>? = null

    /**
     * Counts the selected labels, treating a missing adapter as zero; for example, two picked
     * labels enable the button, and unpicking both greys it out and removes its listener.
     */
    private fun refreshSubmitButton() {
        val adapter = this.adapter
        val list = adapter?.data
        val size = if (adapter != null && list != null) {
            list.filter { it.isSelect }.size
        } else {
            0
        }
        val view = this.mLayout.findViewById<TextView>(R.id.s2_post)!!
        if (size > 0) {
            //按钮可以点击
            view.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.tornevia_color_ff4d88))
            view.setTextColor(ContextCompat.getColor(this.mContext, R.color.tornevia_color_ffffff))
            // The selection is read again at click time, so it reflects toggles made after this
            // listener was set.
            view.setOnClickListener {
                val currentAdapter = this.adapter
                val currentList = currentAdapter?.data
                val selectItems: MutableList<NewsCloseFeedBackModel> = mutableListOf()
                if (currentAdapter != null && currentList != null) {
                    currentList.forEach { feedback ->
                        if (feedback.isSelect) {
                            selectItems.add(feedback)
                        }
                    }
                }
                submit(selectItems)
                EventPoster.postEvent(DislikeEvent(mConfig, selectItems))
                mContext.finishActivity()
            }
        } else {
            //按钮不可以点击
            view.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.tornevia_color_e8e8e8))
            view.setTextColor(ContextCompat.getColor(this.mContext, R.color.tornevia_color_999999))
            view.setOnClickListener(null)
        }
    }

    /**
     * 选择文案
     */
    override fun show(activity: DislikeActivity, config: DislikeConfig, layout: View) {
        // Runs the base setup first so mContext, mConfig and mLayout are set before
        // refreshSubmitButton uses them.
        super.show(activity, config, layout)
        layout.findViewById<View>(R.id.ic_behavior_card)!!.visibility = View.VISIBLE
        adapter = TextAdapter(config.fb_labels.content)
        adapter!!.setOnItemClickListener { quickAdapter, _, position ->
            val item = quickAdapter.data[position] as NewsCloseFeedBackModel
            // Selection state lives on the model itself, so the adapter rebinds from it after
            // notifyItemChanged.
            item.isSelect = !item.isSelect
            quickAdapter.notifyItemChanged(position)
            // 更新按钮状态
            refreshSubmitButton()
        }
        val recyclerView = layout.findViewById<RecyclerView>(R.id.s2_recycleview)!!
        recyclerView.layoutManager = FlexboxLayoutManager(this.mContext)
        recyclerView.adapter = adapter
    }


}
