package com.quavolix.calendar.util.animator;

/**
 * Told of an AnimatorCompat's start, end, cancel and repeat; each call hands over the animator.
 */
public interface AnimatorStateListener {

    void onStart(AnimatorCompat animator);

    void onEnd(AnimatorCompat animator);

    void onCancel(AnimatorCompat animator);

    void onRepeat(AnimatorCompat animator);
}
