/*
 * Shows a fading time label beside a memories RecyclerView, moves it to mirror the scroll
 * position, and lets the user drag it to scroll the list. bindRecyclerView attaches a scroll
 * listener that adds each dy to scrollOffset, then calls showBarAtScrollPosition to place the bar
 * and updateTimeLabel to show the month of the item under it. A long press installs a touch
 * listener that moves the bar and scrolls the list by a scaled amount, then removes itself on
 * release. Both paths share hideHandler and hideRunnable, so the bar fades out three seconds after
 * the last activity. The caller must set mTotalScrollDistance for the position mapping to work.
 */
package com.velmefen.seeyou.ui.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.adapter.MemoriesAssembleAdapter
import com.velmefen.seeyou.ui.model.MemoriesAssembleModel
import com.velmefen.seeyou.ui.util.DateFormatUtil
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.DisplayUtils
import kotlin.math.abs

class ChatAiMemoriesTimeScrollBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0
) : FrameLayout(context, attributeSet, defAttrStyle) {

    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: MemoriesAssembleAdapter? = null

    /**
     * Total scroll range of the list in pixels, set from outside; it maps scrollOffset to the
     * bar's position and drag distance back to list scroll.
     */
    var mTotalScrollDistance: Int = 0

    // y坐标(用户拖拽过程中，手指点击的坐标)
    private var dragStartY = 0

    // 是否正在展示
    private var showing = false

    // 是否正在拖动
    private var touching = false

    /**
     * Lowest translationY the bar may take; it stays 0 until the post block in initViews runs
     * after layout.
     */
    private var maxTranslationY = 0f
    private var headerHeight = 0
    /**
     * Running sum of every dy the bound RecyclerView reports, so it follows the list only if the
     * scroll listener sees all scrolling.
     */
    private var scrollOffset: Int = 0

    private var timeTextView: TextView? = null

    /**
     * Handler() takes the constructing thread's Looper, so hideRunnable runs on that thread.
     */
    private val hideHandler = Handler()
    private val hideRunnable = Runnable     { this.animateVisibility(false) }

    init {
        initViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        val inflater = ViewFactory.from(context).layoutInflater
        val root = inflater.inflate(R.layout.view_memories_time_scroll_bar, this)
        timeTextView = root.findViewById(R.id.tv_time_right)
        // Measured after layout, because measuredHeight is 0 when inflate returns.
        timeTextView?.post { headerHeight = timeTextView?.measuredHeight ?: 0 }

        setOnLongClickListener {
            // The drag listener is only installed by a long press, so a plain touch cannot drag
            // the bar.
            setOnTouchListener { v, event ->
                touching = true
                // Cancels any pending auto-hide so the bar stays visible while the finger is down.
                hideHandler.removeCallbacksAndMessages(null)
                val y = event?.y?.toInt() ?: 0
                // 0 means no drag start is recorded yet, so a touch exactly at y 0 is also taken
                // as unset.
                if (dragStartY == 0) {
                    dragStartY = y
                }
                when (event?.action) {
                    MotionEvent.ACTION_MOVE -> {
                        val scrollByY = y - dragStartY
                        var nextY = translationY + scrollByY
                        // Scales finger movement to list scroll, for example 10 px of drag with
                        // mTotalScrollDistance 5000 and maxTranslationY 1000 scrolls the list 50
                        // px.
                        val yExchange = ((scrollByY * mTotalScrollDistance) / maxTranslationY).toInt()
                        recyclerView?.scrollBy(0, yExchange)
                        if (nextY <= 0) {
                            nextY = 0f
                        } else if (nextY >= maxTranslationY) {
                            nextY = maxTranslationY
                        }
                        translationY = nextY
                    }
                    MotionEvent.ACTION_UP -> {
                        dragStartY = 0
                        touching = false
                        // Hides three seconds after release, and removing the listener means the
                        // next drag needs a new long press.
                        hideHandler.postDelayed(hideRunnable, 3000)
                        setOnTouchListener(null)
                    }
                }
                true
            }
            true
        }
        // Runs after layout so measuredHeight is valid; with display height 2000, bar height 100
        // and density 3, this gives 2000-100-132-36-132 = 1600.
        post {
            val displayHeight = DisplayUtils.getDisplayHeight(context)
            maxTranslationY =
                ((displayHeight - measuredHeight - DisplayUtils.dpToPx(
                    context,
                    44f
                ) - DisplayUtils.dpToPx(
                    context,
                    12f
                )) - DisplayUtils.dpToPx(
                    context,
                    44f
                )).toFloat()
        }
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        if (recyclerView.adapter is MemoriesAssembleAdapter)
            this.adapter = recyclerView.adapter as? MemoriesAssembleAdapter
        // The cast throws unless the list uses a LinearLayoutManager, so one is needed before
        // binding.
        this.layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                if (abs(dy) > 0) {
                    // Any exception from positioning or labelling is swallowed so scrolling itself
                    // keeps working.
                    try {
                        showBarAtScrollPosition()
                        updateTimeLabel()
                    }catch (ex: Exception){
                        // DO NOTHING
                    }
                }
            }
        })
    }

    /**
     * Walks the visible items from first to last and labels the first one whose vertical span
     * fully contains the label; if none matches, the text is left unchanged.
     */
    private fun updateTimeLabel() {
        val itemCount = adapter?.itemCount ?: 0
        var firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisiblePosition = layoutManager?.findLastVisibleItemPosition() ?: 0
        val headerLocation = IntArray(2)
        val itemLocation = IntArray(2)
        timeTextView?.getLocationOnScreen(headerLocation)
        while (firstVisiblePosition <= lastVisiblePosition) {
            val itemView =
                recyclerView?.findViewHolderForAdapterPosition(firstVisiblePosition)?.itemView
            // If the holder is missing, itemLocation keeps the previous item's coordinates.
            itemView?.getLocationOnScreen(itemLocation)
            val headerBottom = headerLocation[1] + headerHeight
            var itemBottom = itemLocation[1]
            if (headerLocation[1] >= itemBottom
                && headerBottom <= (itemBottom + (itemView?.measuredHeight ?: 0))
                && firstVisiblePosition >= 0
                && firstVisiblePosition < itemCount
            ) {
                val adapter = adapter
                val data = adapter?.getItem(firstVisiblePosition) as MemoriesAssembleModel?
                try {
                    val textView = timeTextView ?: return
                    // For a "yyyy-MM" month string, the part before the dash (the year) follows
                    // whatever DateFormatUtil.monthName returns.
                    val split = data?.month?.split("-")
                    val dateTime = split?.get(0)
                    val timeText = String.format(
                        "%s %s",
                        DateFormatUtil.monthName(data?.month, "yyyy-MM"),
                        dateTime
                    )
                    textView.text = timeText
                }catch (ex: Exception){
                    ex.printStackTrace()
                }
                return
            }
            firstVisiblePosition++
        }
    }

    fun showBarAtScrollPosition() {
        // While dragging, the touch listener owns translationY, so the scroll events caused by
        // scrollBy do not move the bar.
        if (touching) return
        animateVisibility(true)
        hideHandler.removeCallbacksAndMessages(null)
        hideHandler.postDelayed(hideRunnable, 3000)
        val scrolledOffset = scrollOffset
        // Distance still left to scroll; comparing it with the distance already scrolled decides
        // which half of the track the bar uses.
        val leftExtend = mTotalScrollDistance - scrolledOffset
        when {
            // With maxTranslationY 1000, total 1000 and offset 750: leftExtend is 250, so
            // translationY = 500 + 500*(1-250/750) ≈ 833.
            scrolledOffset > leftExtend -> {
                // 超过一半,即二分之一最大高度   加   最大高度之差比计算超出的距离
                translationY =
                    maxTranslationY / 2 + maxTranslationY / 2 * (1 - leftExtend.toFloat() / scrolledOffset)
            }
            // With offset 250 and total 1000: leftExtend is 750, so translationY = 250/750*500 ≈
            // 167.
            scrolledOffset < leftExtend -> {
                // 未超过一半
                translationY = scrolledOffset.toFloat() / leftExtend * (maxTranslationY / 2)
            }
            else -> {
                translationY = maxTranslationY / 2
            }
        }
        // Clamps to [0, maxTranslationY], which also covers offsets past the total or below zero.
        translationY =
            if (translationY <= 0) 0f else if (translationY > maxTranslationY) maxTranslationY else translationY

    }

    private fun animateVisibility(show: Boolean) {
        // Returns early if the bar is already shown or hidden as asked, so repeated scroll events
        // do not restart the fade.
        if (showing == show) return
        showing = show
        ObjectAnimator.ofFloat(this, "alpha", (if (show) 0f else 1f), (if (show) 1f else 0f))
            .apply {
                duration = 150
                start()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // The end state is read from the current flags, not the animation
                        // direction, so a later call or an active drag decides the final
                        // visibility.
                        if (!showing && !touching) {
                            visibility = View.GONE
                            alpha = 0f
                        } else {
                            visibility = View.VISIBLE
                            alpha = 1f
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        if (!showing && !touching) {
                            visibility = View.GONE
                            alpha = 0f
                        } else {
                            visibility = View.VISIBLE
                            alpha = 1f
                        }
                    }

                    override fun onAnimationStart(animation: Animator) {
                        visibility = View.VISIBLE
                    }

                })
            }
    }

}
