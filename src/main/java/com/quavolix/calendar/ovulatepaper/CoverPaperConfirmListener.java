/*
 * Confirm-dialog listener for saving a new reading over a record that already exists at the same
 * test time. OK copies the new photo URLs into that existing record, persists it off the UI
 * thread, posts the change event and closes the page.
 */
package com.quavolix.calendar.ovulatepaper;

import com.quavolix.calendar.ovulatepaper.entity.ToolToCalendarStub;
import com.quavolix.calendar.ovulatepaper.utils.AsyncCallUtils;
import com.quavolix.calendar.ovulatepaper.utils.OvulatePaperCache;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class CoverPaperConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    CoverPaperConfirmListener(OvulatePagerResultActivity activity) {
        this.activity = activity;
    }

    final OvulatePagerResultActivity activity;

    @Override
    public void onCancle() {
    }

    @Override
    public void onOk() {
        try {
            if (activity.pendingPaper != null) {
                activity.pendingPaper.setIsUpload(false);
                // State 3 is the value this cover path uses; saveEditedPaper uses 1 and
                // syncPendingPaper uses 2.
                activity.pendingPaper.setNeedUploadState(3);
                // 用当前图片覆盖已有记录
                activity.pendingPaper.setRemoteIamgeUrl(activity.ovulatePaper.getRemoteIamgeUrl());
                activity.pendingPaper.setLocalImageUrl(activity.ovulatePaper.getLocalImageUrl());
                // Persisting runs in the background while notifyPaperChanged and finish continue
                // at once, so syncChangedPaper may read the activity's fields after the page has
                // started closing.
                AsyncCallUtils.executeRunnable(activity, this::syncChangedPaper, null);
            }
            activity.notifyPaperChanged();
        } catch (Exception ignored) {

        }
        activity.finish();
    }

    private void syncChangedPaper() {
        activity.controller.manager.updateFields(activity.pendingPaper);
        OvulatePaperCache.getInstance().updatePaper(activity.pendingPaper);
        OvulatePaperCache.getInstance().applyPendingChange(1, activity.pendingPaper);
        ProtocolInterpreter.getDefault().<ToolToCalendarStub>create(ToolToCalendarStub.class).setChangePaperTime(activity.pendingPaper.getShootTime());
    }
}
