/*
 * Handles the sheet's close icon. With unsaved edits it asks GrowthActivity for the discard
 * prompt; otherwise it collapses the bottom sheet.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class CloseClickListener implements View.OnClickListener {
    final GrowthActivity activity;

    CloseClickListener(GrowthActivity growthActivity) {
        activity = growthActivity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.hasNoChanges()) {
            activity.showDiscardDialog();
        } else {
            // Collapsing fires the sheet callback set in initView, which finishes the activity.
            activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(CloseClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
