/*
 * Abstraction for obtaining a named SharedPreferences instance from a Context.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 提供键值存储数据
 */

public interface PreferencesProvider {

    SharedPreferences getPreferences(Context context, String name);
}
