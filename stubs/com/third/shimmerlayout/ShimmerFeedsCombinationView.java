// Stand-in for the third-party shimmer layout (com.third.shimmerlayout), not served:
// ShimmerFeedsCombinationView.
package com.third.shimmerlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A feeds placeholder: itself a shimmering loading view, which it also hands out as its loading view.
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

    public ShimmerLoadingView getLoadingView() {
        return this;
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
