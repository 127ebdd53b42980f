/*
 * Builds the second dislike layout style. It shows the default behaviour view and fills two
 * flexbox label lists, one from the config's dislike labels and one from its content labels. A tap
 * on any label in either list submits just that label at once and posts a DislikeEvent with it. It
 * then either swaps the page to a result view or closes the activity, depending on where the page
 * was opened from.
 */
package com.oblatia.period.base.dislike

import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.oblatia.period.base.R
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel
import com.oblatia.dratevio.base.utils.EventPoster
import com.melnerix.extensions.finishActivity

class DislikeStyleTwoHelper : DislikeStyleHelper() {

    override fun show(activity: DislikeActivity, config: DislikeConfig, layout: View) {
        // The base call must run first. The lines below read mConfig, mLayout and mContext
        // rather than the parameters.
        super.show(activity, config, layout)
        // The !! makes a missing view throw instead of being skipped; the same holds for every
        // findViewById!! below.
        layout.findViewById<View>(R.id.ic_behavior_default)!!.visibility = View.VISIBLE
        TextAdapter(this.mConfig.fb_labels.dislike).apply {
            setOnItemClickListener(createItemClickListener())
        }.also {
            this.mLayout.findViewById<RecyclerView>(R.id.s1_dis_recycleview)!!.run {
                // FlexboxLayoutManager wraps the text labels into rows instead of stacking them in
                // one column.
                layoutManager = FlexboxLayoutManager(this@DislikeStyleTwoHelper.mContext)
                adapter = it
            }
        }
        TextAdapter(this.mConfig.fb_labels.content).apply {
            setOnItemClickListener(createItemClickListener())
        }.also {
            this.mLayout.findViewById<RecyclerView>(R.id.s1_fbk_recycelview)!!.run {
                layoutManager = FlexboxLayoutManager(this@DislikeStyleTwoHelper.mContext)
                adapter = it
            }
        }
    }

    private fun createItemClickListener(): BaseQuickAdapter.OnItemClickListener {
        // Both lists use a listener of this shape. The adapter passed in is the one that was
        // tapped, so position indexes into that list's own data.
        return BaseQuickAdapter.OnItemClickListener { adapter, _, position -> this.onItemClicked(adapter, position) }
    }

    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // The cast requires every adapter item to be a NewsCloseFeedBackModel. Each tap submits a
        // one-item list, so labels are never collected into a multi-select.
        val newItems: MutableList<NewsCloseFeedBackModel> = mutableListOf(
            adapter.data[position] as NewsCloseFeedBackModel
        )
        submit(newItems)
        EventPoster.postEvent(DislikeEvent(mConfig, newItems))
        showDislikeResult()
    }

    private fun showDislikeResult() {
        // Only NewsDetail and TopicDetail keep the activity open and fade in the result view after
        // hiding the title, both label sections and the spacer. Any other pageFrom, including
        // null, finishes the activity at once.
        if (mConfig.pageFrom == "NewsDetail" || mConfig.pageFrom == "TopicDetail") {
            // INVISIBLE rather than GONE keeps the title's space, so the result view does not
            // shift up.
            mLayout.findViewById<View>(R.id.title)!!.visibility = View.INVISIBLE
            mLayout.findViewById<View>(R.id.s1_title)!!.visibility = View.GONE
            mLayout.findViewById<View>(R.id.s1_dis_recycleview)!!.visibility = View.GONE
            mLayout.findViewById<View>(R.id.s1_fbk_title)!!.visibility = View.GONE
            mLayout.findViewById<View>(R.id.s1_fbk_recycelview)!!.visibility = View.GONE
            mLayout.findViewById<View>(R.id.s1_span)!!.visibility = View.GONE
            mLayout.findViewById<View>(R.id.s1_dis_result)!!.let {
                it.visibility = View.VISIBLE
                it.startAnimation(
                    AnimationUtils.loadAnimation(
                        mContext,
                        R.anim.dislike_alpha_in
                    )
                )
            }
        } else {
            mContext.finishActivity()
        }
    }

}
