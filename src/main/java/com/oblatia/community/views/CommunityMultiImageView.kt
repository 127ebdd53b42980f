/*
 * Shows a feed post's cover images in one of three layouts picked by how many URLs the post has:
 * one image fills the screen width with a height from its stored size, two become equal squares
 * side by side, and any other count, including none or a null list, is handed to
 * CommunityFeedsThreeView. bindFeed stores the model and URLs, refills the placeholder color pool
 * and then calls updateLayout. updateLayout loads images through a single shared ImageOptions that
 * loadImage rewrites before each request.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.util.ImageUtils2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2

class CommunityMultiImageView : FrameLayout {

    /**
     * 视图
     */
    private var singleImageView: LoaderImageView? = null // 单张图片视图
    private var doubleImageView1: LoaderImageView? = null // 双图中的第一张视图
    private var doubleImageView2: LoaderImageView? = null // 双图中的第二张视图
    private var doubleImageLayout: RelativeLayout? = null // 双图布局
    private var multiImageLayout: CommunityFeedsThreeView? = null // 多张图片布局

    /**
     * 数据
     */
    private var feedModel: CommunityFeedModel? = null // 贴子
    /**
     * Shared by every loadImage call; its size and placeholder fields are overwritten per request,
     * so a field that is not reset keeps the previous image's value.
     */
    private val loaderOptions: ImageOptions = ImageOptions() // option 配置
    private var imageUrls: MutableList<String>? = ArrayList() // 图片 Urls
    /**
     * Pool of color resource ids refilled to eight entries on each bind; each loadImage draws one
     * at random and removes it, so the two images of a double layout get different placeholders.
     */
    private var placeholderColors: MutableList<Int> = ArrayList() // placeholder 颜色
    /**
     * Read in each constructor before initViews, which needs it to size the double images.
     */
    private var screenWidth = 0 // 屏幕宽度

    /**
     * 点击回调
     */
    var mImageOnClickListener: ImageClickListener? = null

    constructor(context: Context) : super(context) {
        loaderOptions.fadeEnabled = true
        loaderOptions.roundAsCircle = false
        screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
        initViews()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loaderOptions.fadeEnabled = true
        loaderOptions.roundAsCircle = false
        screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
        initViews()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        loaderOptions.fadeEnabled = true
        loaderOptions.roundAsCircle = false
        screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
        initViews()
    }

    /**
     * 设置 View 相关数据
     */
    private fun updateLayout() {
        // All three layouts are hidden first so a rebound view shows only the one chosen below.
        singleImageView?.visibility = View.GONE
        doubleImageLayout?.visibility = View.GONE
        multiImageLayout?.visibility = View.GONE
        // A null list yields a null size and, like zero or three or more, falls to the else
        // branch.
        when (imageUrls?.size) {
            1 -> {
                singleImageView?.visibility = View.VISIBLE
                singleImageView?.layoutParams?.apply {
                    width = screenWidth
                    val size = ImageUtils2.getImageSize(imageUrls?.get(0))
                    // Keeps the image's aspect ratio, treating size[0] as width and size[1] as
                    // height, capped at 4/3 of the width: with screenWidth 1080 an 800x600 image
                    // gets 600*1080/800 = 810, a 1000x3000 image would get 3240 and is capped at
                    // 1440, and a missing or zero size also gives 1440.
                    height = if (size != null && size.size >= 2 && size[0] != 0 && size[1] != 0) {
                        (size[1] * screenWidth / size[0]).coerceAtMost(screenWidth * 4 / 3)
                    } else {
                        screenWidth * 4 / 3
                    }
                }
                loadImage(singleImageView, imageUrls?.get(0))
            }
            2 -> {
                doubleImageLayout?.visibility = View.VISIBLE
                loadImage(doubleImageView1, imageUrls?.get(0))
                loadImage(doubleImageView2, imageUrls?.get(1))
            }
            else -> {
                multiImageLayout?.visibility = View.VISIBLE
                multiImageLayout?.bindFeed(feedModel)
            }
        }

    }

    /**
     * 加载图片
     */
    private fun loadImage(imageView: LoaderImageView?, url: String?) {
        // The view's layout params, set by updateLayout or initViews, become the requested size, 0
        // when there are none.
        loaderOptions.width = imageView?.layoutParams?.width ?: 0
        loaderOptions.height = imageView?.layoutParams?.height ?: 0
        loaderOptions.backgroundColor = R.color.white_an
        // Takes one random color from the pool and removes it; once the pool is empty nothing is
        // drawn and the previous placeholder color stays in the shared options.
        placeholderColors?.shuffled()?.take(1)?.forEach {
            loaderOptions.placeholderColor = it
            placeholderColors.remove(it)
        }
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), imageView, url, loaderOptions, null)
    }

    private fun resetPlaceholderColors() {
        placeholderColors.clear()
        placeholderColors.add(R.color.community_imageView_load_fail_color_1)
        placeholderColors.add(R.color.community_imageView_load_fail_color_2)
        placeholderColors.add(R.color.community_imageView_load_fail_color_3)
        placeholderColors.add(R.color.community_imageView_load_fail_color_4)
        placeholderColors.add(R.color.community_imageView_load_fail_color_5)
        placeholderColors.add(R.color.community_imageView_load_fail_color_6)
        placeholderColors.add(R.color.community_imageView_load_fail_color_7)
        placeholderColors.add(R.color.community_imageView_load_fail_color_8)
    }

    /**
     * 初始化 Views
     */
    private fun initViews() {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.community_multi_image_view, this)
        singleImageView = this.findViewById<LoaderImageView>(R.id.single_image_view)
        doubleImageView1 = this.findViewById<LoaderImageView>(R.id.double_image_view1)
        doubleImageView2 = this.findViewById<LoaderImageView>(R.id.double_image_view2)
        doubleImageLayout = this.findViewById<RelativeLayout>(R.id.double_image_layout)
        multiImageLayout = this.findViewById<CommunityFeedsThreeView>(R.id.multi_image_layout)

        // Each double image takes half the width left after a 4dp gap: at 1080px and density 3
        // that is (1080 - 12) / 2 = 534px, and the height equals the width so both are squares.
        doubleImageView1?.layoutParams?.width = (screenWidth - DeviceUtils2.dpToPx(context, 4f)) / 2
        doubleImageView1?.layoutParams?.apply { height = width }
        doubleImageView2?.layoutParams?.width = (screenWidth - DeviceUtils2.dpToPx(context, 4f)) / 2
        // The !! requires the first double image to have layout params, otherwise this throws
        // during construction.
        doubleImageView2?.layoutParams?.height = doubleImageView1?.layoutParams?.width!!
    }

    /**
     * 绑定 Feed
     */
    fun bindFeed(feedModel: CommunityFeedModel?) {
        this.feedModel = feedModel
        // A null model or content leaves imageUrls null, which updateLayout sends to the
        // multi-image branch.
        imageUrls = feedModel?.content?.cover_images
        // Refilled before updateLayout so this bind's image loads draw from a full pool.
        resetPlaceholderColors()
        updateLayout()
    }

    fun setOnImageOnClickListener(listener: ImageClickListener) {
        mImageOnClickListener = listener
    }
}
