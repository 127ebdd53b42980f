/*
 * Lays image cells out in rows of three. setImages rebuilds the children and stores the cell size
 * and spacing, onMeasure sizes the whole grid from the child count, and onLayout places each child
 * by its index. All three share cellWidth, cellHeight and spacing, so cells have no size until
 * setImages has run, because those fields start at 0. Each child is handed to ImageLoader with the
 * caller's options as it is added.
 */
package com.oblatia.period.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * A grid of images, three to a row: each item becomes a LoaderImageView of the given cell size,
 * with the given spacing between cells and rows.
 */
public class FigureImageView extends ViewGroup {

    private static final int COLUMNS = 3;

    /** One image of the grid. */
    public static class ImageItem {
        public String path;
    }

    private int cellWidth;
    private int cellHeight;
    private int spacing;

    public FigureImageView(Context context) {
        super(context);
    }

    public FigureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FigureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the items as cells of width x height, spacing pixels apart, loaded with options. */
    public void setImages(List<ImageItem> items, int width, int height, int spacing, ImageOptions options) {
        // Clears the previous cells first, so a repeated call replaces the grid instead of
        // appending to it.
        removeAllViews();
        this.cellWidth = width;
        this.cellHeight = height;
        this.spacing = spacing;
        // A null list leaves the grid empty, but requestLayout still runs so that onMeasure
        // shrinks the grid to its padding alone.
        if (items == null) {
            requestLayout();
            return;
        }
        for (ImageItem item : items) {
            LoaderImageView imageView = new LoaderImageView(getContext());
            addView(imageView, new LayoutParams(width, height));
            ImageLoader.getInstance().displayImage(getContext(), imageView, item.path, options, null);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // Rounds up: 7 images give (7 + 2) / 3 = 3 rows, 3 images give 1 row and 0 images give 0
        // rows.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        // Fewer than three images make a narrower grid: 2 images give 2 columns.
        int columns = Math.min(count, COLUMNS);
        for (int i = 0; i < count; i++) {
            // Each child is forced to exactly the cell size, whatever its own layout params say.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        // Gaps sit only between cells: with cellWidth 100, spacing 10 and 3 columns, the content
        // is 300 + 20 = 320 pixels wide before padding.
        int width = getPaddingLeft() + getPaddingRight() + columns * cellWidth + Math.max(0, columns - 1) * spacing;
        int height = getPaddingTop() + getPaddingBottom() + rows * cellHeight + Math.max(0, rows - 1) * spacing;
        // resolveSize lets the parent's spec cap or override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Index 4 lands in row 1, column 1, so with 100 by 100 cells and spacing 10 its
            // top-left corner is at the padding plus (110, 110).
            int row = i / COLUMNS;
            int column = i % COLUMNS;
            int left = getPaddingLeft() + column * (cellWidth + spacing);
            int top = getPaddingTop() + row * (cellHeight + spacing);
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
