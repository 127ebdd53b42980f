/*
 * Shows a small floating music button in an overlay window while music plays and the app is in the
 * foreground, and hides it otherwise. It listens to MusicPlayerManager for playback and song
 * changes, and receives foreground, background, float-layer state and login events through
 * EventBus. Every show path first checks isHidden and that the player is PLAYING; showFloatView
 * then re-checks the overlay permission, attaches the view to FloatWindowManager at most once and
 * starts a one-second progress loop. hideFloatView only hides the view and stops the loop, while
 * onUnbind and onLoginEvent also detach it.
 */
package com.oblatia.pregnancy.middleware.service;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.AppContextHolder;
import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.GrayColorFilterManager;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseApp;
import com.oblatia.pregnancy.middleware.event.AppStatusEvent;
import com.oblatia.pregnancy.middleware.event.MusicFloatLayerStateEvent;
import com.oblatia.pregnancy.middleware.proxy.MidToHomeYbbStub;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.PlaybackListener;
import com.oblatia.pregnancy.music.Song;
import com.oblatia.period.base.widget.FloatWindowManager;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import device.DeviceQuirks;
import floatview.FloatView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFloatingLayerService extends Service implements PlaybackListener {
    private static final String TAG = "MusicFloatingLayerService";
    /**
     * Static, so it is shared by all instances and readable without one; onStartCommand sets it
     * and onUnbind clears it.
     */
    public static boolean isServiceRunning = false;
    private FloatView floatView;
    /**
     * True while floatView is attached to FloatWindowManager; addFloatView, onUnbind and
     * onLoginEvent keep it in step so the view is never added twice or removed while detached.
     */
    private boolean isViewAdded;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WindowManager.LayoutParams layoutParams;
    /**
     * Starts true, so a playback change can show the view before any foreground or background
     * event has arrived.
     */
    private boolean isAppForeground = true;
    /**
     * Static gate read by every show path in this class; while it is true, none of them calls
     * showFloatView.
     */
    public static boolean isHidden = false;
    public static boolean isFloatingDisabled = false;
    /**
     * Filled in initFloatView before the first createLayoutParams call, which reads it to choose
     * the window type on API 23 and 24 devices.
     */
    private boolean isXiaomiRom;
    /**
     * Replaced on each startProgressUpdates call; hideFloatView clears the pending callbacks of
     * the current one.
     */
    private Handler progressHandler;
    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned, so binding clients get no interface to this service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The view is removed from FloatWindowManager only if it was added, which keeps isViewAdded
        // in step with the manager.
        if (floatView != null) {
            hideFloatView();
            if (isViewAdded) {
                FloatWindowManager.getInstance(AppContextHolder.getContext()).removeView(floatView);
                isViewAdded = false;
            }
        }
        isServiceRunning = false;
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            isServiceRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until it is started again.
        return START_NOT_STICKY;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A failure in an earlier step skips the later ones, so EventBus registration happens
            // only if listener and view setup did not throw.
            MusicPlayerManager.get3().addListener(this);
            initFloatView();
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFloatView() {
        floatView = new FloatView(this);
        GrayColorFilterManager.getInstance().makeGray(floatView);
        // Must be set before addFloatView builds the layout params.
        isXiaomiRom = isXiaomiDevice();
        try {
            boolean openLocStatus = LocationUtil.isLocationEnabled(AppContextHolder.getContext());
            // When location is off, the permission screen is opened through the MidToHomeYbbStub
            // protocol and the view is not added here; it is attached later when showFloatView
            // calls addFloatView.
            if (!openLocStatus) {
                ProtocolInterpreter.getDefault().create(MidToHomeYbbStub.class).showPermissionActivity(this);
            }

            if (openLocStatus) {
                addFloatView();
            }
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "createFloatView error", e);
        }
    }

    private void addFloatView() {
        try {
            // Prevents the same view from being added to FloatWindowManager twice.
            if (!isViewAdded) {
                // The params are kept in the field, and only their x, width and height are passed
                // to FloatWindowManager.
                layoutParams = createLayoutParams();
                FloatWindowManager.getInstance(AppContextHolder.getContext()).addView(floatView, layoutParams.x, layoutParams.width, layoutParams.height, new FloatClickListener(this));
                isViewAdded = true;
            }
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "AddView error", e);
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // TOP | LEFT gravity makes x and y offsets from the top-left corner of the screen.
        params.gravity = Gravity.TOP | Gravity.LEFT;

        int sdkVersion = Build.VERSION.SDK_INT;
        // The window type depends on the API level: O and later use the application-overlay type,
        // N and N_MR1 use TYPE_PHONE.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (sdkVersion >= Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (isXiaomiRom && sdkVersion >= Build.VERSION_CODES.M) {
            // Only Xiaomi devices on API 23 get this raw type value; every other pre-N device
            // falls back to TYPE_TOAST.
            params.type = 2010;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        params.x = DeviceUtils2.dpToPx(this,8);
        // Places the view 260dp above the bottom edge; for example, on a 2340-pixel-tall display
        // where 260dp converts to 780px, y is 1560.
        params.y = DeviceUtils2.getDisplayHeight(PregnancyBaseApp.getContext()) - DeviceUtils2.dpToPx(PregnancyBaseApp.getContext(),260);
        params.width = DeviceUtils2.dpToPx(this,62);
        params.height = DeviceUtils2.dpToPx(this,62);
        return params;
    }

    @TargetApi(19)
    public static boolean isOpAllowed(Context context, int op) throws Throwable {
        // The join point has no this (static method), the context as target and APP_OPS_SERVICE as
        // the argument; the location advice receives the closure, and running it performs the
        // actual getSystemService call.
        JoinPoint joinPoint = Factory.makeJP(appOpsServiceIsOpJoinPoint, null, context, Context.APP_OPS_SERVICE);
        AppOpsManager manager = (AppOpsManager) AspectjUtil.aspectOf().location(new AppOpsServiceClosure(new Object[]{context, Context.APP_OPS_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));

        try {
            // checkOp is found by reflection with the signature (int, int, String) and called with
            // the op, the uid from Binder.getCallingUid and this package name. A null manager, a
            // missing method or a failed call all fall into the catch and give false.
            Method method = manager.getClass().getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            // 反射方式不能类型转换成布尔型，须得用整型（Integer）才能接收
            int result = (int) method.invoke(manager,
                    op,
                    Binder.getCallingUid(),
                    context.getPackageName());
            // AppOpsManager.MODE_ALLOWED
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    // 24: AppOpsManager.OP_SYSTEM_ALERT_WINDOW
    public static boolean hasOverlayPermission(Context context) {
        // The check branches by API level: O and later use AppOpsManager (with manufacturer
        // special cases), M to N_MR1 use Settings.canDrawOverlays, and earlier versions use
        // reflection throughout.
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.M) {
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    JoinPoint joinPoint = Factory.makeJP(appOpsServiceJoinPoint, null, context, Context.APP_OPS_SERVICE);
                    AppOpsManager manager = (AppOpsManager) AspectjUtil.aspectOf().location(new ContextServiceClosure(new Object[]{context, Context.APP_OPS_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
                    // Without an AppOpsManager nothing can be checked, so the permission is
                    // treated as missing.
                    if (manager == null) {
                        return false;
                    }
                    String manufacturer = Build.MANUFACTURER;
                    // The manufacturer test is a case-insensitive substring match, so "Xiaomi" and
                    // "XIAOMI" both match. Xiaomi on any O+ version, and Oppo only on API 28, use
                    // the reflective checkOp, which accepts only MODE_ALLOWED.
                    if (manufacturer.toLowerCase().toLowerCase().contains("xiaomi")) {
                        return isOpAllowed(context, 24);
                    } else if (manufacturer.toLowerCase().toLowerCase().contains("oppo") && sdkVersion == Build.VERSION_CODES.P) {
                        return isOpAllowed(context, 24);
                    }

                    // On the remaining O+ devices, MODE_IGNORED counts as granted alongside
                    // MODE_ALLOWED, so only other modes, such as MODE_ERRORED or MODE_DEFAULT,
                    // return false.
                    int status = manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
                    return (status == AppOpsManager.MODE_ALLOWED || status == AppOpsManager.MODE_IGNORED);
                } else {
                    return Settings.canDrawOverlays(context);
                }
            } else {
                // Below M, the service name is read from the Context.APP_OPS_SERVICE field, and
                // the checkOp result is compared with the MODE_ALLOWED value read from
                // AppOpsManager by reflection. A non-String field value or any exception returns
                // false.
                try {
                    Class cls = Class.forName("android.content.Context");
                    Field declaredField = cls.getDeclaredField("APP_OPS_SERVICE");
                    declaredField.setAccessible(true);
                    Object obj = declaredField.get(cls);
                    if (!(obj instanceof String)) {
                        return false;
                    }
                    String str2 = (String) obj;
                    obj = cls.getMethod("getSystemService", String.class).invoke(context, str2);
                    cls = Class.forName("android.app.AppOpsManager");
                    Field declaredField2 = cls.getDeclaredField("MODE_ALLOWED");
                    declaredField2.setAccessible(true);
                    Method checkOp = cls.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    int result = (Integer) checkOp.invoke(obj, 24, Binder.getCallingUid(), context.getPackageName());
                    Logger2.debug(TAG, "check permission, result: %1$d", result);
                    if (result == declaredField2.getInt(cls)) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    Logger2.errorWithCause(TAG, "Fail to check permission", e);
                    return false;
                }
            }
        } catch (Throwable throwable) {
            // isOpAllowed declares Throwable, and anything it throws reaches here; it is rethrown
            // unchanged, so the method needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    public static boolean isXiaomiDevice() {
        String manufacturer = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + manufacturer);
        // This is an exact, case-sensitive match, unlike the lowercase substring test in
        // hasOverlayPermission, so a manufacturer reported as "xiaomi" returns false here.
        return manufacturer.equals("Xiaomi");
    }

    public void showFloatView() {
        try {
            boolean hasPermission;
            // Permission is checked on every show; without it the view is left as it is and no
            // progress loop starts.
            hasPermission = hasOverlayPermission(this);
            Logger2.debug(TAG, "show, hasPermission: %1$s", hasPermission);
            if (hasPermission) {
                // Visibility is set before addFloatView, which does nothing when the view is
                // already attached, so a re-show after hideFloatView only makes the view visible
                // again.
                floatView.setVisibility(View.VISIBLE);
                addFloatView();
                startProgressUpdates();
            }
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "Show error", e);
        }
    }

    public void hideFloatView() {
        try {
            if (floatView != null) {
                // Hiding leaves the view attached. Only onUnbind and onLoginEvent remove it from
                // FloatWindowManager.
                floatView.hide();
                if (progressHandler != null) {
                    // A null token removes every pending callback, which stops the progress
                    // runnable that would otherwise repost itself every second.
                    progressHandler.removeCallbacksAndMessages(null);//停止发射消息
                }
            }
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "Hide error", e);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels a pending delayed show from onAppForgroundEvent, so it cannot run after the
        // service is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // The state argument is not used; the manager's current state decides. PAUSED hides the
        // view, PLAYING may show it, and any other state, such as buffering or stopped, leaves the
        // view unchanged.
        if (MusicPlayerManager.get3().getPlaybackState() == PlaybackStateCompat.STATE_PAUSED) {
            hideFloatView();
        } else {
            if (isAppForeground && !isHidden && MusicPlayerManager.get3().getPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
                showFloatView();
            }
        }
    }

    @Override
    public void onSongChanged(Song song) {
        MusicPlaylist musicPlaylist = MusicPlayerManager.get3().getPlaylist();
        // The playlist's cover wins whenever it is non-empty. For example, a playlist with cover
        // "" shows each song's own cover, while a playlist with a cover set shows that cover for
        // every song.
        String coverUrl = TextUtils.isEmpty(musicPlaylist.getAlbumCoverUrl()) ? song.getAlbumCoverUrl() : musicPlaylist.getAlbumCoverUrl();
        floatView.setCover(coverUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicFloatLayerStateEvent(MusicFloatLayerStateEvent event) {
        if (event.state != null) {
            switch (event.state) {
                // Falls through on purpose: going to the background records the flag and then
                // hides the view, just like INNER_HIDE.
                case APP_BACGROUND:
                    isAppForeground = false;
                case INNER_HIDE:
                    hideFloatView();
                    break;
                // Falls through into INNER_SHOW after recording the foreground flag; INNER_SHOW
                // alone does not check or change isAppForeground.
                case APP_FORGROUND:
                    isAppForeground = true;
                case INNER_SHOW:
                    if (MusicPlayerManager.get3().getPlaybackState() == PlaybackStateCompat.STATE_PLAYING && !isHidden) {
                        showFloatView();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        isAppForeground = false;
        hideFloatView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent event) {
        isAppForeground = true;
        if (!isHidden && MusicPlayerManager.get3().getPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
            // On devices flagged by DeviceQuirks running API 22, the show is posted 500 ms later
            // on the main looper instead of happening at once.
            if (DeviceQuirks.needsDelay() && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both flags are checked again when the delayed show runs, because a
                        // background or hide event may arrive during the 500 ms; playback state is
                        // not rechecked.
                        if (isAppForeground && !isHidden) {
                            showFloatView();
                        }
                    }
                }, 500);
            } else {
                showFloatView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusChangeEvent(AppStatusEvent event) {
        // Only RESUME and BACKGROUND change anything; INIT, PAUSE and FOREGROUND statuses are
        // ignored.
        if (event.status == AppStatusEvent.RESUME) {
            isAppForeground = true;
            if (!isHidden) {
                if (MusicPlayerManager.get3().getPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
                    showFloatView();
                }
            }
        } else if (event.status == AppStatusEvent.BACKGROUND) {
            isAppForeground = false;
            hideFloatView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventHolder eventHolder) {
        // Any EventHolder event hides the view and also detaches it; the next successful
        // showFloatView attaches it again through addFloatView.
        hideFloatView();
        if (floatView != null) {
            hideFloatView();
            if (isViewAdded) {
                FloatWindowManager.getInstance(AppContextHolder.getContext()).removeView(floatView);
                isViewAdded = false;
            }
        }
    }

    private void startProgressUpdates() {
        // new Handler() binds to the calling thread's Looper, so the progress runnable runs on the
        // thread that called showFloatView.
        progressHandler = new Handler();
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                float duration = (float) MusicPlayerManager.get3().getDuration();
                // Progress is the position as a fraction of the duration; for example, 30000 of
                // 120000 gives 0.25. The runnable reposts itself every 1000 ms until hideFloatView
                // clears the handler.
                float progress = MusicPlayerManager.get3().getCurrentPosition() / duration;
                floatView.setProgress(progress);
                progressHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Static parts for the two getSystemService call sites, built once in the static initializer;
     * isOpAllowed and hasOverlayPermission create per-call join points from them.
     */
    private static JoinPoint.StaticPart appOpsServiceJoinPoint;
    private static JoinPoint.StaticPart appOpsServiceIsOpJoinPoint;

    static final Object wrapGetSystemServiceForPermission(Context context, String name, JoinPoint joinPoint) {
        // The real getSystemService call that ContextServiceClosure runs once the location advice
        // lets it proceed.
        return context.getSystemService(name);
    }

    static final Object wrapGetSystemServiceForOp(Context context, String name, JoinPoint joinPoint) {
        // The real getSystemService call that AppOpsServiceClosure runs once the location advice
        // lets it proceed.
        return context.getSystemService(name);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Both static parts describe the same Context.getSystemService(String) signature and
        // differ only in their recorded source position, so the advice can tell the two call sites
        // apart.
        Factory factory = new Factory("MusicFloatingLayerService.java", MusicFloatingLayerService.class);
        appOpsServiceJoinPoint = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 395);
        appOpsServiceIsOpJoinPoint = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 420);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast to T lets a checked Throwable escape without being wrapped or
        // declared.
        throw (T) throwable;
    }
}
