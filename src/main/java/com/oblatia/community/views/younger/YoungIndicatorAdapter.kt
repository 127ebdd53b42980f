/*
 * Drives a row of dot indicators, coloring the selected dot and shrinking dots at the edges of the
 * visible window when there are more than five. YoungIndicatorView calls updateSelection with the
 * direction and new position; scale and color animators are built for dots currently laid out and
 * played together. When the set ends or is cancelled, updateVisibleRange re-reads the completely
 * visible range and rebinds, so onBindViewHolder sets the resting scale and color. currentPosition
 * and the visible range are state shared by binding and the animation builders.
 */
package com.oblatia.community.views.younger

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.model.CommunityImageModel
import com.oblatia.framework.skin.ViewFactory

/**
 * 底部指示器 adapter
 */
class YoungIndicatorAdapter(
    private val recyclerView: RecyclerView?,
    private val data: List<CommunityImageModel>
) :
    RecyclerView.Adapter<YoungIndicatorAdapter.MyYoungIndicatorHolder>() {

    /**
     * Index of the selected dot; onBindViewHolder gives only this one red_a.
     */
    private var currentPosition = 0
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Completely visible range, starting as 0..4, or 0..size-1 with fewer than five items, and
     * changed only by updateVisibleRange.
     */
    private var firstVisiblePosition = 0
    private var lastVisiblePosition = if (data.size >= 5) 4 else data.size - 1

    init {
        // Requires the RecyclerView to already hold a LinearLayoutManager; YoungIndicatorView sets
        // one in initView before bindImages builds this adapter.
        layoutManager = recyclerView?.layoutManager as LinearLayoutManager
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyYoungIndicatorHolder, position: Int) {
        holder.indicatorView.setBackgroundColor(
            ContextCompat.getColor(
                AppContextHolder.getContext(),
                if (currentPosition == position) R.color.red_a else R.color.black_j
            )
        )
        // Edge shrinking applies only beyond five items. Example with 8 items and a window of
        // 1..5: position 1 shrinks since first is at least 1, positions 5 and 6 shrink since last
        // is at most 6, while 0 and 7 keep full size.
        if (data.size > 5) {
            //距离左右侧第一个不相邻，则缩小前后两个
            if (((firstVisiblePosition >= 1 && position <= firstVisiblePosition) ||
                        (lastVisiblePosition <= data.size - 2 && position >= lastVisiblePosition))
                && position != 0 && position != data.size - 1
            ) {
                holder.indicatorView.scaleX = 2 / 3f
                holder.indicatorView.scaleY = 2 / 3f
                return
            }
        }
        holder.indicatorView.scaleX = 1f
        holder.indicatorView.scaleY = 1f
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyYoungIndicatorHolder {
        val view = ViewFactory.from(parent.context).getLayoutInflater()
            .inflate(R.layout.community_young_adapter_indicator, parent, false)
        return MyYoungIndicatorHolder(view)
    }

    /**
     * isLeft selects the enter animators for a forward step, otherwise the exit ones; every index
     * is offered and the builders pick only edge and color-changing dots.
     */
    fun updateSelection(isLeft: Boolean, position: Int) {
        currentPosition = position
        try {
            val animList = ArrayList<Animator>()
            for (i in 0 until data.size) {
                if (isLeft) {
                    addEnterAnimators(animList, position, i)
                } else {
                    addExitAnimators(animList, position, i)
                }
            }
            playAnimators(animList)
        } catch (throwable: Throwable) {
            updateVisibleRange()
        }
    }

    /**
     * Forward step: once the window is off the start or the selection reaches index 4, and the
     * last item is not yet visible, the dot just inside the left edge shrinks to 2/3 and the
     * right-edge dot grows to full; position fades in its color while position - 1 fades out.
     */
    private fun addEnterAnimators(animList: MutableCollection<Animator>, position: Int, i: Int) {
        //缩放前后两个
        if ((firstVisiblePosition >= 1 || position >= YoungIndicatorView.VISIBLE_COUNT - 1) && lastVisiblePosition != data.size - 1) {
            if (i == firstVisiblePosition + 1) {
                animList.addAll(
                    createScaleAnimators(layoutManager?.findViewByPosition(firstVisiblePosition + 1), true)
                )
            } else if (i == lastVisiblePosition) {
                animList.addAll(
                    createScaleAnimators(layoutManager?.findViewByPosition(lastVisiblePosition), false)
                )
            }
        }
        //颜色渐变
        if (position == i) {
            val nextView = layoutManager?.findViewByPosition(position)
            val currentView = layoutManager?.findViewByPosition(position - 1)
            animList.add(createColorAnimator(nextView, true))
            animList.add(createColorAnimator(currentView, false))
        }
    }

    /**
     * Backward step mirrors the forward one: when position is at most size - VISIBLE_COUNT and the
     * window is off the start, the dot before the right edge shrinks and the leftmost visible dot
     * grows. Example with 8 items: moving back to 3 qualifies since 3 <= 8 - 5.
     */
    private fun addExitAnimators(animList: MutableCollection<Animator>, position: Int, i: Int) {
        //缩放前后两个
        if (position <= data.size - YoungIndicatorView.VISIBLE_COUNT && firstVisiblePosition >= 1) {
            if (i == lastVisiblePosition - 1) {
                val rightView = layoutManager?.findViewByPosition(lastVisiblePosition - 1)
                animList.addAll(createScaleAnimators(rightView, true))
            } else if (i == firstVisiblePosition) {
                val leftView = layoutManager?.findViewByPosition(firstVisiblePosition)
                animList.addAll(createScaleAnimators(leftView, false))
            }
        }
        //颜色渐变
        if (position == i) {
            val currentView = layoutManager?.findViewByPosition(position)
            val nextView = layoutManager?.findViewByPosition(position + 1)
            animList.add(createColorAnimator(currentView, true))
            animList.add(createColorAnimator(nextView, false))
        }
    }

    /**
     * With no animators nothing plays and the visible range is not refreshed; otherwise every
     * child runs in parallel for DURATION_MS.
     */
    private fun playAnimators(animators: Collection<Animator>) {
        if (animators.isEmpty()) return
        val animatorSet: AnimatorSet = AnimatorSet().apply {
            duration = YoungIndicatorView.DURATION_MS
            playTogether(animators)
            start()
        }
        // Both ending and cancelling resync the window, so the next step computes edges from where
        // the strip actually scrolled.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                updateVisibleRange()
            }

            override fun onAnimationCancel(animation: Animator) {
                updateVisibleRange()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    /**
     * Positions fall back to 0 without a layout manager; the rebind replaces any animated scale
     * with the static one.
     */
    private fun updateVisibleRange() {
        firstVisiblePosition = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        lastVisiblePosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
        notifyDataSetChanged()
    }

    /**
     * A view not currently laid out yields no animators, so that dot keeps its bound scale until
     * the next rebind. isSmaller animates 1 to 2/3, otherwise 2/3 to 1.
     */
    private fun createScaleAnimators(view: View?, isSmaller: Boolean): MutableCollection<Animator> {
        val resultList = ArrayList<Animator>()
        if (view == null) return resultList
        val holder = recyclerView?.getChildViewHolder(view) as MyYoungIndicatorHolder
        val scaleXAnim = ObjectAnimator
            .ofFloat(
                holder.indicatorView,
                "scaleX",
                if (isSmaller) 1f else 2 / 3f,
                if (isSmaller) 2 / 3f else 1f
            )
        val scaleYAnim = ObjectAnimator
            .ofFloat(
                holder.indicatorView,
                "scaleY",
                if (isSmaller) 1f else 2 / 3f,
                if (isSmaller) 2 / 3f else 1f
            )
        resultList.add(scaleXAnim)
        resultList.add(scaleYAnim)
        return resultList
    }

    /**
     * isEnter animates from the first hex color to the second, otherwise the reverse,
     * interpolating with ofArgb and writing each frame's value as the dot's background.
     */
    private fun createColorAnimator(view: View?, isEnter: Boolean): Animator {
        val startColor = Color.parseColor(if (isEnter) "#cccccc" else "#ff4d88")
        val endColor = Color.parseColor(if (isEnter) "#ff4d88" else "#cccccc")
        val holder = recyclerView?.getChildViewHolder(view!!) as MyYoungIndicatorHolder
        val animator = ValueAnimator.ofArgb(startColor, endColor)
        animator.duration = YoungIndicatorView.DURATION_MS
        animator.addUpdateListener {
            holder.indicatorView
                .setBackgroundColor(it.animatedValue as Int)
        }
        return animator

    }

    class MyYoungIndicatorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indicatorView: ImageView = itemView.findViewById<ImageView>(R.id.iv_bottom_indicator)
    }

    // 按 ARGB 各通道分别线性插值的颜色估值器
    private class ColorEvaluator : TypeEvaluator<Any> {
        override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
            startValue as Int
            val start = arrayOf(
                startValue shr 24 and 0xff, startValue shr 16 and 0xff,
                startValue shr 8 and 0xff, startValue and 0xff
            )
            endValue as Int
            val end = arrayOf(
                endValue shr 24 and 0xff, endValue shr 16 and 0xff,
                endValue shr 8 and 0xff, endValue and 0xff
            )
            val results = arrayOfNulls<Int>(start.size)

            for (i in start.indices) {
                results[i] = start[i] + ((end[i] - start[i]) * fraction).toInt()
            }

            return (results[0]!! shl 24) or (results[1]!! shl 16) or
                    (results[2]!! shl 8) or results[3]!!
        }
    }

}
