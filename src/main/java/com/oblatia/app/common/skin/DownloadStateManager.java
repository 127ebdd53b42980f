package com.oblatia.app.common.skin;

import android.content.Context;

import java.io.File;

/**
 * Whether a skin package (by file name) is being downloaded, or is on disk.
 */
public class DownloadStateManager {
    private static final DownloadStateManager instance = new DownloadStateManager();

    public static DownloadStateManager getInstance() {
        return instance;
    }

    public boolean isDownloading(Context context, String fileName) {
        return DecorationDownloadService.downloadTasks.containsKey(fileName);
    }

    public boolean isDownloaded(Context context, String fileName) {
        return !isDownloading(context, fileName)
                && new File(SkinDownloadService.getSkinDir(context), fileName).exists();
    }
}
