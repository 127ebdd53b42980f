package com.quavolix.media.player.client.util;

import android.util.Base64;

import com.quavolix.media.player.client.QuavolixPlayerEngine;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class Utils {

    /** The text in URL-safe Base64 on one line without padding, so it can name a file. */
    public static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Deletes the media cache files last changed before the time (ms); nothing before init. */
    public static void clearCacheBeforeTime(long time) {
        File dir = QuavolixPlayerEngine.Instance().getContext() == null ? null
                : new File(QuavolixPlayerEngine.Instance().getContext().getCacheDir(), "video-cache");
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.lastModified() < time) {
                file.delete();
            }
        }
    }
}
