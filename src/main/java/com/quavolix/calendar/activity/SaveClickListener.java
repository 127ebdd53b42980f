/*
 * Handles the save button: it validates the fields, writes them only when they differ from the
 * saved values, then closes the screen.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class SaveClickListener implements View.OnClickListener {
    final GrowthActivity activity;

    SaveClickListener(GrowthActivity growthActivity) {
        activity = growthActivity;
    }

    @Override
    public void onClick(View view) {
        // On invalid input the sheet stays open; isCanSave has already shown the error toast.
        if (!activity.isCanSave()) {
            return;
        }
        if (!activity.hasNoChanges()) {
            activity.saveChanges();
        }
        // Collapsing finishes the activity through the sheet callback, whether or not anything was
        // written.
        activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(SaveClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
