package com.oblatia.framework.ui.widgets.switchbutton.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Turns an image source string into a Uri the image pipeline can load: a string that already
 * carries a scheme (http, https, content, file, res, asset ...) is parsed as it is, a plain path
 * becomes a file:// uri.
 */
public class UriUtils {

    public static Uri getUri(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = Uri.parse(path);
        if (!TextUtils.isEmpty(uri.getScheme())) {
            return uri;
        }
        return Uri.fromFile(new File(path));
    }
}
