/*
 * Handles the boy choice in the gender dialog that GrowthActivity shows for a baby with no gender.
 * It closes the dialog, sets gender 1 on the shared baby model and hands the model to the activity
 * to save.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.quavolix.calendar.dialog.GenderDialog;
import com.quavolix.calendar.model.BabyModel;

class BoyClickListener implements View.OnClickListener {
    final GrowthActivity activity;
    final GenderDialog genderDialog;
    final BabyModel babyModel;

    BoyClickListener(GrowthActivity growthActivity,GenderDialog genderDialog,BabyModel babyModel) {
        activity = growthActivity;
        this.genderDialog = genderDialog;
        this.babyModel = babyModel;
    }

    @Override
    public void onClick(View view) {
        genderDialog.dismiss();
        // Any value above 0 keeps showGenderDialog from opening again for this baby.
        babyModel.setGender(1);
        activity.saveBabyGender(babyModel);
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(BoyClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}
