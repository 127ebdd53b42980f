package com.quavolix.calendar.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The advice shown under an analysis result, by result id: each id has rows of {title, content}.
 * The table is read once from the asset analysis_advices.json ({"id": [["title", "content"], ...]});
 * a missing or broken asset leaves it empty, and then no advice is shown.
 */
public class AnalysisConstants {
    private static final String ADVICE_ASSET = "analysis_advices.json";

    private static Map<Integer, String[][]> advices;

    public static synchronized Map<Integer, String[][]> getAdivices(Context context) {
        if (advices != null) {
            return advices;
        }
        Map<Integer, String[][]> table = new HashMap<>();
        if (context != null) {
            try (InputStream in = context.getAssets().open(ADVICE_ASSET)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                JSONObject root = JSON.parseObject(out.toString("UTF-8"));
                if (root != null) {
                    for (String key : root.keySet()) {
                        JSONArray rows = root.getJSONArray(key);
                        if (rows == null) {
                            continue;
                        }
                        String[][] value = new String[rows.size()][];
                        for (int i = 0; i < rows.size(); i++) {
                            JSONArray row = rows.getJSONArray(i);
                            value[i] = row == null ? new String[0] : row.toArray(new String[0]);
                        }
                        table.put(Integer.valueOf(key), value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        advices = table;
        return advices;
    }
}
