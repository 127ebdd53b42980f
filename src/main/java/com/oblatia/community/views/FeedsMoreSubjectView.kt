/*
 * Shows a card of up to three hashtag subjects under a localized title with a leading icon. The
 * background is sized to a fixed aspect ratio. setData stores the feed and row position, shows
 * one, two or three text slots and binds each one through bindTag, which also reports the tag as
 * shown. A tap maps the slot to a list index and passes it through onSubjectClicked to the same
 * listener. The listener has to be set before setData, or no show events are reported for that
 * bind.
 */
package com.oblatia.community.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.controller.RoundCornerHelper
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityHashTagModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.third.roundcorners.RoundFrameLayout

class FeedsMoreSubjectView(context: Context, attrs: AttributeSet?) : BaseView(context, attrs), View.OnClickListener {

    /**
     * Holds the list passed to the last setData that had at least one tag, so clicks can look up
     * the tag by slot index.
     */
    private var hashTags: ArrayList<CommunityHashTagModel>? = null
    private var feedModel: CommunityFeedModel? = null
    private var position: Int = 0
    private var itemActionListener: FeedsAdapterCallback<FeedsItem>? = null
    /**
     * Half of the display width after 32dp is taken off, so a 1080px screen at density 3 gives
     * (1080 - 96) / 2 = 492.
     */
    private var itemWidth: Int = (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16f + 16f)) / 2

    private var containLayout: ConstraintLayout? = null
    private var bgView: RoundFrameLayout? = null
    private var titleView: TextView? = null
    private var subjectOneView: TextView? = null
    private var subjectTwoView: TextView? = null
    private var subjectThreeView: TextView? = null

    init {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.community_layout_item_list_two_or_three_subject, this)

        containLayout = findViewById(R.id.subject_contain_layout)
        bgView = findViewById(R.id.view_bg)
        titleView = findViewById(R.id.tv_title)
        subjectOneView = findViewById(R.id.tv_subject_one)
        subjectTwoView = findViewById(R.id.tv_subject_two)
        subjectThreeView = findViewById(R.id.tv_subject_three)
        subjectOneView?.setOnClickListener(this)
        subjectTwoView?.setOnClickListener(this)
        subjectThreeView?.setOnClickListener(this)

        // 图片宽高比：342 * 160
        val height = itemWidth * 160 / 342
        // With itemWidth 492 the integer height is 492 * 160 / 342 = 230. The params are assigned
        // back so the new height takes effect.
        val layoutParams = bgView?.layoutParams
        layoutParams?.height = height
        bgView?.layoutParams = layoutParams

        RoundCornerHelper.applyRoundCorner(containLayout, 12)

        // The title is bound once here and is not rebound by setData.
        bindTitle()
    }

    /**
     * The position argument is the 1-based slot number, while this.position is the row position
     * stored by setData.
     */
    private fun bindTag(position: Int, view: TextView?, hashTagModel: CommunityHashTagModel?) {
        hashTagModel ?: return
        val subject = CommunityFormatUtils.removeHashPrefix(hashTagModel.name)
        view?.text = subject
        feedModel?.let {
            // This only fires when setData received a non-null feed model.
            itemActionListener?.onHashTagShow(hashTagModel, this.position, position, 0, it, view, 0.26f)
        }
    }

    private fun bindTitle() {
        val title = DynamicLangController.getPluginString(R.string.community_feeds_hot_subject_title)
        // The two leading spaces make room for the icon: the first space is replaced by the image
        // and the second one stays as a gap before the title.
        val str = SpannableString("  $title")
        val imageSpan = ImageSpan(context, R.drawable.feeds_topic_card_hot, DynamicDrawableSpan.ALIGN_CENTER)
        // The span covers only index 0, the first space.
        str.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        titleView?.text = str
    }

    /**
     * The position here is the 0-based list index, and it is turned into the 1-based slot number
     * for the callback.
     */
    private fun onSubjectClicked(position: Int) {
        hashTags?.let {
            if (it.size > position) {
                val hashTagModel = it[position]
                // Click callbacks are only sent for tags whose redirect_url StringUtils.isNull
                // treats as null. Other tags get no action here.
                if (StringUtils.isNull(hashTagModel.redirect_url)) {
                    itemActionListener?.onHashTagClick(hashTagModel, this.position, position + 1, 0, feedModel)
                }
            }
        }
    }

    /**
     * The feed and the position are stored before the null check, so a null list updates them but
     * leaves the visibility and the old tags as they were.
     */
    fun setData(position: Int, list: ArrayList<CommunityHashTagModel>?, item: CommunityFeedModel?) {
        feedModel = item
        this.position = position
        list ?: return
        // An empty list hides the whole card and keeps the earlier hashTags.
        if (list.size <= 0) {
            this.visibility = View.GONE
            return
        }
        this.hashTags = list
        this.visibility = View.VISIBLE
        // All slots are hidden first so that a recycled view never keeps a slot from a longer
        // earlier list.
        subjectOneView?.visibility = View.GONE
        subjectTwoView?.visibility = View.GONE
        subjectThreeView?.visibility = View.GONE
        if (list.size == 1) {
            subjectOneView?.visibility = View.VISIBLE
            bindTag(1, subjectOneView, this.hashTags!![0])
        } else if (list.size == 2) {
            subjectOneView?.visibility = View.VISIBLE
            subjectTwoView?.visibility = View.VISIBLE
            bindTag(1, subjectOneView, this.hashTags!![0])
            bindTag(2, subjectTwoView, this.hashTags!![1])
        } else {
            subjectOneView?.visibility = View.VISIBLE
            subjectTwoView?.visibility = View.VISIBLE
            subjectThreeView?.visibility = View.VISIBLE
            bindTag(1, subjectOneView, this.hashTags!![0])
            bindTag(2, subjectTwoView, this.hashTags!![1])
            bindTag(3, subjectThreeView, this.hashTags!![2])
        }
    }

    /**
     * Each slot maps to a 0-based index that matches the order used in setData.
     */
    override fun onClick(v: View?) {
        if (v == subjectOneView) {
            onSubjectClicked(0)
        } else if (v == subjectTwoView) {
            onSubjectClicked(1)
        } else if (v == subjectThreeView) {
            onSubjectClicked(2)
        }
    }

    fun setItemActionClickListener(listener: FeedsAdapterCallback<FeedsItem>) {
        this.itemActionListener = listener
    }
}
