/*
 * Tracks the app's activities through their lifecycle and answers which page is current, which
 * came before it, and what path led to it. On create, the activity's simple name and a soft
 * reference go onto two parallel stacks, oldest first. The page path from getPageStack is then
 * stored under the activity's hash code. On destroy, both stack entries are removed and the stored
 * path is dropped a second later. Resume sets the current activity, and a stop or destroy of that
 * same activity clears it, so lookups prefer the resumed activity and otherwise fall back to the
 * newest created one.
 */
package com.oblatia.framework.meetyouwatcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.usopp.Usopp;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityWatcher";
    /**
     * Activity堆栈maxStackSize
     */
    private final int maxStackSize = 20;
    /**
     * 堆栈结构
     */
    private List<String> activityNames = new CopyOnWriteArrayList<String>();
    /**
     * 软引用堆栈结构
     */
    private List<SoftReference<Activity>> activityRefs = new ArrayList<SoftReference<Activity>>();

    private HashMap<String,String> pageNameMap = new HashMap<>();
    /**
     * 根据HashCode取PageName
     */
    private HashMap<String,String> pageNameByHash = new HashMap<>();

    public ActivityWatcher() {
    }

    /**
     * Set on resume and cleared only when the same activity, compared by hash code, stops or is
     * destroyed.
     */
    private Activity currentActivity = null;

    /**
     * Rewrites a stored path so the main page, named by ChannelUtil.getPageName(), shows the tab
     * from ChannelUtil.getExtra(); if any of the three strings is empty, src comes back unchanged.
     * If the path holds the main page name followed by '(', the text between the first '(' and
     * first ')' of the whole path becomes the tab, so 'MainActivity(Tab1)->Detail' with tab 'Home'
     * gives 'MainActivity(Home)->Detail'. Otherwise every occurrence is replaced, so
     * 'MainActivity->Detail' gives 'Home->Detail'.
     */
    private String mapPageName(String src) {
        String nameByCode = ChannelUtil.getPageName();
        String nameByBackend = ChannelUtil.getExtra();
        String realPageName = src;
        if (!TextUtils.isEmpty(nameByCode) && !TextUtils.isEmpty(realPageName) && !TextUtils.isEmpty(nameByBackend)) {
            if (src.contains(nameByCode + "(")) {
                String dest = realPageName.substring(realPageName.indexOf("(") + 1, realPageName.indexOf(")"));
                realPageName = realPageName.replace("(" + dest + ")", "(" + nameByBackend + ")");
            } else {
                realPageName = realPageName.replace(nameByCode, nameByBackend);
            }
        }
        return realPageName;
    }

    /**
     * Removes the first reference whose live activity has the same hash code and skips cleared
     * references. Stopping right after the removal keeps the loop from going on over the changed
     * list.
     */
    private void removeActivityRef(Activity activity) {
        try {
            for (SoftReference<Activity> weakRef : activityRefs) {
                if (weakRef.get() != null) {
                    if (weakRef.get().hashCode() != activity.hashCode()) {
                        continue;
                    }
                    activityRefs.remove(weakRef);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The next three getters return this same list.
     */
    public List<SoftReference<Activity>> getActivityRefs() {
        return activityRefs;
    }

    public List<SoftReference<Activity>> getActivityList() {
        return activityRefs;
    }

    public List<SoftReference<Activity>> getActivityStack() {
        return activityRefs;
    }

    public List<SoftReference<Activity>> getActivities() {
        return activityRefs;
    }

    /** Simple class name of the current activity. */
    public String getCurrentActivityName() {
        return getPageName3(0);
    }

    /** The main page's current tab, as the main page sets it in ChannelUtil.setExtra. */
    public String getCurrentTab() {
        return ChannelUtil.getExtra();
    }

    public String getCurrentMainTab() {
        return getCurrentTab();
    }

    /** PageName of the current activity, see getCurrentPageName. */
    public String getPageName() {
        return getCurrentPageName();
    }

    public String getCurrentPage() {
        return getCurrentPageName();
    }

    /** Simple class name of the page at index, see getPageName3. */
    public String getActivityName(int index) {
        return getPageName3(index);
    }

    /**
     * @param index 0-当前页,1-上一页
     */
    public Activity getActivity(int index) throws NullPointerException {
        // Index 0 gives the resumed activity when there is one. Otherwise it counts back from the
        // newest created entry: with three entries, index 1 gives position 3-1-1 = 1, the second
        // newest. An index past the oldest, or a cleared reference, gives null. A negative index
        // yields a position past the end, which the list's get rejects with an exception.
        if (index == 0 && currentActivity != null) {
            return currentActivity;
        }
        if (activityRefs == null) {
            return null;
        }
        int seq = activityRefs.size() - 1 - index;
        return seq < 0 ? null : activityRefs.get(seq).get();
    }

    /** The current page, as getActivity(0). */
    public Activity getActivity() {
        return getActivity(0);
    }

    public Activity getPreviousActivity(int index) {
        return getActivity(index);
    }

    public HashMap<String, String> getPageNameMap() {
        return pageNameMap;
    }

    @Deprecated
    public List<String> getActivityNames() {
        return activityNames;
    }

    /**
     * @param index 0-当前页,1-上一页
     */
    public String getPageName3(int index) {
        // Reads activityNames from the end: with size 4, index 1 gives entry 2. The resumed
        // activity's name is used only for index 0. Negative or too-large indexes, or a failure,
        // give null.
        try {
            if (index == 0 && currentActivity != null) {
                return currentActivity.getClass().getSimpleName();
            }
            if (index < 0) {
                return null;
            }
            if (activityNames.size() > 0 && activityNames.size() > index) {
                return activityNames.get(activityNames.size() - index - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins page names with '->', starting at the first activity whose simple name equals
     * ChannelUtil.getPageName(), so pages opened before the main page are left out. Entries
     * Welcome, Main, Detail with main page Main give 'Main->Detail'. It returns 'Launch' when the
     * stack is empty, the main page is absent from the first 20 entries, or a failure occurs.
     */
    public String getPageStack() {
        try {
            int size = this.activityRefs.size();
            if(size > 0) {
                StringBuffer strBuffer = new StringBuffer();

                int len = size > maxStackSize ? maxStackSize : size;
                int num = 0;

                for(int i = 0; i < len; ++i) {
                    SoftReference<Activity> ref = this.activityRefs.get(i);
                    if(ref != null && ref.get() != null) {
                        Activity activity = ref.get();
                        String realPageName = null;
                        // The main page test always uses the simple class name, while the appended
                        // text is a FrameworkActivity's own page name when it has one.
                        if(activity instanceof FrameworkActivity) {
                            realPageName = ((FrameworkActivity)activity).getPageName();
                        } else {
                            realPageName = activity.getClass().getSimpleName();
                        }
                        boolean isMainPage = false;
                        if(activity != null) {
                            isMainPage = TextUtils.equals(activity.getClass().getSimpleName(), ChannelUtil.getPageName());
                        }
                        // 从主页开始记录页面路径
                        if(num != 0 || isMainPage) {
                            if(num == 0) {
                                strBuffer.append(realPageName);
                            } else {
                                strBuffer.append("->");
                                strBuffer.append(realPageName);
                            }
                            ++num;
                        }
                    }
                }
                return num == 0?"Launch":strBuffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Launch";
    }

    /**
     * Returns null when the stack is empty, the newest reference is cleared, or reading it fails.
     */
    public Activity getCurrentActivity() throws NullPointerException {
        if (currentActivity != null) {
            return currentActivity;
        }
        if (activityRefs == null) {
            return null;
        }
        if (activityRefs.size() == 0) {
            return null;
        }
        Activity activity = null;
        try {
            activity = activityRefs.get(activityRefs.size() - 1).get();
        } catch (Exception e) {
        }
        return activity;
    }

    /**
     * The activity on top: the resumed one, else the newest created one.
     */
    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    /**
     * 取当前Activity对应的PageName
     */
    public String getCurrentPageName() {
        // Returns the path stored for the current activity at creation, with the main page mapped
        // to the current tab. Returns an empty string when no activity is found, no path is stored
        // for its hash code, or the lookup fails.
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                String key = "" + activity.hashCode();
                if (pageNameByHash.containsKey(key)) {
                    return mapPageName(pageNameByHash.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True while some activity is resumed and not yet stopped (the one kept as current).
     */
    public boolean isAppForeground() {
        return currentActivity != null;
    }

    /**
     * 取打开Activity对应的PageName
     */
    public String getForegroundPageName() {
        // Reads through the WatcherManager2 singleton's ActivityWatcher, not this instance. The
        // main page yields the current tab instead of a name.
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();

        if (activity != null) {
            boolean isMainPage = TextUtils.equals(activity.getClass().getSimpleName(), ChannelUtil.getPageName());
            String realPageName = "";
            if(isMainPage) {
                realPageName = ChannelUtil.getExtra();
            } else if(activity instanceof FrameworkActivity) {
                realPageName = ((FrameworkActivity) activity).getPageName();
            } else {
                realPageName = activity.getClass().getSimpleName();
            }
            return realPageName;
        }
        return "";
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            // Both stacks are appended before the path is taken below, so the stored path ends
            // with this activity.
            activityNames.add(activity.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SoftReference<Activity> weakReference = new SoftReference<Activity>(activity);
            activityRefs.add(weakReference);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The timing covers only the Usopp call.
            long time = System.currentTimeMillis();
            String dispatch = activity.getClass().getName();
            Usopp.getInstance().fireActivityCreate(dispatch);
            Logger2.debug(TAG,"Usopp fireActivityCreate Cost:"+(System.currentTimeMillis() - time) + " ms ==>" + dispatch);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String key = "" + activity.hashCode();
        // An entry already present for this hash code is kept.
        if (!pageNameByHash.containsKey(key)) {
            pageNameByHash.put(key, getPageStack());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            // Set before the Usopp call, so a failure there still leaves this activity current.
            currentActivity = activity;
            Usopp.getInstance().fireActivityResume(activity.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            Usopp.getInstance().fireActivityPause(activity.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            // If A pauses, B resumes and then A stops, B stays current because only a matching
            // stop clears it.
            if (currentActivity != null && currentActivity.hashCode() == activity.hashCode()) {
                currentActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            if (currentActivity != null && currentActivity.hashCode() == activity.hashCode()) {
                currentActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Usopp.getInstance().fireActivityDestroy(activity.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            activityNames.remove(activity.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeActivityRef(activity);
        try {
            final String key = ""+activity.hashCode();
            // The path is removed one second later on the main looper, so getCurrentPageName can
            // still resolve it for that second after destroy.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (pageNameByHash.containsKey(key)) {
                            pageNameByHash.remove(key);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
