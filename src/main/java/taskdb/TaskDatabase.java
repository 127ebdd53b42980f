package taskdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database that keeps download tasks between runs: one row per target file, with the URL it
 * comes from, the host's IP, and how much of it is downloaded.
 */
public class TaskDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "download_task.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_TASK = "task_info";

    public TaskDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TASK + " (file_path TEXT PRIMARY KEY, real_url TEXT, ip TEXT, progress INTEGER, length INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASK);
        onCreate(db);
    }
}
