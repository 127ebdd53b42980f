package com.oblatia.app.common.util;

import android.graphics.BitmapFactory;

import com.oblatia.framework.imageuploader.ImageUploadHelper;

import app.FrameworkClient;

/**
 * Names for files sent to the image host.
 */
public class FileNameUtils {

    /**
     * A fresh upload name for the image at path, "upload_userId_WxH_millis" with the path's
     * extension (".jpg" when it has none); width and height are 0 when the file cannot be read.
     */
    public static String createUploadName(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String suffix = ".jpg";
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && dot > path.lastIndexOf('/')) {
            suffix = path.substring(dot);
        }
        return ImageUploadHelper.generateUploadName("upload", FrameworkClient.getInstance().getUserId(),
                Math.max(options.outWidth, 0), Math.max(options.outHeight, 0), suffix);
    }
}
