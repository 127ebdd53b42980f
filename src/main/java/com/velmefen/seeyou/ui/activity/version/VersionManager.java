package com.velmefen.seeyou.ui.activity.version;

import android.content.Context;

/**
 * The version state that statistics and the start read: whether this start follows an update
 * (from VersionController), and whether the update check is done for this session.
 */
public class VersionManager {

    private static VersionManager instance;

    private boolean checked;

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    public boolean isAppUpdate(Context context) {
        return VersionController.getInstance().isNewVersion(context);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
