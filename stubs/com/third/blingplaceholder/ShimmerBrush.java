// Stand-in for the third-party bling placeholder (com.third.blingplaceholder), not served: ShimmerBrush.
package com.third.blingplaceholder;

import android.animation.TimeInterpolator;

/**
 * How a placeholder is painted: a mask colour with rounded corners, crossed by a band of the
 * highlight colour once per duration.
 */
public class ShimmerBrush {
    final int maskColor;
    final int highlightColor;
    final float radius;
    final long duration;
    final TimeInterpolator interpolator;

    public ShimmerBrush(int maskColor, int highlightColor, float radius, long duration, TimeInterpolator interpolator) {
        this.maskColor = maskColor;
        this.highlightColor = highlightColor;
        this.radius = radius;
        this.duration = duration;
        this.interpolator = interpolator;
    }
}
