/*
 * Shared hub that registers one lifecycle listener with the Application and fans each activity
 * event out, in list order, to its watchers. register must run first and only once. It installs
 * the listener, creates the ActivityWatcher, AppFrontBackWatcher and FragmentWatcher, and adds the
 * first two, front-back first, so each event reaches AppFrontBackWatcher before ActivityWatcher.
 * Until then the watcher getters return null and addWatcher accepts nothing. Each dispatch times
 * every watcher, logs any that takes 5 ms or more, and catches a watcher's exception so the rest
 * still run.
 */
package com.oblatia.framework.meetyouwatcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.AppContextHolder;
import com.oblatia.framework.R;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WatcherManager2 {
    private static final String TAG = "QuavolixWatcher-Page";
    /**
     * Set by the first register call; later calls return at once, so the Application gets only one
     * listener.
     */
    private boolean registered = false;
    private static WatcherManager2 instance;
    /**
     * Watchers in the order added, which is the order each event reaches them.
     */
    private List<Application.ActivityLifecycleCallbacks> callbacks = Collections.synchronizedList(new ArrayList<Application.ActivityLifecycleCallbacks>());
    private ActivityWatcher activityWatcher;
    private AppFrontBackWatcher frontBackWatcher;
    /**
     * Created in register and returned by getSessionWatcher and getFragmentWatcher, but not added
     * to callbacks here, so it receives no events from this manager.
     */
    private FragmentWatcher sessionWatcher;


    /**
     * Each dispatch method follows this pattern. The cost is wall-clock milliseconds around one
     * watcher's call, so a 7 ms resume in AppFrontBackWatcher is logged with its class name, while
     * 4 ms is not. An exception is printed and the loop goes on to the next watcher.
     */
    private void dispatchResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks watcher : callbacks) {
            try {
                long time = System.currentTimeMillis();
                watcher.onActivityResumed(activity);
                long cost = System.currentTimeMillis() - time;
                if (cost >= 5) {
                    Logger2.info(TAG,"onActivityResumed Cost:"+cost + " ms ==>" + watcher.getClass().getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void dispatchPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks watcher : callbacks) {
            try {
                long time = System.currentTimeMillis();
                watcher.onActivityPaused(activity);
                long cost = System.currentTimeMillis() - time;
                if (cost >= 5) {
                    Logger2.info(TAG,"onActivityPaused Cost:"+cost + " ms ==>" + watcher.getClass().getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks watcher : callbacks) {
            try {
                long time = System.currentTimeMillis();
                watcher.onActivityStopped(activity);
                long cost = System.currentTimeMillis() - time;
                if (cost >= 5) {
                    Logger2.info(TAG,"onActivityStopped Cost:"+cost + " ms ==>" + watcher.getClass().getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks watcher : callbacks) {
            try {
                long time = System.currentTimeMillis();
                watcher.onActivityStarted(activity);
                long cost = System.currentTimeMillis() - time;
                if (cost >= 5) {
                    Logger2.info(TAG,"onActivityStarted Cost:"+cost + " ms ==>" + watcher.getClass().getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchSaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks watcher : callbacks) {
            try {
                long time = System.currentTimeMillis();
                watcher.onActivitySaveInstanceState(activity, outState);
                long cost = System.currentTimeMillis() - time;
                if (cost >= 5) {
                    Logger2.info(TAG,"onActivitySaveInstanceState Cost:"+cost + " ms ==>" + watcher.getClass().getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks watcher : callbacks) {
            try {
                long time = System.currentTimeMillis();
                watcher.onActivityDestroyed(activity);
                long cost = System.currentTimeMillis() - time;
                if (cost >= 5) {
                    Logger2.info(TAG,"onActivityDestroyed Cost:"+cost + " ms ==>" + watcher.getClass().getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void dispatchCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks watcher : callbacks) {
            try {
                long time = System.currentTimeMillis();
                watcher.onActivityCreated(activity, savedInstanceState);
                long cost = System.currentTimeMillis() - time;
                if (cost >= 5) {
                    Logger2.info(TAG,"onActivityCreated Cost:"+cost + " ms ==>" + watcher.getClass().getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Creates the instance on first call; the method itself is synchronized, so concurrent first
     * calls share one instance.
     */
    public static synchronized WatcherManager2 getInstance() {
        if (instance == null) {
            synchronized (WatcherManager2.class) {
                if (instance == null) {
                    instance = new WatcherManager2();
                }
            }
        }
        return instance;
    }

    public void register(final Application application) {
        if (registered) {
            return;
        }
        registered = true;
        // Forwards each callback to its dispatch method, with its own catch so no exception leaves
        // the listener.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    dispatchCreated(activity, savedInstanceState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                try {
                    dispatchStarted(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    dispatchResumed(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    dispatchPaused(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                try {
                    dispatchStopped(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                try {
                    dispatchSaveInstanceState(activity, outState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    dispatchDestroyed(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Watchers are created here, so getActivityWatcher and getFrontBackWatcher return null
        // before register.
        activityWatcher = new ActivityWatcher();
        frontBackWatcher = new AppFrontBackWatcher();
        sessionWatcher = new FragmentWatcher();
        //添加默认的窗口监听
        addWatcher(frontBackWatcher);
        addWatcher(activityWatcher);


    }


    public boolean addWatcher(Application.ActivityLifecycleCallbacks watcher) {
        // Only the main thread may add watchers; off it, the call logs and returns false. In a
        // debug build it also prepares a looper on the calling thread, shows a toast, and enters
        // Looper.loop(), which does not return until that looper quits.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Log.e(TAG,"禁止在线程调用addWatcher");
            if(AppContextHolder.getContext() != null && ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                Looper.prepare();
                Toast.makeText(AppContextHolder.getContext(), FrameworkApplication.getApplication().getString(R.string.framework_QuavolixWatcher_string_1), Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
            return false;
        }
        // Before register nothing is accepted, and a watcher already in the list gives false.
        if (watcher != null && registered) {
            if (!callbacks.contains(watcher)) {
                callbacks.add(watcher);
                return true;
            }
        }
        return false;
    }

    public boolean removeWatcher(Application.ActivityLifecycleCallbacks watcher) {
        // Returns true only when the watcher was in the list after register.
        if (watcher != null && registered) {
            if (callbacks.contains(watcher)) {
                callbacks.remove(watcher);
                return true;
            }
        }
        return false;
    }

    /**
     * 取Activity Watcher，用于取Activity的PageName
     */
    public ActivityWatcher getActivityWatcher() {
        return activityWatcher;
    }

    /**
     * 取前后台切换 Watcher
     */
    public AppFrontBackWatcher getFrontBackWatcher() {
        return frontBackWatcher;
    }


    public FragmentWatcher getSessionWatcher() {
        return sessionWatcher;
    }

    public FragmentWatcher getFragmentWatcher() {
        return sessionWatcher;
    }

    /**
     * Same watcher as getActivityWatcher.
     */
    public ActivityWatcher getActvityWatcher() {
        return activityWatcher;
    }

    /**
     * Same rules as addWatcher: main thread only, after register, no duplicates.
     */
    public boolean addActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks watcher) {
        return addWatcher(watcher);
    }

}
