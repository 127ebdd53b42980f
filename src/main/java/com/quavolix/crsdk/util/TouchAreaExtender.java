/*
 * Widens a view's touch area inside a chosen ancestor through a TouchDelegate by a margin set with
 * all, and sets the click listener first when one is given. The builder only stores settings until
 * build, which posts the delegate work to the parent so it runs after layout, when hit rects are
 * known.
 */
package com.quavolix.crsdk.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Grows a small view's touch area inside a parent view through a TouchDelegate, and optionally
 * sets the view's click listener. Built as
 * {@code TouchAreaExtender.Builder.with(view).parentView(parent).all(px).clickListener(l).build()}.
 */
public class TouchAreaExtender {

    private TouchAreaExtender() {
    }

    public static class Builder {
        private final View mView;
        private View mParentView;
        private int mLeft;
        private int mTop;
        private int mRight;
        private int mBottom;
        private View.OnClickListener mClickListener;

        private Builder(View view) {
            mView = view;
        }

        public static Builder with(View view) {
            return new Builder(view);
        }

        public Builder parentView(View parentView) {
            mParentView = parentView;
            return this;
        }

        /** The same extra size, in pixels, on every side. */
        public Builder all(int px) {
            // Only way to set the margins; without it they stay 0 and the delegate covers just the
            // view's own hit rect.
            mLeft = mTop = mRight = mBottom = px;
            return this;
        }

        public Builder clickListener(View.OnClickListener listener) {
            mClickListener = listener;
            return this;
        }

        public void build() {
            if (mView == null) {
                return;
            }
            if (mClickListener != null) {
                mView.setOnClickListener(mClickListener);
            }
            // Without parentView the direct parent is used; a view with no View parent gets its
            // click listener but no delegate.
            final View parent = mParentView != null ? mParentView
                    : (mView.getParent() instanceof View ? (View) mView.getParent() : null);
            if (parent == null) {
                return;
            }
            parent.post(new Runnable() {
                @Override
                public void run() {
                    // The hit rect is in the direct parent's coordinates; walk up to the given parent.
                    Rect bounds = new Rect();
                    mView.getHitRect(bounds);
                    Object p = mView.getParent();
                    while (p instanceof View && p != parent) {
                        View v = (View) p;
                        // Each step adds that ancestor's position minus its scroll, e.g. a rect
                        // (10,10,50,50) in an ancestor at left 20 with scrollX 5 becomes
                        // (25,10,65,50).
                        bounds.offset(v.getLeft() - v.getScrollX(), v.getTop() - v.getScrollY());
                        p = v.getParent();
                    }
                    bounds.left -= mLeft;
                    bounds.top -= mTop;
                    bounds.right += mRight;
                    bounds.bottom += mBottom;
                    // A view holds one TouchDelegate, so this replaces any delegate the parent had
                    // before.
                    parent.setTouchDelegate(new TouchDelegate(bounds, mView));
                }
            });
        }
    }
}
