/*
 * Arranges visible children left to right in rows, starting a new row when the next child plus its
 * margins would exceed the width inside the padding. onMeasure measures each child and adds up row
 * heights to size the layout. onLayout repeats the same wrapping on the measured sizes and records
 * each row's views, height and width in three parallel lists. It then places rows top to bottom
 * with left, centred or mirrored alignment. The lists are rebuilt on every layout pass, so they
 * hold only the latest one.
 */
package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.velmefen.seeyou.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FlowLayout extends android.view.ViewGroup
{
    private static final String TAG = "FlowLayout";

    /**
     * Alignment codes read from the gravity attribute. DIRECTION_NONE packs each row against the
     * left padding, DIRECTION_CENTER centres it, and DIRECTION_REVERSE pushes it right and places
     * its views in reverse order.
     */
    private static final int DIRECTION_NONE = -1;
    private static final int DIRECTION_CENTER = 0; // 居中
    private static final int DIRECTION_REVERSE = 1; // 反向

    //存放所有子view
    protected List<List<View>> lines = new ArrayList<>();
    //每一行的高度
    protected List<Integer> lineHeights = new ArrayList<>();

    /**
     * lines, lineHeights and lineWidths share an index: entry i of each describes row i, with
     * widths and heights that include child margins.
     */
    protected List<Integer> lineWidths = new ArrayList<>();
    /**
     * Row being filled during onLayout. A fresh list is started on each wrap because the finished
     * one is stored in lines, and the field is then reused as the loop variable while rows are
     * placed.
     */
    private List<View> currentLine = new ArrayList<>();
    /**
     * Holds one of the DIRECTION_* codes, possibly swapped for right-to-left locales in the
     * constructor.
     */
    private  int gravity;

    public FlowLayout(Context context)
    {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Reads the integer at index 1 of the TagFlowLayout styleable, defaulting to -1 so that an
        // absent attribute means DIRECTION_NONE.
        gravity = a.getInt(1,-1);
        // Under a right-to-left default locale the alignment is swapped: DIRECTION_NONE becomes
        // DIRECTION_REVERSE, and any other value, centre included, becomes DIRECTION_NONE.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            if(gravity == DIRECTION_NONE){
                gravity = DIRECTION_REVERSE;
            }else{
                gravity = DIRECTION_NONE;
            }
        }
        a.recycle();
    }

    /**
     * Margin-aware params are produced on every path by which a child can be added, because
     * onMeasure and onLayout cast each child's params to MarginLayoutParams.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        return new MarginLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams (AttributeSet attrs){
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Clearing first keeps rows from a previous pass from being laid out again.
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        // 存储每一行所有的childView
        for (int i = 0; i < cCount; i++)
        {
            View child = getChildAt(i);
            // GONE children take no space and join no row.
            if(child.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // 如果需要换行
                if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width
                        - getPaddingLeft() - getPaddingRight())
                {
                    // 记录LineHeight
                    lineHeights.add(lineHeight);
                    // 记录当前行的Views
                    lines.add(currentLine);
                    // 记录当前行的宽度
                    lineWidths.add(lineWidth);
                    // 重置行宽高
                    lineWidth = 0;
                    // The wrapping child opens the new row, so its height seeds lineHeight. If the
                    // very first child is already too wide, an empty row of width and height 0 is
                    // stored before it.
                    lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                    currentLine = new ArrayList<>();
                }
                // Example with 280 px available and three 100 px children without margins: the
                // first two reach a row width of 200, and the third would reach 300, so it wraps
                // and the rows hold 2 views and 1 view.
                lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                        + lp.bottomMargin);
                currentLine.add(child);
            }
        }
        // 记录最后一行
        lineHeights.add(lineHeight);
        // The last row is never closed inside the loop, so it is stored here; with no visible
        // children this adds one empty row.
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        int left1 = getPaddingLeft();
        int top1 = getPaddingTop();

        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++)
        {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);
            // set gravity
            switch (gravity) {
                case DIRECTION_CENTER:
                    // Centres against the full view width: width 300, row 200 and left padding 10
                    // give a start of 60.
                    left1 = getPaddingLeft()+ (width - lineWidth) / 2;
                    break;
                case DIRECTION_NONE:
                    left1 = getPaddingLeft();
                    break;
                case DIRECTION_REVERSE:
                    // Example: width 300, row 200 and 10 px padding on each side start the row at
                    // 80. Reversing the stored row also changes the order kept in lines.
                    left1 = width - lineWidth - getPaddingLeft() - getPaddingRight();
                    Collections.reverse(currentLine);
                    break;
            }

            for (int j = 0; j < currentLine.size(); j++)
            {
                View child = currentLine.get(j);
                if(child.getVisibility() != View.GONE) {
                    MarginLayoutParams lp = (MarginLayoutParams) child
                            .getLayoutParams();

                    // Margins are placed around each child's measured box, and the cursor advances
                    // by the child width plus both margins, matching the width summed in the first
                    // loop.
                    int lc = left1 + lp.leftMargin;
                    int tc = top1 + lp.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();

                    child.layout(lc, tc, rc, bc);

                    left1 += child.getMeasuredWidth() + lp.rightMargin
                            + lp.leftMargin;
                }
            }
            // Rows stack by their tallest child including vertical margins, and children are
            // top-aligned within their row.
            top1 += lineHeight;
        }

    }

    /**
     * Uses the same wrapping rule as onLayout, but against the spec size rather than the laid-out
     * width, and reports the widest row together with the summed row heights.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++)
        {
            View child = getChildAt(i);

            // A GONE last child still has to close the open row; otherwise the final row's width
            // and height would be dropped.
            if(child.getVisibility() == View.GONE) {
                if (i == cCount - 1) { // 最后一个，则将当前记录的最大宽度和当前lineWidth做比较
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }

            // measureChild ignores margins, so the margins are added to both dimensions
            // afterwards.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            // On a wrap the finished row's width competes for the maximum and its height is added;
            // the current child then opens the next row.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;

            } else
            {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (i == cCount - 1)
            { // 最后一个，则将当前记录的最大宽度和当前lineWidth做比较
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }

        }

        // With EXACTLY the spec size wins; any other mode, AT_MOST included, reports the content
        // size plus padding.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom()

            );


    }

}
