/*
 * Wraps BottomSheetBehavior with a single locked flag that every touch and nested-scroll callback
 * checks before it hands off to the superclass. While the flag is set, these callbacks return
 * false or return early, so the sheet neither starts a drag nor takes scroll distance from a
 * nested scrolling child. State changes requested in code still go through the superclass. The
 * flag can change at any moment and takes effect from the next callback.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet behavior whose drag can be switched off: while locked the sheet ignores touch
 * and nested scrolls, so it only moves through {@link #setState(int)}.
 */
public class CalendarLockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Starts unlocked, so a behavior inflated from layout XML drags normally until setLocked(true)
     * is called.
     */
    private boolean locked = false;

    public CalendarLockableBottomSheetBehavior() {
        super();
    }

    public CalendarLockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the flag changes here; every event after this call follows the new value.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // Returning false leaves the touch to the sheet's children instead of letting the behavior
        // start a drag.
        if (locked) {
            return false;
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (locked) {
            return false;
        }
        return super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Declining the nested scroll means CoordinatorLayout routes no pre-scroll or fling for
        // that gesture here; the checks below cover a lock set after the scroll began.
        if (locked) {
            return false;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // The consumed array is left untouched, so the nested child keeps the whole dy.
        if (locked) {
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        // Skipping the superclass keeps it from settling the sheet to a new state based on this
        // gesture.
        if (locked) {
            return;
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                    float velocityX, float velocityY) {
        // Returning false leaves the whole fling to the nested child.
        if (locked) {
            return false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
