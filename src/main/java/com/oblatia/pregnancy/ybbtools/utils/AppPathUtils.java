/*
 * Builds the storage paths the app uses. Most are folders under an app root named by APP_DIR_NAME,
 * which PathUtils resolves using the shared application context. The rest are the public camera
 * folder and the app-specific external movie and picture folders. The string constants are
 * relative subfolder names to pass to getPathIn or getInternalPathIn.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.os.Environment;

import com.oblatia.sdk.core.PathUtils;

import java.io.File;

import app.AppContextHolder;

public class AppPathUtils {

    public static final String APP_DIR_NAME = "pregnancy";
    public static final String AUDIO_CACHE_DIR = "audio-cache";
    public static final String MUSIC_CACHE_DIR = "cache/music/";    // 音乐缓存目录
    public static final String RECORD_DIR = "record/";  //录音目录
    public static final String IMAGE_DIR = "image/pailuan/";    //拍卵照片目录


    public static final String COURSE_DIR = "eptcourse/"; // 课程目录

    public static String getBaseDir() {
        return PathUtils.getRootPath(AppContextHolder.getContext(),APP_DIR_NAME);
    }

    /**
     * Joins the root and the name with one slash. Names ending in a slash, such as RECORD_DIR,
     * give a path ending in a slash, while AUDIO_CACHE_DIR gives one without.
     */
    public static String getPathIn(String fileName){
        return PathUtils.getRootPath(AppContextHolder.getContext(),APP_DIR_NAME) + "/" +fileName;
    }


    public static String getCameraDir() {
        // When external storage is not mounted, falls back to a fixed path, so a string ending in
        // /DCIM/Camera/ is returned either way.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        String filepath = (sdCardExist ? Environment.getExternalStorageDirectory()
                .getAbsolutePath() : "/mnt/sdcard")
                + "/DCIM/Camera/";
        return filepath;
    }


    public static File getMoviesDir(){
        // getExternalFilesDir may return null when shared storage is unavailable, so callers must
        // check the result.
        return AppContextHolder.getContext().getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES);
    }

    public static File getPicturesDir(){
        return AppContextHolder.getContext().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
    }

    //内部根目录地址
    public static String getInternalBaseDir() {
        return PathUtils.getInternalRootPath(AppContextHolder.getContext(),APP_DIR_NAME);
    }

    //根据文件夹名，获取内部相关文件目录 例：getInternalPathIn(RECORD_DIR)
    public static String getInternalPathIn(String fileName){
        return PathUtils.getInternalRootPath(AppContextHolder.getContext(),APP_DIR_NAME) + "/" +fileName;
    }


}
