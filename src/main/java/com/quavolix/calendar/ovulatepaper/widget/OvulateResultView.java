/*
 * Horizontal level picker: a LinearLayout whose topView is dragged with ViewDragHelper across a
 * row of equal-width cells below it. While dragging, the cell under the slider's centre is turned
 * into a level and applyLevelColor paints levelView in that level's color; on release the slider
 * snaps to the centre of a cell, the level goes to the registered listener and the snapped left
 * edge is stored in savedLeft. onLayout re-places topView at savedLeft after every layout pass so
 * the position survives relayouts, and scrollToLevel sets the same kind of position from code.
 * Level n corresponds to cell n−2 counting from 1, and colors cover levels 3 to 10.
 */
package com.quavolix.calendar.ovulatepaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.quavolix.calendar.R;

public class OvulateResultView extends LinearLayout {
    private ViewDragHelper dragHelper;
    private View topView;
    private View itemView;
    private View levelView;
    private View bottomLayout;
    private OnOvulateViewSelectedListener selectedListener;
    /**
     * Last level whose color was applied; it starts at 3, so a first request for level 3 leaves
     * levelView's own background.
     */
    private int level = 3;
    /**
     * Left edge chosen for topView in pixels; -1 means none yet, so onLayout keeps the
     * LinearLayout position.
     */
    private int savedLeft = -1;

    public OvulateResultView(Context context) {
        super(context);
    }

    public OvulateResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation started on release and keeps requesting frames until it
        // ends.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Left-to-right is forced because every offset below is measured from the left padding.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        topView = findViewById(R.id.id_top);
        bottomLayout = findViewById(R.id.id_bottom_layout);
        itemView = findViewById(R.id.id_1);
        levelView = findViewById(R.id.id_need_change);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // At the end of a gesture the helper's tracking is reset and the event is not taken from
        // the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // super.onLayout puts topView back at its LinearLayout position, so a stored left is
        // re-applied, keeping topView's width and vertical bounds.
        if (savedLeft != -1) {
            int _top = topView.getTop();
            int _bottom = topView.getBottom();
            topView.layout(savedLeft, _top, savedLeft + topView.getMeasuredWidth(), _bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true for every event keeps this view receiving the rest of the gesture, which
        // the helper needs to follow the drag.
        return true;
    }

    public void scrollToLevel(int level) {
        int middleItemWidth = itemView.getMeasuredWidth();
        int left = bottomLayout.getPaddingLeft();
        // Centres topView on cell level−2 counted from 1. Example: cell width 100, left padding
        // 20, topView width 40, level 5: 3*100 − 50 + 20 − 20 = 250, so the slider centre sits at
        // 270, the middle of the third cell (220 to 320).
        int newLeft = (level - 2) * middleItemWidth - middleItemWidth / 2 + left - topView.getMeasuredWidth() / 2;
        // offsetLeftAndRight shifts topView by newLeft from its current left; savedLeft then
        // records newLeft for later layouts.
        topView.offsetLeftAndRight(newLeft);
        applyLevelColor(level);
        savedLeft = newLeft;
    }

    public void setOnOvulateViewSelectedListener(OnOvulateViewSelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface OnOvulateViewSelectedListener {
        void onSelected(int level);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == topView;
        }


        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the slider fully inside this view: left is clamped to the range 0 to width
            // minus slider width.
            if (left < 0) {
                left = 0;
            }
            int maxLeft = getMeasuredWidth() - topView.getMeasuredWidth();
            return left > maxLeft ? maxLeft : left;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A positive range lets the helper treat horizontal movement over the slider as a
            // drag.
            return getMeasuredWidth() - topView.getMeasuredWidth();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            int paddingLeft = bottomLayout.getPaddingLeft();
            int middleItemWidth = itemView.getMeasuredWidth();


            // Slider centre measured from the start of the cells; the level is that distance
            // divided by the cell width, rounded up, plus 2. Example: width 100, padding 20,
            // slider width 40, left 230: offset 230, 230/100 = 2, remainder 30 so 3, level 5. A
            // negative offset gives 0 with no round-up, level 2, which applyLevelColor raises to
            // 3.
            int leftOffset = topView.getLeft() + topView.getMeasuredWidth() / 2 - paddingLeft;
            int level = leftOffset / middleItemWidth + 2;
            if (leftOffset % middleItemWidth > 0) {
                level += 1;
            }
            applyLevelColor(level);

        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            int padding = bottomLayout.getPaddingLeft();
            int middleItemWidth = itemView.getMeasuredWidth();
            int clickWidth = topView.getMeasuredWidth();
            int currentLeft = topView.getLeft();
            // Same rounding as during the drag but without the +2 yet: newLevel is the 1-based
            // cell under the slider centre.
            int newCenter = currentLeft + clickWidth / 2 - padding;
            int newLevel = newCenter / middleItemWidth;
            int remainder = newCenter % middleItemWidth;
            if (remainder > 0) {
                newLevel += 1;
            }
            // newCenter becomes that cell's right edge, so taking off half a cell gives its
            // centre; with the figures above, left 230 yields cell 3 and newLeft 300 − 50 + 20 −
            // 20 = 250, the same spot scrollToLevel(5) picks.
            newCenter = newLevel * middleItemWidth;
            int newLeft = newCenter - middleItemWidth / 2 + padding - clickWidth / 2;
            //设置最左边和最右边的位置
            if (currentLeft > getMeasuredWidth() - clickWidth / 2) {
                // Pinned to the centre of cell 8, which is level 10, the last colored level.
                newLeft = padding + middleItemWidth * 8 - middleItemWidth / 2 - clickWidth / 2;
            } else if (currentLeft < 0) {
                // Centre of the first cell, kept at 0 or more.
                newLeft = padding + middleItemWidth / 2 - clickWidth / 2;
                newLeft = newLeft < 0 ? 0 : newLeft;
            }
            // Animates the slider to newLeft at top 0; computeScroll drives the remaining frames.
            dragHelper.settleCapturedViewAt(newLeft, 0);
            invalidate();

            if (selectedListener != null) {
                // Converts the cell number to a level; both the report and this color update
                // happen only when a listener is registered.
                newLevel += 2;
                selectedListener.onSelected(newLevel);
                applyLevelColor(newLevel);
            }
            // Stored so later layout passes keep the snapped position.
            savedLeft = newLeft;
        }
    }

    // 按档位（3~10）设置颜色块的背景色
    private void applyLevelColor(int level) {
        // The comparison uses the unclamped level, so a value such as 2 can re-set the color of 3,
        // while a repeat of the last applied level does nothing.
        if (levelView != null && this.level != level) {
            level = (level < 3) ? 3 : ((level > 10) ? 10 : level);
            this.level = level;
            switch (level) {
                case 3:
                    levelView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_a));
                    break;
                case 4:
                    levelView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_2));
                    break;
                case 5:
                    levelView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_3));
                    break;
                case 6:
                    levelView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_4));
                    break;
                case 7:
                    levelView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_5));
                    break;
                case 8:
                    levelView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_6));
                    break;
                case 9:
                    levelView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_7));
                    break;
                case 10:
                    levelView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ovulate_color_8));
                    break;
            }
        }
    }
}
