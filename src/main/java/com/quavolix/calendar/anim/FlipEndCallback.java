/*
 * Notified by FlipAnimator once the first half of a flip has finished.
 */
package com.quavolix.calendar.anim;

public interface FlipEndCallback {
    public void onFlipEnd();
}
