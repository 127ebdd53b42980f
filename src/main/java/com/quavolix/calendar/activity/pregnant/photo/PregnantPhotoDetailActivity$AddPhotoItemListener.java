/*
 * Handles taps on the add-photo bottom sheet that PregnantPhotoDetailActivity.handleClick builds,
 * where position 0 is the album item and position 1 the optional camera item. Each branch first
 * checks permission state on the owning activity. It then either calls openAlbum or takePhoto
 * directly, or goes through a permission request whose granted callback makes the same call.
 * SwitchConfig.isEnableNewPermissionDialog chooses between two request paths: the activity's own
 * request helpers with PermissionDialogUtil.showPermissionDialog, or the base activity's
 * requestPermissions with an inline callback. Every onDenied here is empty, so nothing opens until
 * permission is granted.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.os.Build;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.SwitchConfig;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.PermissionDialogUtil;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;

import java.util.ArrayList;

class PregnantPhotoDetailActivity$AddPhotoItemListener implements BottomDialog.BottomDialogItemListener {
    final PregnantPhotoDetailActivity activity;

    PregnantPhotoDetailActivity$AddPhotoItemListener(PregnantPhotoDetailActivity pregnantPhotoDetailActivity) {
        this.activity = pregnantPhotoDetailActivity;
    }

    @Override
    public void onItemClick(int position, String item) {
        // Position 0 is always the album item because handleClick adds it first; position 1 exists
        // only when the cycle manager allowed taking photos when the sheet was built.
        if (position == 0) {
            if (SwitchConfig.isEnableNewPermissionDialog()) {
                // needStoragePermission returns true on API 33 and above, and below that only when
                // WRITE_EXTERNAL_STORAGE is missing. So this request branch runs only below API 33
                // with write access already granted, and a true result goes straight to openAlbum.
                if (!this.activity.needStoragePermission()) {
                    // Below API 23 permissions are granted at install time and
                    // shouldShowRequestPermissionRationale is not available, so the activity's
                    // request helper is called directly.
                    if (Build.VERSION.SDK_INT < 23) {
                        this.activity.requestStoragePermission();
                    } else if (this.activity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        this.activity.requestStoragePermission();
                    } else {
                        // When no rationale is due, the util dialog is shown with the same title
                        // and message strings that requestStoragePermission uses, and it lists
                        // only the write permission.
                        ArrayList<String> permissionList = new ArrayList<>();
                        permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        PermissionDialogUtil.showPermissionDialog(this.activity, DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoDetailActivity_string_3), DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoDetailActivity_string_4), permissionList);
                    }
                } else {
                    this.activity.openAlbum();
                }
            } else if (this.activity.needStoragePermission()) {
                // In the older path a true result from needStoragePermission also opens the album
                // without asking.
                this.activity.openAlbum();
            } else {
                VelmefenActivity velmefenActivity = this.activity;
                // The activity is passed both as receiver and as the context argument; the empty
                // onDenied means a refusal has no visible effect here.
                velmefenActivity.requestPermissions(velmefenActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PregnantPhotoDetailActivity$AddPhotoItemListener.this.activity.openAlbum();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
            }
        } else if (position == 1) {
            if (SwitchConfig.isEnableNewPermissionDialog()) {
                // Unlike the album branch, the camera check calls hasPermission directly, so a
                // granted camera permission always goes straight to takePhoto.
                if (this.activity.hasPermission("android.permission.CAMERA")) {
                    this.activity.takePhoto();
                } else if (Build.VERSION.SDK_INT < 23) {
                    this.activity.requestCameraPermission();
                } else if (this.activity.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    this.activity.requestCameraPermission();
                } else {
                    ArrayList<String> permissionList = new ArrayList<>();
                    permissionList.add("android.permission.CAMERA");
                    PermissionDialogUtil.showPermissionDialog(this.activity, DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoDetailActivity_string_1), DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoDetailActivity_string_2), permissionList);
                }
            } else if (this.activity.hasPermission("android.permission.CAMERA")) {
                this.activity.takePhoto();
            } else {
                // On API 33 and above the request pairs CAMERA with READ_MEDIA_IMAGES, below it
                // with both external storage permissions; takePhoto runs only from onGranted.
                String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"} : new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                VelmefenActivity velmefenActivity = this.activity;
                velmefenActivity.requestPermissions(velmefenActivity, permissions, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PregnantPhotoDetailActivity$AddPhotoItemListener.this.activity.takePhoto();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
            }
        }
    }
}
