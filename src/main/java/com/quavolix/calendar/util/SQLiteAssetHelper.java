package com.quavolix.calendar.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open helper whose database ships ready-made in the app's assets, under databases/NAME.
 * init() copies it into the app's database folder when no copy is there yet or the copy is of an
 * older version, so the readers open the shipped tables and onCreate never has to build them.
 */
public class SQLiteAssetHelper extends SQLiteOpenHelper {
    private static final String TAG = "SQLiteAssetHelper";
    private static final String ASSET_DB_PATH = "databases";

    private final Context context;
    private final String databaseName;
    private final int version;

    public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.databaseName = name;
        this.version = version;
    }

    /**
     * Puts the shipped database in place. A missing asset is logged; the helper then opens
     * whatever file is there, or an empty one.
     */
    public void init() {
        File target = context.getDatabasePath(databaseName);
        if (target.exists() && storedVersion(target) >= version) {
            return;
        }
        try (InputStream in = context.getAssets().open(ASSET_DB_PATH + "/" + databaseName)) {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(target.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.setVersion(version);
            db.close();
        } catch (IOException e) {
            Log.w(TAG, "no shipped database " + databaseName, e);
        }
    }

    private static int storedVersion(File file) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            int v = db.getVersion();
            db.close();
            return v;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
