package com.oblatia.app.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Works out an image file's type from its first bytes, for files saved without a name suffix.
 */
public class FileTypeHelper {

    /**
     * Hears the suffix found for a file: "jpg", "png", "gif", "webp" or "bmp", or "" when the
     * content is none of these or the file cannot be read.
     */
    public interface SuffixCallback {
        void onSuffixResolved(String suffix);
    }

    public static void resolveSuffix(File file, SuffixCallback callback) {
        String suffix = "";
        if (file != null && file.isFile()) {
            byte[] head = new byte[12];
            int read = 0;
            try (InputStream in = new FileInputStream(file)) {
                read = in.read(head);
            } catch (IOException e) {
                e.printStackTrace();
            }
            suffix = suffixOf(head, read);
        }
        if (callback != null) {
            callback.onSuffixResolved(suffix);
        }
    }

    private static String suffixOf(byte[] b, int len) {
        if (len >= 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF) {
            return "jpg";
        }
        if (len >= 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (len >= 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') {
            return "gif";
        }
        if (len >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "webp";
        }
        if (len >= 2 && b[0] == 'B' && b[1] == 'M') {
            return "bmp";
        }
        return "";
    }
}
