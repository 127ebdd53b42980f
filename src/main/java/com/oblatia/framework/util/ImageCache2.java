/*
 * Implements a deprecated singleton bitmap cache in the flat directory returned by
 * AppCacheUtils.getCacheDir. getFileForKey, getFilePath, removeCached and decodeByKey name each
 * file by the decimal String.hashCode of the key, so all four agree on where a key lives.
 * getFileInDir and decodeCachedFile use the given name literally. Decoding first reads only the
 * image bounds and then picks inSampleSize from the image dimensions or the file length. The
 * clearing and size methods only look at direct entries, and File.delete does not remove a
 * subdirectory that still has files in it.
 */
package com.oblatia.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

@Deprecated
public class ImageCache2 {
    private static final int sizeThresholdKb = 200;
    private static String cachePath;
    /**
     * Declared volatile so that the unsynchronized first check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile ImageCache2 instance;
    private Context appContext;
    /**
     * kilobyte and megabyte are the byte thresholds that computeSampleSize uses.
     */
    public final long kilobyte = 1024;
    public final long megabyte = 1048576;

    /**
     * Resolves the cache directory once and discards the result. A failure is only printed, so
     * getInstance still returns an instance.
     */
    private ImageCache2(Context context) {
        this.appContext = context;
        try {
            getCacheDir(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The subdirectory name and the flag are not used, so getCacheDir, getSubCacheDir and
     * getSizedCacheDir all return AppCacheUtils.getCacheDir.
     */
    private static String resolveCacheDir(Context paramContext, String paramString, boolean hasStorageAllowed) {
        return AppCacheUtils.getCacheDir(paramContext);
    }

    public static String getCacheDir(Context paramContext) {
        return resolveCacheDir(paramContext, null, false);
    }

    public static String getSubCacheDir(Context paramContext, String paramString) {
        return resolveCacheDir(paramContext, paramString, false);
    }

    public static String getSizedCacheDir(Context paramContext) {
        return resolveCacheDir(paramContext, null, true);
    }

    public static String getExternalCacheDir(Context paramContext) {
        return AppCacheUtils.getExternalCacheDir(paramContext);
    }

    public static boolean clearCache(Context paramContext) {
        return deleteCacheFiles(paramContext, null);
    }

    /**
     * Deletes every direct entry and then the directory itself. It returns true even when
     * individual deletes fail, and false only if an exception is thrown. An empty or null name
     * targets the root cache directory.
     */
    public static boolean deleteCacheFiles(Context paramContext, String paramString) {
        try {
            File file;
            if (StringUtils.isEmpty(paramString)) {
                file = new File(getCacheDir(paramContext));
            } else {
                file = new File(getSubCacheDir(paramContext, paramString));
            }
            if (file.isDirectory()) {
                File[] arrayOfFile = file.listFiles();
                if ((arrayOfFile != null) && (arrayOfFile.length > 0)) {
                    for (File f : arrayOfFile) {
                        f.delete();
                    }
                }
            }
            file.delete();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Below API 23 this returns true without any check. From API 23 on it returns true only if
     * PermissionManager reports the write-storage permission, and an exception gives false.
     */
    private static boolean hasStoragePermission(Context paramContext) {
        try {
            if ((PermissionManager.getInstance().hasPermission(paramContext, "android.permission.WRITE_EXTERNAL_STORAGE")) && (Build.VERSION.SDK_INT >= 23)) {
                return true;
            }
            if (Build.VERSION.SDK_INT < 23) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Uses double-checked locking, so only one instance is ever built. The context from the first
     * call is kept, and contexts passed later are ignored.
     */
    public static ImageCache2 getInstance(Context paramContext) {
        if (instance == null) {
            synchronized (ImageCache2.class) {
                if (instance == null) {
                    instance = new ImageCache2(paramContext);
                }
            }
        }
        return instance;
    }

    /**
     * Example with a 1000x600 image and a 320x480 limit: the width is larger and exceeds 320, so
     * 1000/320 = 3.125 truncates to 3, which becomes inSampleSize. A square image, or a ratio of 1
     * or less, skips this step and falls back to the file length when useFileLength is set.
     */
    @Deprecated
    private Bitmap decodeSampledBitmap(String path, float maxWidth, float maxHeight, boolean useFileLength) {
        BitmapFactory.Options bos = new BitmapFactory.Options();
        bos.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bos);
        bos.inJustDecodeBounds = false;
        int width = bos.outWidth;
        int height = bos.outHeight;
        int reqWidth = 0;
        int sampleSize = 1;
        if (width > height && width > maxWidth) {
            reqWidth = (int) (width / maxWidth);
        } else if (width < height && height > maxHeight) {
            reqWidth = (int) (height / maxHeight);
        }
        if (reqWidth > 1) {
            sampleSize = reqWidth;
        } else if (useFileLength) {
            sampleSize = computeSampleSize(new File(path).length());
        }
        bos.inSampleSize = sampleSize;
        bos.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bos.inPurgeable = true;
        bos.inInputShareable = true;
        return BitmapFactory.decodeFile(path, bos);
    }

    /**
     * Does the same work as the static clearCache, but uses this instance's context and has no
     * exception handling.
     */
    @Deprecated
    public void clearAll() {
        File cacheDir = new File(getCacheDir(this.appContext));
        if (cacheDir.isDirectory()) {
            File[] array = cacheDir.listFiles();
            if ((array != null) && (array.length > 0)) {
                for (File f : array) {
                    f.delete();
                }
            }
        }
        cacheDir.delete();
    }

    /**
     * Checks only the name suffix, so both "a.tmp" and "atmp" are deleted. Entries in
     * subdirectories are not visited.
     */
    @Deprecated
    public void clearTmpFiles() {
        File cacheDir = new File(getCacheDir(this.appContext));
        if (cacheDir.isDirectory()) {
            File[] files = cacheDir.listFiles();
            if ((files != null) && (files.length > 0)) {
                for (File f : files) {
                    if (f.getName().endsWith("tmp")) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * The scaled flag is ignored. Images are limited to 320x480 and fall back to file-length
     * sampling.
     */
    @Deprecated
    public Bitmap decodeFile(File file, boolean scaled) {
        return decodeSampledBitmap(file.getAbsolutePath(), 320.0F, 480.0F, true);
    }

    /**
     * The path is treated as a key, so the decoded file is the one named by its hash. The display
     * size is the limit and there is no file-length fallback.
     */
    @Deprecated
    public Bitmap decodeScreenSized(String path) {
        return decodeSampledBitmap(this.getFilePath(path), this.appContext.getResources().getDisplayMetrics().widthPixels, this.appContext.getResources().getDisplayMetrics().heightPixels, false);
    }

    /**
     * Hashes the key the same way getFileForKey does before decoding.
     */
    @Deprecated
    public Bitmap decodeByKey(String key, boolean scaled) {
        return decodeFile(getFileInDir("" + key.hashCode()), scaled);
    }

    /**
     * Uses the name literally, without hashing it.
     */
    @Deprecated
    public Bitmap decodeCachedFile(String path) {
        return decodeFile(getFileInDir(path), false);
    }

    /**
     * hashCode can be negative, which gives file names such as "-12345". Distinct keys with equal
     * hashes share one file.
     */
    public File getFileForKey(String path) {
        return getFileInDir("" + path.hashCode());
    }

    public File getFileInDir(String path) {
        return new File(getCacheDir(this.appContext), path);
    }

    @Deprecated
    public String getPath() {
        return cachePath;
    }

    public String getFilePath(String path) {
        return this.getFileForKey(path).getAbsolutePath();
    }

    /**
     * Returns 0 when the directory is missing or empty. Only direct entries are counted.
     */
    public long getCacheSize() {
        long size = 0L;
        File cacheDir = new File(getCacheDir(this.appContext));
        if (cacheDir.isDirectory()) {
            File[] array = cacheDir.listFiles();
            if ((array != null) && (array.length > 0)) {
                for (File f : array) {
                    size += f.length();
                }
            }
        }
        return size;
    }

    /**
     * Below 1 KiB the result is 1 and from 1 MiB up it is 10. In between, a 600000-byte file gives
     * 585 KB, and 585/200 = 2; any result of 1 or less is raised to 1.
     */
    @Deprecated
    public int computeSampleSize(long length) {
        int result = 1;
        if (length < this.kilobyte) {
            result = 1;
        } else if (length < this.megabyte) {
            result = (int) (length / 1024L) / 200;
            if ((result <= 1)) {
                result = 1;
            }
        } else {
            result = 10;
        }
        return result;
    }

    /**
     * mkdirs also creates any missing parent directories.
     */
    @Deprecated
    public void ensureDir() {
        File cacheFile = new File(getCacheDir(this.appContext));
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
    }

    /**
     * Hashes the key the same way as getFileForKey, so it removes the file that decodeByKey reads.
     */
    @Deprecated
    public void removeCached(String path) {
        File dataFile = getFileInDir("" + path.hashCode());
        if (dataFile.exists()) {
            dataFile.delete();
        }
    }

    /**
     * Always writes to one fixed numeric file name, so each call replaces the previously saved
     * bitmap. The file is saved as JPEG at quality 100.
     */
    @Deprecated
    public void saveBitmap(Bitmap paramBitmap) {
        File paramFile = new File(getCacheDir(this.appContext), "" + (int) -1668973216);
        try {
            if (paramFile.exists()) {
                paramFile.delete();
            }
            paramFile.getParentFile().mkdirs();
            paramFile.createNewFile();
            FileOutputStream localFileOutputStream = new FileOutputStream(paramFile);
            paramBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
            localFileOutputStream.close();
            return;
        } catch (Exception localObject2) {
            localObject2.printStackTrace();
        }
    }
}
