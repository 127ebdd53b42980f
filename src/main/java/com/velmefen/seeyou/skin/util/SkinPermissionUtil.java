/*
 * Requests external storage permissions through VelmefenActivity, and skips the prompt when every
 * requested permission is already held. Both request methods share the same check and the same tip
 * text, and differ only in whether read access is included.
 */
package com.velmefen.seeyou.skin.util;

import android.Manifest;

import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.base.VelmefenActivity;

public class SkinPermissionUtil {

    public static final String storagePermissionTip = "花语请求使用手机存储权限，用来下载存储皮肤包";

    /**
     * 请求读写存储权限
     *  @param act    调用权限的Activity
     * @param cb     权限回调
     */
    public static void requestStoragePermission(VelmefenActivity act, PermissionCallback cb) {
        String[] premissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // When everything is already granted, the callback runs synchronously and no request is
        // issued.
        if (hasAllPermissions(act, premissions)) {
            cb.onGranted();
            return;
        }

        act.requestPermissions("", storagePermissionTip, premissions, true, cb, null);
    }

    /**
     * 请求写存储权限
     *  @param act    调用权限的Activity
     * @param cb     权限回调
     */
    public static void requestWriteStoragePermission(VelmefenActivity act, PermissionCallback cb) {
        String[] premissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (hasAllPermissions(act, premissions)) {
            cb.onGranted();
            return;
        }

        act.requestPermissions("", storagePermissionTip, premissions, true, cb, null);
    }


    /**
     * 判断是否已拥有所有权限
     */
    public static boolean hasAllPermissions(VelmefenActivity act, String[] permissions) {
        boolean runnable = true;
        // The loop stops at the first missing permission, and an empty array returns true.
        for (String per : permissions) {
            if (!runnable) break;
            runnable = runnable && act.hasPermission(per);
        }

        return runnable;
    }


}
