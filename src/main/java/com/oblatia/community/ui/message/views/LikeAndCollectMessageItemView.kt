/*
 * Renders like and collect notifications with a thumbnail of the related post, and is also the
 * parent of the comment row. bindContent maps feedsStatus to a localized action text, and
 * bindExtra loads the first feed image into a rounded image view using options built in
 * initHeadImageParams. That method runs from the base constructor, alongside the avatar options it
 * extends.
 */
package com.oblatia.community.ui.message.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.controller.RoundCornerHelper
import com.oblatia.community.news.FeedsItem
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2

open class LikeAndCollectMessageItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseMessageItemView(context, attrs, defStyleAttr) {

    var mLoaderImageView: LoaderImageView? = null
    var mImageLoadParams: ImageOptions? = null

    /**
     * The base constructor has already inflated this class's layout, so the image view can be
     * found here.
     */
    init {
        mLoaderImageView = findViewById(R.id.iv_image)

        RoundCornerHelper.applyRoundCorner(mLoaderImageView, 8)
    }

    override fun getLayoutId(): Int = R.layout.community_item_layout_likeandcollect_message

    override fun bindContent(_model: FeedsItem) {
        mTvContent?.let {
            //类型：1.点赞帖子 2.收藏帖子 3.点赞评论 4.点赞回复
            val content = when (_model.feedsStatus) {
                1 -> DynamicLangController.getString(R.string.community_like_your_post)
                2 -> DynamicLangController.getString(R.string.commuinty_collect_your_post)
                3 -> DynamicLangController.getString(R.string.community_like_your_comment)
                4 -> DynamicLangController.getString(R.string.community_like_your_reply)
                else -> ""
            }
            it.text = content
        }
    }

    private fun loadImage(_model: FeedsItem) {
        var url = ""
        val feedImages = _model.feedImages
        // Uses only the first image; with a null or empty list the loader receives an empty URL.
        if (feedImages != null && feedImages.size > 0) url = feedImages[0]

        ImageLoader.getInstance().loadImageWithUrl(
            AppContextHolder.getContext(),
            mLoaderImageView,
            url,
            mImageLoadParams,
            null
        )
    }

    /**
     * The base avatar options are built first, and the 44dp thumbnail options are added on top.
     */
    override fun initHeadImageParams() {
        super.initHeadImageParams()

        mImageLoadParams = ImageOptions()?.apply {

            scaleType = ImageView.ScaleType.CENTER_CROP
            width = DeviceUtils2.dpToPx(
                AppContextHolder.getContext(),
                44F
            )
            height = DeviceUtils2.dpToPx(
                AppContextHolder.getContext(),
                44F
            )
            roundAsCircle = true

            animated = false
            radius = DeviceUtils2.dpToPx(
                AppContextHolder.getContext(),
                8F
            )
            defaultHolder = R.color.black_f
        }
    }

    /**
     * The comment subclass inherits this method, so comment rows also load the post image.
     */
    override fun bindExtra(_model: FeedsItem) {
        loadImage(_model)
    }
}
