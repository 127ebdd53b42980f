/*
 * Describes a downloadable script bundle and decides where it lives on disk, with every path
 * derived from rn_download. The layout is a cache directory, a folder inside it named by the MD5
 * hex digest of the URL, and index.android.bundle inside that folder. downloadRNBundle first looks
 * for a non-empty bundle file and reports ready at once if one exists. Otherwise it clears the
 * folder and downloads into the cache directory. When the download finishes, it renames the file
 * to the folder name plus the original extension, recreates the folder and posts onReady to the
 * main thread.
 */
package com.quavolix.crsdk.model;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.quavolix.crsdk.listener.OnRNBundleReady;
import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.core.DigestUtils;

import java.io.File;
import java.io.Serializable;

public class RNModel implements Serializable {
    private static final long serialVersionUID = -1836042807864534540L;
    public String rn_info;
    public String rn_download;
    public String module_name;
    public int width;
    public int height;

    /**
     * Takes the text after the last slash, e.g. "a/b/c.zip" gives "c.zip"; returns empty when the
     * URL is empty or has no slash.
     */
    private String getBundleFileName() {
        if (TextUtils.isEmpty(rn_download)) return "";
        int i = rn_download.lastIndexOf("/");
        if (i == -1) return "";
        return rn_download.substring(i + 1);
    }

    /**
     * Resolves the downloaded file's path in the cache directory by its URL file name, and returns
     * null when no name can be derived.
     */
    private File getCompressRNBundle(Context context) {
        String bundleFileName = getBundleFileName();
        if (TextUtils.isEmpty(bundleFileName)) return null;
        File dir = getBundleCacheDir(context);
        File file = new File(dir, bundleFileName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Uses an "adrn" folder under the external cache directory when external storage is mounted,
     * else the internal cache directory; it is created if missing, and every other path here is
     * built on it.
     */
    public static File getBundleCacheDir(Context context) {
        File result;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();
            result = new File(externalCacheDir, "adrn");
        } else {
            result = context.getCacheDir();
        }
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * False whenever rn_download yields no file name.
     */
    public boolean isCompressRNBundleExist(Context context) {
        File file = getCompressRNBundle(context);
        if (file == null) return false;
        return file.exists();
    }

    /**
     * The bundle counts as present only if it is a regular file longer than zero bytes.
     */
    public boolean isDecompressRNBundleExist(Context context) {
        File file = getDecompressRNBundle(context);
        if (file == null) return false;
        return file.exists() && file.isFile() && file.length() > 0;
    }

    /**
     * Hashing the whole URL gives each distinct rn_download its own folder; it is created on first
     * call, and null is returned for an empty URL or digest.
     */
    public File getDecompressDir(Context context) {
        if (TextUtils.isEmpty(rn_download)) return null;
        String md5 = DigestUtils.md5Hex(rn_download);
        if (TextUtils.isEmpty(md5)) return null;
        File bundleDir = getBundleCacheDir(context);
        File file = new File(bundleDir, md5);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public File getDecompressRNBundle(Context context) {
        File dir = getDecompressDir(context);
        if (dir == null) return null;
        return new File(dir, "index.android.bundle");
    }

    /**
     * With an empty rn_download this returns without calling the listener.
     */
    public void downloadRNBundle(Context context, OnRNBundleReady listener) {
        if (TextUtils.isEmpty(rn_download)) {
            return;
        }
        // When a usable bundle already exists, onReady runs directly on the caller's thread
        // instead of being posted.
        if (isDecompressRNBundleExist(context)) {
            if (listener != null) {
                listener.onReady();
            }
            return;
        }
        final File decompressDir = getDecompressDir(context);
        // The folder is removed before the download and recreated in onFinish.
        if (decompressDir.exists()) {
            decompressDir.delete();
        }
        // Saves into the shared cache directory, not into the MD5 folder.
        String bundleSavePath = getBundleCacheDir(context).getAbsolutePath();
        DownloadManager.getInstance(context).download(rn_download, "", bundleSavePath, true, new DownloadListener2() {
            @Override
            public void onFinish(File file) {
                super.onFinish(file);
                // A null file ends here without notifying the listener.
                if (file == null) return;
                String fileName = file.getName();
                // Keeps the extension from the last dot, e.g. with folder name H, "c.zip" becomes
                // "H.zip" beside the original; a name without a dot gets no extension.
                int i = fileName.lastIndexOf(".");
                String ext = i == -1 ? "" : fileName.substring(i);
                String decompressFileName = decompressDir.getName() + ext;
                file.renameTo(new File(file.getParentFile(), decompressFileName));
                // TODO 解压缩文件
                decompressDir.mkdirs();
                // Posting to the main looper makes the listener run on the main thread.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onReady();
                        }
                    }
                });
            }

            @Override
            public void onError(String s) {
                super.onError(s);
            }
        });
    }

}
