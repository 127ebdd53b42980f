// Stand-in for the third-party round-corners views (com.third.roundcorners), not served: RoundFrameLayout.
package com.third.roundcorners;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FrameLayout whose background colour is drawn with rounded corners.
 */
public class RoundFrameLayout extends android.widget.FrameLayout {
    private final RoundViewHelper helper = new RoundViewHelper(this);

    public RoundFrameLayout(Context context) {
        super(context);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (helper == null) { // called from the super constructor
            super.setBackgroundColor(color);
            return;
        }
        helper.setBackgroundColor(color);
    }

    public void setRadius(float radius) {
        helper.setRadius(radius);
    }
}
