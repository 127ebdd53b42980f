package com.quavolix.calendar.util.animator;

/**
 * Told on every frame of an AnimatorCompat; read the progress with getAnimatedFraction2.
 */
public interface AnimatorUpdateCallback {

    void onUpdate(AnimatorCompat animator);
}
