/*
 * Click handler for PregnantView's photo row: it records the click, resets the pregnancy photo
 * controller, then opens a fixed in-app route through the router.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.quavolix.calendar.activity.pregnant.photo.controller.PregnantPhotoController;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.dilutions.Router;

class PhotoClickListener implements View.OnClickListener {
    final PregnantView pregnantView;

    PhotoClickListener(PregnantView pregnantView) {
        this.pregnantView = pregnantView;
    }

    @Override
    public void onClick(View v) {
        pregnantView.biRecordClick();
        // Together with biRecordClick just above, the click is reported twice: once through the
        // view and once as a statistic event under a fixed tag.
        EventReporter.getInstance().recordStatistic(pregnantView.mActivity, "jl-ddz", -334, null);
        PregnantPhotoController.getInstance(pregnantView.mActivity).resetManager();
        Router.getInstance().open("oblatia:///record/dadu/home");
    }
}
