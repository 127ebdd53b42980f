package com.oblatia.app.common.skin;

import android.content.Context;

import java.io.File;

/**
 * Whether a skin is on this device: its downloaded file (in SkinDownloadService's skin folder),
 * or its unpacked folder there (the file's name without its extension).
 */
public class SkinFileManager {

    private static final SkinFileManager INSTANCE = new SkinFileManager();

    public static SkinFileManager getInstance() {
        return INSTANCE;
    }

    /** True when the skin file is fully downloaded. */
    public boolean hasSkinFile(Context context, String fileName) {
        return fileName != null && DownloadStateManager.getInstance().isDownloaded(context, fileName);
    }

    /** True when the skin's unpacked folder exists. */
    public boolean hasSkinPackage(Context context, String fileName) {
        if (fileName == null) {
            return false;
        }
        int dot = fileName.lastIndexOf('.');
        String name = dot > 0 ? fileName.substring(0, dot) : fileName;
        return new File(SkinDownloadService.getSkinDir(context), name).isDirectory();
    }
}
