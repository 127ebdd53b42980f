/*
 * Empties the audio cache folder under the app root, removing every file and subfolder but keeping
 * the folder itself; it also reads text lists from bundled assets. Deletion recurses between
 * clearDirectory, which walks a folder's children, and deleteRecursively, which deletes a file or
 * first empties and then deletes a folder.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.content.Context;

import com.oblatia.sdk.core.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 声音缓存清理
 */
public class AudioCacheCleaner {

    /**
     * 递归删除迭代目录
     *
     * @param cacheDir
     */
    private static void clearDirectory(File cacheDir) {
        if (!cacheDir.exists()) {
            return;
        }

        File[] children = cacheDir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, so such paths
        // are skipped.
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    /**
     * 清除所有声音缓存
     */
    public static void clearAudioCache(Context context) {
        File cacheDir = getAudioCacheDir(context);
        clearDirectory(cacheDir);
    }

    private static void deleteRecursively(File file) {
        // Anything that is not an existing plain file, including a missing path, goes down the
        // directory branch; clearDirectory and deleteFile both return early for paths that no
        // longer exist.
        if (file.isFile() && file.exists()) {
            deleteFile(file);
        } else {
            clearDirectory(file);
            deleteFile(file);
        }
    }

    private static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }

        // A failed delete is only logged, and the walk continues with the remaining entries.
        if (!file.delete()) {
            Logger2.errorLegacy(String.format("File %s can't be deleted", file.getAbsolutePath()));
        }
    }

    /**
     * 得到所有声音缓存根目录
     */
    public static File getAudioCacheDir(Context context) {
        File dir = new File(AppPathUtils.getPathIn(AppPathUtils.AUDIO_CACHE_DIR));
        // mkdir creates only the last folder level, so it succeeds only when the app root folder
        // already exists.
        if(!dir.exists()){
            dir.mkdir();
        }
        return dir;
    }

    public static void readLinesFromAssets(Context context, String filename, ArrayList<String> modelList){
        int index = 0;
        try {
            InputStream is = context.getAssets().open(filename+".txt");
            InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                if(!"".equals(line)){                                                                          // 判断是否为空行（空行不读取）
                    // Keeps only the text before the first plus sign, so the line apple+fruit adds
                    // apple. Entries are inserted from index 0 upward, so they land in file order
                    // before any items already in modelList: a list [x] with lines a, b becomes
                    // [a, b, x].
                    modelList.add(index,line.split("\\+")[0]);
                    index++;
                }
            }
            is.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.debugLegacy("读取错误，请检查文件名," + e.getMessage());
        }

    }


}
