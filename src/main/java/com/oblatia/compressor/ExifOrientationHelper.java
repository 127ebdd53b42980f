/*
 * Reads the EXIF orientation tag from a stream through the single enum constant and maps it to 90,
 * 180 or 270 degrees. Normal, missing and any other value, such as the mirrored ones, give 0.
 */
package com.oblatia.compressor;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a JPEG's EXIF orientation, so that a decoded photo can be turned upright.
 */
enum ExifOrientationHelper {
    SINGLE;

    int getRotationDegrees(InputStream in) throws IOException {
        try {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } finally {
            // The stream is closed even when reading throws, so each call, needsRotation included,
            // needs a fresh stream.
            in.close();
        }
    }

    boolean needsRotation(InputStream in) throws IOException {
        return getRotationDegrees(in) != 0;
    }
}
