/*
 * Shows a horizontally paged image banner whose pages repeat endlessly, with a dot indicator and
 * an optional timed advance to the next page. The pager reports a huge virtual page count, and
 * toRealPosition folds each virtual page back onto an index in imageUrls, which the adapter, the
 * indicator and onImageSwitchCallback all use. setImages fills the list, places the pager near the
 * middle of the virtual range and restarts the timer. The page-change callback forwards moves to
 * the indicator and, once scrolling is idle, recenters the pager and reposts the timer. Bitmaps
 * arrive from an external ImageBatchLoader through the adapter's callback, with bundled drawables
 * used if loading is cancelled.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.premium.R
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.ImageBatchLoader
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.dratevio.base.utils.visible

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 从右至左轮播广告图
 */
class CarouselImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val logTag = "CarouselImageView"
    private val adapter = BannerAdapter()
    private val imageUrls = mutableListOf<String>()
    /**
     * The adapter reports this count only when there are at least two images, so swiping seems
     * unbounded in both directions.
     */
    private val virtualCount = Int.MAX_VALUE
    /**
     * Starting here leaves about a billion pages on each side, and virtualStart itself maps to
     * image 0.
     */
    private val virtualStart = virtualCount / 2
    private val handler = Handler(Looper.getMainLooper())
    private val pager: ViewPager2
    private lateinit var indicator: MagicIndicator
    private lateinit var navigator: CircleNavigator
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * Changing the value cancels every message on handler, including any queued tick, and clears
     * pendingAutoScroll. A new tick is posted only when turning on with two or more images.
     * Setting the same value again does nothing.
     */
    var autoScroll: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                handler.removeCallbacksAndMessages(null)
                pendingAutoScroll = false
                if (value && isScrollable) {
                    handler.postDelayed(autoScrollRunnable, autoScrollInterval)
                }
            }
        }
    var autoScrollInterval = 3000L
    /**
     * Set when a tick fires while the pager is dragged or settling. adjustLoopPosition then
     * resumes after 500 ms instead of a full interval.
     */
    private var pendingAutoScroll = false
    var loader: ImageBatchLoader? = null
    /**
     * Receives the real image index whenever a page is selected, and once from setImages for the
     * chosen start image.
     */
    var onImageSwitchCallback: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        ViewFactory.from(context).layoutInflater
            .inflate(R.layout.layout_carousel_image_view, this, true)
        pager = findViewById<ViewPager2>(R.id.pager)!!
        indicator = findViewById<MagicIndicator>(R.id.indicator)!!
        // 默认关联
        navigator = CircleNavigator(context)
        pager.adapter = adapter
        setupIndicatorAndPager()
    }

    /**
     * With zero or one image there is no looping, no visible indicator and no auto-advance.
     */
    private val isScrollable get() = imageUrls.size > 1

    // 将虚拟位置换算为真实图片下标
    private fun toRealPosition(position: Int): Int {
        // Positions from virtualStart upward count forward modulo size. Positions below it count
        // backward, with a remainder of 0 mapped to size so the result stays within 0 until size.
        // With 3 images, virtualStart + 4 gives 1, virtualStart - 1 gives 3 - 1 = 2, and
        // virtualStart - 3 gives 3 - 3 = 0.
        return if (!isScrollable) 0
        else (if (position >= virtualStart) (position - virtualStart) % imageUrls.size
        else imageUrls.size - ((virtualStart - position) % imageUrls.size).let { if (it == 0) imageUrls.size else it })
    }

    private fun adjustLoopPosition() {
        // Runs only once the pager is idle, so jumps never interrupt a drag or a running
        // animation.
        if (pager.scrollState != ViewPager2.SCROLL_STATE_IDLE || !isScrollable) return
        // At either end of the virtual range the pager jumps without animation back to
        // virtualStart plus the same real index, so the visible image does not change.
        if (pager.currentItem == 0 ||
            pager.currentItem == virtualCount - 1
        ) {
            val realPosition = toRealPosition(pager.currentItem)
            pager.setCurrentItem(virtualStart + realPosition, false)
        }
        // Each idle state restarts the timer from scratch. Removing all callbacks first keeps only
        // one tick queued.
        if (autoScroll) {
            handler.removeCallbacksAndMessages(null)
            if (pendingAutoScroll) {
                pendingAutoScroll = false
                handler.postDelayed(autoScrollRunnable, 500)
            } else {
                handler.postDelayed(autoScrollRunnable, autoScrollInterval)
            }
        }
    }

    private fun setupIndicatorAndPager() {
        navigator.isFollowTouch = false
        navigator.selectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = SkinManager2.getInstance().getColor(R.color.red_b)
        }
        navigator.normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = SkinManager2.getInstance().getColor(R.color.black_j)
        }
        // Dot spacing and radius are given in dp and converted to pixels for the current device.
        navigator.circleSpacing = DeviceUtils2.dpToPx(context, 8.0f)
        navigator.radius = DeviceUtils2.dpToPx(context, 3.0f)
        indicator.navigator = navigator

        // Every indicator call receives a real index rather than a virtual one, so the dots follow
        // the image list.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                indicator.onPageScrollStateChanged(state)
                adjustLoopPosition()
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                indicator.onPageScrolled(
                    toRealPosition(position), positionOffset, positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicator.onPageSelected(toRealPosition(position))
                // A new selection makes any missed tick obsolete, so the next idle state waits the
                // full interval.
                pendingAutoScroll = false
                onImageSwitchCallback?.invoke(toRealPosition(position))
            }
        })
    }


    fun setImages(imageUrls: List<String>, selectItem: Int = 0) {
        var item = selectItem
        // An out-of-range selection falls back to the first image.
        if (item < 0 || item >= imageUrls.size) item = 0

        this.imageUrls.clear()
        this.imageUrls.addAll(imageUrls)
        // The navigator gets one dot per image even when the indicator ends up hidden.
        navigator.circleCount = imageUrls.size
        adapter.update()
        navigator.notifyDataSetChanged()

        if (isScrollable) {
            // Jumping to virtualStart + item makes toRealPosition return item. For example, item 2
            // of 5 lands on virtualStart + 2.
            pager.setCurrentItem(virtualStart + item, false)
            indicator.visible = true
        } else {
            indicator.visible = false
        }

        // Toggling the property off and on cancels the old timer. When at least two images remain,
        // it schedules a fresh tick a full interval from now.
        if (autoScroll) { // 重置
            autoScroll = false
            autoScroll = true
        }

        if (imageUrls.isNotEmpty()) onImageSwitchCallback?.invoke(item)
    }

    private val autoScrollRunnable: Runnable = object : Runnable {
        override fun run() {
            // While the pager is busy, the tick is dropped and only flagged, and
            // adjustLoopPosition reposts it when scrolling settles. Otherwise it advances one page
            // with animation and reposts itself.
            if (isScrollable && pager.currentItem < virtualCount) {
                if (pager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                    pendingAutoScroll = false
                    pager.setCurrentItem(pager.currentItem + 1, true)
                    handler.postDelayed(this, autoScrollInterval)
                } else {
                    pendingAutoScroll = true
                }

            }
        }
    }

    override fun onDetachedFromWindow() {
        // Drops queued ticks so none run after the view leaves the window. autoScroll itself keeps
        // its value.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /** banner 视图大小调整 */
    fun setViewSize(width: Int, height: Int) {
        this.viewWidth = width
        this.viewHeight = height
        ViewUtils.setViewSize(pager, width, height)
    }

    /**
     * Sends page events to an external indicator, hides the built-in one and builds a new
     * navigator. The new navigator's dot count is assigned only in setImages.
     */
    fun setDefaultIndicator(indicator: MagicIndicator) {
        if (this.indicator != indicator) {
            this.indicator = indicator
            val defaultIndicator: View = findViewById<View>(R.id.indicator)!!
            defaultIndicator.visible = false
            navigator = CircleNavigator(context)
            setupIndicatorAndPager()
        }
    }

    private inner class BannerViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = itemView as ImageView
        fun setBitmap(bitmap: Bitmap) {
            imageView.setImageBitmap(bitmap)
        }

        /**
         * Keeps any image already shown in a recycled view, so a missing bitmap does not blank a
         * page that has one.
         */
        fun showPlaceholder() {
            if (imageView.drawable == null) {
                imageView.setImageResource(R.color.black_f)
            }
        }

        fun setResource(resId: Int) {
            imageView.setImageResource(resId)
        }
    }

    private inner class BannerAdapter : RecyclerView.Adapter<BannerViewHolder>() {
        private val bitmapCache: MutableMap<String, Bitmap> = mutableMapOf()
        private val fallbackResIds = mutableListOf<Int>()
        /**
         * Using the real index as the view type keeps a separate view pool per image, so recycled
         * views are reused only for the same image index.
         */
        override fun getItemViewType(position: Int): Int {
            return toRealPosition(position)
        }

        override fun getItemCount(): Int {
            return if (isScrollable) virtualCount else imageUrls.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val imageView = ImageView(context)
            imageView.layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            return BannerViewHolder(imageView)
        }

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            val realPosition = toRealPosition(position)
            val imageUrl = imageUrls[realPosition]
            // Loaded bitmaps take priority. After a cancel, the two bundled drawables repeat by
            // index, so image 3 uses fallbackResIds[1]. With neither available, a placeholder
            // colour is shown.
            if (bitmapCache.isNotEmpty()) {
                val bitmap = bitmapCache[imageUrl]
                if (bitmap != null) holder.setBitmap(bitmap)
                else holder.showPlaceholder()
            } else if (fallbackResIds.isNotEmpty()) {
                holder.setResource(fallbackResIds[realPosition % fallbackResIds.size])
            } else {
                holder.showPlaceholder()
            }
        }

        fun update() {
            // Subscribes to the loader's results on every update. With no loader, the pages keep
            // placeholders.
            loader?.addCallback(loadCallback)
            notifyDataSetChanged()
        }

        private val loadCallback = object : ImageBatchLoader.LoadCallback {
            override fun onLoaded(bitmaps: Map<String, Bitmap>) {
                DratevioLog.logDebug(logTag, "onSuccess")
                // A successful load replaces the previous bitmaps and drops any fallback
                // drawables.
                fallbackResIds.clear()
                bitmapCache.clear()
                bitmapCache.putAll(bitmaps)
                notifyDataSetChanged()
            }

            override fun onCancel() {
                DratevioLog.logDebug(logTag, "onFail")
                fallbackResIds.clear()
                bitmapCache.clear()
                fallbackResIds.add(R.drawable.subscribe_pay_banner0_default)
                fallbackResIds.add(R.drawable.subscribe_pay_banner1_default)
                notifyDataSetChanged()
            }
        }
    }
}
