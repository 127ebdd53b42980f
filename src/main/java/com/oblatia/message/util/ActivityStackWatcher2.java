/*
 * Keeps a list of the local class names of the activities now alive in the process, adding one on
 * creation and dropping one on destruction, so callers can ask whether the only live activity is a
 * push-click landing page. The single instance comes from getInstance. register hooks it into the
 * application's lifecycle callbacks, and until then the list stays empty. Each register call adds
 * another registration.
 */
package com.oblatia.message.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;

import app.AppContextHolder;

/**
 * 记录已创建的activity，用于判断当前是否只有推送点击的中转页
 */
public class ActivityStackWatcher2 implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityStackWatcherHelper";
    /**
     * Names in creation order, one entry per live activity instance, so the same name appears
     * twice when two instances of one activity are alive.
     */
    private ArrayList<String> activityNames = new ArrayList<>();

    public static ActivityStackWatcher2 getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Position 0 is the oldest activity still alive. A position outside 0..getActivityCount()-1
     * throws IndexOutOfBoundsException.
     */
    public String getActivityName(int position) {
        return activityNames.get(position);
    }

    public int getActivityCount() {
        return activityNames.size();
    }

    /**
     * 注册
     */
    public void register() {
        try {
            AppContextHolder.getApplication().registerActivityLifecycleCallbacks(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前的进程是否正常
     */
    public boolean isTopActivityNormal(){
        // Returns false when no activity is recorded (including before register) or when the one
        // recorded activity is a push landing page. With two or more entries it returns true, even
        // if one of them is a landing page.
        if (activityNames.size() > 0) {
            // The first two names must match exactly, while the Vivo and FCM ones only need to
            // contain the given text.
            if (activityNames.size() == 1 && (activityNames.get(0).equals("com.oblatia.pushsdk.jpush.HuaweiActivity") ||
                    activityNames.get(0).equals("com.oblatia.pushsdk.oppopush.OppoActivity") || activityNames.get(0).contains("VivoPushClickActivity") || activityNames.get(0).contains("FcmPushClickActivity")
                    || activityNames.get(0).contains("FcmLitePushClickActivity"))) {
               return false;
            }
            return true;
        }else {
            return false;
        }
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Uses the same getLocalClassName call as onActivityDestroyed, so the name added here is
        // the one removed there.
        String name = activity.getLocalClassName();
        activityNames.add(name);
        Logger2.debug(TAG, "onActivityCreated name=" + name);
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
        String destroyName = activity.getLocalClassName();
        // ArrayList.remove(Object) drops only the first equal entry. A name that was never added,
        // such as an activity created before register, leaves the list unchanged.
        activityNames.remove(destroyName);
        Logger2.debug(TAG, "onActivityDestroyed name=" + destroyName);
    }

    private ActivityStackWatcher2() {
    }

    /**
     * The JVM builds instance when this holder class is first used, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        static ActivityStackWatcher2 instance = new ActivityStackWatcher2();
    }
}
