/*
 * Full frame monitor. It registers for activity lifecycle callbacks and receives per-frame
 * intervals from FrameTicker. When its FrameConfig classifies a frame as 1, it records drop
 * details in the shared DropFramesBean and asks a StackSampler to capture stacks. A MonitorView,
 * either FloatingView or BasicView, mirrors frame updates and activity events only while started.
 * init wires everything up, then replays MonitorConfig flags by switching to the floating view,
 * enabling CPU mode and starting. Drop-state queries and notifications go through MessageHandler2
 * only when MonitorSettings reports enabled.
 */
package com.oblatia.monitor.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;

import com.oblatia.monitor.bean.DropFramesBean;
import com.oblatia.monitor.common.FileManager;
import com.oblatia.monitor.services.MessageHandler2;
import com.oblatia.monitor.services.stack.StackSampler;
import com.oblatia.monitor.utils.ScreenSize;
import com.oblatia.monitor.view.BasicView;
import com.oblatia.monitor.view.FloatingView;
import com.oblatia.monitor.view.MonitorView;

import framemonitor.FrameConfig;
import framemonitor.MonitorApi;
import framemonitor.MonitorSettings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class  FrameMonitor implements FrameTicker.FrameListener, Application.ActivityLifecycleCallbacks, MonitorApi, StackSampler.StackSampleListener {

    /**
     * True while at least one activity is started, so the ticker is resumed or paused once per
     * foreground or background transition.
     */
    private boolean foregroundNotified = false;
    private MonitorView view;
    private FrameConfig config;
    private Application application;
    /**
     * Weak so that remembering the latest started activity does not keep it alive.
     */
    private WeakReference<android.app.Activity> topActivityRef;
    private StackSampler stackSampler;
    /**
     * Activities started minus activities stopped; a value above 0 means the app is in the
     * foreground.
     */
    private long foregroundCount;
    /**
     * Class names of attached activities. Duplicates are allowed, and each destroy removes one
     * matching entry.
     */
    private List<String> activityNames = new ArrayList<>();
    private boolean started;
    /**
     * When true, the ticker keeps running while the app is in the background; see
     * pauseFrameTicker.
     */
    private boolean cpuEnabled;
    private MessageHandler2 messageHandler = new MessageHandler2();
    /**
     * Last drop state obtained through the message handler, returned as-is when messaging is
     * disabled.
     */
    private boolean dropState;

    /**
     * Events reach the view only after start(), so a view created earlier stays idle.
     */
    private boolean hasView() {
        return this.started && this.view != null;
    }

    /**
     * Stops the ticker on backgrounding only when CPU monitoring is off; with it on, frames keep
     * being measured.
     */
    private void pauseFrameTicker() {
        if (!cpuEnabled && started && FrameTicker.getInstance().isRunning()) {
            FrameTicker.getInstance().stopTicking();
        }
    }

    /**
     * Does nothing before start(), so coming to the foreground never starts the ticker on its own.
     */
    private void resumeFrameTicker() {
        if (started && !FrameTicker.getInstance().isRunning()) {
            FrameTicker.getInstance().startTicking();
        }
    }

    /**
     * Writes into the shared DropFramesBean that onStackDropped later parcels. If the top activity
     * is gone, its names keep the values from the previous drop.
     */
    private void fillDropFrames(long frameCostTime) {
        DropFramesBean.getInstance().frameCostTime = frameCostTime;
        DropFramesBean.getInstance().happensTime = System.currentTimeMillis();
        if (topActivityRef != null && topActivityRef.get() != null) {
            DropFramesBean.getInstance().topActivityName = topActivityRef.get().getClass().getName();
            DropFramesBean.getInstance().topActivitySimpleName = topActivityRef.get().getClass().getSimpleName();
        }
        DropFramesBean.getInstance().isForeground = foregroundCount > 0;
    }

    @Override
    public MonitorApi attachActivity(Activity activity) {
        // Null is ignored. The name is recorded even when not started, so a view created later
        // gets the full list through bindActivityInfo.
        if (activity == null) {
            return this;
        }
        activityNames.add(activity.getClass().getName());
        if (hasView()) {
            view.attachActivity(activity);
        }
        return this;
    }

    @Override
    public void onStackSampled(String threadName, String stack) {
        MonitorSettings.getInstance().report(threadName, stack);
    }

    /**
     * Message code 2 asks the handler for the current state. When disabled, the cached value is
     * returned unchanged.
     */
    @Override
    public boolean syncDropState() {
        if (MonitorSettings.getInstance().isEnabled()) {
            Message msg = Message.obtain();
            msg.what = 2;
            dropState = messageHandler.dispatch(msg);
        }
        return dropState;
    }

    @Override
    public boolean toggleDropState() {
        // Message code 3 asks the handler to toggle. Without messaging this returns false and
        // leaves the cache alone.
        if (MonitorSettings.getInstance().isEnabled()) {
            Message msg = Message.obtain();
            msg.what = 3;
            boolean newState = messageHandler.dispatch(msg);
            dropState = !newState;
            return newState;
        }
        return false;
    }

    @Override
    public void onStackDropped(String filePath) {
        // Invoked by StackSampler after a stack dump. It forwards, under code 4, the
        // DropFramesBean filled by fillDropFrames just before sampling.
        if (MonitorSettings.getInstance().isEnabled()) {
            Message msg = Message.obtain();
            msg.what = 4;

            Bundle bundle = new Bundle();
            bundle.putParcelable("dropframesbean", DropFramesBean.getInstance());
            msg.obj = (bundle);
            messageHandler.dispatch(msg);
        }
    }

    @Override
    public MonitorApi setFloatingView(boolean set) {
        // Switches only when the current view is of the other kind, clearing the old view first.
        // The flag records the choice so init can restore it.
        if (set) {
            if (!(view instanceof FloatingView)) {
                if (view != null) {
                    view.onCleared();
                }
                this.view = new FloatingView();
                view.bindActivityInfo(activityNames, topActivityRef);
                MonitorConfig.getInstance().addFlag(MonitorConfig.FLAG_HAS_FLOAT_VIEW);
            }
        } else {
            if (!(view instanceof BasicView)) {
                if (view != null) {
                    view.onCleared();
                }
                this.view = new BasicView();
                view.bindActivityInfo(activityNames, topActivityRef);
                MonitorConfig.getInstance().clearFlag(MonitorConfig.FLAG_HAS_FLOAT_VIEW);
            }
        }
        return this;
    }

    @Override
    public MonitorApi init(Application application, MonitorSettings monitorSettings) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // Keeps the shared ScreenSize in step with rotation and other configuration changes.
        this.application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                DisplayMetrics dm = FrameMonitor.this.application.getResources().getDisplayMetrics();
                ScreenSize.width = dm.widthPixels;
                ScreenSize.height = dm.heightPixels;

            }

            @Override
            public void onLowMemory() {

            }
        });
        // FileManager must be initialized before getLogDir is called a few lines below.
        FileManager.getInstance().init(application);
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        ScreenSize.width = dm.widthPixels;
        ScreenSize.height = dm.heightPixels;
        FileManager.getInstance().getLogDir();
        if (MonitorSettings.getInstance().isEnabled()) {
            messageHandler.init(application);
        }
        // Must run before the flag checks, because it loads thresholds and turns on
        // FLAG_HAS_FLOAT_VIEW.
        MonitorConfig.getInstance().init(application, monitorSettings);
        // Returns 1 at or above the upper bound, 0 strictly between the bounds, and -1 at or below
        // the lower bound. With bounds of 33.3 ms and 16.7 ms, a 40 ms frame is 1, 20 ms is 0 and
        // 16 ms is -1. Thresholds are read on every call, so setThresholds takes effect
        // immediately.
        this.config = new FrameConfig() {
            @Override
            public int classify(long frameCostNanos) {
                MonitorConfig.Thresholds thresholds = MonitorConfig.getInstance().getThresholds();
                float frameTimeNanos = frameCostNanos;
                if (frameTimeNanos >= thresholds.upperBound) {
                    return 1;
                } else if (frameTimeNanos > thresholds.lowerBound) {
                    return 0;
                }
                return -1;
            }
        };
        // Replays saved flags. start comes last, so the view and CPU mode are in place before the
        // sampler and ticker begin.
        if (MonitorConfig.getInstance().hasFlag(MonitorConfig.FLAG_HAS_FLOAT_VIEW)) {
            setFloatingView(true);
        }
        if (MonitorConfig.getInstance().hasFlag(MonitorConfig.FLAG_HAS_CPU_MONITOR)) {
            setCpuEnabled(true);
        }
        if (MonitorConfig.getInstance().hasFlag(MonitorConfig.FLAG_HAS_START)) {
            start();
        }
        return this;
    }


    @Override
    public FrameConfig getConfig() {
        return config;
    }

    @Override
    public MonitorApi setConfig(FrameConfig frameConfig) {
        // Null keeps the current classifier.
        if (frameConfig != null) {
            this.config = frameConfig;
        }
        return this;
    }

    @Override
    public MonitorApi setCpuEnabled(boolean enabled) {
        // Only records the mode; it takes effect the next time the app goes to the background.
        this.cpuEnabled = enabled;
        if (enabled) {
            MonitorConfig.getInstance().addFlag(MonitorConfig.FLAG_HAS_CPU_MONITOR);
        } else {
            MonitorConfig.getInstance().clearFlag(MonitorConfig.FLAG_HAS_CPU_MONITOR);
        }
        return this;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean getDropState() {
        return dropState;
    }


    @Override
    public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(android.app.Activity activity) {
        // Removes one occurrence of the class name.
        activityNames.remove(activity.getClass().getName());
        if (hasView()) {
            view.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(android.app.Activity activity) {
        if (hasView()) {
            view.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(android.app.Activity activity) {
        if (hasView()) {
            view.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each start counts up and becomes the top activity. The first start after backgrounding
        // resumes the ticker.
        this.foregroundCount += 1;
        this.topActivityRef = new WeakReference<>(activity);
        if (!foregroundNotified && foregroundCount > 0) {
            foregroundNotified = true;
            resumeFrameTicker();
        }
        if (hasView()) {
            view.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(android.app.Activity activity) {
        this.foregroundCount -= 1;
        // When the count reaches zero, the app is treated as backgrounded.
        if (foregroundNotified && foregroundCount <= 0) {
            foregroundNotified = false;
            pauseFrameTicker();
        }
    }

    @Override
    public MonitorApi start() {
        // Repeat calls return early. Any leftover sampler is quit and replaced by a new one
        // writing to the log folder. If that folder cannot be resolved, frames are still ticked
        // but no stacks are sampled.
        if (started) {
            return this;
        }
        started = true;
        if (stackSampler != null) {
            try {
                stackSampler.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            stackSampler = null;
        }
        File dir = FileManager.getInstance().getLogDir();
        if (dir != null) {
            this.stackSampler = new StackSampler(dir, this, MonitorSettings.getInstance().getSampleInterval());
            stackSampler.start();
        }
        // Starts ticking whatever the foreground state is, then subscribes for updates.
        FrameTicker.getInstance().startTicking().addListener(this);
        if (view != null && view instanceof FloatingView) {
            view.bindActivityInfo(activityNames, topActivityRef);
        }
        MonitorConfig.getInstance().addFlag(MonitorConfig.FLAG_HAS_START);
        return this;
    }

    @Override
    public MonitorApi stop() {
        // Repeat calls return early. Reverting to BasicView also clears the floating-view flag, so
        // a later init does not restore the floating view.
        if (!started) {
            return this;
        }
        if (stackSampler != null) {
            try {
                stackSampler.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            stackSampler = null;
        }
        // stopTicking only lowers the running flag; removing the listener stops further updates
        // reaching this monitor.
        FrameTicker.getInstance().stopTicking().removeListener(this);
        setFloatingView(false);
        this.started = false;
        MonitorConfig.getInstance().clearFlag(MonitorConfig.FLAG_HAS_START);
        return this;
    }

    @Override
    public void update(long frameCostNanos) {
        if (hasView()) {
            view.update(frameCostNanos);
        }
        int frameState = config.classify(frameCostNanos);
        // 1 表示该帧耗时达到掉帧阈值
        if (frameState == 1) {
            // Drop details are filled only when the sampler allows a sample, so the bean matches
            // the stack being captured.
            if (stackSampler != null && stackSampler.canSample()) {
                fillDropFrames(frameCostNanos);
                stackSampler.sample();
            }
        }
    }


}
