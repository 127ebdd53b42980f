/*
 * Shows one hashtag as a tile with an image, a "#"-prefixed title and a formatted view count. The
 * tile is 3:4 and sized from half the screen width. The init block builds the image options before
 * it picks a random placeholder color, because the picker writes into those options. setData loads
 * the image, binds the title and reports the tag as shown, then sets the count. A tap anywhere on
 * the container sends the stored tag to the listener.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.controller.RoundCornerHelper
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityHashTagModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2

class FeedsOneSubjectView(context: Context, attrs: AttributeSet?) : BaseView(context, attrs), View.OnClickListener {

    private var hashTag: CommunityHashTagModel? = null
    private var feedModel: CommunityFeedModel? = null
    private var position: Int = 0
    private var itemActionListener: FeedsAdapterCallback<FeedsItem>? = null
    private var itemWidth: Int = (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16f + 16f)) / 2
    /**
     * This gives a 3:4 tile, so a width of 492 gives a height of 492 * 4 / 3 = 656.
     */
    private var itemHeight: Int = itemWidth * 4 / 3
    private var imageOptions: ImageOptions? = null
    /**
     * This is refilled from CommunityHelper on each pick, so old entries never build up.
     */
    private val placeholderIndexes: MutableList<Int> = mutableListOf()

    private var containLayout: FrameLayout? = null
    private var imageView: LoaderImageView? = null
    private var titleView: TextView? = null
    private var viewsView: TextView? = null

    init {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.community_layout_item_list_one_subject, this)

        containLayout = findViewById(R.id.frame_layout_contain)
        imageView = findViewById(R.id.iv_image)
        titleView = findViewById(R.id.tv_subject)
        viewsView = findViewById(R.id.tv_views)
        containLayout?.setOnClickListener(this)

        // This has to run before pickRandomPlaceholder. Otherwise imageOptions is still null and
        // the placeholder color is skipped without any error.
        buildImageOptions()

        val layoutParams = imageView?.layoutParams
        layoutParams?.width = itemWidth
        layoutParams?.height = itemHeight

        // The placeholder is picked once per view instance and is kept across every later setData
        // call.
        pickRandomPlaceholder()

        RoundCornerHelper.applyRoundCorner(containLayout, 12)
    }

    private fun loadImage(url: String) {
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), imageView, url, imageOptions, null)
    }

    private fun bindTitle(title: String) {
        val subject = CommunityFormatUtils.removeHashPrefix(title)
        titleView?.text = "#$subject"
        hashTag?.let {
            // The slot number is always 1, because this view holds a single tag.
            itemActionListener?.onHashTagShow(it, position, 1, 0, feedModel, titleView, 0.1f)
        }
    }

    private fun bindViewCount(view_count: Long) {
        val views = DynamicLangController.getPluginString(R.string.community_feeds_subject_views)
        // The formatted count comes first, followed by the localized views label.
        val result = CommunityFormatUtils.formatCount(view_count, "0")
        viewsView?.text = "$result $views"
    }

    /**
     * 从 CommunityHelper.getLoadFailColors() 中随机选择一种颜色设置为图片的占位色
     */
    private fun pickRandomPlaceholder() {
        // shuffled() returns a new list, and take(1) gives at most one element. An empty color
        // list therefore leaves placeholderColor unchanged.
        placeholderIndexes.clear()
        val list = CommunityHelper.getLoadFailColors()
        placeholderIndexes.addAll(list)
        placeholderIndexes.shuffled().take(1)?.forEach { drawable ->
            imageOptions?.placeholderColor = drawable
        }
    }

    private fun buildImageOptions() {
        imageOptions = ImageOptions().apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            fixedSize = true
            animated = false
            width = itemWidth
            height = itemHeight
        }
    }

    /**
     * When the feed or the tag is null, the method returns before changing anything, so the view
     * keeps its previous image and text.
     */
    fun setData(position: Int, imageUrl: String, hashTagModel: CommunityHashTagModel?, item: CommunityFeedModel?) {
        if (item == null || hashTagModel == null) {
            return
        }
        // The tag, position and feed must be stored before bindTitle, because it reads hashTag and
        // position for the show callback.
        this.hashTag = hashTagModel
        this.position = position
        this.feedModel = item

        loadImage(imageUrl)
        bindTitle(hashTagModel.name)
        bindViewCount(hashTagModel.total_pv)
    }

    /**
     * Unlike the multi-subject card, the click goes out for any stored tag and there is no
     * redirect_url check.
     */
    override fun onClick(v: View?) {
        if (v == containLayout && hashTag != null) {
            itemActionListener?.onHashTagClick(hashTag!!, position, 1, 0, feedModel)
        }
    }

    fun setItemActionClickListener(listener: FeedsAdapterCallback<FeedsItem>) {
        this.itemActionListener = listener
    }
}
