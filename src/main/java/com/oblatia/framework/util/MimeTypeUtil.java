/*
 * Turns a file path into a mime type through Android's MimeTypeMap, using the text after the last
 * dot. DEFAULT covers every case with no usable answer.
 */
package com.oblatia.framework.util;

import android.webkit.MimeTypeMap;

/**
 * The mime type of a file, from its name's extension; "application/octet-stream" when unknown.
 */
public class MimeTypeUtil {
    public static final String DEFAULT = "application/octet-stream";

    public static String getMimeType(String filePath) {
        if (filePath == null) {
            return DEFAULT;
        }
        int dot = filePath.lastIndexOf('.');
        // A name ending in a dot, such as "report.", has no extension and also gets DEFAULT.
        if (dot < 0 || dot == filePath.length() - 1) {
            return DEFAULT;
        }
        String extension = filePath.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? DEFAULT : type;
    }
}
