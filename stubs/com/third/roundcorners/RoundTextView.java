// Stand-in for the third-party round-corners views (com.third.roundcorners), not served: RoundTextView.
package com.third.roundcorners;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextView whose background colour is drawn with rounded corners.
 */
public class RoundTextView extends android.widget.TextView {
    private final RoundViewHelper helper = new RoundViewHelper(this);

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
