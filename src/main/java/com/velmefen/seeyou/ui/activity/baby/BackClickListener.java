/*
 * Click listener for the quit text that calls the activity's onBackPressed, so quitting asks the
 * same question as the back key; onBackClickBody runs that same click.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import org.aspectj.lang.JoinPoint;

class BackClickListener implements View.OnClickListener {

    final BabyAddActivity activity;

    BackClickListener(BabyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        this.activity.onBackPressed();

    }

    /** The click body as BabyAddFirstClickClosure runs it. */
    static void onBackClickBody(BackClickListener listener, View view, JoinPoint joinPoint) {
        listener.onClick(view);
    }
}
