/*
 * Static entry point for view exposure and click tracking. It passes the work to TrackController
 * and keeps page state in BIManagerHub. init must run first: it sets the initialized flag, reads
 * the screen width, registers activity and fragment lifecycle watchers on the main thread, and
 * creates the main-thread handler that trackClick and trackView post to. Pages are keyed by the
 * decimal string of an activity's or fragment's hashCode, so the watcher callbacks and trackView
 * address the same hub entries. A substring whitelist of event names lets callback-less clicks
 * through.
 */
package com.quavolix.wukong.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.AppContextHolder;

import com.quavolix.wukong.R;
import com.quavolix.wukong.analytics.controller.TrackController;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.quavolix.wukong.analytics.entity.QuavolixBiType;
import com.quavolix.wukong.analytics.manager.BIManagerHub;
import com.quavolix.wukong.analytics.manager.ExposureHelper;
import com.quavolix.wukong.analytics.util.AnalyticsLog;
import com.quavolix.wukong.analytics.util.ViewScreenUtil;
import com.quavolix.wukong.TraceDataHelper;
import com.oblatia.framework.meetyouwatcher.FragmentLifeCycle;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AnalyticsAgent {

    private static final String TAG = "QuavolixBiAgent";

    /**
     * Performs the plain Context.getSystemService lookup that SystemServiceClosure.run delegates
     * to when the aspect proceeds.
     */
    static final Object getSystemServiceProxied(Context context, String str, JoinPoint aroundClosure3) {
        return context.getSystemService(str);
    }

    /**
     * Main-looper handler created at the end of init. trackView and async trackClick post onto it,
     * so both rely on init having run.
     */
    private static Handler handler;

    /**
     * Static join-point description of the getSystemService call, built once in the static
     * initializer and handed to Factory.makeJP in init.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Runs from the static block, so ajc$tjp_0 is set before init can reference it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("QuavolixBiAgent.java", AnalyticsAgent.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 63);
    }
    /**
     * Milliseconds that trackView waits before registering an unseen page and flushing. clearDelay
     * (2500) is the wait before that page's cache is cleared, so the flush at 1500 ms comes first.
     */
    private static long exposureDelay = 1500;
    private static long clearDelay = 2500;

    private static boolean initialized = false;

    private static boolean debugEnabled = false;//控制是否打印日志，默认关闭
    /**
     * Event-name fragments. An id counts as whitelisted if it contains any entry as a substring,
     * and both reads and writes are also synchronized on the class.
     */
    private static List<String> whiteList = Collections.synchronizedList(new ArrayList<String>());

    /**
     * 更新检查时间并处理消息队列
     */
    public static void flush(){
        ExposureHelper.updateCheckTime();
        flushPending();
    }

    /**
     * Package-level wrapper that the Runnable posted from init calls, so registerWatchers runs on
     * the main thread.
     */
    static void runRegisterWatchers() {
        registerWatchers();
    }

    public static synchronized void addToWhiteList(String id) {
        try {
            // An id already covered by an entry is not stored. With "home_" present, "home_banner"
            // contains it and is skipped, while "home" is added because it does not contain
            // "home_". Exceptions are printed and leave the list unchanged.
            boolean flag = false;
            if (whiteList != null) {
                for (String white : whiteList) {
                    if (id.contains(white)) {
                        flag = true;
                        break;
                    }
                }
            }
            if (!flag && !whiteList.contains(id)) {
                whiteList.add(id);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Whitelisted ids always pass; otherwise either flag being true blocks tracking. With no
     * matching entry, shouldTrack("a", true, false) returns false and shouldTrack("a", false,
     * false) returns true.
     */
    public static boolean shouldTrack(String inner_top, boolean visit_auth, boolean custiomExposure) {
        if (AnalyticsAgent.isInWhiteList(inner_top) == true) {
            return true;
        }
        if (visit_auth == true || custiomExposure == true) {
            return false;
        }
        return true;
    }

    /**
     * Forwards to BIManagerHub; the key's toString is used only for the debug log.
     */
    public static void cleanExposured(Object key) {
        if (isDebugEnabled()) {
            AnalyticsLog.logDebug(TAG, "==>whmd-bg cleanExposuredView:" + key.toString());
        }
        BIManagerHub.getInstance().cleanExposured(key);
    }

    public static void cleanExposuredByEventName(Object key, String event_name) {
        if (isDebugEnabled()) {
            AnalyticsLog.logDebug(TAG, "==>whmd-bg cleanExposuredViewByEventName:" + event_name + "  object:"+key.toString());
        }
        BIManagerHub.getInstance().cleanExposuredByEventName(key, event_name);
    }

    public static void recordEvent(QuavolixBiType type, final String json) {
        try {
            TrackController.getInstance().recordEvent(type, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Controller exceptions are printed and swallowed, and null is returned instead, so callers
     * must handle null.
     */
    public static BiEntity buildExposureInfo(View view, ExposureEntityBuilder builder) {
        try {
            return TrackController.getInstance().buildExposureInfo(view, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void init() {
        try {
            if (!isInitialized()) {
                // The flag is set before the rest of setup, so a second call returns at once even
                // while this one is still running.
                initialized = true;

                Context context = AppContextHolder.getContext();
                // The window service is fetched through the AspectjUtil aspect with a
                // SystemServiceClosure, whose run performs the plain Context.getSystemService
                // call.
                WindowManager wm = (WindowManager) AspectjUtil.aspectOf().location(new SystemServiceClosure(new Object[]{context, "window", Factory.makeJP(ajc$tjp_0, (Object) null, context, "window")}).linkClosureAndJoinPoint(16));
                ViewScreenUtil.initScreenWidth(wm);

                //若调用者不是在UI线程，则使用handler调度
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    registerWatchers();
                } else {
                    // From a non-main thread, registration is posted and happens after init has
                    // returned.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            runRegisterWatchers();
                        }
                    });
                }
                handler = new Handler(Looper.getMainLooper());
                AnalyticsLog.logDebug(TAG, "初始化完成");
            }
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }


    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Returns true when id contains any stored entry. A null id throws inside the try, which is
     * printed and yields false.
     */
    public static synchronized boolean isInWhiteList(String id) {
        try {
            if (whiteList != null) {
                for (String white : whiteList) {
                    if (id.contains(white)) {
                        return true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isInitialized() {
        return initialized;
    }


    @Deprecated
    public static void trackViewDeprecated(View view, ExposureEntityBuilder builder) {
    }


    /**
     * The key is the hashCode of the builder's fragment, else its activity, else the empty string,
     * which matches the keys the lifecycle watchers use. With autoRefresh on, refresh stays true
     * while that page's cache has not yet been cleared.
     */
    private static void trackView(View view, ExposureEntityBuilder builder) {
        try {
            if (isInitialized()) {
                String key = "";
                if (builder.getFragment() != null) {
                    key += builder.getFragment().hashCode();
                    builder.getFragment().getClass();
                } else if (builder.getActivity() != null) {
                    key += builder.getActivity().hashCode();
                    builder.getActivity().getClass();
                }
                if (builder.autoRefresh) {
                    builder.setRefresh(!BIManagerHub.getInstance().isCacheCleared(key));
                }
                TrackController.getInstance().trackView(view, builder);   //redirect to TrackController
                if (!BIManagerHub.getInstance().containsPage(key)) {
                    final String n = key;
                    //延迟1.5秒
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the Runnable runs, because a resume watcher may
                            // have added the page during the 1500 ms wait.
                            if (!BIManagerHub.getInstance().containsPage(n)) {
                                BIManagerHub.getInstance().addPage(n);
                                TrackController.getInstance().flush();    //尝试重发
                            }
                        }
                    }, exposureDelay);
                }
                // The page cache is cleared 2500 ms later, after the 1500 ms registration and
                // flush above.
                if (!BIManagerHub.getInstance().isCacheCleared(key)) {
                    final String n = key;
                    //延迟2.5秒
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!BIManagerHub.getInstance().isCacheCleared(n)) {
                                BIManagerHub.getInstance().clearCache(n);
                            }
                        }
                    }, clearDelay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计曝光
     *
     * @param view 曝光的view引用
     */
    public static void trackClick(final View view, final ExposureEntityBuilder builder) {
        // Requires init, a non-null view and builder, and either an exposure or click callback or
        // a whitelisted event name. Otherwise it logs and returns without tracking.
        try {
            if (!isInitialized()) {
                Logger2.error("QuavolixBiAgent", "未初始化，不进行统计");
                return;
            }
            if (view == null || builder == null) {
                Logger2.error("QuavolixBiAgent", "参数为空，不进行统计");
                return;
            }
            if (builder.getExposureCallback() == null && builder.getClickCallback() == null && !isInWhiteList(builder.getEventName())) {
                Logger2.error("QuavolixBiAgent", "没有回调，且不在白名单里，不进行统计");
                return;
            }
            //将点击事件放入消息队列统计
            if (builder.isAsync()) {
                // Async builders are tracked later on the main handler; the other branch tracks on
                // the caller's thread. In both cases the click listener tag below is set
                // immediately.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        trackView(view, builder);
                        TraceDataHelper.setTraceDataMapWithPos(view,builder.getEventName(),builder.getParams(),builder.getPosition());
                    }
                });
            } else {
                trackView(view, builder);
                TraceDataHelper.setTraceDataMapWithPos(view,builder.getEventName(),builder.getParams(),builder.getPosition());
            }
            if(builder.getClickListener() != null){
                view.setTag(R.id.current_click_listener,builder.getClickListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束统计
     */
    public static void trackViewEnd(View view, ExposureEntityBuilder builder) {
        try {
            TrackController.getInstance().trackViewEnd(view, builder);    //redirect to TrackController
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 结束统计
     */
    @Deprecated
    public static void trackViewEndDeprecated(View view, ExposureEntityBuilder builder) {
    }


    /**
     * Removes every entry that is a substring of id, so removing "home_banner" also drops a stored
     * "home_".
     */
    public static synchronized void removeFromWhiteList(String id) {
        try {
            Iterator<String> iterator = whiteList.iterator();
            while (iterator.hasNext()) {
                String white = iterator.next();
                if (id.contains(white)) {
                    iterator.remove();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 消息队列的处理器
     */
    public static void flushPending() {
        TrackController.getInstance().flush();
    }

    /**
     * 设置是否调试
     */
    public static void setDebug(boolean isDebug) {
        AnalyticsLog.logDebug(TAG, "标记日志：" + isDebug);
        debugEnabled = isDebug;
    }

    public static void setTraceData(final View view, final String id) {
        // A null view or a null or empty id leaves the tag untouched.
        if (null != view && !TextUtils.isEmpty(id)) {
            view.setTag(R.id.trace_data, id);
        }
    }


    /**
     * Called once through init. The activity and fragment callbacks mirror each other: resume
     * schedules page registration plus a flush after the hub's per-page delay, pause calls
     * onPageLeave, and destroy calls onPageDestroy.
     */
    private static void registerWatchers() {
        //注册activity生命周期监听
        WatcherManager2.getInstance().addActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                try {
                    long DELAY_TIME = BIManagerHub.getInstance().getActivityDelayTime(activity);
                    Logger2.info("QuavolixBiAgent", " onActivityResumed : " + activity + " , hashcode : " + activity.hashCode() + ":DELAY_TIME" + DELAY_TIME);
                    // new Handler() binds to the calling thread's looper, and activity lifecycle
                    // callbacks arrive on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!BIManagerHub.getInstance().containsPage("" + activity.hashCode())) {
                                AnalyticsLog.logWarn(TAG, " whmd-bg 加入activity pagecode:" + activity.getClass().getSimpleName() + "=>hascode:" + activity.hashCode());
                                BIManagerHub.getInstance().addPage(activity.hashCode() + "");
                            }
                            TrackController.getInstance().flush();
                        }
                    }, DELAY_TIME);
                    // A page already known at resume gets a second flush scheduled with the same
                    // delay, on top of the one above.
                    if (BIManagerHub.getInstance().containsPage(activity.hashCode() + "") == true) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TrackController.getInstance().flush();
                            }
                        }, DELAY_TIME);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity != null) {
                    BIManagerHub.getInstance().onPageLeave(activity.hashCode() + "");
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity != null) {
                    BIManagerHub.getInstance().onPageDestroy("" + activity.hashCode());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });

        //注册fragment监听
        if (WatcherManager2.getInstance().getFragmentWatcher() != null) {
            WatcherManager2.getInstance().getFragmentWatcher().addFragmentLifeCycle(new FragmentLifeCycle() {
                @Override
                public void onStop(Fragment fragment) {

                }

                @Override
                public void onPause(Fragment fragment) {
                    if (fragment != null) {
                        BIManagerHub.getInstance().onPageLeave(fragment.hashCode() + "");
                    }
                }

                @Override
                public void onCreate(Fragment fragment, Bundle savedInstanceState) {
                }

                @Override
                public void onStart(Fragment fragment) {
                }

                @Override
                public void onDestroy(Fragment fragment) {
                    if (fragment != null) {
                        BIManagerHub.getInstance().onPageDestroy(fragment.hashCode() + "");
                    }
                }

                @Override
                public void onResume(final Fragment fragment) {
                    long DELAY_TIME = BIManagerHub.getInstance().getFragmentDelayTime(fragment);
                    AnalyticsLog.logWarn(TAG, " fragment onResume : " + fragment + " , hashcode : " + fragment.hashCode() + ":DELAY_TIME" + DELAY_TIME);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!BIManagerHub.getInstance().containsPage("" + fragment.hashCode())) {
                                AnalyticsLog.logWarn(TAG, " whmd-bg 加入fragment pagecode:" + fragment.getClass().getSimpleName() + "=>hascode:" + fragment.hashCode());
                                BIManagerHub.getInstance().addPage(fragment.hashCode() + "");
                            }
                            TrackController.getInstance().flush();
                        }
                    }, DELAY_TIME);
                    // As with activities, a fragment already in the hub gets an extra delayed
                    // flush.
                    if (BIManagerHub.getInstance().containsPage(fragment.hashCode() + "") == true) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TrackController.getInstance().flush();
                            }
                        }, DELAY_TIME);
                    }
                }
            });
        } else {
            AnalyticsLog.logWarn(TAG, "error : fragmentWatcher is null");
        }
    }


    public static void onActivityLeave(Activity activity, boolean userLeaveHint) {
        // Leaves only when userLeaveHint is false; a true hint is ignored.
        if (activity != null && userLeaveHint != true) {
            BIManagerHub.getInstance().onPageLeave("" + activity.hashCode());
        }
    }

    public static void onFragmentLeave(Fragment fragment, boolean userLeaveHint) {
        if (fragment != null && userLeaveHint != true) {
            BIManagerHub.getInstance().onPageLeave("" + fragment.hashCode());
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    static {
        // Builds the join-point description before any static method can run.
        ajc$preClinit();
    }
}
