// Stand-in for the third-party round-corners views (com.third.roundcorners), not served: RoundLinearLayout.
package com.third.roundcorners;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A LinearLayout whose background colour is drawn with rounded corners.
 */
public class RoundLinearLayout extends android.widget.LinearLayout {
    private final RoundViewHelper helper = new RoundViewHelper(this);

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
