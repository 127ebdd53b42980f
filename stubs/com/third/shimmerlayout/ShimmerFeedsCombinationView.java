// Stand-in for the third-party shimmer layout (com.third.shimmerlayout), not served:
// ShimmerFeedsCombinationView.
package com.third.shimmerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A feeds placeholder: itself a shimmering loading view, holding a status view for errors.
 */
public class ShimmerFeedsCombinationView extends ShimmerLoadingView {
    public ShimmerFeedsCombinationView(Context context) {
        super(context);
    }

    public ShimmerFeedsCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerFeedsCombinationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The status view (loading / error / no network) the placeholder holds: its first child that is
     * not a shimmer layout, or null when it holds none. Its type is the one the caller asks for.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getLoadingView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ShimmerFrameLayout)) {
                return (T) child;
            }
        }
        return null;
    }

    public ShimmerLoadingView getShimmerLoadingView() {
        return this;
    }

    /** Data arrived: the placeholder goes away. */
    public void hidePlaceholder() {
        hide();
    }

    /** Shows the placeholder, shimmering, while a page loads. */
    public void showLoadingView() {
        startLoading();
    }
}
