/*
 * Renders activities and selected fragment views in grayscale when remote configuration asks for
 * it, by giving each view a hardware layer whose paint carries a zero-saturation color matrix.
 * init loads the flags once and hooks three triggers. A config-change listener reruns the load on
 * the main thread, an activity watcher grays each resumed decor view, and a fragment watcher grays
 * the views of registered fragments. Views passed in before the first reset are remembered through
 * soft references, so a reset can gray or restore them when the flags flip; after the first reset
 * nothing more is remembered. Resets are routed to the main thread before they touch views or
 * flags.
 */
package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.oblatia.framework.meetyouwatcher.FragmentLifeCycle;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.GrayFrameLayout;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import app.AppContextHolder;

public class GrayColorFilterManager {
    private static final String TAG = "GrayColorFliter";
    private Handler mainHandler;
    private boolean globalGray;// 是否全局灰色
    private boolean homeGray;// 首页是否灰色
    private boolean configLoaded;// 是否完成过一次配置读取了
    private Set<String> grayActivities;// 通过GrayFrameLayout置灰、不通过decorView置灰的activity
    /**
     * Set by the first reset and never cleared, so the two caches only collect views passed in
     * before that point.
     */
    private boolean configReset = false;// 配置重置后不再缓存View

    /**
     * Filled by makeHomeViewGray and makeViewGray respectively and held softly so the caches do
     * not keep destroyed screens alive; entries the collector has cleared are skipped when the
     * caches are walked.
     */
    private List<SoftReference<View>> homeViewCache = new ArrayList<>();
    private List<SoftReference<View>> globalViewCache = new ArrayList<>();

    // 默认不使用外部设置的灰色，而是使用配置中心设置的。如果外部主动调用setGrayOutside，就切换到外部设置的。
    private boolean grayOutsideSet;
    /**
     * Holder idiom: the instance is built when getInstance first loads this nested class, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static GrayColorFilterManager instance = new GrayColorFilterManager();

        static GrayColorFilterManager getInstance() {
            return instance;
        }
    }

    public static GrayColorFilterManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Created lazily on first use and bound to the main looper, so posted work runs on the UI
     * thread.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void initConfig() {
        try {
            Logger2.info(TAG, "==>initConfig");
            if (grayOutsideSet) {
                Logger2.info(TAG, "==>initConfig return isSetGrayOutside = true");
                return;
            }
            // The loaded flag is set before reading, so a read that fails or finds no JSON is not
            // retried until resetConfig clears it. In those cases both gray flags keep their
            // earlier values.
            if (!configLoaded) {
                configLoaded = true;
            } else {
                return;
            }
            //全局黑白
            final JSONObject jsonObject = ConfigCenterImpl.getInstance().getGroupJson(
                    AppContextHolder.getContext(),
                    "quavolix_app_setting",
                    "global");
            if (jsonObject == null) {
                Logger2.info(TAG, "==>initConfig return jsonObject = true");
                return;
            }
            boolean isGlobalGray = jsonObject.optBoolean("style_gray");
            boolean isHomeGray = jsonObject.optBoolean("style_gray_home");
            if (!isGlobalGray && !isHomeGray) {
                Logger2.info(TAG, "==>initConfig 没开1");
                this.homeGray = false;
                this.globalGray = false;
                return;
            }
            String start_time = ConfigCenterImpl.getInstance().getString(
                    AppContextHolder.getContext(),
                    "quavolix_app_setting",
                    "global",
                    "style_gray_start");
            String end_time = ConfigCenterImpl.getInstance().getString(
                    AppContextHolder.getContext(),
                    "quavolix_app_setting",
                    "global",
                    "style_gray_end");
            // Both bounds are inclusive: a current time equal to the start or end counts as inside
            // the window. Times are read in the device's default time zone. A missing or malformed
            // time string makes parse throw, which the catch below swallows, leaving the flags
            // unchanged.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = dateFormat.parse(start_time);
            Date endDate = dateFormat.parse(end_time);
            Calendar calendar = Calendar.getInstance(); // 生成一个Calendar对象
            long timeInMillis = calendar.getTimeInMillis();
            if (timeInMillis < startDate.getTime() || timeInMillis > endDate.getTime()) {
                Logger2.info(TAG, "==>initConfig 没开2");
                this.homeGray = false;
                this.globalGray = false;
            } else {
                this.homeGray = isHomeGray;
                this.globalGray = isGlobalGray;
                Logger2.info(TAG, "==>initConfig 已开");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化通过GrayFrameLayout置灰的Activity
     */
    private void initGrayActivities() {
        // Replaces any set built earlier. The set only exists after this runs, so init must come
        // before addGrayActivity, containsGrayActivity or anything that reaches them.
        grayActivities = new HashSet<>();
        grayActivities.add("com.oblatia.framework.ui.photo.ReviewActivity");
        grayActivities.add("com.oblatia.framework.ui.photo.ClipImageActivity");
    }

    /**
     * 是否包含该通过GrayFrameLayout置灰的Activity
     *
     * @param activityName 类名
     * @return
     */
    private boolean containsGrayActivity(String activityName) {
        return grayActivities.contains(activityName);
    }

    /**
     * 在主线程重置配置
     */
    public void scheduleResetConfig() {
        // Resets touch views and the unsynchronized flags, so calls from other threads are posted
        // to the main looper instead of running directly.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            resetConfig();
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    resetConfig();
                }
            });
        }
    }

    private void resetConfig() {
        try {
            Logger2.info(TAG, "==>resetConfig");
            // Raising configReset before graying the cached views stops makeViewGray and
            // makeHomeViewGray from appending to the lists being iterated. Without it the
            // iteration would throw ConcurrentModificationException.
            this.configReset = true;
            this.configLoaded = false;
            // The old flags are captured so only transitions act on views: off to on grays the
            // cached views, on to off clears them, and an unchanged flag leaves them alone.
            boolean isGrayGlobalBefore = globalGray;
            boolean isGrayHomeBefore = homeGray;
            initConfig();
            // 现在全局灰色
            if (isGlobalGray()) {
                // 之前没灰，现在需要设置为灰
                if (!isGrayGlobalBefore) {
                    Logger2.info(TAG, "==>之前没灰，现在需要设置为灰 isGrayGlobalBefore");
                    Logger2.info(TAG, "==>开始遍历变灰：" + globalViewCache.size());
                    // 遍历变灰
                    for (SoftReference<View> item : globalViewCache) {
                        View view = item.get();
                        if (view != null) {
                            makeViewGray(view);
                        }
                    }
                    Logger2.info(TAG, "==>遍历变灰完成");
                } else {
                    // 之前和现在都是灰，不做处理
                    Logger2.info(TAG, "==>之前和现在都是灰 isGrayGlobalBefore");
                }
            } else {
                // 之前灰了，现在变正常了
                if (isGrayGlobalBefore) {
                    Logger2.info(TAG, "==>之前灰了，现在没灰");
                    Logger2.info(TAG, "==>开始遍历变正常：" + globalViewCache.size());
                    // 遍历变正常
                    for (SoftReference<View> item : globalViewCache) {
                        View view = item.get();
                        if (view != null) {
                            clearGray(view);
                        }
                    }
                    Logger2.info(TAG, "==>遍历变正常完成");
                } else {
                    // 之前和现在都是没灰，不做处理
                    Logger2.info(TAG, "==>之前和现在都没灰isGrayGlobalBefore");
                }
            }
            // Each cache is emptied after its pass. Because configReset is now true it will not be
            // refilled, so later resets change only the flags and newly resumed screens.
            globalViewCache.clear();
            // 现在首页灰色
            if (isHomeGray()) {
                // 之前首页就是灰色
                if (isGrayHomeBefore) {
                    Logger2.info(TAG, "==>之前和现在都是灰 isGrayHomeBefore");
                } else {
                    // 之前没灰，现在就灰
                    Logger2.info(TAG, "==>之前没灰，现在灰 isGrayHomeBefore");
                    Logger2.info(TAG, "==>开始遍历变灰：" + homeViewCache.size());
                    // 遍历变灰
                    for (SoftReference<View> item : homeViewCache) {
                        View view = item.get();
                        if (view != null) {
                            makeHomeViewGray(view);
                        }
                    }
                    Logger2.info(TAG, "==>遍历变灰完成");
                }
            } else {
                if (!isGrayHomeBefore) {
                    Logger2.info(TAG, "==>之前和现在都没灰 isGrayHomeBefore");
                } else {
                    Logger2.info(TAG, "==>之前灰，现在没灰 isGrayHomeBefore");
                    Logger2.info(TAG, "==>开始遍历变正常：" + homeViewCache.size());
                    // 遍历变正常
                    for (SoftReference<View> item : homeViewCache) {
                        View view = item.get();
                        if (view != null) {
                            clearGray(view);
                        }
                    }
                    Logger2.info(TAG, "==>遍历变灰完成");
                }
            }
            homeViewCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新是否要灰色
     */
    @Deprecated
    public void refreshGray() {
        scheduleResetConfig();
    }

    /**
     * 需要灰色的Fragment的类名
     */
    private List<String> fragmentNames = new ArrayList<>();

    /**
     * 是否已初始化
     */
    private boolean initialized = false;


    private GrayColorFilterManager() {
    }

    /**
     * The fragment watcher matches names against getSimpleName, so pass the simple class name;
     * duplicates are ignored.
     */
    public void addFragmentName(String fragmentName) {
        try {
            if (!fragmentNames.contains(fragmentName)) {
                fragmentNames.add(fragmentName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects fully qualified names, matching activity.getClass().getName(). Listed activities are
     * skipped by the resume hook and grayed through createGrayView instead.
     */
    public void addGrayActivity(String activityName) {
        if (!StringUtils.isEmpty(activityName)) {
            grayActivities.add(activityName);
        }
    }

    /**
     * Swaps in a GrayFrameLayout for the window's content frame, only for listed activities while
     * global gray is on. Every other case, including any parse or lookup error, returns null.
     */
    public View createGrayView(Activity activity, String name, Context context, AttributeSet attrs) {
        try {
            if (activity == null)
                return null;
            if (getInstance().isGlobalGray() && context != null) {
                if (containsGrayActivity(activity.getClass().getName()) && "FrameLayout".equals(name)) {
                    int count = attrs.getAttributeCount();
                    for (int i = 0; i < count; i++) {
                        String attrName = attrs.getAttributeName(i);
                        String attrValue = attrs.getAttributeValue(i);
                        if (attrName.equals("id")) {
                            // The attribute value is an @ followed by a decimal resource id; a
                            // non-numeric value throws NumberFormatException and ends in the null
                            // result.
                            int id = Integer.parseInt(attrValue.substring(1));// 去掉前缀 @ 得到资源 id
                            String idVal = context.getResources().getResourceName(id);
                            if ("android:id/content".equals(idVal)) {
                                return new GrayFrameLayout(context, attrs);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public void makeGray(View view) {
        makeViewGray(view);
    }

    /**
     * The flag is raised before any work, so repeat calls do nothing and a failure partway through
     * is not retried by a later call.
     */
    public void init() {
        try {
            if (initialized)
                return;
            initialized = true;
            Logger2.info(TAG, "==>init");
            // grayActivities is built here, before the resume hook that reads it is registered.
            initConfig();
            initGrayActivities();

            ConfigCenterImpl.getInstance().addListener(new ConfigCenterImpl.DataListener() {
                @Override
                public void onResult(@Nullable Object data) {
                    Logger2.info(TAG, " ConfigCenterSDK  callback and resetConfig");
                    scheduleResetConfig();
                }
            });

            WatcherManager2.getInstance().addWatcher(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    String activityName = activity.getClass().getName();
                    Logger2.info(TAG, "onResume activityName:" + activityName);
                    // Resume fires on each return to the screen. Repeat calls reapply the same
                    // layer, and the cache check keeps one entry per decor view.
                    if (!containsGrayActivity(activityName)) {
                        View decorView = activity.getWindow().getDecorView();
                        makeViewGray(decorView);
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                }
            });

            WatcherManager2.getInstance().getSessionWatcher().addFragmentWatcher(new FragmentLifeCycle() {
                @Override
                public void onResume(@NonNull Fragment fragment) {
                    String fragmentName = fragment.getClass().getSimpleName();
                    Logger2.info(TAG, "onResume fragmentName:" + fragmentName);
                    // A fragment is matched by simple name only, so fragment classes with the same
                    // simple name in different packages are all grayed.
                    for (String item : fragmentNames) {
                        if (item.equals(fragmentName)) {
                            /**
                             * 首页自动灰色
                             */
                            getInstance().makeHomeViewGray(fragment.getView());
                        }
                    }
                }

                @Override
                public void onCreate(@NonNull Fragment fragment, @Nullable Bundle bundle) {

                }

                @Override
                public void onStart(@NonNull Fragment fragment) {

                }

                @Override
                public void onPause(@NonNull Fragment fragment) {

                }

                @Override
                public void onStop(@NonNull Fragment fragment) {

                }

                @Override
                public void onDestroy(@NonNull Fragment fragment) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void setGrayOutside(boolean isGlobalGrayOrHomeGray) {
        // The switch is permanent: initConfig ignores configuration from then on. Only the global
        // flag changes, and views already on screen are not repainted until something calls
        // makeViewGray on them.
        this.grayOutsideSet = true;
        this.globalGray = isGlobalGrayOrHomeGray;
    }

    // 是否全局灰色
    public boolean isGlobalGray() {
        return globalGray;
    }

    // 首页是否灰色
    public boolean isHomeGray() {
        return homeGray;
    }

    // 缓存中是否已有该View
    private boolean containsView(List<SoftReference<View>> cache, View view) {
        // Identity comparison; a reference the collector has cleared returns null and never
        // matches a live view.
        for (SoftReference<View> item : cache) {
            if (item.get() == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * 首页View置灰；配置重置前缓存该View，且只加入一次。
     *
     * @param view
     */
    public void makeHomeViewGray(View view) {
        try {
            if (isHomeGray() || isGlobalGray()) {
                if (view == null)
                    return;
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                // Saturation 0 maps every color to its luminance, giving grayscale. The filter
                // applies to the whole hardware layer, so all child views are drawn gray too. Home
                // views get this when either flag is on.
                cm.setSaturation(0);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(f);
                view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
            // The view is remembered even when no flag is on, so a later reset that turns gray on
            // can reach it; the containsView check keeps one entry per view.
            if (!configReset && homeViewCache != null && !containsView(homeViewCache, view)) {
                homeViewCache.add(new SoftReference<View>(view));
                Logger2.info(TAG, "makeHomeViewGray listHomeViewCache.size:" + homeViewCache.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void makeViewGray(View view) {
        try {
            if (isGlobalGray()) {
                if (view == null)
                    return;
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(f);
                view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }

            // Same caching rule as makeHomeViewGray, but into the global cache.
            if (!configReset && globalViewCache != null && !containsView(globalViewCache, view)) {
                globalViewCache.add(new SoftReference<View>(view));
                Logger2.info(TAG, "makeViewGray listGlobalViewCache.size:" + globalViewCache.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Restores normal drawing by keeping the hardware layer but with a plain paint that carries no
     * color filter.
     */
    public void clearGray(View view) {
        if (view == null)
            return;
        try {
            Paint paint = new Paint();
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
