/*
 * Periodically batches every locally stored APM record into one JSON array, POSTs it to the stats
 * endpoint, and deletes those records once the server reports success. start creates a Timer whose
 * task calls syncEvents after one second and then once per configured interval. syncEvents reads
 * all rows through the DAO and hands the list to uploadEvents. Only the uploaded list is deleted,
 * so records inserted after the read wait for the next run. A failed request leaves the table
 * untouched, and the same records are sent again on the next tick.
 */
package com.oblatia.common.new_apm.manager;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import apm.config.ApmConfig;
import app.apm.ApmUrls;
import com.oblatia.common.new_apm.db.ApmDao;
import com.oblatia.common.new_apm.db.ApmDatabase;
import com.oblatia.common.new_apm.db.ApmRecord;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定时把本地的 apm 数据上传，成功后删除
 */
public class ApmUploader {

    /**
     * A contentType value, matched case-insensitively, that marks a record whose content is a JSON
     * array rather than a JSON object.
     */
    public static final String ACTIONS_ARRAY = "actionsArray";

    private Context context;
    private Timer timer;

    public ApmUploader(Context context) {
        this.context = context;
    }

    /**
     * 同步数据
     */
    private void syncEvents() {

        try {

            Logger2.info("ApmTag", "====handleSync====");

            // This refuses to do database and network work on the main thread; the Timer's own
            // thread passes this check.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Logger2.info("ApmTag", "====handleSync====，主线程，return;");
                return;
            }

            // The whole table is read, so a single request carries every pending record.
            List<ApmRecord> events = ApmDatabase.getInstance(context).getDao().getAll();

            if (events == null || events.size() == 0) {
                //没有要上传的数据
                Logger2.info("ApmTag", "当前无数据，return;");
                return;
            }

            Logger2.info("ApmTag", "同步数量为：" + events.size());
            uploadEvents(events);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传
     */
    private synchronized void uploadEvents(List<ApmRecord> events) {
        // uploadEvents is synchronized on this instance, so overlapping calls send and delete one
        // batch at a time.
        try {
            JSONArray items = new JSONArray();

            Iterator<ApmRecord> itor = events.iterator();
            while (itor.hasNext()) {
                ApmRecord item = itor.next();
                JSONObject json = new JSONObject();
                json.put("type", item.type);

                Object actions = null;
                // Array content is wrapped in an outer array, so content "[1,2]" is sent as
                // "actions":[[1,2]].
                if (!StringUtils.isEmpty(item.contentType) && item.contentType.equalsIgnoreCase(ACTIONS_ARRAY)) {
                    JSONArray actionsJ = new JSONArray();
                    try {
                        if (!TextUtils.isEmpty(item.content)) {
                            JSONArray t = new JSONArray(item.content);
                            actionsJ.put(t);
                            actions = t;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Empty or unparsable content leaves actions null, and the item is then sent
                    // with only its type.
                    if (actions != null) {
                        json.put("actions", actionsJ);
                    }
                } else {

                    try {
                        if (!TextUtils.isEmpty(item.content)) {
                            // Other records must hold a JSON object: content {"show":"120"}
                            // becomes "actions":{"show":"120"}.
                            actions = new JSONObject(item.content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (actions != null) {
                        json.put("actions", actions);
                    }

                }

                items.put(json);
            }

            String content = items.toString();

            // This builds a POST to /stats/data on the APM host, with the array text as the body
            // and no toast.
            RequestBuilder builder = Mountain.newInstance(ApmUrls.getHost(), null).newRequest()
                    .method("POST")
                    .path("/stats/data")
                    .setShowToast(false).body(content);

            HttpResult result = null;
            try {
                // If the call throws, result stays null and the batch falls into the failure
                // branch below.
                result = builder.newCall().execute();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            //请求成功
            if (result != null && result.isSuccessful()) {
                ApmDao dao = ApmDatabase.getInstance(context).getDao();
                // 删除这部分数据
                for (ApmRecord tmp : events) {
                    dao.delete(tmp);
                }

                Logger2.info("ApmTag", "上传成功，删除本地数据，删除后剩余：" + dao.getCount());
            }
            else {
                Logger2.info("ApmTag", "上传失败");
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {

        try {

            // Only the first call schedules the task; later calls do nothing while timer is set.
            if (timer == null) {

                // interval is the repeat period in milliseconds for Timer.schedule, and the first
                // run comes 1000 ms after start.
                long interval = ApmConfig.getInstance().getInterval(context);

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        syncEvents();
                    }
                }, 1 * 1000, interval);

                Logger2.info("ApmTag", "一秒后启动定时循环:" + interval);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


}
