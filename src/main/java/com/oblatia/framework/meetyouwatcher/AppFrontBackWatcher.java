/*
 * Detects moves between foreground and background and announces each with an EventBus event and a
 * Usopp call. Each resume marks its activity as running and, if the persisted background flag is
 * set, reports a return to the foreground. Each stop marks its activity stopped and, once every
 * live activity in ActivityWatcher's stack is marked stopped, reports the move to the background.
 * The flag is kept in memory and in an MmkvStore under 'isAppBg', so a process recreated from
 * saved state can still report its return. An activity on the ignore list never triggers either
 * report.
 */
package com.oblatia.framework.meetyouwatcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.AppContextHolder;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.usopp.Usopp;
import org.greenrobot.eventbus.EventBus;
import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppFrontBackWatcher implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppFrontBackWatcher";
    /**
     * Opened lazily by getPrefs from the application context.
     */
    private MmkvStore prefs;
    /**
     * app是否处于后台：true-处于后台,false-处于前台
     */
    private boolean background = false;
    private HashMap<String, Boolean> stoppedActivities = new HashMap<>();
    /**
     * Activity hash code as a decimal string, mapped to true once stopped and false once resumed.
     * A missing key counts as not stopped, and destroy removes the key.
     */
    private HashMap<String, Boolean> stoppedByHash = new HashMap<>();
    /**
     * 忽略监听的Activity
     */
    private List<String> ignoreList = new ArrayList<>();

    private String launcherActivityName;

    /**
     * Default ignored names. setSkipPages and addIgnoredActivities add to these rather than
     * replacing them.
     */
    public AppFrontBackWatcher() {
        addIgnoredActivity("WelcomeActivity");
        addIgnoredActivity("CRActivity");

        addIgnoredActivity("HuaweiActivity");
        addIgnoredActivity("OppoActivity");
        addIgnoredActivity("TranscultInsertCRActivity");
        addIgnoredActivity("TaeDetailWebViewActivity");
        addIgnoredActivity("TaeOrdersWebViewActivity");
        addIgnoredActivity("LoginWebViewActivity");
        addIgnoredActivity("NotificationTranslucentActivity");
        addIgnoredActivity("MessageGlobalNotifycationActivity");
        addIgnoredActivity("HuaWeiNotificationGlobActivity");
    }

    private MmkvStore getPrefs() {
        if (prefs == null) {
            prefs = new MmkvStore(AppContextHolder.getContext(), "app_front_back_sp", false);
        }
        return prefs;
    }

    /**
     * The report depends on the persisted flag, not the in-memory one, so after a restart from a
     * background state the first resume still reports. Whatever path is taken, failure included,
     * the finally block leaves the flag false. An ignored activity therefore clears the background
     * state silently, and the next resume of any activity sends no report.
     */
    private void dispatchFrontEvent(Activity activity, String dispatch) {
        try {
            String key = activity.getClass().getSimpleName();
            stoppedActivities.put(key, false);
            stoppedByHash.put("" + activity.hashCode(), false);

            Logger2.info(TAG, "--> " + dispatch + "-->" + key);
            if (isAppInBackground()) {//回前台
                if (!isIgnored(key)) {
                    setAppBackground(false);

                    EventBus.getDefault().post(new AppForegroundEvent());
                    Logger2.info(TAG, "--> " + dispatch + " 发送前台事件-->" + key);

                    Usopp.getInstance().fireAppForeground();
                } else {
                    setAppBackground(false);
                    Logger2.info(TAG, "--> 忽略列表，不发送前台事件");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                setAppBackground(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips cleared references. An empty stack or any failure gives false, so no background report
     * is made while nothing is recorded.
     */
    private boolean allActivitiesStopped() {
        try {
            ActivityWatcher activityWatcher = WatcherManager2.getInstance().getActivityWatcher();
            List<SoftReference<Activity>> refs = activityWatcher.getActivityRefs();
            if (refs == null || refs.size() == 0) {
                return false;
            }
            for (SoftReference<Activity> ref : refs) {
                Activity activity = ref.get();
                if (activity != null) {
                    String key = "" + activity.hashCode();
                    if (!stoppedByHash.containsKey(key) || stoppedByHash.get(key) == false) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void sendUmengEvent(String key) {

        ProtocolInterpreter.getDefault().create(IStat.class).onEventUmeng(key, new HashMap<String, String>());
    }


    /**
     * Dropping the hash-code entry together with ActivityWatcher's removal of the reference keeps
     * a destroyed activity out of allActivitiesStopped.
     */
    private void removeActivityState(Activity activity, String key) {
        try {
            if (stoppedActivities.containsKey(key)) {
                stoppedActivities.remove(key);
            }
            String hashCode = "" + activity.hashCode();
            if (stoppedByHash.containsKey(hashCode)) {
                stoppedByHash.remove(hashCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String key = activity.getClass().getSimpleName();
        // A non-null saved state means the activity is being recreated, so a possible foreground
        // return is reported at once, before resume.
        if (savedInstanceState != null) {
            Logger2.info(TAG, "--> onActivityCreated 进程被回收启动-->" + key);
            dispatchFrontEvent(activity, "onActivityCreated");
        } else {
            // Creating the launcher class, compared ignoring case, as its task's root clears the
            // flag without a report, so the following resume sends no foreground event.
            if (getLauncherActivityName() != null && getLauncherActivityName().equalsIgnoreCase(key)) {
                if (activity.isTaskRoot()) {
                    Logger2.info(TAG, "--> 是根节点onActivityCreated 启动Launcher-->" + key);

                    setAppBackground(false);
                } else {
                    Logger2.info(TAG, "--> 不是根节点，onActivityCreated 启动Launcher-->" + key);
                }
            } else {
                Logger2.info(TAG, "--> onActivityCreated-->" + key);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger2.info(TAG, "--> onActivityStarted-->" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatchFrontEvent(activity, "onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String key = activity.getClass().getSimpleName();
        Logger2.info(TAG, "--> onActivityPaused-->" + key);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            String key = activity.getClass().getSimpleName();
            Logger2.info(TAG, "--> onActivityStopped-->" + key);

            // Marked before the check below so this activity counts as stopped.
            stoppedActivities.put(key, true);
            stoppedByHash.put("" + activity.hashCode(), true);

            if (allActivitiesStopped()) {
                // The ignore test uses the activity stopping last. If it is ignored, the flag
                // stays false, so the next resume does not report a foreground return either.
                if (!isIgnored(key)) {
                    Logger2.info(TAG, "--> 发送后台事件-->" + activity.getClass().getSimpleName());
                    EventBus.getDefault().post(new AppBackgroundEvent());

                    Usopp.getInstance().fireAppBackground();
                    setAppBackground(true);
                } else {
                    Logger2.info(TAG, "--> 忽略列表，不发送后台事件");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Logger2.info(TAG, "--> onActivitySaveInstanceState-->" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String key = activity.getClass().getSimpleName();
        // A launcher-class activity that is not its task's root keeps its entries in both maps.
        if (getLauncherActivityName() != null && getLauncherActivityName().equalsIgnoreCase(key)) {
            if (activity.isTaskRoot()) {
                Logger2.info(TAG, "--> 根节点 onActivityDestroyed-->" + key);
                removeActivityState(activity, key);
            } else {
                Logger2.error(TAG, "--> 不是根节点，onActivityDestroyed 啥都不敢-->" + key);
            }
        } else {
            Logger2.info(TAG, "--> 1onActivityDestroyed-->" + key);
            removeActivityState(activity, key);
        }

    }

    /**
     * 取Launcher的Activity类名
     */
    public String getLauncherActivityName() {
        // Defaults to WelcomeActivity; setting null restores that default.
        return launcherActivityName == null ? "WelcomeActivity" : launcherActivityName;
    }

    /**
     * 设置Launcher的Activity类名
     */
    public void setLauncherActivityName(String launcherActivityName) {
        this.launcherActivityName = launcherActivityName;
    }

    /**
     * 取是否当前app在后台,持久化的
     *
     * @return true-后台，false-前台
     */
    public boolean isAppInBackground() {
        MmkvStore mmkvStore = getPrefs();
        // Persisted value, default false, unlike the in-memory flag behind isBackground, which
        // starts false in each new instance.
        boolean isBg = mmkvStore.getBoolean("isAppBg", false);
        return isBg;
    }

    /**
     * 是否当前app在后台
     *
     * @return true-后台，false-前台
     */
    public boolean isBackground() {
        return background;
    }

    public boolean isInBackground() {
        return isBackground();
    }

    private void setBackgroundFlag(boolean flag) {
        background = flag;
    }

    public void setAppBackground(boolean flag) {
        // Memory and store are written together. Any caller setting true here makes the next
        // non-ignored resume report a foreground return.
        setBackgroundFlag(flag);
        MmkvStore mmkvStore = getPrefs();
        mmkvStore.putBoolean("isAppBg", flag);
    }

    /**
     * 是否是忽略的Activity
     *
     * @param clazzName Activity Simple Name,如：WelcomeActivity
     */
    public boolean isIgnored(String clazzName) {
        try {
            // Exact, case-sensitive match on the simple name.
            for (String clazz : ignoreList) {
                if (clazz.equals(clazzName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加忽略的Activity类名
     *
     * @param clazzName Activity Simple Name,如：WelcomeActivity
     */
    public void addIgnoredActivity(String clazzName) {
        if (!StringUtils.isEmpty(clazzName)) {
            if (!ignoreList.contains(clazzName)) {
                ignoreList.add(clazzName);
            }
        }
    }

    /**
     * 批量添加忽略的Activity类名
     */
    public void addIgnoredActivities(List<String> list) {
        // Adds the whole list without the empty or duplicate checks of addIgnoredActivity.
        if (list != null && list.size() > 0) {
            ignoreList.addAll(list);
        }
    }

    /* The skip-page names that BehaviorActivityWatcherController uses for the ignored activities. */
    public void addSkipPage(String page) {
        addIgnoredActivity(page);
    }

    /** Adds the pages; the default ignored activities stay. */
    public void setSkipPages(List<String> pages) {
        addIgnoredActivities(pages);
    }

    public List<String> getSkipPages() {
        return getIgnoredActivities();
    }

    public boolean isSkipPage(String page) {
        return isIgnored(page);
    }

    public void removeSkipPage(String page) {
        removeIgnoredActivity(page);
    }

    public boolean isAppBackground() {
        return isAppInBackground();
    }

    public void setSkipBackground(boolean flag) {
        setAppBackground(flag);
    }

    public List<String> getIgnoredActivities() {
        return ignoreList;
    }

    /**
     * 删除忽略的Activity类名
     *
     * @param clazzName Activity Simple Name,如：WelcomeActivity
     */
    public void removeIgnoredActivity(String clazzName) {
        try {
            if (!StringUtils.isEmpty(clazzName)) {
                // Removes only the first equal entry, so a name added twice through
                // addIgnoredActivities stays ignored.
                ignoreList.remove(clazzName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
