/*
 * Runs as a NetworkRunnable to record or drop one calendar item type: a value that hasValue
 * accepts adds the type for the baby, and any other value removes it.
 */
package com.quavolix.calendar.util.panel.guidepop;

import com.oblatia.sdk.wrapper.task.NetworkRunnable;

class UpdateItemTask extends NetworkRunnable {
    final AnalysisGuidePopupHelper helper;
    final long babyId;
    final Object value;
    final CalendarItemType type;

    UpdateItemTask(AnalysisGuidePopupHelper helper, Object value, CalendarItemType type, long babyId) {
        this.helper = helper;
        this.value = value;
        this.type = type;
        this.babyId = babyId;
    }

    @Override
    public void run() {
        // Locking the helper makes each load, change and save sequence finish before another one
        // that locks the helper begins, so two tasks cannot read the same list and overwrite each
        // other's change.
        synchronized (this.helper) {
            if (AnalysisGuidePopupHelper.hasValue(this.value)) {
                this.helper.addItem(this.type, this.babyId);
            } else {
                this.helper.removeItem(this.type);
            }
        }
    }
}
