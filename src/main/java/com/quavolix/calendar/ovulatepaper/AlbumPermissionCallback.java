/*
 * When the album permission is granted, opens the photo clip screen in a new task and reloads the
 * shoot screen's latest-photo thumbnail.
 */
package com.quavolix.calendar.ovulatepaper;

import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.permission.PermissionCallback;

class AlbumPermissionCallback extends PermissionCallback {

    final OvulatePaperShootActivity activity;

    AlbumPermissionCallback(OvulatePaperShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(String deniedText) {

    }

    @Override
    public void onGranted() {
        UiDateHelper.startActivityNewTask(activity, OvulatePaperPhotoClipActivity.class);
        activity.loadLatestCover();
    }
}
