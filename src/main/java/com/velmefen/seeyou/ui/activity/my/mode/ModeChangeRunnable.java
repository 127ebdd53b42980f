/*
 * Deferred step for the MOTHIER branch of ModeChangeClickListener. When run, it reads the
 * activity's yuchanDate, derives the pregnancy start from it and passes both to checkDirtyAndSave.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import java.util.Calendar;

class ModeChangeRunnable implements Runnable {
    final ModeChangeClickListener listener;


    ModeChangeRunnable(ModeChangeClickListener modeChangeClickListener) {
        listener = modeChangeClickListener;
    }

    @Override
    public void run() {
        final Calendar pregnanceyStartCalendar = ModeChangeController.getPregnancyStartCalendar(this.listener.activity.yuchanDate);
        listener.activity.checkDirtyAndSave(pregnanceyStartCalendar, this.listener.activity.yuchanDate);
    }
}
