/*
 * Shows the explanation and go-to-settings confirmation dialogs for permissions and builds their
 * localized messages. Every show path uses one static slot, currentDialog: it first dismisses
 * whatever is held there, then creates and shows a ConfirmDialog, and the dialog's button handlers
 * clear the slot again. requestPermissions on Android M and later shows an explanation before the
 * first missing permission, reaching the activity's requestPermissionsWithOld only after the user
 * confirms. The settings dialogs open the system application-details page for this package.
 */
package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.AppContextHolder;
import door.DoorStore;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class PermissionDialogUtil {
    /**
     * Starts true. Only the confirm handler in requestPermissions sets it false, and
     * consumeShowFlag restores it to true after one read.
     */
    private static boolean canShowDialog = true;
    /**
     * The one dialog slot shared by all show methods; null means this class holds no dialog. Being
     * static, it keeps the dialog and its activity reachable until a button handler or
     * dismissCurrentDialog clears it.
     */
    private static ConfirmDialog currentDialog;

    /**
     * Used by the anonymous dialog listeners below to reach the static state.
     */
    static void setCanShowDialog(boolean flag) {
        canShowDialog = flag;
    }

    static void setCurrentDialog(ConfirmDialog confirmDialog) {
        currentDialog = confirmDialog;
    }

    /**
     * Dismisses and forgets the held dialog. If dismissDialogEx throws, the slot is not cleared,
     * so the callers' following null check skips creating a new dialog.
     */
    private static void dismissCurrentDialog() {
        try {
            if (currentDialog != null) {
                currentDialog.dismissDialogEx();
                currentDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a permission name to a localized explanation, then wraps it as app name + string_24 +
     * text + string_25. Related permissions share text: READ_CONTACTS, WRITE_CONTACTS and
     * GET_ACCOUNTS all use string_8, both location permissions use string_9, and
     * READ_EXTERNAL_STORAGE, READ_MEDIA_IMAGES and WRITE_EXTERNAL_STORAGE use string_21. An
     * unmapped permission returns null; a null permissionType throws inside the try and also
     * yields null.
     */
    public static String getPermissionMessage(String permissionType) {
        String message = null;
        try {
            if (permissionType.equals("android.permission.READ_CALENDAR")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_6);
            } else if (permissionType.equals("android.permission.WRITE_CALENDAR")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_6);
            } else if (permissionType.equals("android.permission.CAMERA")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_7);
            } else if (permissionType.equals("android.permission.READ_CONTACTS")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_8);
            } else if (permissionType.equals("android.permission.WRITE_CONTACTS")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_8);
            } else if (permissionType.equals("android.permission.GET_ACCOUNTS")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_8);
            } else if (permissionType.equals("android.permission.ACCESS_FINE_LOCATION")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_9);
            } else if (permissionType.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_9);
            } else if (permissionType.equals("android.permission.RECORD_AUDIO")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_10);
            } else if (permissionType.equals("android.permission.READ_PHONE_STATE")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_11);
            } else if (permissionType.equals("android.permission.CALL_PHONE")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_12);
            } else if (permissionType.equals("android.permission.READ_CALL_LOG")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_13);
            } else if (permissionType.equals("android.permission.WRITE_CALL_LOG")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_13);
            } else if (permissionType.equals("com.android.voicemail.permission.ADD_VOICEMAIL")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_14);
            } else if (permissionType.equals("android.permission.USE_SIP")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_14);
            } else if (permissionType.equals("android.permission.PROCESS_OUTGOING_CALLS")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_14);
            } else if (permissionType.equals("android.permission.BODY_SENSORS")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_15);
            } else if (permissionType.equals("android.permission.SEND_SMS")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_16);
            } else if (permissionType.equals("android.permission.RECEIVE_SMS")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_17);
            } else if (permissionType.equals("android.permission.READ_SMS")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_18);
            } else if (permissionType.equals("android.permission.RECEIVE_WAP_PUSH")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_19);
            } else if (permissionType.equals("android.permission.RECEIVE_MMS")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_20);
            } else if (permissionType.equals("android.permission.READ_EXTERNAL_STORAGE") || permissionType.equals("android.permission.READ_MEDIA_IMAGES")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_21);
            } else if (permissionType.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_21);
            } else if (permissionType.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_22);
            } else if (permissionType.equals("android.permission.READ_PHONE_NUMBERS")) {
                message = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_23);
            }

            // Wrapping happens only when a message was found, so an unmapped permission stays null
            // instead of becoming just the prefix and suffix.
            if (StringUtils.isNotEmpty(message)) {
                message = DynamicLangController.getPluginString(R.string.app_name) + DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_24) + message + DynamicLangController
                    .getPluginString(R.string.UIKit_PermissionsDialogUtil_string_25);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Opens this app's application-details settings page, then calls listener.onOk. If
     * startActivity throws, the exception is caught and onOk is not called.
     */
    public static void openAppSettings(Activity context, ConfirmDialog.ConfirmDialogListener listener) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
            if (listener != null) {
                listener.onOk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出当前标记并将其重置为true
     */
    public static boolean consumeShowFlag() {
        // After a confirmed explanation dialog, the first call returns false and later calls
        // return true until the flag is cleared again.
        boolean isShow = canShowDialog;
        canShowDialog = true;
        return isShow;
    }

    /**
     * Entry point for a runtime permission request. The explanation dialog is built only for the
     * first permission the activity does not hold. On M and later, when all permissions are
     * already held or the array is null or empty, nothing happens: requestPermissionsWithOld is
     * not called.
     */
    public static void requestPermissions(final VelmefenActivity activity, final String title, final String content, final String[] permissions, final boolean needAlterPermissionSystemDialog, final PermissionCallback permissionCallback, final ConfirmDialog
        .ConfirmDialogListener listener) {
        // A null activity returns at once and no callback is invoked.
        if (activity == null) {
            return;
        }
        try {
            // Before Android M the request goes straight to requestPermissionsWithOld without any
            // dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Status read from DoorStore with true passed as the last argument; a false result
                // skips the explanation dialog.
                boolean statusNew = DoorStore.getStatus(AppContextHolder.getContext(), "is_enable_new_permission_dialog", true);
                if (!statusNew) {
                    activity.requestPermissionsWithOld(title, content, permissions, needAlterPermissionSystemDialog, permissionCallback, listener);
                    return;
                }
                if (permissions != null && permissions.length > 0) {
                    for (String permission : permissions) {
                        if (!activity.hasPermission(permission)) {
                            // Any held dialog is replaced. If its dismissal failed, currentDialog
                            // stays set, no dialog is shown, and the method still returns below.
                            dismissCurrentDialog();
                            if (currentDialog == null) {
                                String tempTitle = title;
                                // A null title falls back to the message for this permission,
                                // which is itself null for permissions getPermissionMessage does
                                // not map.
                                if (StringUtils.isNull(title)) {
                                    tempTitle = getPermissionMessage(permission);
                                }
                                String tempContent = content;
                                if (StringUtils.isNull(content)) {
                                    tempContent = "";
                                }
                                currentDialog = new ConfirmDialog(activity, tempTitle, tempContent);
                                // Touches outside the dialog do not cancel it; the slot is cleared
                                // by the button handlers.
                                currentDialog.setCanceledOnTouchOutside(false);
                                currentDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_4));
                                currentDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_5));
                                // Confirm clears the slot and canShowDialog, then passes the
                                // original title, content and full permissions array (not the temp
                                // values) to requestPermissionsWithOld. Cancel only clears the
                                // slot and forwards onCancle; permissionCallback is not called.
                                currentDialog.setOnClickListener(new ConfirmDialog
                                    .ConfirmDialogListener() {

                                    @Override
                                    public void onOk() {
                                        setCurrentDialog(null);
                                        setCanShowDialog(false);
                                        activity.requestPermissionsWithOld(title, content, permissions, needAlterPermissionSystemDialog, permissionCallback, listener);
                                    }

                                    @Override
                                    public void onCancle() {
                                        setCurrentDialog(null);
                                        if (listener != null) {
                                            listener.onCancle();
                                        }
                                    }

                                });
                                currentDialog.show();

                            }
                            // Stops at the first missing permission, so one call shows at most one
                            // dialog.
                            return;
                        }
                    }
                }
            } else {
                activity.requestPermissionsWithOld(title, content, permissions, needAlterPermissionSystemDialog, permissionCallback, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the dialog path falls back to requestPermissionsWithOld, so the
            // request is still made.
            activity.requestPermissionsWithOld(title, content, permissions, needAlterPermissionSystemDialog, permissionCallback, listener);
        }
    }

    /**
     * 弹出引导前往应用设置页开启权限的提示框
     */
    public static boolean showSettingsDialog(final Activity context, ArrayList<String> deniedPermissionList, final ConfirmDialog.ConfirmDialogListener listener,
                                             String dialogTitle, String dialogContent, String okMessage, String cancelMessage) {
        // Returns false without showing anything for a null activity or a null or empty denied
        // list; the list's contents are not read further. The caller supplies the title and
        // content, and an empty okMessage or cancelMessage falls back to the shared localized
        // button labels.
        if (context == null || deniedPermissionList == null || deniedPermissionList.size() == 0) {
            return false;
        }
        dismissCurrentDialog();
        // Null only when nothing was held or the dismissal above succeeded; otherwise the method
        // returns false.
        if (currentDialog == null) {
            currentDialog = new ConfirmDialog(context, dialogTitle, dialogContent);
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.setButtonOkText(StringUtils.isEmpty(okMessage) ? DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_4) : okMessage);
            currentDialog.setButtonCancleText(StringUtils.isEmpty(cancelMessage) ? DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_5) : cancelMessage);
            currentDialog.setOnClickListener(new ConfirmDialog
                .ConfirmDialogListener() {

                // Clears the slot before leaving for the settings page, then notifies the
                // listener.
                @Override
                public void onOk() {
                    setCurrentDialog(null);
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                    if (listener != null) {
                        listener.onOk();
                    }
                }

                @Override
                public void onCancle() {
                    setCurrentDialog(null);
                    if (listener != null) {
                        listener.onCancle();
                    }
                }

            });
            currentDialog.show();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Overload with a caller title and content and no listener.
     */
    public static boolean showPermissionDialog(final Activity context, String title, String content, ArrayList<String> permissionList) {
        return showPermissionDialogWithListener(context, title, content, permissionList, null);
    }

    /**
     * Builds a dialog that sends the user to app settings. Example: title and content are null and
     * the list is [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION]. The list is cut to one entry,
     * the title becomes the wrapped location message, and the content becomes string_2 because one
     * permission remains. With three permissions the content would be string_1.
     */
    public static boolean showPermissionDialogWithListener(final Activity context,
                                                           String title, String content, ArrayList<String> permissionList,
                                                           final ConfirmDialog.ConfirmDialogListener listener) {
        if (context == null || permissionList == null || permissionList.size() == 0) {
            return false;
        }
        // Exactly these two location permissions map to the same message and are collapsed to one.
        // The caller's list is changed in place, and whichever permission sits at index 0 is
        // removed.
        if (permissionList.size() == 2 && permissionList.contains("android.permission.ACCESS_FINE_LOCATION") && permissionList
            .contains("android.permission.ACCESS_COARSE_LOCATION")) {
            permissionList.remove(0);
        }
        // Only the first permission in the list decides the title.
        if (StringUtils.isNull(title)) {
            title = getPermissionMessage(permissionList.get(0));
        }
        if (StringUtils.isNull(content)) {
            content = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_1);
            if (permissionList.size() == 1) {
                content = DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_2);
            }
        } else {
            // Caller-supplied content is kept and gets string_3 appended.
            content = content + DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_3);
        }

        // Same replacement rule as the other show paths: a failed dismissal leaves the slot set
        // and makes this method return false.
        dismissCurrentDialog();
        if (currentDialog == null) {
            currentDialog = new ConfirmDialog(context, title, content);
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_4));
            currentDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.UIKit_PermissionsDialogUtil_string_5));
            currentDialog.setOnClickListener(new ConfirmDialog
                .ConfirmDialogListener() {

                @Override
                public void onOk() {
                    setCurrentDialog(null);
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                    if (listener != null) {
                        listener.onOk();
                    }
                }

                @Override
                public void onCancle() {
                    setCurrentDialog(null);
                    if (listener != null) {
                        listener.onCancle();
                    }
                }

            });
            currentDialog.show();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Overload that derives title and content from the list and uses no listener.
     */
    public static boolean showPermissionDialog(final Activity context, ArrayList<String> permissionList) {
        return showPermissionDialogWithListener(context, permissionList, null);
    }

    /**
     * Passes null title and content, so both are derived from the permission list.
     */
    public static boolean showPermissionDialogWithListener(final Activity context, ArrayList<String> permissionList, final ConfirmDialog.ConfirmDialogListener listener) {
        return showPermissionDialogWithListener(context, null, null, permissionList, listener);
    }

}
