/*
 * Simulates a tap on the activity's reset button; posted with a delay after the description screen
 * is launched.
 */
package com.quavolix.calendar.activity.pregnant.photo;

class PerformResetClickRunnable implements Runnable {
    final PregnantTakePhotoActivity activity;

    PerformResetClickRunnable(PregnantTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetButton.performClick();
    }
}
