/*
 * Holds process-wide state shared by the instrumentation hooks through one lazily created
 * instance: a suspend switch that WuKongReceiver reads on every hooked method entry, a screenshot,
 * a one-shot pending event string, a page whitelist and an ExposeListener. Each field is a plain
 * reference that callers set and read through the accessors. registerLifecycleCallbacks also sets
 * the static mainActivityReady flag three seconds after an activity whose simple class name is
 * SeeyouActivity is created.
 */
package com.quavolix.wukong;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;

import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * Advice 闭包：把共享状态封装在这里。
 */
@AntiAnna
public class ClickAdviceClosure2 {

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check inside it stops two racing threads from each creating an instance.
     */
    public static ClickAdviceClosure2 getInstance() {
        if (instance == null) {
            synchronized (ClickAdviceClosure2.class) {
                if (instance == null) {
                    instance = new ClickAdviceClosure2();
                }
            }
        }
        return instance;
    }

    /** 开关：false=放行，true=暂停 */
    private boolean suspended = false;

    /** 当前截图 Bitmap */
    private Bitmap screenshot;

    /** 待消费的事件（读取后置空） */
    private String pendingEvent;

    /** 页面白名单 */
    private List<String> pageWhiteList;

    /** 自定义曝光回调接口 */
    private ExposeListener exposeListener;

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public ExposeListener getExposeListener() {
        return exposeListener;
    }

    // 注册 Activity 生命周期监听
    public void registerLifecycleCallbacks() {
        Application app = AppContextHolder.getApplication();
        // Each call adds a separate callback to the Application; only onActivityCreated does
        // anything, and any exception thrown inside it is swallowed.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle s) {
                try {
                    if (StringUtils.isEqual(a.getClass().getSimpleName(), "SeeyouActivity")) {
                        // The Runnable runs on the main thread 3000 ms after the activity is
                        // created; this class only ever sets the flag to true, so a later
                        // SeeyouActivity creation just posts another true.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainActivityReady = true;
                            }
                        },3000);
                    }
                } catch (Exception e) {}
            }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle o) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    /**
     * 读取并清空 pendingEvent
     */
    public String consumePendingEvent() {
        // Returns the stored event and clears it, so a second call returns null until
        // setPendingEvent runs again.
        String e = pendingEvent;
        pendingEvent = null;
        return e;
    }

    public List<String> getPageWhiteList() {
        return pageWhiteList;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void suspend() {
        this.suspended = true;
    }

    public void resume() {
        this.suspended = false;
    }

    public void setScreenshot(Bitmap bitmap) {
        this.screenshot = bitmap;
    }

    public void setPendingEvent(String json) {
        this.pendingEvent = json;
    }

    public void setExposeListener(ExposeListener listener) {
        this.exposeListener = listener;
    }

    public void setPageWhiteList(List<String> list) {
        this.pageWhiteList = list;
    }

    private static ClickAdviceClosure2 instance;
    /**
     * Static and public, unlike the instance fields, so it is read without going through
     * getInstance.
     */
    public static boolean mainActivityReady = false;
}
