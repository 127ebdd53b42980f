// Stand-in for the third-party round-corners views (com.third.roundcorners), not served: RoundRelativeLayout.
package com.third.roundcorners;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RelativeLayout whose background colour is drawn with rounded corners.
 */
public class RoundRelativeLayout extends android.widget.RelativeLayout {
    private final RoundViewHelper helper = new RoundViewHelper(this);

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void setRadiusTopLeft(float radius) {
        helper.setCornerRadius(0, radius);
    }

    public void setRadiusTopRight(float radius) {
        helper.setCornerRadius(1, radius);
    }
}
