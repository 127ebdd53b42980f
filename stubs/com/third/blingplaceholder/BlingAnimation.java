// Stand-in for the third-party bling placeholder (com.third.blingplaceholder), not served: BlingAnimation, the other name of a ShimmerBrush.
package com.third.blingplaceholder;

import android.animation.TimeInterpolator;

public class BlingAnimation extends ShimmerBrush {
    public BlingAnimation(int maskColor, int highlightColor, float radius, long duration, TimeInterpolator interpolator) {
        super(maskColor, highlightColor, radius, duration, interpolator);
    }
}
