/*
 * Reads the APM table back for upload. Each getter loads every row through the DAO, keeps those of
 * one type and parses their JSON content into an Object[]; isEmpty and clearRecords act on all
 * types at once.
 */
package com.oblatia.common.apm.db;

import android.content.Context;

import com.oblatia.common.new_apm.db.ApmDatabase;
import com.oblatia.common.new_apm.db.ApmRecord;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored APM records for upload, by metrics type ("networkMetrics", "uiMetrics" ...).
 * The records live in the APM database the interceptors write to; each record's content is one
 * action, a JSON array of its fields, handed out as an Object[].
 */
public class DbHelper {

    private static volatile DbHelper instance;

    private final Context context;

    /**
     * Keeps the application context, so the singleton holds no Activity; a context passed to later
     * getInstance calls is ignored.
     */
    private DbHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(context);
                }
            }
        }
        return instance;
    }

    private List<ApmRecord> all() {
        return ApmDatabase.getInstance(context).getDao().getAll();
    }

    private ArrayList<Object[]> getRecords(String type) {
        ArrayList<Object[]> result = new ArrayList<Object[]>();
        for (ApmRecord record : all()) {
            // Filtering happens in memory after loading every row, so each getter's cost grows
            // with the whole table, not with one type.
            if (!type.equals(record.type) || record.content == null) {
                continue;
            }
            try {
                JSONArray array = new JSONArray(record.content);
                Object[] fields = new Object[array.length()];
                for (int i = 0; i < fields.length; i++) {
                    // opt gives the raw element, so content ["a",120] yields {"a", 120} with 120
                    // an Integer, and a JSON null becomes JSONObject.NULL rather than Java null.
                    fields[i] = array.opt(i);
                }
                result.add(fields);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public ArrayList<Object[]> getDbRecords() {
        return getRecords("dbMetrics");
    }

    public ArrayList<Object[]> getEventRecords() {
        return getRecords("eventMetrics");
    }

    public ArrayList<Object[]> getErrorRecords() {
        return getRecords("errorMetrics");
    }

    public ArrayList<Object[]> getNetworkRecords() {
        return getRecords("networkMetrics");
    }

    public ArrayList<Object[]> getPatchRecords() {
        return getRecords("patchMetrics");
    }

    public ArrayList<Object[]> getUiRecords() {
        return getRecords("uiMetrics");
    }

    public ArrayList<Object[]> getWebperfRecords() {
        return getRecords("webperfMetrics");
    }

    public boolean isEmpty() {
        // Counts rows of every type, so one stored record of any type makes this false.
        return ApmDatabase.getInstance(context).getDao().getCount() == 0;
    }

    /** Deletes every stored record, after a batch went out. */
    public void clearRecords() {
        // Deletes one row at a time, every type alike, including types that no getter was asked
        // for.
        for (ApmRecord record : all()) {
            ApmDatabase.getInstance(context).getDao().delete(record);
        }
    }
}
