package com.quavolix.crsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;

import java.io.File;

/**
 * File helpers of the ad sdk: the name a download url is saved under, the folder of downloaded
 * ad apps, and a plain download into a folder.
 */
public class FileUtil {

    private static final String GAME_CENTER_ZIP_DIR = "cr_game_center";

    /** The last path segment of a url, without its query; "" for an empty url. */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The folder the ad app downloads go to, made when missing; null without a context. */
    public static String getGameCenterZipDir(Context context) {
        if (context == null) {
            return null;
        }
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, GAME_CENTER_ZIP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Downloads url into the folder dir, under the name of the url's last segment. */
    public static void dlFile(String url, String dir, DownloadListener2 listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
            if (listener != null) {
                listener.onError("empty url or folder");
            }
            return;
        }
        DownloadManager.getInstance(app.AppContextHolder.getContext()).download(url, "", dir, false, listener);
    }
}
