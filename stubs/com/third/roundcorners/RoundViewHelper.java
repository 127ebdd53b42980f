// Stand-in for the third-party round-corners views (com.third.roundcorners), not served: the shared
// rounded background of the Round* views.
package com.third.roundcorners;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A solid background with rounded corners; keeps its radius when the colour changes.
 */
class RoundViewHelper {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    RoundViewHelper(View view) {
        this.view = view;
    }

    void setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
    }

    void setRadius(float radius) {
        background.setCornerRadius(radius);
        view.setBackground(background);
    }
}
