/*
 * Tracks animated GIF views grouped by the page that shows them, and starts or stops their
 * animations as pages come and go. Views are added through registerGif and held through
 * SoftReferences, so entries whose view has been collected are skipped. startGif posts a Runnable
 * on a Handler that starts every idle animation after delayMillis. stopGif acts at once: it first
 * cancels any pending start, then stops running animations. A Context that is null or not an
 * Activity makes start and stop act on every page, while removeActivity stops one page and drops
 * its list.
 */
package com.oblatia.sdk.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.view.View;

import com.quavolix.frescopainter.FrescoImageView;
import com.quavolix.frescopainter.PainterView;
import com.oblatia.sdk.core.Logger2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能 按页面管理Gif，延迟启动与停止
 */
public class GifManager {
    private static final String TAG = "ImageLoaderGifManager";
    private static GifManager instance;

    /**
     * Keyed by the decimal string of the owning Activity's hashCode, so a hashCode of 12345 gives
     * the key "12345". A page's list grows by one entry for each newly registered view and is
     * dropped only as a whole, by removeActivity.
     */
    private Map<String, List<SoftReference<FrescoImageView>>> viewsByActivity = Collections.synchronizedMap(new HashMap());

    /**
     * While true, registerGif ignores new views. Views that are already registered are not
     * affected by the flag itself.
     */
    private boolean paused = false;

    /**
     * The wait between a startGif call and the actual start. Each post reads the value when it is
     * made.
     */
    private long delayMillis = 1000L;

    private Handler handler;
    /**
     * True from a startGif post until its Runnable runs or stopGif cancels it. When several posts
     * are queued, the first one to run clears the flag.
     */
    private boolean startPending = false;

    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls cannot
     * build two managers.
     */
    public static synchronized GifManager getInstance() {
        if (instance == null) {
            instance = new GifManager();
        }
        return instance;
    }

    public GifManager() {
        // The no-argument Handler binds to the Looper of the thread that constructs it. The first
        // construction must therefore happen on a thread that has a Looper, and delayed starts
        // then run on that thread.
        this.handler = new Handler();
    }

    /**
     * 寻找是否已经注册过该view
     */
    private PainterView findRegisteredView(FrescoImageView frescoImageView) {
        try {
            for (Map.Entry<String, List<SoftReference<FrescoImageView>>> entry : viewsByActivity.entrySet()) {
                List<SoftReference<FrescoImageView>> entryValue = entry.getValue();
                if (entryValue == null) {
                    continue;
                }
                for (SoftReference<FrescoImageView> softView : entryValue) {
                    if (softView == null || softView.get() == null)
                        continue;
                    if (frescoImageView == softView.get()) {
                        if (frescoImageView.getTag() == softView.get().getTag()) {
                            return (PainterView) softView.get();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers only when all of these hold: the manager is not paused, the view is a
     * FrescoImageView, the uri contains ".gif" anywhere (so "name.gif?w=1" also passes), the view
     * is not yet registered, and ActivityTracker finds its Activity.
     */
    public void registerGif(PainterView image, String uri) {
        try {
            if (paused) {
                // 暂停中，不注册
                return;
            }
            if (image == null || uri == null) return;
            if (!uri.contains(".gif")) return;
            if (!(image instanceof FrescoImageView)) return;
            FrescoImageView frescoImageView = (FrescoImageView) image;

            View v = frescoImageView;
            // Keeps the same view from being listed twice, whether in this page or another.
            PainterView existView = findRegisteredView(frescoImageView);
            if (existView != null) {
                // 该View已经注册过了
                return;
            }
            Activity activity = ActivityTracker.getInstance().findActivityForView(v);
            if (activity == null) return;
            String mKey = "" + activity.hashCode();

            // The first GIF of a page creates the list; later GIFs of that page append to it.
            List<SoftReference<FrescoImageView>> views = viewsByActivity.get(mKey);
            if (views == null) {
                views = new ArrayList<>();
                views.add(new SoftReference<>(frescoImageView));
                viewsByActivity.put(mKey, views);
            } else {
                views.add(new SoftReference<>(frescoImageView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除整个页面
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Stopping comes first so the page's animations are halted before their references are
        // dropped. stopGif also cancels pending delayed starts for every page.
        try {
            stopGif(activity);
            viewsByActivity.remove("" + activity.hashCode());
            Logger2.info(TAG, "移除整个页面的Gif ：" + activity.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从延迟的指定时间后开始启动
     *
     * @param activity
     */
    public void startGif(final Context activity) {
        startPending = true;
        // Schedules the start rather than performing it. The lists are read when the Runnable
        // runs, so views registered during the wait are included.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startPending = false;
                    // A null Context, or one that is not an Activity such as an application
                    // context, starts the GIFs of every registered page.
                    if (activity == null || !(activity instanceof Activity)) {
                        // 启动所有gif
                        for (Map.Entry<String, List<SoftReference<FrescoImageView>>> entry : viewsByActivity.entrySet()) {
                            List<SoftReference<FrescoImageView>> entryValue = entry.getValue();
                            if (entryValue == null) {
                                continue;
                            }
                            for (SoftReference<FrescoImageView> softView : entryValue) {
                                // Skips references whose view was collected and views that have no
                                // controller. A null Animatable is skipped next.
                                if (softView == null || softView.get() == null || softView.get().getController() == null) {
                                    Logger2.info(TAG, "-该gif已被回收");
                                    continue;
                                }
                                Animatable animatoble = softView.get().getController().getAnimatable();
                                if (animatoble == null) {
                                    Logger2.info(TAG, "-animatableStart 为空");
                                    continue;
                                }
                                // Only idle animations are started; running ones are left alone
                                // and just logged.
                                if (!animatoble.isRunning()) {
                                    animatoble.start();
                                    Logger2.info(TAG, "-启动了Gif");
                                } else {
                                    Logger2.info(TAG, "-已经处于running状态");
                                }
                            }
                        }
                    } else {
                        if (activity instanceof Activity) {
                            List<SoftReference<FrescoImageView>> views = viewsByActivity.get("" + activity.hashCode());
                            // A page with no registered GIFs ends the run here.
                            if (views == null) {
                                return;
                            }
                            Logger2.info(TAG, "handleStartGif 该页面gif总数为 ：" + views.size());
                            for (SoftReference<FrescoImageView> softView : views) {
                                if (softView == null || softView.get() == null || softView.get().getController() == null) {
                                    Logger2.info(TAG, "该gif已被回收");
                                    continue;
                                }
                                Animatable animatableStart = softView.get().getController().getAnimatable();
                                if (animatableStart == null) {
                                    Logger2.info(TAG, "animatableStart 为空");
                                    continue;
                                }
                                if (!animatableStart.isRunning()) {
                                    animatableStart.start();
                                    Logger2.info(TAG, "启动了Gif ：" + activity.getClass().getSimpleName());
                                } else {
                                    Logger2.info(TAG, "已经处于running状态");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMillis);
    }

    public void stopGif(Context activity) {
        try {
            // A pending start is cancelled before stopping, otherwise it could restart the GIFs
            // afterwards. removeCallbacksAndMessages(null) clears every callback on this Handler,
            // including starts queued for other pages.
            if (startPending) {
                Logger2.info(TAG, "handleStopGif 禁用所有的startGif任务");
                handler.removeCallbacksAndMessages(null);
                startPending = false;
            }
            // A null Context, or one that is not an Activity, stops the running animations of
            // every registered page.
            if (activity == null || !(activity instanceof Activity)) {
                // 停止所有gif
                for (Map.Entry<String, List<SoftReference<FrescoImageView>>> entry : viewsByActivity.entrySet()) {
                    List<SoftReference<FrescoImageView>> entryValue = entry.getValue();
                    if (entryValue == null) {
                        continue;
                    }
                    for (SoftReference<FrescoImageView> softView : entryValue) {
                        if (softView == null || softView.get() == null || softView.get().getController() == null) {
                            continue;
                        }
                        Animatable animatoble = softView.get().getController().getAnimatable();
                        if (animatoble != null && animatoble.isRunning()) {
                            animatoble.stop();
                            Logger2.info(TAG, "停止了Gif");
                        }
                    }
                }
            } else {
                if (activity instanceof Activity) {
                    List<SoftReference<FrescoImageView>> views = viewsByActivity.get("" + activity.hashCode());
                    if (views == null) {
                        return;
                    }
                    Logger2.info(TAG, "handleStopGif 该页面gif总数为 ：" + views.size());
                    for (SoftReference<FrescoImageView> softView : views) {
                        if (softView == null || softView.get() == null || softView.get().getController() == null) {
                            continue;
                        }
                        Animatable animatableStop = softView.get().getController().getAnimatable();
                        // A null Animatable is treated the same as an animation that is already
                        // stopped.
                        if (animatableStop == null || !animatableStop.isRunning()) {
                            Logger2.info(TAG, "-已经处于stop状态");
                        } else {
                            animatableStop.stop();
                            Logger2.info(TAG, "停止了Gif ：" + activity.getClass().getSimpleName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        // Only sets the flag; unlike updatePaused, it stops nothing.
        this.paused = paused;
    }

    /**
     * Pausing first stops the given page's GIFs (or all pages, for a null or non-Activity
     * Context), so nothing keeps animating while new registrations are refused. Unpausing only
     * clears the flag and starts nothing.
     */
    public void updatePaused(boolean newPaused, Context activity) {
        if (newPaused) {
            stopGif(activity);
        }
        this.paused = newPaused;
    }

    /**
     * delay 毫秒后Start
     *
     * @param delay
     */
    public void setDelayMillis(long delay) {
        // Affects only startGif calls made afterwards, because each post reads delayMillis at the
        // time it is made.
        this.delayMillis = delay;
    }
}
