package com.oblatia.framework.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * Hands a file to another app: its uri (through the app's FileProvider, see FileUriUtil) and the
 * read (and optionally write) grant on that uri for every app that can take the intent.
 */
public class FileShareUtil {

    public static Uri getUriForFile(Context context, File file) {
        return FileUriUtil.getUri(context, file);
    }

    public static void grantUriPermissions(Context context, Intent intent, Uri uri, boolean writeAble) {
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        if (writeAble) {
            flags |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        }
        intent.addFlags(flags);
        List<ResolveInfo> infos = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos == null) {
            return;
        }
        for (ResolveInfo info : infos) {
            if (info.activityInfo != null) {
                context.grantUriPermission(info.activityInfo.packageName, uri, flags);
            }
        }
    }
}
