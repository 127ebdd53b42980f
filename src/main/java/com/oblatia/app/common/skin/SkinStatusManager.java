package com.oblatia.app.common.skin;

import android.content.Context;

import com.oblatia.period.base.model.SkinModel;

/**
 * Keeps a skin's state (updateStastus) and download progress in the local skin table, so the
 * lists show it again on the next visit.
 */
public class SkinStatusManager {

    private final Context context;

    public SkinStatusManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Stores status as the skin's state. */
    public void saveStatus(SkinModel model, int status) {
        if (model == null) {
            return;
        }
        model.updateStastus = status;
        save(model);
    }

    /** Stores the bytes done and the file size of the skin's download. */
    public void setDownloadState(SkinModel model, int completeSize, int fileSize) {
        if (model == null) {
            return;
        }
        model.completeSize = completeSize;
        if (fileSize > 0) {
            model.fileSize = fileSize;
        }
        save(model);
    }

    private void save(SkinModel model) {
        SkinDataManager dataManager = new SkinDataManager(context);
        try {
            dataManager.saveSkin(model);
        } finally {
            dataManager.closeDB();
        }
    }
}
