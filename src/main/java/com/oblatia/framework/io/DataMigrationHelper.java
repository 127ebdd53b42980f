/*
 * Copies every preference file in the app's shared_prefs directory into a file cache of the same
 * name. migrate stores the context and builds the directory path, then migrateAllFiles hands each
 * listed file to migrateFile. migrateFile reads all entries through the platform
 * SharedPreferences, restores the matching cache, puts each entry and saves it. A failed save
 * throws, which stops the loop, so files listed after it are not migrated.
 */
package com.oblatia.framework.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavolix.cache.QuavolixFileCache;
import com.oblatia.framework.R;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.Map;

@Deprecated
public class DataMigrationHelper {
    private Context context;
    private String prefsDir;
    private void init(Context context){
        this.context = context;
        // For package "com.example.app" this gives "/data/data/com.example.app/shared_prefs"; init
        // must run first because the other methods read context and prefsDir.
        prefsDir = StringUtils.concat("/data/data/", context.getPackageName(), "/shared_prefs");
    }

    /**
     * start data migration
     */
    private void migrateAllFiles() throws Exception {
        File prefsFileDir = new File(prefsDir);
        if(!prefsFileDir.exists())
            throw new Exception("there is no sp dir exists.");

        File[] prefsFiles = prefsFileDir.listFiles();
        for(File file : prefsFiles){
            migrateFile(file);
        }
    }

    /**
     * migrate preferences files from SystemSharedPreferences to QuavolixFileCache
     */
    private void migrateFile(File srcFile) throws Exception {
        if(!srcFile.exists())
            return;

        String fileName = srcFile.getName();
        if(!fileName.contains(".xml"))
            return;

        // split takes a regular expression, so the dot matches any character; "settings.xml"
        // yields "settings", the name passed to getSharedPreferences.
        String fileSimpleName = fileName.split(".xml")[0];
        Logger2.debug("MIGRATION", fileSimpleName);
        SharedPreferences fileCacheSp = context.getSharedPreferences(fileSimpleName, Context.MODE_PRIVATE);
        Map<String, ?> all = fileCacheSp.getAll();

        QuavolixFileCache fileCache = new QuavolixFileCache(context, fileSimpleName);
        fileCache.restore();
        for (Map.Entry<String, ?> entry: all.entrySet()){
            String key = entry.getKey();
            Object value = entry.getValue();
            fileCache.put(key, value);
            Logger2.debug("MIGRATION_"+fileSimpleName, "key= "+key+" and value= "+value);
        }
        // The exception message is the localized resource text followed by the file's simple name.
        if(!fileCache.save()) {
            throw new Exception(FrameworkApplication.getApplication().getString(R.string.framework_DataMigrationHelper_string_1) + fileSimpleName);
        }
    }

    /**
     * migrate all shared preferences files of the app
     * @param context
     */
    public void migrate(Context context) throws Exception {
        init(context);
        migrateAllFiles();
    }
}
