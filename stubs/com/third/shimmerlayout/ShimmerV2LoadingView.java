// Stand-in for the third-party shimmer layout (com.third.shimmerlayout), not served: ShimmerV2LoadingView.
package com.third.shimmerlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second style of shimmer loading placeholder; behaves as ShimmerLoadingView.
 */
public class ShimmerV2LoadingView extends ShimmerLoadingView {
    public ShimmerV2LoadingView(Context context) {
        super(context);
    }

    public ShimmerV2LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerV2LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
