/*
 * Builds, once at class load, the app's external pictures directory and under it the
 * pregnant_img_cache folder and its .nomedia marker path. The fields are set in declaration order,
 * each built from the one before it.
 */
package com.quavolix.calendar.activity.pregnant.photo.util;

import android.os.Environment;

import app.AppContextHolder;

import com.oblatia.framework.common.AppPackageChecker;

public class PregnantPhotoPaths {
    public static String rootDir = getExternalPicturesDir();
    public static String imageCacheDir = rootDir + "pregnant_img_cache/";
    public static String noMediaFile = imageCacheDir + ".nomedia";
    private static String getExternalPicturesDir() {
        try {
            return AppContextHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()+"/";
        }catch (Exception e){
            e.printStackTrace();
        }
        // Used when getExternalFilesDir or getPath throws.
        return Environment.getExternalStorageDirectory() + "/Android/data/"+ AppPackageChecker.getPackageName()+"/files/Pictures";
    }
}
