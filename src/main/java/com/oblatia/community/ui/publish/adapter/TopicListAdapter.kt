/*
 * Fills each hashtag row with its name and, when the hashtag qualifies, a view count placed before
 * or after the name depending on the language. BaseQuickAdapter calls convert for every row it
 * binds. The optional publish context is only stored and handed back through getActivityContext.
 */
package com.oblatia.community.ui.publish.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.community.model.CommunityHashTagModel
import com.oblatia.community.ui.publish.PublishActivityContext
import com.oblatia.community.util.ArabicTextUtils
import com.oblatia.community.util.CommunityFormatUtils
import app.helpers.AppHelper

class TopicListAdapter(
    private val activityContext: PublishActivityContext?,
    list: List<CommunityHashTagModel>? = ArrayList()
) : BaseQuickAdapter<CommunityHashTagModel, BaseViewHolder>(R.layout.community_adapter_topic_item, list) {

    override fun convert(
        helper: BaseViewHolder,
        item: CommunityHashTagModel
    ) {

        val tvTitle = helper.getView<TextView>(R.id.item_tv_talk)
        val tvViewsStart = helper.getView<TextView>(R.id.item_tv_view_start)
        val tvViewsEnd = helper.getView<TextView>(R.id.item_tv_view_end)

        tvTitle?.text = item.name

        // Counts are shown only for hashtags with at least one view whose associate_type is not 1;
        // every other row hides both labels.
        if (item.total_pv > 0
            && item.associate_type != 1) {

            // Joins the formatted count, a space and the localized views string into one label.
            val views = CommunityFormatUtils.formatCount(item.total_pv, "") + " " + AppHelper.getString(R.string.community_feeds_subject_views)

            // An Arabic UI puts the count in the end label; otherwise a name containing Arabic
            // puts it in the start label, and any other name uses the end label.
            if (ArabicTextUtils.isArabicLanguage()) {
                tvViewsStart?.visibility = View.GONE
                tvViewsEnd?.visibility = View.VISIBLE
                tvViewsEnd?.text = views
            }else if(ArabicTextUtils.containsArabic(item.name)){
                tvViewsStart?.visibility = View.VISIBLE
                tvViewsStart?.text = views
                tvViewsEnd?.visibility = View.GONE
            }
            else {
                tvViewsStart?.visibility = View.GONE
                tvViewsEnd?.visibility = View.VISIBLE
                tvViewsEnd?.text = views
            }

        } else {
            // Text is also cleared, so a recycled row cannot keep a count left over from an
            // earlier hashtag.
            tvViewsStart?.visibility = View.GONE
            tvViewsEnd?.visibility = View.GONE
            tvViewsStart?.text = ""
            tvViewsEnd?.text = ""
        }
    }

    fun getActivityContext(): PublishActivityContext? {
        return activityContext
    }
}
