// Stand-in for SwipeBackLayout (me.imid.swipebacklayout, the forked one with no-swipe ranges), not served: SwipeBackLayout.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it off from the tracked edge; released past
 * the threshold, the content slides out and the activity finishes. A touch that starts inside a
 * no-swipe range does not start a drag.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    private static final int FULL_ALPHA = 255;
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enabled = true;
    private boolean drawScrim = true;
    private float scrollThreshold = 0.3f;
    private float scrollPercent;
    private int edgeSize = -1;
    private int contentLeft;
    private final List<RangeModel> noSwipeRanges = new ArrayList<>();

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
    }

    /**
     * Moves the activity's decor content into this layout.
     */
    public void attachToActivity(Activity activity) {
        // Unlike the library, which also gives the moved content the theme's window background,
        // this stub leaves the content's background unchanged.
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public boolean isSwipeEnabled() {
        return enabled;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * How far from the edge, in pixels, a drag may start; the whole width when never set.
     */
    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setScrollThresHold(float threshold) {
        if (threshold >= 1.0f || threshold <= 0) {
            throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
        }
        scrollThreshold = threshold;
    }

    public void setDrawScrim(boolean drawScrim) {
        this.drawScrim = drawScrim;
    }

    public void setNoSwipeRange(int fromY, int toY) {
        setNoSwipeRange(0, Integer.MAX_VALUE, fromY, toY);
    }

    public void setNoSwipeRange(int fromX, int toX, int fromY, int toY) {
        noSwipeRanges.clear();
        addNoSwipeRange(fromX, toX, fromY, toY);
    }

    public void addNoSwipeRange(int fromY, int toY) {
        addNoSwipeRange(0, Integer.MAX_VALUE, fromY, toY);
    }

    public void addNoSwipeRange(int fromX, int toX, int fromY, int toY) {
        noSwipeRanges.add(new RangeModel(fromX, toX, fromY, toY));
    }

    public List<RangeModel> getListRangeModel() {
        return noSwipeRanges;
    }

    /**
     * The last range set or added; 0 when there is none.
     */
    public int getNoSwipeFromY() {
        return noSwipeRanges.isEmpty() ? 0 : last().fromY;
    }

    public int getNoSwipeToY() {
        return noSwipeRanges.isEmpty() ? 0 : last().toY;
    }

    public int getNoSwipeFromX() {
        return noSwipeRanges.isEmpty() ? 0 : last().fromX;
    }

    public int getNoSwipeToX() {
        return noSwipeRanges.isEmpty() ? 0 : last().toX;
    }

    private RangeModel last() {
        return noSwipeRanges.get(noSwipeRanges.size() - 1);
    }

    /**
     * Slides the content out to the right, then finishes the activity.
     */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            return;
        }
        dragHelper.smoothSlideViewTo(contentView, contentView.getWidth(), 0);
        invalidate();
    }

    private boolean inNoSwipeRange(MotionEvent event) {
        for (RangeModel range : noSwipeRanges) {
            if (range.contains(event.getX(), event.getY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (inNoSwipeRange(event) || edgeSize >= 0 && event.getX() > edgeSize)) {
            dragHelper.cancel();
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Only the scrim to the left of the content is drawn here; the library also draws an edge
     * shadow beside the dragged content.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (drawScrim && child == contentView && scrollPercent > 0) {
            int alpha = (int) (Color.alpha(DEFAULT_SCRIM_COLOR) * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(Math.min(alpha, FULL_ALPHA), 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            return view == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The content is clamped between 0 and its width, so it moves only right whatever
            // edges are enabled; the library also follows the right and bottom edges.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = changedView.getWidth() == 0 ? 0 : (float) left / changedView.getWidth();
            invalidate();
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = xvel > 0 || xvel == 0 && scrollPercent > scrollThreshold ? releasedChild.getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
