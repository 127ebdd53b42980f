/*
 * Reads the UTF-8 asset named filename plus ".txt", skips empty lines, and adds the text before
 * each line's first '+' to the caller's list, which is also returned.
 */
package com.oblatia.yunyu.home.utils;

import android.content.Context;

import com.oblatia.sdk.core.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetLineReader {
    public static List<String> readAssetLines(Context context, String filename, ArrayList<String> list) {
        try {
            InputStream is = context.getAssets().open(filename + ".txt");
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            String readLine = "";
            int i = 0;
            while ((readLine = bufferedReader.readLine()) != null) {
                if (!"".equals(readLine)) {
                    // The counter starts at 0, so the file's lines go in file order ahead of
                    // existing entries: with [x] and lines "a+1", "b" the list becomes [a, b, x].
                    list.add(i, readLine.split("\\+")[0]);
                    i++;
                }
            }

            is.close();
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.debugLegacy("读取错误，请检查文件名," + e.getMessage());
        }
        return list;
    }
}
