package com.quavolix.calendar.util.animator;

import android.view.View;

/**
 * Makes the calendar's animators and gives views the same interpolation curve.
 */
public interface AnimatorProvider {

    AnimatorCompat createAnimator();

    void setViewInterpolator(View v);
}
