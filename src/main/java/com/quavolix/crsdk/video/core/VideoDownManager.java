package com.quavolix.crsdk.video.core;

import android.content.Context;

import com.oblatia.sdk.common.task.TaskManager;

import java.io.File;

/**
 * The folders of the downloaded ad resources (the record animation zip, the second-floor page, the
 * cached ad videos) and the clearing of the ad video cache.
 */
public class VideoDownManager {

    private static final String RECORD_ZIP_DIR = "cr_record_zip";
    private static final String SECOND_FLOOR_DIR = "cr_second_floor";
    private static final String AD_VIDEO_DIR = "cr_ad_video";

    private static String dir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getRecordZipDir(Context context) {
        return dir(context, RECORD_ZIP_DIR);
    }

    public static String getSecondFloorDir(Context context) {
        return dir(context, SECOND_FLOOR_DIR);
    }

    public static String getADVideoDir(Context context) {
        return dir(context, AD_VIDEO_DIR);
    }

    /**
     * Deletes the cached ad video files; with inBackground the deleting runs on a task thread,
     * otherwise on the calling thread.
     */
    public static void clearADVideoCacheFiles(final Context context, boolean inBackground) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        Runnable clear = new Runnable() {
            @Override
            public void run() {
                File[] files = new File(getADVideoDir(appContext)).listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        };
        if (inBackground) {
            TaskManager.getInstance().submitRunnable("cr_clear_video_cache", clear);
        } else {
            clear.run();
        }
    }
}
