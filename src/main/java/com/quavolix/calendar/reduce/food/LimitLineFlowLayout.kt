/*
 * Lays out children left to right and starts a new row when the next child plus its margins would
 * pass the width inside the padding, with an optional cap on the number of rows. onMeasure sums
 * row heights and takes the widest row to size itself when not given an exact size. onLayout
 * repeats the same wrapping, records each row's children and height in parallel lists, then places
 * the children row by row. Children beyond the row cap are set to GONE during layout.
 */
package com.quavolix.calendar.reduce.food

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

open class LimitLineFlowLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ViewGroup(context, attrs, defStyle) {
    /**
     * Parallel per-row lists rebuilt on every onLayout: rows[i] holds the children placed in row
     * i, and rowHeights[i] holds the height of its tallest child plus vertical margins.
     */
    private val rows: MutableList<MutableList<View>> = ArrayList()

    private val rowHeights: MutableList<Int> = ArrayList()

    private val rowWidths: MutableList<Int> = ArrayList()

    private var currentRow: MutableList<View> = ArrayList()

    /**
     * Zero or below disables the cap, since both checks in onLayout require maxLine > 0.
     */
    private var maxLine: Int = -1 //最大展示行数

    /**
     * All three generateLayoutParams overloads yield MarginLayoutParams, which is what onMeasure
     * and onLayout cast child params to.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(
            context,
            attrs
        )
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        rows.clear()
        rowHeights.clear()
        rowWidths.clear()
        currentRow.clear()
        val width: Int = this.width
        val childCount: Int = this.childCount
        var lineWidth = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            // Once the cap is reached, every later child is hidden and nothing in this class makes
            // it visible again. The change to GONE requests another layout pass, in which
            // onMeasure skips these children.
            if (maxLine > 0 && rows.size == maxLine) {
                //已到达最大展示行数
                child.visibility = View.GONE //停止后续布局显示
            }
            if (child.getVisibility() == View.GONE) {
                continue
            }
            val lp =
                child.layoutParams as MarginLayoutParams
            val cWidth: Int = child.getMeasuredWidth()
            val cHeight: Int = child.getMeasuredHeight()
            // A child that does not fit closes the current row even when that row is empty. So a
            // first child wider than the space records a row of height 0 before its own row.
            if (cWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - paddingLeft - paddingRight) {
                //换行，记录当前换行所需高度
                rowHeights.add(lineHeight)

                //收集当前行的View
                rows.add(currentRow)

                //记录当前行已累加宽度，重置为0
                rowWidths.add(lineWidth)

                lineWidth = 0
                //换行时，记录累加高度，用于下次不换行时高度参考
                lineHeight = lp.topMargin + cHeight + lp.bottomMargin

                //初始化新行
                currentRow = ArrayList()
            }

            // Checked again after a wrap. With maxLine 2, the child that would open a third row
            // sees rows.size == 2 and is hidden, and so is every child after it.
            if (maxLine > 0 && rows.size == maxLine) {
                //已到达最大展示行数
                child.visibility = View.GONE //停止后续布局显示
            } else {
                lineWidth += cWidth + lp.leftMargin + lp.rightMargin //累加当前行
                lineHeight = Math.max(
                    lineHeight,
                    cHeight + lp.topMargin + lp.bottomMargin
                )
                currentRow.add(child)
            }
        }
        //存在最后一行，上面由于不存在隐式换行条件而将最后一行跳过，这里接入最后一行
        rowHeights.add(lineHeight)
        rowWidths.add(lineWidth)
        rows.add(currentRow)

        var left: Int = paddingLeft
        var top = paddingTop
        val numberOfRows: Int = rows.size

        for (i in 0 until numberOfRows) {
            currentRow = rows.get(i)
            val lineHeight = rowHeights[i]
            left = paddingLeft

            //依次布局当前行View
            for (j in 0 until currentRow.size) {
                val child: View = currentRow.get(j)
                if (child.getVisibility() == View.GONE) {
                    continue
                }
                val lp =
                    child.layoutParams as MarginLayoutParams
                val ll: Int = left + lp.leftMargin
                val tt: Int = top + lp.topMargin
                val rr: Int = ll + child.getMeasuredWidth()
                val bb: Int = tt + child.getMeasuredHeight()
                child.layout(
                    ll,
                    tt,
                    rr,
                    bb
                )
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
            }
            // Rows stack by their recorded height and each child sits at the row top plus its own
            // top margin, so shorter children are top-aligned.
            top += lineHeight
        }
    }

    /**
     * Example with no padding, a 300px limit, and children 120, 120 and 120 wide and 40, 50 and 30
     * tall. The third child wraps, closing a row 240 wide and 50 tall, and the last row adds 30.
     * Outside EXACTLY mode the result is 240 by 80.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize: Int = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        var heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        var height = 0 //自适应高度
        var width = 0 //自适应宽度
        var lineHeight = 0 //当前行高
        var lineWidth = 0 //当前行已占据宽度
        val cCount: Int = childCount
        for (i in 0 until cCount) {
            val child: View = getChildAt(i)
            // A GONE last child still closes the open row here, because the end-of-loop check
            // further down is never reached for it.
            if (child.getVisibility() == View.GONE) {
                //忽略掉不展示的View
                if (i == cCount - 1) {
                    //若View是最后一个，需要将当前行的信息记录到结果中
                    width = Math.max(lineWidth, width)
                    height += lineHeight
                }
                continue
            }
            // measureChild takes this layout's padding out of the available size but not the
            // child's margins, which are added afterwards.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val lp =
                child.layoutParams as MarginLayoutParams
            val childWidth: Int = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
            val childHeight: Int = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
            // On a wrap the new row starts with this child's full width and height. This matches
            // onLayout, which resets to zero and then adds the child.
            if (lineWidth + childWidth > widthSize - paddingLeft - paddingRight) {
                //累加已产生的换行需要的宽度，更新宽度
                //累加已产生的换行需要的高度，更新高度
                width = Math.max(width, lineWidth)
                height += lineHeight

                //换行重置是的记录参数
                lineWidth = childWidth
                lineHeight = childHeight
            } else {
                //不换行累计宽度，高度取最大
                lineWidth += childWidth
                lineHeight = Math.max(lineHeight, childHeight)
            }
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width)
                height += lineHeight
            }
        }

        //适配当在XML给与的是非MeasureSpec.AT_MOST下的指定值
        widthSize = if (widthMode == MeasureSpec.EXACTLY) widthSize else width + paddingLeft + paddingRight
        heightSize =
            if (heightMode == MeasureSpec.EXACTLY) heightSize else height + paddingTop + paddingBottom
        setMeasuredDimension(widthSize, heightSize) //非EXACTLY模式下按内容尺寸加上padding
    }

    /**
     * The value is read only in onLayout, and this setter does not request a new layout.
     */
    fun setMaxLine(maxLine: Int) {
        this.maxLine = maxLine
    }

    companion object {
        private const val TAG: String = "FlowLayout"
    }

    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return MarginLayoutParams(p)
    }



}
