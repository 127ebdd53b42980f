/*
 * A vertical wheel picker over an array of strings, with currentItem as its only selection. A drag
 * adds to scrollOffset and moves currentItem one step each time it passes half an item height.
 * setCurrentItem wraps or rejects out-of-range indices and notifies the changed listeners. onDraw
 * paints five rows around the current item, shifted by the leftover offset. Scroll listeners hear
 * only the start and end of each touch.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖向拖动逐项切换，松手后停在最近的一项。中间一项用选中色绘制，
 * 两侧各项字号减小 textDownSize；label 画在中间项右侧，fistLabel 紧跟中间项文字。
 */
public class WheelView extends View {
    /**
     * Five rows are drawn, two on each side of the selected one, and the wanted height is five
     * item heights.
     */
    private static final int VISIBLE_ITEMS = 5;

    private String[] adapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * Text sizes are in sp and are turned into pixels by sp() when measuring and drawing.
     */
    private int textSize = 20;
    private int textDownSize = 2;
    private int textSelectorColor = Color.BLACK;
    private int textColor = Color.GRAY;
    private String label;
    private String fistLabel;
    private int fistLabelTextSize = 16;
    private int labelColor = Color.BLACK;
    private int fistLabelColor = Color.BLACK;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private float lastY;
    private float scrollOffset;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String[] getAdapter() {
        return adapter;
    }

    public void setAdapter(String[] adapter) {
        this.adapter = adapter;
        // The current index is kept if it still fits the new array and reset to 0 otherwise, with
        // no listener called, e.g. item 7 with a new five-item array becomes 0.
        if (adapter == null || currentItem >= adapter.length) {
            currentItem = 0;
        }
        requestLayout();
        invalidate();
    }

    /**
     * The wheel's items as the numbers' text.
     */
    public void setAdapter(int[] values) {
        // A null values array gives a null adapter, the same as setAdapter with a null String
        // array.
        String[] labels = null;
        if (values != null) {
            labels = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                labels[i] = String.valueOf(values[i]);
            }
        }
        setAdapter(labels);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.length;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 越界的值：循环时取模，否则忽略 */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items nothing changes, even when cyclic.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo also maps negatives into range, e.g. -1 with 12 items gives ((-1 %
            // 12) + 12) % 12 = 11, and 13 gives 1.
            index = ((index % count) + count) % count;
        }
        // Listeners hear only a real change, with old and new index, before the redraw is
        // requested.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        // Item height, and so the measured height, come from textSize, hence the new layout pass.
        this.textSize = textSize;
        requestLayout();
    }

    public void setTextDownSize(int textDownSize) {
        this.textDownSize = textDownSize;
        invalidate();
    }

    public void setTextSelectorColor(int color) {
        this.textSelectorColor = color;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setFistLabel(String fistLabel) {
        this.fistLabel = fistLabel;
        invalidate();
    }

    public void setFistLabelTextSize(int size) {
        this.fistLabelTextSize = size;
        invalidate();
    }

    public void setTextLabelColor(int color) {
        this.labelColor = color;
        invalidate();
    }

    public void setTextFistLabelColor(int color) {
        this.fistLabelColor = color;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Each of these setters appends, so setting a listener twice keeps both, and none can be
     * removed.
     */
    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public void setOnChangedListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public void setOnScrollListener(OnWheelScrollListener listener) {
        // Appends like the changed-listener setters rather than replacing.
        scrollingListeners.add(listener);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private int getItemHeight() {
        // An item is twice the text size in pixels, e.g. 20 sp at scale 3.0 gives 60 px.
        return (int) (sp(textSize) * 2);
    }

    /**
     * Height in px of one item, the selected (centre) one included.
     */
    public float getCenterItemHeight() {
        return getItemHeight();
    }

    /**
     * Top in px of the centre item, measured from this view's top; 0 before layout.
     */
    public float getCenterTopY() {
        if (getHeight() <= 0) {
            return 0f;
        }
        // Centres one item in the full height, e.g. a 300 px view with 60 px items gives 120;
        // padding and the live drag offset are not counted.
        return getHeight() / 2f - getItemHeight() / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height is five items plus vertical padding, e.g. 5 × 60 + 0 = 300 px; width is
        // the suggested minimum unless the parent sets it.
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the first event of a gesture means the view gets none of the rest of
        // it.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Each gesture starts with no offset left over.
                scrollOffset = 0;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset grows positive while the finger moves down.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半项即切换一项；到头且不循环时停住
                while (Math.abs(scrollOffset) > itemHeight / 2f) {
                    // A downward drag steps to the previous item, then one item height comes off
                    // the offset, e.g. with 60 px items an offset of 150 steps twice, leaving 90
                    // and then 30.
                    int step = scrollOffset > 0 ? -1 : 1;
                    int next = currentItem + step;
                    if (!cyclic && (next < 0 || next >= getItemsCount())) {
                        // At a non-cyclic end the offset is dropped, so dragging further does not
                        // build up.
                        scrollOffset = 0;
                        break;
                    }
                    // setCurrentItem wraps next when cyclic and notifies the listeners once per
                    // step.
                    setCurrentItem(next);
                    scrollOffset += step * itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Nothing animates into place: the leftover offset is dropped so the wheel snaps
                // to the current item.
                scrollOffset = 0;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        // Rows follow the live drag offset between steps.
        float centerY = getHeight() / 2f + scrollOffset;
        paint.setTextAlign(Paint.Align.CENTER);
        // With five visible items i runs from -2 to 2.
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // When cyclic, the rows above item 0 show the last items; otherwise rows past
                // either end stay blank.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // A null entry draws as empty text.
            String text = adapter[index] == null ? "" : adapter[index];
            paint.setColor(i == 0 ? textSelectorColor : textColor);
            // Side rows use textSize less textDownSize, e.g. 20 - 2 = 18 sp.
            paint.setTextSize(sp(i == 0 ? textSize : textSize - textDownSize));
            // ascent is negative, so taking off half of descent plus ascent centres the glyphs on
            // the row's middle line.
            float baseline = centerY + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, paint);
            if (i == 0) {
                // Labels start at the right edge of the centred text and share its baseline.
                float textRight = centerX + paint.measureText(text) / 2;
                paint.setTextAlign(Paint.Align.LEFT);
                if (fistLabel != null) {
                    paint.setColor(fistLabelColor);
                    paint.setTextSize(sp(fistLabelTextSize));
                    canvas.drawText(fistLabel, textRight, baseline, paint);
                    textRight += paint.measureText(fistLabel);
                }
                if (label != null) {
                    paint.setColor(labelColor);
                    paint.setTextSize(sp(textSize - textDownSize));
                    // label uses the smaller side-row size and starts 4 sp right of the text and
                    // any fistLabel.
                    canvas.drawText(label, textRight + sp(4), baseline, paint);
                }
                // The rows after the centre one are drawn with centred alignment, so it is set
                // back here.
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }
}
