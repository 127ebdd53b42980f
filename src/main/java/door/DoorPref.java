/*
 * Keeps the switch entries in the preference file named "pref_door". The instance returned by
 * getInstance is used for clear, remove and putStr. The static getString and putString use a
 * separate lazily created editor and point it at the same file name on every call. On the main
 * thread in debug mode, each static read and write also logs the key and the current activity's
 * name.
 */
package door;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.AppContextHolder;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.PreferenceEditor;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.sdk.core.Logger2;

/**
 * Door存储。
 */
public class DoorPref extends PreferenceEditor {

    private static final String TAG = "DoorPref";
    private static final String PREF_NAME = "pref_door";

    private static PreferenceEditor sharedPrefs;
    private static DoorPref instance;

    private DoorPref(@NonNull Context context) {
        super(context);
        setPrefName(PREF_NAME);
    }

    public static DoorPref getInstance(Context context) {
        // The instance keeps the application context, not the caller's, so it does not keep an
        // Activity alive. Only the context passed on the first call is used.
        context = context.getApplicationContext();
        if (instance == null) {
            instance = new DoorPref(context);
        }
        return instance;
    }

    private synchronized static PreferenceEditor getSharedPrefs(Context context) {
        if (sharedPrefs == null) {
            synchronized (DoorPref.class) {
                if (sharedPrefs == null) {
                    // This editor is built without a file name, so both static methods call
                    // setPrefName(PREF_NAME) before every access.
                    sharedPrefs = new PreferenceEditor(context);
                }
            }
        }
        return sharedPrefs;
    }

    public static String getString(String key, Context context){
        // A null context, or any exception while reading, gives "" and never null.
        if (context == null) {
            return "";
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
                Logger2.debug(TAG, "getString\u65b9\u6cd5: \u754c\u9762: " + WatcherManager2.getInstance().getActivityWatcher().getCurrentActivityName() + "  \u4f7f\u7528\u7684key: " + key);
            }
        }
        try {
            PreferenceEditor sharedPrefs = getSharedPrefs(context);
            sharedPrefs.setPrefName(PREF_NAME);
            return sharedPrefs.getStr(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void putString(String key, String value, Context context){
        try {
            // Debug logging sits inside the try, so a failure in the activity watcher is caught
            // too and the value is not written.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {

                if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
                    Logger2.debug(TAG, "saveString\u65b9\u6cd5: \u754c\u9762: " + WatcherManager2.getInstance().getActivityWatcher().getCurrentActivityName() + "  \u4f7f\u7528\u7684key: " + key);
                }
            }
            PreferenceEditor sharedPrefs = getSharedPrefs(context);
            sharedPrefs.setPrefName(PREF_NAME);
            sharedPrefs.putStr(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every key stored in pref_door, in no set order; an empty array when there is none.
     */
    public String[] getAllKeys() {
        // Reads the platform SharedPreferences file called PREF_NAME directly through the editor's
        // context.
        java.util.Map<String, ?> all = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getAll();
        return all.keySet().toArray(new String[0]);
    }

}
