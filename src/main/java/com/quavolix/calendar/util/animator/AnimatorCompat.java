/*
 * Animation contract that callers drive: register listeners, attach a view, set duration, then
 * start or cancel.
 */
package com.quavolix.calendar.util.animator;

import android.view.View;

public interface AnimatorCompat {

    void addListener(AnimatorStateListener listener);

    void addUpdateListener2(AnimatorUpdateCallback callback);

    void setTarget(View view);

    void cancel();

    void setDuration(long duration);

    float getAnimatedFraction2();

    void start();

}
