package com.oblatia.framework.imageuploader;

import android.content.Context;
import android.graphics.Bitmap;

import com.oblatia.sdk.core.StringUtils;

import java.io.File;

import app.net.host.HostConfig;

/**
 * Names, local files and urls of uploaded images. A name is "type_id_WxH_millis.jpg"; its local
 * file is in the app's upload dir; its url is on the image host. The callers' several names of
 * each of these give the same answer.
 */
public class ImageUploadHelper {
    static final String IMAGE_HOST_KEY = "https://data.legacy-app.example";

    /**
     * E.g. ("photo", 300x200 bitmap, 7) at millis 1000 gives "photo_7_300x200_1000.jpg".
     */
    public static String createImagePath(String type, Bitmap bitmap, long id) {
        return generateUploadName(type, id, bitmap == null ? 0 : bitmap.getWidth(),
                bitmap == null ? 0 : bitmap.getHeight(), ".jpg");
    }

    public static String createImageName(String type, Bitmap bitmap, long id) {
        return createImagePath(type, bitmap, id);
    }

    public static String uploadImage(String type, Bitmap bitmap, long id) {
        return createImagePath(type, bitmap, id);
    }

    public static String getCachePath(String type, Bitmap bitmap, long id) {
        return createImagePath(type, bitmap, id);
    }

    public static String generateUploadName(String type, long id, int width, int height, String suffix) {
        return type + "_" + id + "_" + width + "x" + height + "_" + System.currentTimeMillis() + suffix;
    }

    /**
     * The file of name in the app's upload dir (made when missing).
     */
    public static File getUploadFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "upload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public static File getFile(Context context, String name) {
        return getUploadFile(context, name);
    }

    public static String getLocalPath(Context context, String name) {
        return getUploadFile(context, name).getAbsolutePath();
    }

    public static String getFilePathName(Context context, String name) {
        return getLocalPath(context, name);
    }

    public static String getUploadPath(Context context, String name) {
        return getLocalPath(context, name);
    }

    public static String getCachedPath(Context context, String name) {
        return getLocalPath(context, name);
    }

    public static String getUploadCachePath(Context context, String name) {
        return getLocalPath(context, name);
    }

    /**
     * A full url stays as it is; a name becomes its url on the image host.
     */
    public static String getFullUrl(String name) {
        if (StringUtils.isEmpty(name) || name.startsWith("http")) {
            return name;
        }
        String host = HostConfig.hosts.get(IMAGE_HOST_KEY);
        return (StringUtils.isEmpty(host) ? IMAGE_HOST_KEY : host) + "/" + name;
    }

    public static String getFullImageUrl(String name) {
        return getFullUrl(name);
    }

    public static String getImageUrl(String name) {
        return getFullUrl(name);
    }

    public static String buildImageUrl(String name) {
        return getFullUrl(name);
    }

    public static String buildUrl(String name) {
        return getFullUrl(name);
    }

    public static String buildFullUrl(String name) {
        return getFullUrl(name);
    }

    public static String resolveUrl(String name) {
        return getFullUrl(name);
    }

    public static String formatImageUrl(String name) {
        return getFullUrl(name);
    }

    public static String getUploadUrl(String name) {
        return getFullUrl(name);
    }

    /** Size in bytes of each chunk of a chunked upload (the last one takes the rest). */
    public static long getChunkSize() {
        return CHUNK_SIZE;
    }

    /**
     * The mime type a business (media) type is always sent as; null when it depends on the file.
     */
    public static String getMimeType(int businessType) {
        if (businessType == ImageUploaderMediaType.DB.value()) {
            return "application/octet-stream";
        }
        return null;
    }

    static final long CHUNK_SIZE = 1024 * 1024;
}
