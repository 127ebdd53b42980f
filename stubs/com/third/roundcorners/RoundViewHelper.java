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
    private final float[] radii = new float[8];

    RoundViewHelper(View view) {
        this.view = view;
    }

    void setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
    }

    void setRadius(float radius) {
        java.util.Arrays.fill(radii, radius);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    /** corner: 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
    void setCornerRadius(int corner, float radius) {
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
        background.setCornerRadii(radii.clone());
        view.setBackground(background);
    }
}
