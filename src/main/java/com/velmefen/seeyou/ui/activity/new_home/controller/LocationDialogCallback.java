/*
 * Handles the answer to a location confirm dialog. On OK it asks the activity for coarse and fine
 * location permissions and passes a LocationPermissionCallback, which calls back into the owning
 * GpsLocationController when access is granted. Cancel does nothing.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import android.Manifest;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class LocationDialogCallback implements ConfirmDialog.ConfirmDialogListener {
    final GpsLocationController owner;
    final VelmefenActivity activity;

    LocationDialogCallback(GpsLocationController owner, VelmefenActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onOk() {
        activity.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, false, new LocationPermissionCallback(this));
    }

    @Override
    public void onCancle() {
        //Ignored
    }
}
