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
        // Unsaved changes ask first; otherwise collapsing the sheet closes the activity through
        // its state callback.
        if (!activity.hasNoChanges()) {
            activity.showDiscardDialog();
        } else {
            activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
