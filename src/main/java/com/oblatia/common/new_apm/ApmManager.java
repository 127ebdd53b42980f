/*
 * Runs process-wide APM collection from one lazily created singleton. init starts crash detection
 * and a page-start tracker, and the tracker's callback later builds the event writer and uploader
 * from the first available application context. Crash records from saveError type 2 are inserted
 * straight into ApmDatabase. ANR, block and page-loading records go to ApmEventWriter, and
 * flushUploads hands stored data to ApmUploader. Until the tracker reports an activity,
 * eventRecorder and uploader stay null, so logEvent, onEvent and flushUploads silently do nothing;
 * frame-drop monitoring starts separately through startMonitors.
 */
package com.oblatia.common.new_apm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import app.AppContextHolder;
import app.FrameworkClient;
import app.monitor.FrameDropStarter;

import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.new_apm.anr.AnrMonitor;
import com.oblatia.common.new_apm.crash.CrashMonitor;
import com.oblatia.common.new_apm.db.ApmDatabase;
import com.oblatia.common.new_apm.db.ApmRecord;
import com.oblatia.common.new_apm.manager.ApmEventWriter;
import com.oblatia.common.new_apm.manager.ApmUploader;
import com.oblatia.common.new_apm.manager.ModePackageRegistry;
import com.oblatia.common.new_apm.page.PageRecord;
import com.oblatia.common.new_apm.page.PageStartTracker;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功能：APM的集成实例
 * APM事件、Crash、Anr、Loading、Block、上传
 */
public class ApmManager {
    /**
     * Created on first getInstance call; the method is synchronized so concurrent first calls
     * still yield a single instance.
     */
    private static ApmManager instance;
    private Context context;
    private ApmEventWriter eventRecorder;
    private ApmUploader uploader;
    private PageStartTracker pageTracker;
    private CrashMonitor crashMonitor;
    private AnrMonitor anrMonitor;
    /**
     * Non-null once startMonitors has run, which is what keeps frame-drop monitoring to one start.
     */
    private FrameDropStarter blockMonitor;
    private ModePackageRegistry errorTypeResolver;
    /**
     * Set before any monitor is created, so a second init returns early even if the first one
     * threw part way through.
     */
    private boolean initialized = false;

    public static synchronized ApmManager getInstance() {
        if (instance == null) {
            instance = new ApmManager();
        }
        return instance;
    }

    /**
     * Runs each time the page tracker's callback fires, so the writer and uploader are rebuilt on
     * every call, not only the first.
     */
    private void initContext(Activity act) {

        try {
            if (act != null) {
                // An activity's application context always replaces the stored one.
                context = act.getApplicationContext();
            }
            // The holder's context is used only when no activity was passed and nothing was stored
            // earlier.
            if (context == null && AppContextHolder.getContext() != null) {
                context = AppContextHolder.getContext();
            }
            /*--------------------------------初始化------------------*/
            eventRecorder = new ApmEventWriter(context);
            // If no context could be found, both helpers are built with a null context.
            uploader = new ApmUploader(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before init has created the tracker, the page name is dropped rather than remembered.
     */
    public void reportPage(String pageName) {
        if (pageTracker != null) {
            pageTracker.addWhitelist(pageName);
        }
    }

    public ModePackageRegistry getErrorTypeResolver() {
        // Lazy creation without locking; it is first reached from saveError or from
        // CrashSaveHandler.
        if (errorTypeResolver == null) {
            errorTypeResolver = new ModePackageRegistry();
        }
        return errorTypeResolver;
    }


    public Context getContext() {
        return context;
    }

    public void init(Application application) {
        try {
            if (application == null) {
                Logger2.info("ApmTag", "application为空");
                return;
            }

            if (initialized) {
                Logger2.info("ApmTag", "已经初始化过了");
                return;
            }
            this.initialized = true;
            // ApmAgent gets the application context at once, while this class's own context waits
            // for the first activity callback.
            ApmAgent.setContext(application.getApplicationContext());
            Logger2.info("ApmTag", "执行初始化");
            /*----------------------Crash监听-------------------------*/
            crashMonitor = new CrashMonitor();
            // Detection is enabled asynchronously; see CrashMonitor.
            crashMonitor.startCrashDetection(application);

            /*----------------------页面启动监听-------------------------*/

            pageTracker = new PageStartTracker(application);
            pageTracker.setListener(new PageStartTracker.ActivityCreateListener() {
                @Override
                public boolean onActivityReady(Activity activity) {

                    initContext(activity);
                    return true;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("ApmTag", "执行初始化异常");
        }
    }


    /**
     * Events logged before the first activity callback are lost, because the writer does not exist
     * yet.
     */
    public void logEvent(final String name, final HashMap<String, Object> map) {
        if (eventRecorder != null) {
            eventRecorder.insertEvent(name, map);
        }
    }

    //自定义事件
    //参数：type='2,崩溃入库;4,Anr上传;7,block上传'。
    public void saveError(int type, String errorType, String message, String stack) {
        ApmRecord event;
        JSONObject json;
        try {

            // Any type other than 2, 4 or 7 is ignored. Crash records skip the event writer and
            // are written synchronously to ApmDatabase with the stored context, so they are kept
            // even if eventRecorder was never built.
            if (type == 2) {
                try {
                    event = new ApmRecord();
                    event.type = "apm_crash";

                    json = new JSONObject();
                    try {
                        // The page lookup has its own try block, so a failure there only leaves
                        // out the page key instead of losing the whole record.
                        json.put("page", WatcherManager2.getInstance().getActivityWatcher().getCurrentPage() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    json.put("user_id", FrameworkClient.getInstance().getUserId());
                    json.put("phone", DeviceUtils2.getDeviceModel() + "");
                    json.put("os", DeviceUtils2.getOsVersion() + "");
                    StringBuilder sb = new StringBuilder();
                    // For example, errorType "NPE", message "x" and stack "at a" give
                    // "errorType：NPE\nerrorMessage：x\nerrorStack：at a".
                    sb.append("errorType：").append(errorType).append("\n");
                    sb.append("errorMessage：").append(message).append("\n");
                    sb.append("errorStack：").append(stack);
                    json.put("callstack", sb.toString());
                    // The resolver receives the whole assembled text, so a package name in the
                    // type, the message or the stack can decide the mode.
                    json.put("type", getErrorTypeResolver().getModeByPackage(sb.toString()) + "");
                    event.content = json.toString();
                    ApmDatabase.getInstance(context).getDao().insert(event);

                    Logger2.error("ApmTag", "插入数据成功：" + event.type);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error("ApmTag", "插入数据失败");
                }

            } else if (type == 4) {
                event = new ApmRecord();
                event.type = "apm_anr";

                json = new JSONObject();
                try {
                    json.put("page", WatcherManager2.getInstance().getActivityWatcher().getCurrentPage() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                json.put("phone", DeviceUtils2.getDeviceModel() + "");
                json.put("os", DeviceUtils2.getOsVersion() + "");
                json.put("user_id", FrameworkClient.getInstance().getUserId());
                StringBuilder sb = new StringBuilder();
                // These labels have no separator, so errorType "NPE" gives "errorTypeNPE".
                sb.append("errorType").append(errorType).append("\n");
                sb.append("errorMessage").append(message).append("\n");
                sb.append("errorStack").append(stack);
                json.put("callstack", sb.toString());
                json.put("type", getErrorTypeResolver().getModeByPackage(sb.toString()) + "");
                event.content = json.toString();
                // ANR records go through the event writer and are dropped while it is still null.
                ApmManager.getInstance().onEvent(event);

            } else if (type == 7) {


                event = new ApmRecord();
                event.type = "apm_block";
                json = new JSONObject();
                json.put("phone", DeviceUtils2.getDeviceModel() + "");
                json.put("os", DeviceUtils2.getOsVersion() + "");
                try {
                    json.put("page", WatcherManager2.getInstance().getActivityWatcher().getCurrentPage() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StringBuilder sb = new StringBuilder();
                sb.append("errorType").append(errorType).append("\n");
                sb.append("errorMessage").append(message).append("\n");
                sb.append("errorStack").append(stack);
                // Block text is stored under "symbols", not "callstack", and it goes out through
                // onEvent just like ANR.
                json.put("symbols", sb.toString());
                json.put("type", getErrorTypeResolver().getModeByPackage(sb.toString()) + "");
                json.put("user_id", FrameworkClient.getInstance().getUserId());
                event.content = json.toString();

                ApmManager.getInstance().onEvent(event);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Deprecated
    public void reportLoading(Activity activity) {
        // The loading time is elapsedRealtime minus the tracker's startTime, so the subtraction
        // only means something if startTime came from the same clock.
        try {
            if (pageTracker != null) {
                PageRecord pageRecord = pageTracker.getPageRecord(activity);
                // Any incomplete record stops the report, and in that case the record stays in the
                // tracker.
                if (pageRecord == null||pageRecord.startTime<=0||pageRecord.showTime <=0||pageRecord.pageName==null||pageRecord.tag ==null) {
                    Logger2.error("ApmTag", "can not get activity start time");
                    return;
                }
                //检测完成删除记录
                pageTracker.removePageRecord(activity);
                //上传数据
                long loadingTime = SystemClock.elapsedRealtime() - pageRecord.startTime;
                // Example: start at 10000 ms and a call at 16000 ms gives 6000, which is
                // discarded. The record has already been removed, so a later call for the same
                // activity finds nothing.
                if (loadingTime >= 5000L){
                    Logger2.error("ApmTag", "loading 大于5秒，过滤");
                    return;
                }
                ApmRecord event = new ApmRecord();

                // The tracker's tag becomes the event type, so these events are not fixed to one
                // type name.
                event.type = pageRecord.tag;
                JSONObject json = new JSONObject();
                json.put("show", "" + pageRecord.showTime);
                json.put("loading", "" + loadingTime);
                json.put("page", pageRecord.pageName);
                event.content = json.toString();

                Logger2.info("ApmTag", activity.getClass().getSimpleName() + "页面启动到loading消失时间：" + loadingTime);


                if (eventRecorder != null) {
                    eventRecorder.onEvent(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-deprecated entry point that just delegates to reportLoading.
     */
    public void reportActivityLoading(Activity activity) {
        reportLoading(activity);
    }

    /**
     * Zero or negative times and a null name are left out of the JSON. With a null name the event
     * is built but never sent. Example: ("Home", 120, 0) sends {"show":"120","page":"Home"}.
     */
    public void savePageEvent(String pageName,long showTime,long loadingTime) {
        try {
            //上传数据
            ApmRecord event = new ApmRecord();
            event.type = "apm_page";
            JSONObject json = new JSONObject();
            if (showTime > 0){
                json.put("show", "" + showTime);
            }
            if (loadingTime>0){
                json.put("loading",""+loadingTime);
            }
            if (pageName!=null){
                json.put("page",""+pageName);
            }

            event.content = json.toString();

            if (pageName!=null){
                Logger2.info("ApmTag", pageName + "页面启动到loading消失时间：" + loadingTime);

                if (eventRecorder != null) {
                    eventRecorder.onEvent(event);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until an activity callback has created the uploader.
     */
    public void flushUploads() {
        if (uploader != null) {
            uploader.start();
        }
    }

    //不要调用
    @Deprecated
    public void initWithDefaults(Application application)
    {
        startMonitors(application, false, false);
    }

    //不要调用
    @Deprecated
    public void initWithMode(Application application, boolean isLog) {
        startMonitors(application, isLog, false);
    }

    public void onEvent(ApmRecord event) {
        if (eventRecorder != null) {
            eventRecorder.onEvent(event);
        }
    }

    /**
     * Forwards to the writer's main-thread variant and, like onEvent, drops the event while the
     * writer is null.
     */
    public void onEventOnMainThread(ApmRecord event) {
        if (eventRecorder != null) {
            eventRecorder.onEventOnMainThread(event);
        }
    }


    /**
     * 启动Block监听，只启动一次
     */
    public void startMonitors(Application application, boolean isLog, boolean useFrame) {
        try {
            // Only the first call starts monitoring; later calls, even with other isLog or
            // useFrame values, are ignored. If the start throws, blockMonitor is already set, so
            // it is not retried.
            if (blockMonitor == null) {
                blockMonitor = new FrameDropStarter();
                blockMonitor.startFrameDropMonitorAdvanced(application, isLog, useFrame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
