/*
 * Spaces grid items in a RecyclerView and paints the gaps in one color. getItemOffsets reserves
 * room around each item using the span count and the first-row test. onDraw fills a strip of
 * spacing thickness below each child and another to its right with the shared paint. The row and
 * column helpers branch on the layout manager type and treat GridLayoutManager and
 * StaggeredGridLayoutManager differently, and vertical and horizontal staggered grids differently
 * again.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * Gap thickness in pixels, used both for the item offsets and for the width of each painted
     * strip.
     */
    private int spacing;

    public GridDividerItemDecoration(int width, @ColorInt int color) {
        this.spacing = width;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The horizontal strip spans the child's width, starting below its bottom margin.
            // Example: a child with bottom 200, bottomMargin 0 and spacing 10 gets a strip from y
            // 200 to 210.
            final int leftHorizontal = child.getLeft();
            final int rightHorizontal = child.getRight();
            final int topHorizontal = child.getBottom() + params.bottomMargin;
            final int bottomHorizontal = topHorizontal + spacing;
            if (paint != null)
                c.drawRect(leftHorizontal, topHorizontal, rightHorizontal, bottomHorizontal, paint);

            // The vertical strip starts past the child's right margin and is spacing wide. It runs
            // spacing beyond the child's bottom, so it also fills the corner where it meets the
            // horizontal strip.
            final int topVertical = child.getTop();
            final int bottomVertical = child.getBottom() + spacing;
            final int leftVertical = child.getRight() + params.rightMargin;
            final int rightVertical = leftVertical + spacing;
            if (paint != null)
                c.drawRect(leftVertical, topVertical, rightVertical, bottomVertical, paint);

        }
    }

    //获取列数
    private int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        // spanCount stays -1 when the layout manager is neither grid type or is null.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    //设置条目偏移量，所需距离的矩形 包括偏移量
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int cols = getSpanCount2(parent);
        // Uses the adapter's total item count, so an adapter must be set before offsets are
        // computed.
        int childCount = parent.getAdapter().getItemCount();

        boolean isLastRaw = isLastRow(parent, itemPosition, cols, childCount);

        //第一行顶部留出间距
        boolean isFirstRaw = isFirstRow(parent, itemPosition, cols, childCount);
        // 表示两item间的间隙平均值
        int preInterval = (cols - 1) * spacing / cols;
        //向内的应该减去多少
        int subItemInterval = (itemPosition % cols) * (spacing - preInterval);
        // Example with 3 columns and spacing 12: preInterval is 8, and each column moves 4 pixels
        // from right to left. Column 0 gets left 0 and right 8, column 1 gets 4 and 4, and column
        // 2 gets 8 and 0. Every item loses 8 pixels of width, and each gap between neighbours is
        // 12. First-row items get top 8, and every item gets bottom 12.
        outRect.set(subItemInterval, isFirstRaw ? ((cols - 1) * spacing) / cols : 0, preInterval - subItemInterval, spacing);
    }

    /**
     * For a grid, a position is last in its row when pos+1 is a multiple of cols. For a horizontal
     * staggered grid, positions in the trailing partial group count as last; with 10 items and 3
     * columns, that is position 9 only.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int cols, int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (((pos + 1) % cols) == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % cols == 0) {
                    return true;
                }
            } else {
                if (pos >= (itemCount - itemCount % cols)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int cols, int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 计算能被列填满的总的个数
            int fullAddCount = itemCount % cols;
            //总共行数
            int totalLine = itemCount / cols;
            if (fullAddCount != 0) {
                totalLine++;
            }
            //当前行数
            int curLine = pos / cols + 1;
            return totalLine == curLine;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // When itemCount divides evenly by cols, the bound equals itemCount, so no
                // position passes this test.
                if (pos >= (itemCount - itemCount % cols)) return true;
            } else {
                if ((pos + 1) % cols == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFirstRow(RecyclerView parent, int pos, int cols, int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            int fullAddCount = itemCount % cols;
            int totalLine = itemCount / cols;
            if (fullAddCount != 0) {
                totalLine++;
            }
            int curLine = pos / cols + 1;
            // For a grid, only positions 0 through cols-1 have curLine 1.
            return curLine == 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // The staggered branches use the same tests as isLastRow: the trailing partial group
            // when vertical, and pos+1 being a multiple of cols when horizontal.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= (itemCount - itemCount % cols)) return true;
            } else {
                if ((pos + 1) % cols == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
