/*
 * Returns SharedPreferences for a name by opening that named cache on the shared
 * CacheSharedPreferences instance, which moves that instance to the new cache for every caller.
 */
package com.oblatia.framework.share;

import android.content.Context;
import android.content.SharedPreferences;

import app.storage.PreferencesProvider;

public class CacheSharedPreferencesFactory implements PreferencesProvider {

    @Override
    public SharedPreferences getPreferences(Context context, String name) {
        return CacheSharedPreferences.getInstance(context).openCache(name);
    }
}
