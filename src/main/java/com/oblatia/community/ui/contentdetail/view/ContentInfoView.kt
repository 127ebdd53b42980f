/*
 * Fills the article header from a feed content model: an image header, the title, the body text
 * and the publish time. bindContent first copies the model into a CommunityYoungModel, then hands
 * that to the header view and the time formatter. Each text view is shown only when its text is
 * non-empty. Child views are found in onFinishInflate, so calling bindContent before inflation
 * finishes changes nothing, because every view call is made through ?. on a null reference.
 */
package com.oblatia.community.ui.contentdetail.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.model.CommunityImageModel
import com.oblatia.community.model.CommunityYoungModel
import com.oblatia.community.ui.publish.utils.HashTagSpanHelper
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.views.younger.YoungerHeaderView
import torrevel.TorreVelSwitch
import span.MovementMethodHolder

/**
 * 文章头部内容布局
 */
class ContentInfoView(
    context: Context?,
    attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var headerView: YoungerHeaderView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var timeView: TextView? = null

    fun bindContent(contentModel: CommunityFeedContentModel?) {
        if (contentModel == null) return
        // Each image URL becomes one CommunityImageModel, in the same order; for example, two URLs
        // give two models. A null images list becomes an empty mutable list, so the isNotEmpty
        // check below never sees null.
        val imageList = contentModel.images?.map { imgUrl ->
            CommunityImageModel().apply { image_url = imgUrl }
        }?.toMutableList() ?: mutableListOf()

        val youngModel = CommunityYoungModel().apply {
            images_list = imageList
            published_date = contentModel.publish_date
            title = contentModel.title
            content = contentModel.body
        }

        // When there are no images, bindImages is not called, so the header keeps whatever it
        // showed before.
        if (youngModel.images_list.isNotEmpty()) {
            headerView?.bindImages(youngModel.images_list, youngModel.title)
        }

        if (TextUtils.isEmpty(youngModel.title)) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.text = youngModel.title
            titleView?.visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(youngModel.content)) {
            contentView?.visibility = View.GONE
        } else {
            // The switch chooses between a hash-tag spannable with the router movement method,
            // which lets taps on spans be handled, and plain extracted body text. Both are built
            // from contentModel, while the emptiness check uses the copied body.
            if (TorreVelSwitch.isUgcCommunityEnabled()) {
                contentView?.text = HashTagSpanHelper.buildHashTagSpannable(contentModel)
                contentView?.movementMethod = MovementMethodHolder.routerMovementMethod
            } else {
                contentView?.text = HashTagSpanHelper.extractBody(contentModel)
            }
            contentView?.visibility = View.VISIBLE
        }
        // The time is written on every call with no emptiness check, unlike the title and body.
        timeView?.text = CommunityFormatUtils.formatPublishTime(youngModel.published_date)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        headerView = findViewById(R.id.young_header_image_view)
        titleView = findViewById(R.id.tv_title)
        contentView = findViewById(R.id.tv_content)
        timeView = findViewById(R.id.tv_time)
    }
}
