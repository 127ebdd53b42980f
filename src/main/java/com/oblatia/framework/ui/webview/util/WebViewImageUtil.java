/*
 * Copies an image file into the device MediaStore and returns the new content URI. The single
 * method inserts an empty image row, opens a stream on it, decodes the file at the source URI's
 * path and writes the bitmap into that row as JPEG.
 */
package com.oblatia.framework.ui.webview.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.oblatia.sdk.core.Logger2;

import java.io.IOException;
import java.io.OutputStream;

public class WebViewImageUtil {

    public static Uri pickPicForAdapterAndroidQ(Context context, Uri uri) {
        OutputStream outputStream = null;
        Uri picUri;
        // External storage is used only when its state is mounted; otherwise the row goes into the
        // internal image collection.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            picUri =  context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            picUri =  context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        try {
            if (picUri != null) {
                outputStream = context.getContentResolver().openOutputStream(picUri);
            }
            if (outputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                // Quality 90 of 100. If opening or writing fails with an IOException, the inserted
                // row stays and its URI is still returned, so the caller may get an empty image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            }
        } catch (IOException e) {
            Logger2.debugLegacy("fail: " + e.getCause());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger2.debugLegacy("fail in close: " + e.getCause());
                }
            }
        }
        return picUri;
    }

}
