/*
 * Stores APM records in the local ApmDatabase, either queued on a private background thread or
 * written directly on the caller's thread. The constructor starts a HandlerThread and binds a
 * Handler to its looper. insertEvent and onEvent post their work to that handler, so inserts run
 * one at a time in the order they were posted, while onEventOnMainThread writes synchronously.
 * insertEvent first turns a key/value map into a JSON string for the record's content. Database
 * failures on all three paths are printed and logged, not rethrown.
 */
package com.oblatia.common.new_apm.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.oblatia.common.new_apm.db.ApmDatabase;
import com.oblatia.common.new_apm.db.ApmRecord;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 把当前的 apm 数据插入 数据库里面
 */
public class ApmEventWriter {


    private Context context;
    private HandlerThread thread;
    private Handler handler;

    public ApmEventWriter(Context context) {
        try {
            this.context = context;
            // thread is still null when the constructor runs, so each ApmEventWriter instance
            // starts its own "apm-thread".
            if (thread == null) {
                thread = new HandlerThread("apm-thread");
                thread.start();
                // The Handler is bound to the background looper, so every posted Runnable runs
                // there in posting order.
                handler = new Handler(thread.getLooper());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入apm数据
     */
    public void insertEvent(final String type, final HashMap<String, Object> map) {
        // A null type drops the event before anything is queued; a null map is allowed and leaves
        // record.content unset.
        if (type == null) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                try {
                    ApmRecord record = new ApmRecord();
                    record.type = type;

                    if (map != null) {
                        JSONObject jsonObject = new JSONObject();
                        Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, Object> entry = iter.next();
                            // Each value is turned into a string with "" + value, so a null value
                            // is stored as "null", and a map {count=3} produces {"count":"3"}.
                            jsonObject.put(entry.getKey(), "" + entry.getValue());
                        }
                        record.content = jsonObject.toString();
                    }

                    // This runs on apm-thread, so the caller returns before the row is written.
                    ApmDatabase.getInstance(context).getDao().insert(record);
                    Logger2.debug("ApmTag", "插入数据成功：" + record.type);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Logger2.debug("ApmTag", "插入数据失败");
                }
            }
        });
    }

    public void onEvent(final ApmRecord record) {
        if (record == null) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                try {
                    ApmDatabase.getInstance(context).getDao().insert(record);
                    Logger2.debug("ApmTag", "插入数据成功：" + record.type);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Logger2.debug("ApmTag", "插入数据失败");
                }
            }
        });
    }

    /**
     * Despite its name, this runs the insert on whichever thread calls it and blocks until the
     * write finishes.
     */
    public void onEventOnMainThread(ApmRecord record) {
        if (record == null) {
            return;
        }
        try {
            ApmDatabase.getInstance(context).getDao().insert(record);
            Logger2.debug("ApmTag", "插入数据成功：" + record.type);
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("ApmTag", "插入数据失败");
        }
    }

}
