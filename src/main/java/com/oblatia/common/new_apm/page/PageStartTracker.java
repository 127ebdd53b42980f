/*
 * Measures app cold-start time and per-Activity display time and hands the results to ApmManager
 * as APM records. The constructor captures an elapsedRealtime baseline and registers lifecycle
 * callbacks. The first created Activity starts a task that loads the APM switch; when that task
 * finishes, the code reports cold start, flushes uploads and times that first page. Each later
 * Activity, if tracking is enabled, gets an IdleHandler whose first idle pass measures the time
 * since onActivityCreated, submits a record and stores a PageRecord keyed by the Activity's hash
 * code. onActivityDestroyed removes both the pending handler and the stored record under that key.
 */
package com.oblatia.common.new_apm.page;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;

import app.AppContextHolder;
import apm.config.ApmConfig;
import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.db.ApmRecord;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.usopp.UsoppManager;
import com.oblatia.usopp.data.TimerData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统计冷启动和页面启动时间
 */
public class PageStartTracker {

    /**
     * Called once, with the first created Activity; its boolean result is not read.
     */
    public interface ActivityCreateListener {
        boolean onActivityReady(Activity activity);
    }

    /**
     * Cleared by the first onActivityCreated, so cold-start handling runs once per tracker.
     */
    boolean isFirstActivity = true;

    //获取页面记录，当有页面destroy的时候，清理
    Map<Object, Object> pendingIdleHandlers = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keyed by "" + activity.hashCode(), with PageRecord values written in queueIdle.
     */
    Map<Object, Object> pageRecords = Collections.synchronizedMap(new HashMap<>());

    /**
     * Holds fully qualified class names that trackPageStart skips; addWhitelist keeps entries
     * unique.
     */
    private List<String> whitelist = Collections.synchronizedList(new ArrayList<String>());
    ActivityCreateListener listener;

    /**
     * Starts true, so pages created before the config task finishes are still tracked;
     * ColdStartCallback then overwrites it with the configured switch.
     */
    boolean isEnabled = true;

    public PageStartTracker(Application application) {

        if (application != null) {
            // The cold-start baseline is the moment this tracker is constructed, measured on the
            // elapsedRealtime clock, which ignores wall-clock changes.
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this, elapsedRealtime));
        }

    }

    final void reportColdStart(final long appStartTime, final long createTime) {

        // For example, construction at 10,000 ms and a first Activity created at 11,200 ms give a
        // timeCost of 1200.
        long timeCost = createTime - appStartTime;

        try {
            // Anything over 6000 ms is dropped as abnormal; exactly 6000 is still reported.
            if (timeCost > 1000 * 6) {
                Logger2.info("ApmTag", "冷启动时间超过6秒，非正常启动，不计算在内");
                return;
            }

            Logger2.info("ApmTag", "冷启动时间： " + timeCost);

            final ApmRecord record = new ApmRecord();
            record.type = "apm_appstart";

            JSONObject object = new JSONObject();

            object.put("prepare", "" + timeCost);

            // Per-method timings are added as method-to-cost strings, and entries missing either
            // the method or the cost are skipped.
            List<TimerData> timerDatas = UsoppManager.getTimerDatas(false);
            JSONObject symbolsJson = new JSONObject();

            object.put("phone", "" + DeviceUtils2.getDeviceModel());
            object.put("os", "" + DeviceUtils2.getOsVersion());
            object.put("user_id", AppContextHolder.getFrameworkClient().getUserId());

            symbolsJson.put("extra", "" + "");

            if (timerDatas != null && timerDatas.size() > 0) {
                Iterator<TimerData> itor = timerDatas.iterator();
                while (itor.hasNext()) {

                    TimerData timerData = itor.next();
                    if (timerData.getMethod() != null && timerData.getCost() != null) {
                        symbolsJson.put(timerData.getMethod(), "" + timerData.getCost());
                    }
                }

            }

            // symbols is stored as JSON text inside the object, not as a nested object.
            object.put("symbols", symbolsJson.toString());

            record.content = object.toString();

            ApmManager.getInstance().onEvent(record);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计页面的
     */
    final void trackPageStart(final Activity activity, final long startTime) {

        try {

            if (isWhitelisted(activity)) {
                Logger2.info("ApmTag", "白名单，不统计");

                return;
            }

            // This key links pendingIdleHandlers, pageRecords, getPageRecord and
            // onActivityDestroyed for the same Activity.
            final String signId = "" + activity.hashCode();
            final String pageName = activity.getClass().getSimpleName();

            final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {

                @Override
                public boolean queueIdle() {
                    try {
                        if (!isEnabled) {
                            // Config may have turned tracking off after the handler was queued;
                            // returning false drops the handler without recording anything.
                            return false; // idleHandler用完后必须返回false，返回false上层会自动移除掉
                        }

                        // Measures from onActivityCreated to the first idle moment of the looper's
                        // queue: created at 50,000 ms and idle at 50,350 ms gives 350.
                        final long elapsed = SystemClock.elapsedRealtime() - startTime;
                        Logger2.info("ApmTag", "页面启动时间为：" + elapsed + " 页面名称为：" + pageName);

                        // Values of 5000 ms or more are discarded.
                        if (elapsed >= 5 * 1000) {
                            Logger2.info("ApmTag", "大于5秒，过滤");
                            return false;
                        }

                        final ApmRecord record = new ApmRecord();
                        record.type = "apm_page";

                        // Building the JSON and handing it to ApmManager are submitted to the
                        // "opt" task group rather than run inside queueIdle.
                        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject();

                                    object.put("phone", "" + DeviceUtils2.getDeviceModel());
                                    object.put("os", "" + DeviceUtils2.getOsVersion());
                                    object.put("show", "" + elapsed);
                                    object.put("page", pageName);
                                    object.put("user_id", AppContextHolder.getFrameworkClient().getUserId());

                                    record.content = object.toString();

                                    ApmManager.getInstance().onEvent(record);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        //记录页面启动数据
                        PageRecord pageRecord = new PageRecord();
                        pageRecord.tag = record.type;
                        pageRecord.pageName = pageName;
                        pageRecord.startTime = startTime;
                        pageRecord.showTime = elapsed;
                        // The PageRecord is stored here, synchronously, so getPageRecord can
                        // return it as soon as the idle pass has run, before the record is sent.
                        pageRecords.put(signId, pageRecord);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false; // idleHandler用完后必须返回false，返回false上层会自动移除掉
                }
            };

            // Only the first handler per key is remembered for removal, and the entry stays until
            // the Activity is destroyed, even after the handler has fired.
            if (!pendingIdleHandlers.containsKey(signId)) {
                //为了页面销毁的时候 去remove 这个 IdleHandler 对象
                pendingIdleHandlers.put(signId, idleHandler);
            }
            // The handler is registered on the calling thread's queue, which is the same queue
            // that onActivityDestroyed later removes it from.
            Looper.myQueue().addIdleHandler(idleHandler);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 表示是否被加入白名单
     */
    private boolean isWhitelisted(Activity activity) {
        try {
            String name = activity.getClass().getName();
            // Matching is exact on the fully qualified class name, while page records use the
            // simple name.
            if (whitelist.contains(name)) {
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void addWhitelist(String clazz) {
        try {
            if (clazz != null && !whitelist.contains(clazz)) {
                whitelist.add(clazz);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PageRecord getPageRecord(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Returns null until the page's idle handler has run, and again after the Activity is
            // destroyed.
            return (PageRecord) pageRecords.get("" + activity.hashCode());
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void removePageRecord(Activity activity) {
        try {
            pageRecords.remove("" + activity.hashCode());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ActivityCreateListener listener) {
        this.listener = listener;
    }


    static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        /**
         * This is the baseline captured in the tracker's constructor, shared by every callback.
         */
        final long appStartTime;
        final PageStartTracker tracker;

        ActivityLifecycleListener(PageStartTracker tracker, long appStartTime) {
            this.tracker = tracker;
            this.appStartTime = appStartTime;
        }

        //生命周期
        public void onActivityCreated(Activity activity, Bundle bundle) {
            try {
                //现在
                long createTime = SystemClock.elapsedRealtime();
                // First-Activity path: the flag is flipped before anything else, so only one
                // Activity ever takes it.
                if (tracker.isFirstActivity) {
                    //第一个启动的页面
                    tracker.isFirstActivity = false;

                    //如果监听器不为空
                    if (tracker.listener != null) {
                        // The listener is notified before the config task is queued.
                        tracker.listener.onActivityReady(activity);
                    }
                    //同步apm配置
                    TaskGroupHelper.addTask(
                            activity.getApplicationContext(),
                            new ColdStartCallback(this, activity, createTime));
                }
                else {
                    // Later pages are skipped once config has disabled tracking; pages created
                    // before the task finishes still see the initial true.
                    if (tracker.isEnabled) {
                        //加入队列：当界面全部加载完成后，记录启动时间
                        tracker.trackPageStart(activity, createTime);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onActivityStarted(Activity activity) {}

        public void onActivityResumed(Activity activity) {}

        public void onActivityPaused(Activity activity) {}

        public void onActivityStopped(Activity activity) {}

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        public void onActivityDestroyed(Activity activity) {
            try {

                //界面销毁的时候，移除 pendingIdleHandlers、pageRecords 中该页面的对象
                String key = "" + activity.hashCode();

                // If the handler has not fired yet, it is taken out of the queue so it will not
                // record this page after destruction.
                if (tracker.pendingIdleHandlers.containsKey(key)) {
                    MessageQueue.IdleHandler handler = (MessageQueue.IdleHandler) tracker.pendingIdleHandlers.get(key);
                    tracker.pendingIdleHandlers.remove(key);
                    Looper.myQueue().removeIdleHandler(handler);
                }

                // Any stored PageRecord is dropped as well, so getPageRecord returns null for the
                // destroyed Activity.
                if (tracker.pageRecords.containsKey(key)) {
                    tracker.pageRecords.remove(key);
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }


        static class ColdStartCallback implements TaskGroupHelper.TaskCallback {

            final Activity activity;
            final ActivityLifecycleListener listener;
            final long createTime;

            ColdStartCallback(ActivityLifecycleListener listener, Activity activity, long createTime) {
                this.listener = listener;
                this.activity = activity;
                this.createTime = createTime;
            }

            public Object onExcute() {
                //设置信息
                listener.tracker.isEnabled = ApmConfig.getInstance().isApmEnabled(activity.getApplicationContext());
                ApmConfig.getInstance().getInterval(activity.getApplicationContext());

                return null;
            }

            public void onFinish(Object o) {
                // Nothing is reported when APM is disabled, and the first page is then never
                // timed.
                if (listener.tracker.isEnabled) {
                    //上传冷启动
                    listener.tracker.reportColdStart(listener.appStartTime, createTime);

                    ApmManager.getInstance().flushUploads();

                    //统计首个页面
                    listener.tracker.trackPageStart(activity, createTime);
                }
            }
        }
    }


}
