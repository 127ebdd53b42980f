/*
 * Shows three cover images of a feed: one large image sized from two thirds of the screen width,
 * two square images a third of the width each, and a "+N" label for images beyond three. The sizes
 * are fixed once during construction in initViews. bindFeed loads the first three URLs on each
 * bind, and loadImage gives each image a different random placeholder colour. One ImageOptions
 * object is shared, so each load overwrites the size and placeholder left by the previous one.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2

class CommunityFeedsThreeView : LinearLayout {
    //图片视图定义
    private var firstImageView: LoaderImageView? = null
    private var secondImageView: LoaderImageView? = null
    private var thirdImageView: LoaderImageView? = null
    private var imageRemainSizeView: TextView? = null

    private var feedModel: CommunityFeedModel? = null
    private var screenWidth: Int = 0
    private var imageSpacing: Int = 0
    private var coverImages: List<String>? = ArrayList()

    //设置图片加载参数
    private val loaderOptions = ImageOptions()
    /**
     * Resource ids of candidate placeholder colours. The list is refilled with eight entries on
     * each bind and drained by one for each loaded image, so the three images never share a
     * colour.
     */
    private val placeholderColors = mutableListOf<Int>()

    /**
     * All three constructors inflate the layout before initViews, which needs it to find the image
     * views and set their sizes.
     */
    constructor(context: Context) : super(context) {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.community_three_image, this)
        loaderOptions.autoFit = true
        loaderOptions.forbidenModifyUrl = true
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.community_three_image, this)
        loaderOptions.autoFit = true
        loaderOptions.forbidenModifyUrl = true
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.community_three_image, this)
        loaderOptions.autoFit = true
        loaderOptions.forbidenModifyUrl = true
        initViews()
    }

    /**
     * Width and height come from the layout params set in initViews, or 0 when a view or its
     * params are missing.
     */
    private fun loadImage(imageView: LoaderImageView?, url: String?) {
        loaderOptions.width = imageView?.layoutParams?.width ?: 0   //设置图片宽度
        loaderOptions.height = imageView?.layoutParams?.height ?: 0  //设置图片高度
        loaderOptions.failHolder = R.color.white_an
        // 随机取一个候选颜色作为占位色，取过的颜色从候选中移除
        placeholderColors.shuffled().take(1).forEach { color ->
            loaderOptions.placeholder = color
            placeholderColors.remove(color)
        }
        ImageLoader.getInstance().loadImageWithUrl(
            AppContextHolder.getContext(),
            imageView,
            url,
            loaderOptions,
            null
        )
    }

    private fun fillPlaceholderColors() {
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
     * Sizes come from the display width W: the large image is 2W/3 − spacing wide and 2W/3 +
     * spacing high, and each small one is a W/3 square. With W = 1080 and spacing = 12px, this
     * gives 708 × 732 and 360 × 360; integer division drops any remainder.
     */
    private fun initViews() {
        firstImageView = findViewById(R.id.multi_first_image_view)
        secondImageView = findViewById(R.id.multi_second_image_view)
        thirdImageView = findViewById(R.id.multi_third_image_view)
        imageRemainSizeView = findViewById(R.id.tv_image_remain_size)

        screenWidth = DeviceUtils2.getDisplayWidth(context)
        imageSpacing = DeviceUtils2.dpToPx(context, 4f)
        val editLayoutWidth = screenWidth
        val firstImageWidth = editLayoutWidth * 2 / 3
        val secondImageWidth = editLayoutWidth / 3
        //设置第1张大图
        val firstImageParams = firstImageView?.layoutParams
        firstImageParams?.width = firstImageWidth - imageSpacing
        firstImageParams?.height = firstImageWidth + imageSpacing
        firstImageView?.layoutParams = firstImageParams
        //设置第2张图片小图
        val secondImageParams = secondImageView?.layoutParams
        secondImageParams?.width = secondImageWidth
        secondImageParams?.height = secondImageWidth
        secondImageView?.layoutParams = secondImageParams
        //设置第3张图片小图
        val thirdImageParams = thirdImageView?.layoutParams
        thirdImageParams?.width = secondImageWidth
        thirdImageParams?.height = secondImageWidth
        thirdImageView?.layoutParams = thirdImageParams
    }

    /**
     * Expects cover_images to hold at least three URLs, since get(0) to get(2) throw on a shorter
     * list. A null list passes null URLs to the loader instead.
     */
    fun bindFeed(communityFeedModel: CommunityFeedModel?) {
        feedModel = communityFeedModel
        coverImages = communityFeedModel?.content?.cover_images
        fillPlaceholderColors()

        loadImage(firstImageView, coverImages?.get(0))
        loadImage(secondImageView, coverImages?.get(1))
        loadImage(thirdImageView, coverImages?.get(2))

        // The label counts images beyond the three shown: an image_count of 7 gives "+4", and a
        // count of 3 or fewer, or a missing one, hides the label.
        val remainCount = feedModel?.content?.image_count ?: 0
        if (remainCount > 3) {
            imageRemainSizeView?.visibility = View.VISIBLE
            imageRemainSizeView?.text = String.format("+%d", remainCount - 3)
        } else {
            imageRemainSizeView?.visibility = View.GONE
        }
    }
}
