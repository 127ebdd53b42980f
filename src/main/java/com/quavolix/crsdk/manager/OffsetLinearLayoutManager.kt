/*
 * Extends LinearLayoutManager with an estimate of the vertical scroll offset. It adds the hidden
 * top part of the first visible child to heights cached earlier for every position above it. A
 * height is cached only for a position that has appeared as the first visible item while this
 * method ran, so the estimate depends on scroll history. Positions never recorded add nothing,
 * which keeps the result below the true offset until they have been seen.
 */
package com.quavolix.crsdk.manager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Hashtable
import kotlin.math.abs

/**
 * 解决LayoutManager中不能获取Recyclerview偏移量的问题
 */
open class OffsetLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    ) {
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    /**
     * 存储每个 position 所占的高度, 根据假设：每个 item 的高度是确定的, 即不管 position 之前的 item 个数怎么变化, 该 item 的高度总是不变的
     * 得知的各个 position 对应的高度
     */
    private val nestValues: Hashtable<Int, Int> = Hashtable()

    /**
     * 视屏区域所有子视图总的高度
     */
    fun computeVerticalScrollOffsetY(): Int {
        var scrollRangeY = 0
        val iCount = childCount
        if (iCount > 0) {
            try {
                //第一个可见子视图的 position
                val firstVisiblePosition = findFirstVisibleItemPosition()
                //记录第一个子视图高
                var childHeight = 0
                //找出第一个显示的view，用以统计顶部已隐藏的偏移量
                val firstVisibleItemView = getChildAt(0)
                if (null != firstVisibleItemView) {
                    childHeight = abs(firstVisibleItemView.height)
                }
                //找出第一个可见子视图,示例代码方法为 layoutmanager 中的方法
                val child = findViewByPosition(firstVisiblePosition)
                //计算子视图第一个子视图左边的总和（左边的宽度和+顶部的高度和）第一个可见的子视图的左边变为正值，用于下面的计算
                scrollRangeY += abs(child!!.top)

                //记录原生第一个可见子视图的 position 及高度
                nestValues.put(firstVisiblePosition, childHeight)
                //  目前用的视图（第一行） + 隐藏的item个数totalHiddenCount * 每个item的高度itemHeight = rv的ScrollYRange
                //这一句很重要,求出第一个可见子视图之上的偏移
                for (i in 0 until firstVisiblePosition) {
                    // Example: first visible position 2 with top −40, and cached heights 0→300 and
                    // 1→250, gives 40 + 300 + 250 = 590.
                    if (nestValues[i] != null) {
                        scrollRangeY += nestValues[i]!!
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Returns 0 when there are no children; if anything inside throws, the exception is
        // swallowed and whatever was summed so far is returned.
        return scrollRangeY
    }
}
