/*
 * Receives the location permission result. On grant it reaches through the dialog callback to its
 * GpsLocationController and activity to record the grant, and a denial is ignored.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import com.oblatia.framework.permission.PermissionCallback;

class LocationPermissionCallback extends PermissionCallback {
    final LocationDialogCallback owner;

    LocationPermissionCallback(LocationDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDenied(String permission) {
        //Ignored
    }

    @Override
    public void onGranted() {
        owner.owner.recordGpsGranted(owner.activity);
    }
}
