/*
 * Lets the user drag a single RecyclerView child past either end with a damped, rubber-band pull
 * that springs back on release. onInterceptTouchEvent watches vertical moves and takes over the
 * gesture once the list cannot scroll further in the drag direction and the finger has travelled
 * beyond touch slop. onTouchEvent then scrolls this container by a fraction of each move and keeps
 * the running offset in sumScrollY. On release, springBack starts an OverScroller animation that
 * computeScroll applies frame by frame. While the view holds the gesture, the ViewPager2 given to
 * setViewPager has user input turned off, and it is turned back on at up or cancel.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.oblatia.sdk.core.Logger2
import kotlin.math.abs

class NestedBounceView : FrameLayout {
    private var recyclerView: RecyclerView? = null
    /**
     * Raw Y at ACTION_DOWN, used only to measure total travel against touchSlop.
     */
    private var downY = 0f
    /**
     * Raw Y of the previous move, shared by both touch handlers to pick the drag direction and the
     * per-move delta.
     */
    private var lastY = 0f
    /**
     * Accumulated damped offset: positive after pulling down, negative after pulling up. It tracks
     * roughly the negative of scrollY, but it keeps fractions that scrollDamped truncates away.
     */
    private var sumScrollY = 0f
    private var tag: String = "NestedBounceView"
    /**
     * Share of finger movement applied as scroll; a 100 px drag moves the content 30 px.
     */
    private var dampingFactor = 0.3f
    /**
     * Minimum travel since down before a drag at a list edge is intercepted.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var scroller: OverScroller? = OverScroller(context)
    private var viewPager: ViewPager2? = null
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    /**
     * Negated so a downward finger move gives a negative scrollY, revealing space above the list.
     * Each step truncates to whole pixels: disY=10 gives dy=3, but disY=3 gives 0.9 and so 0.
     */
    private fun scrollDamped(disY: Float) {
        val dy = (dampingFactor * disY).toInt()
        scrollBy(0, -dy)
    }

    /**
     * Animates from the current scrollY back to 0 over 350 ms; the invalidate makes computeScroll
     * run on the next frame.
     */
    private fun springBack() {
        if (scroller != null) {
            scroller!!.startScroll(0, scrollY, 0, -scrollY, 350)
        }
        postInvalidateOnAnimation()
    }

    /**
     * True while the list still has content above, so a downward drag belongs to the list; false
     * when there is no RecyclerView.
     */
    private fun canPullDown() =
        recyclerView?.canScrollVertically(-1) == true

    private fun canPullUp() =
        recyclerView?.canScrollVertically(1) == true


    /**
     * Called on each frame after an invalidate; it re-posts itself until the scroller reports the
     * animation finished.
     */
    override fun computeScroll() {
        if (scroller != null) {
            if (scroller!!.computeScrollOffset()) {
                // 持续滚动位置，直到计算滚动完成。
                scrollTo(0, scroller!!.currY)
                postInvalidateOnAnimation()
            }
        }
    }

    /**
     * Only a RecyclerView as the first child is tracked. Otherwise recyclerView stays null, both
     * edge checks return false, and any vertical drag beyond slop is intercepted.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if(childCount<=0){
            return
        }
        val childView =getChildAt(0)
        if(childView is RecyclerView){
            recyclerView =childView
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        Logger2.error(tag, "====进入===onInterceptTouchEvent====")
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch halts a running spring-back, so the drag continues from the current
                // offset.
                if (scroller != null) {
                    scroller!!.forceFinished(true)
                }
                downY = ev.rawY
                lastY = downY
                Logger2.error(tag, "====进入===onInterceptTouchEvent==MotionEvent.ACTION_DOWN==scrollY===$scrollY")
            }
            MotionEvent.ACTION_MOVE -> {
                val currentY: Float = ev.rawY
                val moveY = currentY - downY
                Logger2.error(tag, "====进入===onInterceptTouchEvent==MotionEvent.ACTION_MOVE====currentY==$currentY==mMoveY==$lastY")
                // Direction comes from the last move, while the slop test below uses total travel
                // since down.
                if (currentY > lastY) { //正在下拉
                    val isCanPullDown = canPullDown()
                    Logger2.error(tag, "====进入===onInterceptTouchEvent==MotionEvent.ACTION_MOVE====正在下拉====isCanPullDown=$isCanPullDown")
                    if (!isCanPullDown && abs(moveY) > touchSlop) //拦截事件，拦截后事件传递给自己的onTouchEvent()
                    {
                        // Stops the pager from also reacting while this view owns the vertical
                        // drag.
                        viewPager?.setUserInputEnabled(false)

                        Logger2.error(tag, "====进入===onInterceptTouchEvent==MotionEvent.ACTION_MOVE====正在下拉===子View不能下拉了 进行拦截=====")
                        return true
                    }
                } else if (currentY < lastY) { //正在上拉
                    val isCanPullUp = canPullUp()
                    Logger2.error(tag, "====进入===onInterceptTouchEvent==MotionEvent.ACTION_MOVE====正在上滑====isCanPullUp==$isCanPullUp")
                    if (!isCanPullUp && abs(moveY) > touchSlop) {
                        viewPager?.setUserInputEnabled(false)
                        Logger2.error(tag, "====进入===onInterceptTouchEvent==MotionEvent.ACTION_MOVE====正在上滑===子View不能上滑了 进行拦截=====")
                        return true
                    }
                }
                // Skipped on the move that is intercepted, so onTouchEvent measures its first
                // delta from the last move the list handled.
                lastY = currentY
            }
            // Covers gestures that ended without interception, and it also restores pager input.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downY = 0f
                lastY = 0f
                sumScrollY = 0f
                viewPager?.setUserInputEnabled(true)
                Logger2.error(tag, "====进入===onInterceptTouchEvent==MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL=========${ev?.action}")
            }
        }
        return super.onInterceptTouchEvent(ev)

    }


    /**
     * The direction is compared with lastY, then one of three cases applies by the sign of
     * sumScrollY: keep extending an existing pull, move back toward zero from the opposite side,
     * or start a new pull at offset zero.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Logger2.error(tag, "====进入===onTouchEvent====")
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                Logger2.error(tag, "====进入===onTouchEvent==MotionEvent.ACTION_MOVE====")
                val currentY = event.rawY
                var moveSize = currentY - lastY
                if (currentY > lastY) {//正在下拉
                    if (sumScrollY > 0) {
                        scrollDamped(moveSize)
                    } else if (sumScrollY < 0) {//上滑至临界点 还要缓慢下拉
                        // When this move would carry the offset across zero, the raw move is
                        // capped at the magnitude of sumScrollY.
                        if (sumScrollY + moveSize > 0) {
                            moveSize = -sumScrollY
                            scrollDamped(moveSize)
                        } else {
                            scrollDamped(moveSize)
                        }
                    } else { //刚好达到列表顶
                        // At zero offset with the list able to scroll this way, nothing is applied
                        // and lastY is left as it was.
                        if (canPullDown()) {
                            return false
                        }
                        scrollDamped(moveSize)
                    }
                    // Adds the untruncated damped amount, not the whole pixels actually scrolled.
                    sumScrollY += dampingFactor * moveSize
                    Logger2.error(
                        tag,
                        "====进入===onTouchEvent==MotionEvent.ACTION_MOVE==下拉==" + sumScrollY + "===scrollY===" + scrollY
                    )
                } else if (currentY < lastY) { //正在上滑
                    if (sumScrollY > 0) { //下拉至临界点
                        if (sumScrollY + moveSize < 0) {
                            moveSize = -sumScrollY
                            scrollDamped(moveSize)
                        } else {
                            scrollDamped(moveSize)
                        }
                    } else if (sumScrollY < 0) {
                        scrollDamped(moveSize)
                    } else {
                        if (canPullUp()) {
                            return false
                        }
                        scrollDamped(moveSize)
                    }
                    sumScrollY += dampingFactor * moveSize
                    Logger2.error(
                        tag,
                        "====进入===onTouchEvent==MotionEvent.ACTION_MOVE==上滑==" + sumScrollY + "===scrollY===" + scrollY
                    )
                }
                lastY = currentY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Logger2.error(
                    tag,
                    "====进入===onTouchEvent==MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL===mSumScrollY===$sumScrollY==scrollY==$scrollY"
                )
                // Animates back only if a pull happened, then clears all drag state so the next
                // gesture starts from zero.
                if (sumScrollY != 0f) {
                    springBack()
                }
                downY = 0f
                lastY = 0f
                sumScrollY = 0f
                viewPager?.setUserInputEnabled(true)
            }
        }
        // Every event is reported as consumed, including ACTION_DOWN, so a gesture no child takes
        // stays with this view.
        return true
    }

    /**
     * Pager whose swiping is locked during a bounce; null leaves nothing to lock.
     */
    fun setViewPager(viewPager2: ViewPager2?) {
        this.viewPager = viewPager2
    }

}
