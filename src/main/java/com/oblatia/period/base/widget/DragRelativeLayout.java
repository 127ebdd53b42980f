package com.oblatia.period.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A layout whose content (the drag view its DragListener names) can be dragged with a finger,
 * as on an image preview that closes when the image is pulled away. A drag starts once the
 * finger has moved further vertically than horizontally and past the touch slop; its moves then
 * go to the DragListener until the finger is lifted. No drag starts while the DragStateListener
 * reports an animation running.
 */
public class DragRelativeLayout extends RelativeLayout {

    private DragListener dragListener;
    private DragStateListener dragStateListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public DragRelativeLayout(Context context) {
        this(context, null);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public void setOnMDragExtListener(DragStateListener listener) {
        this.dragStateListener = listener;
    }

    private boolean canDrag() {
        if (dragListener == null || dragListener.getDragView() == null) {
            return false;
        }
        return dragStateListener == null || !dragStateListener.isAnimating();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1 && canDrag()) {
                    float dx = Math.abs(ev.getRawX() - downX);
                    float dy = Math.abs(ev.getRawY() - downY);
                    if (dy > touchSlop && dy > dx) {
                        dragging = true;
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float x = ev.getRawX();
                float y = ev.getRawY();
                if (dragListener != null) {
                    dragListener.onDrag(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dragListener != null) {
                    dragListener.onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Takes the moves of a drag and its end.
     */
    public interface DragListener {
        /** The finger moved by dx, dy pixels since the last move. */
        void onDrag(float dx, float dy);

        /** The view being dragged; no drag starts while this is null. */
        View getDragView();

        /** The finger was lifted. */
        void onRelease();
    }

    /**
     * What a drag-to-close helper adds: a vertical-only move, and whether its own animation (a
     * reset or a close) is still running.
     */
    public interface DragStateListener {
        void onDragScroll(float dy);

        boolean isAnimating();
    }
}
