package com.velmefen.seeyou.util_seeyou;

import android.content.Context;

import java.io.File;

/**
 * Where the debug tools put copies of the app's databases.
 */
public class DatabasePathHelper {

    /**
     * A "databases" folder in the app's external files folder (readable over USB without root),
     * or in the internal files folder when no external storage is mounted.
     */
    public static String getDatabasePath(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "databases").getAbsolutePath();
    }
}
