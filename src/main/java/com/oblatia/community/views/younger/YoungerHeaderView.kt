/*
 * Shows a swipeable strip of post images with a dot indicator and an "n/total" page label, and
 * sizes the pager from the first image's aspect ratio. After inflation, onFinishInflate finds the
 * child views and sends every page change to the indicator and to updatePageText. bindImages
 * installs a new YoungerPagerAdapter unless the list has the same size and URLs as the last one
 * bound, then resizes the pager and indicator and resets to page 0. The label fades in on each
 * page change, and hideRunnable fades it out three seconds later; cancelHide drops that pending
 * fade-out.
 */
package com.oblatia.community.views.younger

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.model.CommunityImageModel
import com.oblatia.community.util.ImageUtils2
import com.oblatia.sdk.core.DeviceUtils2
import com.third.roundcorners.RoundTextView

@SuppressLint("SetTextI18n")
class YoungerHeaderView : LinearLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private var viewPager: ViewPager? = null
    private var pageSizeView: RoundTextView? = null
    private var indicator: YoungIndicatorView? = null
    private var adapter: YoungerPagerAdapter? = null
    private var imageList: List<CommunityImageModel>? = null
    private var indicatorParams:LinearLayout.LayoutParams? = null

    /**
     * Zero or one image hides the label outright, otherwise it fades in. Removing the pending
     * runnable before posting it again restarts the 3-second countdown, so quick swipes keep the
     * label up. For example, position 2 with 5 images shows "3/5".
     */
    private fun updatePageText(position: Int) {
        if ((imageList?.size ?: 0) <= 1) {
            pageSizeView?.visibility = View.GONE
        } else {
            setFadeVisible(pageSizeView, true)
        }
        pageSizeView?.removeCallbacks(hideRunnable)
        pageSizeView?.text = String.format("%s/%s", (position + 1), imageList?.size)
        pageSizeView?.postDelayed(hideRunnable, 3000)
    }

    /**
     * 按图片宽高比设置高度，比例限制在 0.75~1.5
     */
    private fun applyAspectRatio(imageUrl: String?) {
        val params = viewPager?.layoutParams
        val displayWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
        params?.width = displayWidth

        val wh: IntArray? = if (!TextUtils.isEmpty(imageUrl)) {
            ImageUtils2.getImageSize(imageUrl ?: "")
        } else {
            null
        }
        // The ratio falls back to 1.5 when the size is unknown or either side is zero, which also
        // avoids dividing by zero. On a 1080-wide display, a 600x1200 image gives 0.5, clamped to
        // 0.75, for a height of 1440. A 2000x1000 image gives 2.0, clamped to 1.5, for a height of
        // 720.
        var ratio = if (wh != null && wh.size >= 2 && wh[0] != 0 && wh[1] != 0) {
            (wh[0] * 1.0f / wh[1])
        } else {
            1.5f
        }
        if (ratio < 0.75f) {
            ratio = 0.75f
        }else if(ratio>1.5f) {
            ratio=1.5f
        }

        val height = (displayWidth / ratio)
        params?.height = height.toInt()
        viewPager?.layoutParams = params
    }

    /**
     * A fade-in is skipped when the view is already fully opaque, so repeated page changes don't
     * restart it from 0. A fade-out always runs from 1 to 0 over 100 ms. Only alpha changes here;
     * visibility is left as it is.
     */
    private fun setFadeVisible(view: View?, isShow: Boolean) {
        if (isShow && view?.alpha == 1.0f) {
            return
        }
        val alphaAnimator = ObjectAnimator.ofFloat(
            view,
            "alpha",
            (if (isShow) 0 else 1).toFloat(),
            (if (!isShow) 0.0f else 1.0f)
        )
        alphaAnimator.duration = 100
        alphaAnimator.start()
    }


    /**
     * 隐藏页码
     */
    private val hideRunnable: Runnable = Runnable { setFadeVisible(pageSizeView, false) }

    /**
     * 绑定多图数据
     */
    fun bindImages(imagesList: List<CommunityImageModel>, title: String) {
        // When the new list has the same size and the same image_url at every index, the method
        // returns early, so rebinding equal data doesn't jump the pager back to page 0.
        val oldImgList = imageList
        if (oldImgList != null && imagesList.size == oldImgList.size) {
            var isChanged = false
            imagesList.forEachIndexed { index, item ->
                if (!TextUtils.equals(item.image_url, oldImgList[index].image_url)) {
                    isChanged = true
                }
            }
            if (!isChanged)return
        }
        imageList = imagesList
        if (imagesList.isEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        if (imagesList.size <= 1) {
            indicator?.visibility = View.GONE
        } else {
            indicator?.visibility = View.VISIBLE
        }

        // The width is itemSpacing per image, capped at five, plus 2dp. For example, 8 images give
        // 5 * itemSpacing + 2dp. The bottom margin matches the 4dp top margin only when a title is
        // present.
        indicatorParams?.width =
            (imageList?.size?.coerceAtMost(5) ?: 0) * YoungIndicatorView.itemSpacing+ DeviceUtils2.dpToPx(AppContextHolder.getContext(), 2f)
        indicatorParams?.topMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 4f)
        indicatorParams?.bottomMargin =
            if (TextUtils.isEmpty(title)) 0 else indicatorParams?.topMargin ?: 0
        indicator?.layoutParams = indicatorParams

        adapter = YoungerPagerAdapter(imagesList)
        applyAspectRatio(imagesList[0].image_url)
        // Keeps every page alive, so swiping back doesn't reload images that were already shown.
        viewPager?.offscreenPageLimit = imagesList.size - 1
        viewPager?.adapter = adapter
        // The label is set explicitly for page 0, because no page-selected callback follows when
        // the current item is already 0.
        viewPager?.setCurrentItem(0, false)
        indicator?.bindImages(imagesList)
        updatePageText(0)
    }

    /**
     * Leaves the label at its current alpha; the next page change posts the fade-out again.
     */
    fun cancelHide(){
        pageSizeView?.removeCallbacks(hideRunnable)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.viewPager)
        indicator = findViewById(R.id.indicator)
        pageSizeView = findViewById(R.id.rtv_page_size)
        // These params are kept and changed in place by each bindImages call before being set back
        // on the indicator.
        indicatorParams = indicator?.layoutParams as LinearLayout.LayoutParams
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                indicator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
                updatePageText(position)
            }
        })
    }
}
