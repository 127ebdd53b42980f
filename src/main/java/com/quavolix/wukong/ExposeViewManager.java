/*
 * Tracks views that should report an exposure once, and polls them on the main thread until each
 * one is reported. addExposeView builds a key from the view's owning fragment or activity plus the
 * event name, tags the view with it and queues it behind a soft reference. A handler loop then
 * checks the queue every 100 ms, and ExposeReporter.report decides whether a visible view counts
 * as exposed. Reported keys move to exposedKeys so they are not queued again, and destroying an
 * activity clears keys that carry that activity's hash as prefix. Polling stops when the queue is
 * empty or markActive has not run for over two seconds.
 */
package com.quavolix.wukong;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.AppContextHolder;

import com.quavolix.wukong.analytics.util.AnalyticsLog;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class ExposeViewManager {
    private final String TAG = "ExposeViewMannager";
    private final int checkInterval; // 检查间隔
    private final int baseDelay; // 延迟相关
    private long lastActiveTime = 0L; // 页面活跃状态
    /**
     * Set to true only when the handler processes MSG_START and back to false on MSG_STOP; while
     * it is true, sendCheckMessage posts nothing, so new requests join the running loop.
     */
    private AtomicBoolean checkScheduled = new AtomicBoolean(false); // 检查调度状态
    private long lastCheckTime = -1000; // 最后检查时间

    /**
     * 待暴光view集合
     */
    private ConcurrentHashMap<String, SoftReference<View>> pendingViews = null;
    /**
     * 已暴光key
     */
    private Set<String> exposedKeys = null;
    /**
     * Bound to the main looper, so every check, including the view visibility queries, runs on the
     * UI thread.
     */
    private ExposeHandler handler = null;

    private static ExposeViewManager instance;

    /**
     * The first caller both constructs and initializes; an instance made with the public
     * constructor alone keeps null collections and a null handler until init runs.
     */
    public static synchronized ExposeViewManager getInstance() {
        if (instance == null) {
            instance = new ExposeViewManager();
            instance.init();
        }
        return instance;
    }

    public ExposeViewManager() {
        baseDelay = 0;
        checkInterval = 100; // 100ms 轮询检查是否有可曝光的view
    }

    private void init() {
        pendingViews = new ConcurrentHashMap<String, SoftReference<View>>();
        exposedKeys = Collections.synchronizedSet(new HashSet<String>());
        handler = new ExposeHandler(Looper.getMainLooper());

        // 注册Activity生命周期回调
        registerActivityCallbacks();
    }

    public void addExposeView(View view, String eventName) {
        addPendingView(view, eventName);
    }

    /**
     * 添加待暴光view
     *
     * @param view
     * @param eventName
     */
    private void addPendingView(View view, String eventName) {
        // Empty event names are dropped before any key is built.
        if (StringUtils.isEmpty(eventName)) {
            AnalyticsLog.logInfo(TAG, "eventname is empty");
            return;
        }
        if (view != null) {
            String viewKey = getViewKey(view);
            // A null owner key, for example a view whose context is not an activity or whose id is
            // found in no fragment, means the view is not queued.
            if (StringUtils.isEmpty(viewKey)) {
                return;
            }
            // Keys take the form owner;event, e.g. an activity hashing to 12345 with event
            // "banner" gives "12345;banner"; the same view with two events yields two separate
            // entries.
            viewKey = viewKey + ";" + eventName;
            // Already reported keys are not queued again, but a check is still scheduled below for
            // any other pending views.
            if (!exposedKeys.contains(viewKey)) {
                AnalyticsLog.logInfo(TAG, "添加这个View : " + view + " , eventname : " + eventName);
                // The tag keeps the latest key for this view; if the view is later added under
                // another key, the older entry fails isViewKeyMatch and stays unreported.
                view.setTag(R.id.current_viewkey, viewKey);
                pendingViews.put(viewKey, new SoftReference<>(view));
            }
            // 添加后立即触发检查
            scheduleCheck(0);
        }
    }

    /**
     * 检查可见view
     */
    private void checkPendingViews() {
        // Iterating the ConcurrentHashMap key set allows removal during the loop; an entry leaves
        // the queue only when its view has been collected or its report succeeds.
        if (pendingViews != null && pendingViews.size() > 0) {
            Iterator<String> iterator = pendingViews.keySet().iterator();
            long st;
            while (iterator.hasNext()) {
                st = System.nanoTime();
                String viewKey = iterator.next();
                // get() returns null once the soft reference has been cleared, and such entries
                // are purged below instead of reported.
                View view = pendingViews.get(viewKey).get();
                // 已经界面被销毁view
                if (view == null) {
                    AnalyticsLog.logInfo(TAG, "移除掉已经界面被销毁的曝光View : " + viewKey);
                    iterator.remove();
                    exposedKeys.remove(viewKey);
                    continue;
                }

                st = System.nanoTime();
                // All three must hold: the view is shown in a displayed hierarchy, its top edge
                // lies on screen, and its tag still carries this key; otherwise it stays pending
                // for the next pass.
                if (view.isShown() && isViewVisible(view) && isViewKeyMatch(view, viewKey)) {
                    st = System.nanoTime();
                    boolean expose = exposeView(view, viewKey);
                    st = System.nanoTime();
                    if (expose) {
                        // Only a true report moves the key to exposedKeys; a false one leaves it
                        // queued, so the next pass tries it again.
                        iterator.remove();
                        exposedKeys.add(viewKey);
                    }
                    st = System.nanoTime();
                }
            }
            lastCheckTime = System.currentTimeMillis();
        }
    }

    /**
     * 曝光view
     *
     * @param view
     * @param viewKey
     */
    private boolean exposeView(View view, String viewKey) {
        boolean expose = ExposeReporter.report(view, viewKey);
        if (expose) {
            AnalyticsLog.logInfo(TAG, "曝光这个View : " + view + " , viewKey : " + viewKey);
        }
        return expose;
    }

    /**
     * Returns the owner part of the key: for a FrameworkActivity, the hash of the first fragment
     * whose view contains a view with the same id, or null when none does; for any other Activity,
     * or a ContextWrapper whose base is an Activity, that activity's hash; otherwise null.
     */
    private String getViewKey(View view) {
        Context context = view.getContext();
        String viewKey = null;
        if (context == null) {
            AnalyticsLog.logInfo(TAG, "context is null don't add expose this view");
            return null;
        }
        if (context instanceof FrameworkActivity) {
            FrameworkActivity activity = (FrameworkActivity) context;
            // 只有fragment才能确认 activity的view，要不然没法获取这个view，是activity
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            if (fragments == null) {
                return null;
            }
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                View fragmentView = fragment.getView();
                // 没有界面的fragment跳过
                if (fragmentView == null) {
                    continue;
                }
                // Matching is by id only, so when several fragments hold views with that id, the
                // first fragment in the list owns the key.
                View findView = fragmentView.findViewById(view.getId());
                if (findView != null) {
                    viewKey = fragment.hashCode() + "";
                    return viewKey;
                }
            }
            return viewKey;
        } else if (context instanceof Activity) {
            viewKey = context.hashCode() + "";
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext == null || !(baseContext instanceof Activity)) {
                AnalyticsLog.logInfo(TAG, "context is no activity, don't add expose this view");
                return null;
            } else {
                viewKey = baseContext.hashCode() + "";
            }
        } else {
            AnalyticsLog.logInfo(TAG, "context is no activity, don't add expose this view");
            return null;
        }
        return viewKey;
    }

    /**
     * Activity生命周期监听
     */
    private void registerActivityCallbacks() {
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AnalyticsLog.logInfo(TAG, "已经销毁activity : " + activity);
                if (activity != null) {
                    // This is the same hash that getViewKey uses for views owned by an activity;
                    // keys owned by a fragment start with the fragment's hash instead.
                    String activityKey = activity.hashCode() + "";
                    AnalyticsLog.logInfo(TAG, "清除已销毁的Activity :" + activityKey);
                    removeActivityViews(activityKey);
                }
            }
        });
    }

    /**
     * 清除Activity相关的View
     *
     * @param activityKey
     */
    private void removeActivityViews(String activityKey) {
        if (StringUtils.isEmpty(activityKey)) {
            return;
        }
        // The trailing semicolon stops a hash such as 123 from matching keys that begin with 1234.
        String viewKeyPre = activityKey + ";";
        if (pendingViews != null) {
            Iterator<String> iterator = pendingViews.keySet().iterator();
            while (iterator.hasNext()) {
                String viewKey = iterator.next();
                if (StringUtils.isNotEmpty(viewKey) && viewKey.startsWith(viewKeyPre)) {
                    iterator.remove();
                }
            }
        }

        // Removing the exposed keys as well means a later add with the same key is queued again
        // instead of skipped.
        if (exposedKeys != null) {
            Iterator<String> iterator = exposedKeys.iterator();
            while (iterator.hasNext()) {
                String viewKey = iterator.next();
                if (StringUtils.isNotEmpty(viewKey) && viewKey.startsWith(viewKeyPre)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 标记页面活跃
     */
    public void markActive() {
        // Refreshes the two-second activity window tested by isInactive, and starts a loop if none
        // is running and views are pending.
        lastActiveTime = System.currentTimeMillis();
        scheduleCheck(0);
    }

    /**
     * 按延迟调度检查
     *
     * @param delay
     */
    private void scheduleCheck(int delay) {
        sendCheckMessage(delay, checkInterval);
    }

    /**
     * 发送检查请求
     *
     * @param delay
     * @param interval
     */
    private synchronized void sendCheckMessage(int delay, int interval) {
        // Nothing is posted while a loop is running or the queue is empty; the delay travels to
        // the handler in arg1 and the interval in arg2.
        if (!checkScheduled.get() && !isPendingEmpty()) {
            Message message = new Message();
            message.what = ExposeHandler.MSG_START;
            message.arg1 = delay;
            message.arg2 = interval;
            handler.sendMessage(message);
        }
    }

    /**
     * 判断是否需要暂停
     *
     * @return true: 需要暂停
     */
    private boolean isInactive() {
        // Since lastActiveTime starts at 0, a loop started only by addExposeView stops after its
        // first check unless markActive ran within the last 2000 ms.
        return System.currentTimeMillis() - lastActiveTime > 2 * 1000; // 2秒无操作暂停
    }

    /**
     * 是否还有待曝光的view
     *
     * @return
     */
    private boolean isPendingEmpty() {
        if (pendingViews == null) {
            return true;
        }
        return (pendingViews.size() == 0);
    }

    /**
     * 判断 view 是否已展示在可视区域
     *
     * @param view 正在曝光的 view
     * @return true: view 顶部在屏幕内; false: 其他情况
     */
    private boolean isViewVisible(View view) {
        // 或 getLocationOnScreen(int[] location)
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Only the top edge is tested: with a screen height of 1920, tops from 1 to 1919 pass,
        // while 0 (flush with the top) and 1920 fail.
        int screenHeight = DeviceUtils2.getScreenHeight(AppContextHolder.getContext());
        // 视图顶部出现在屏幕内
        return rect.top > 0 && rect.top < screenHeight;
    }

    /**
     * 判断tag中的viewKey是否相同
     *
     * @return
     */
    private boolean isViewKeyMatch(View view, String viewKey) {
        boolean match = false;
        if (view != null) {
            // The comparison ignores case; a missing or non-String tag gives false.
            Object tag = view.getTag(R.id.current_viewkey);
            if (tag != null && tag instanceof String) {
                match = ((String) tag).equalsIgnoreCase(viewKey);
            }
        }
        return match;
    }

    private class ExposeHandler extends Handler {
        public static final int MSG_START = 0;
        public static final int MSG_STOP = 1;
        public static final int MSG_CHECK = 2;

        public ExposeHandler(Looper looper) {
            super(looper);
        }

        /**
         * MSG_START marks the loop as running and posts MSG_CHECK after arg1 ms; MSG_CHECK runs
         * one pass and then either posts MSG_STOP or schedules the next round; MSG_STOP clears the
         * flag and every queued message.
         */
        @Override
        public void dispatchMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_START: // 启动检查
                    int delay = msg.arg1;
                    int interval = msg.arg2;
                    Message message = new Message();
                    message.what = MSG_CHECK;
                    message.arg2 = interval;
                    checkScheduled.set(true);
                    sendMessageDelayed(message, delay);
                    break;
                case MSG_CHECK:
                    AnalyticsLog.logInfo(TAG, "check : wait -> " + pendingViews.size() + " , expose -> " + exposedKeys.size());
                    checkPendingViews(); // 执行核心检查逻辑

                    if (isPendingEmpty() || isInactive()) { // 暂停恢复条件
                        sendEmptyMessage(MSG_STOP);
                    } else { // 继续调度
                        interval = msg.arg2;
                        // The new message's what defaults to 0, which is MSG_START, so after
                        // interval ms it re-enters MSG_START with arg1 0 and posts the next
                        // MSG_CHECK at once; arg2 carries the interval forward.
                        message = new Message();
                        message.arg2 = interval;
                        sendMessageDelayed(message, interval);
                    }
                    break;
                case MSG_STOP:
                    checkScheduled.set(false);
                    // Removing with a null token also discards any MSG_START that was queued while
                    // the loop ran.
                    removeCallbacksAndMessages(null);
                    break;
            }
        }
    }
}
