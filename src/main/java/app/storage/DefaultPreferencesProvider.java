/*
 * Default PreferencesProvider that returns the named SharedPreferences opened with MODE_PRIVATE,
 * so only the calling app can access the file.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 模块的私有文件
 * 保存到内部存储的私有数据文件--data/data/shared_prefs
 */

public class DefaultPreferencesProvider implements PreferencesProvider{
    @Override
    public SharedPreferences getPreferences(Context context, String name) {

        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
