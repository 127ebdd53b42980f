/*
 * Keeps an overlay countdown window and its record list in step with timing sessions reported by
 * TaiDongController. Sessions arrive as TaiDongEvents, either from the EventBus or replayed from a
 * local query when the start intent asks for one. onTaiDongEvent stores the open record and list
 * in static fields, restarts IntervalTimerManager from the computed remaining time and shows the
 * timing window. When no record is open it offers the completion window instead. Timer ticks
 * refresh the label and remainingTime, and the timer's stop saves the record and ends the session.
 * The static fields outlive each instance, are read by FloatingLayerEvents, and are cleared by
 * reset in every onCreate.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.GrayColorFilterManager;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.period.base.widget.FloatWindowManager;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.home.R;
import app.AppContextHolder;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.dratevio.base.utils.EventPoster;
import com.oblatia.dratevio.base.utils.DratevioLog;
import com.oblatia.yunyu.tools.fetal_movement.taidong.StatisticTimmerController;
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongController;
import com.oblatia.yunyu.tools.fetal_movement.taidong.IntervalTimerManager;
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongHelper;
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongLog;
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongListenerRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import appevents.SuggestClickClosure;
import appevents.UpdateMessageItemEvent;
import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;
import floatwindow.FloatWindowParamsFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatingLayerService extends Service {
    private static final String TAG = "FloatingLayerService";
    private TextView tvTimer;
    /**
     * Set true on every start command and false in onDestroy. FloatingLayerEvents.stopFloatService
     * and the keyboard and app-state handlers read this flag rather than asking the system.
     */
    public static boolean serviceRunning = false;
    /**
     * One static listener, replaced by each setDataListener call and never cleared here. It
     * outlives service instances and is told after onTaiDongEvent has refilled taiDongDataList.
     */
    private static TaiDongDataListener dataListener;
    /**
     * Built once by initJoinPoints in the static block. startForegroundNotification uses it to
     * route its getSystemService call through AspectjUtil.
     */
    private static JoinPoint.StaticPart getSystemServiceJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Overlay sizes in dp. The collapsed float is 56 by 56, the window is first attached 300 wide
     * and 56 high so the pop fits, and a shown pop auto-hides after 8000 ms.
     */
    private static final int FLOAT_WIDTH_DP = 56;
    private static final int FLOAT_HEIGHT_DP = 56;
    private static final int POP_WIDTH_DP = 300;
    private static final int SHOW_DURATION_MS = 8000;

    public static void setDataListener(TaiDongDataListener listener) {
        dataListener = listener;
    }

    /**
     * Cleared and refilled as a whole on each floating event, so a reader that runs between the
     * clear and the addAll sees an empty list. Iterators of a CopyOnWriteArrayList work on a
     * snapshot.
     */
    public static List<TaiDongDO> taiDongDataList = new CopyOnWriteArrayList<>();
    /**
     * The record still being timed, or null once the session has finished or been reset.
     */
    public static TaiDongDO unCompleteData;

    TaiDongController taiDongController;
    /**
     * Holds the value returned by TaiDongHelper.setTimerValue. It is both the start value handed
     * to IntervalTimerManager and the duration saved when the timer stops.
     */
    public static int remainingTime = 0;
    /**
     * Boolean intent extra. When true, onStartCommand loads local data and may replay it as a
     * floating event.
     */
    public static String EXTRA_QUERY_LOCAL_DATA = "queryLocalData";

    // The float view is always hidden; the requested visibility is ignored.
    private void setFloatVisibility(int visibility) {
        if (floatView == null) {
            return;
        }
        floatView.setVisibility(View.GONE);
    }

    /**
     * Set only after addFloatView has attached floatView, and never cleared within an instance.
     * Later show requests therefore only change visibility instead of attaching again.
     */
    private boolean layerAdded = false;
    /**
     * Decides whether windows may appear. It is updated by the background and foreground events
     * and set to foreground by a float click.
     */
    private AppShowState appShowState = AppShowState.OnAppForground;
    /**
     * True from the moment showTimingWindow displays the pop until hideTimingPopView hides it.
     */
    public static boolean timingVisible = false;
    /**
     * Last value from the keyboard event. While it is true, showTimingWindow hides the float
     * instead of showing it.
     */
    private boolean keyboardVisible = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The foreground notification comes first, then the lifecycle and timer callbacks, then a
        // new controller. EventBus registration and reset share one try block, so a registration
        // failure also skips reset but does not crash the service.
        super.onCreate();
        TaiDongLog.log(TAG, "service#onCreate服务创建");
        startForegroundNotification();
        TaidongLayerManager.INSTANCE.registerLifecycleCallback();
        IntervalTimerManager.INSTANCE.addCallback(timerCallback);
        taiDongController = new TaiDongController();
        try {
            EventBus.getDefault().register(this);
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaiDongLog.log(TAG, "service#onDestroy服务销毁");
        // Unregisters, drops the timer callback and detaches the overlay. The static list, open
        // record and remainingTime are left as they are until the next onCreate runs reset.
        serviceRunning = false;
        EventBus.getDefault().unregister(this);
        IntervalTimerManager.INSTANCE.removeCallback(timerCallback);
        FloatWindowManager.getInstance(AppContextHolder.getContext()).removeView(floatView);
        floatView = null;
        foregroundEnabled = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceRunning = true;
        try {
            TaiDongLog.log(TAG, "service#onStartCommand服务创建intent");

            // A null intent yields false here, so no query starts.
            boolean isQueryLocalData = intent != null && intent.getBooleanExtra(EXTRA_QUERY_LOCAL_DATA, false);
            Logger2.debug(TAG, "onStartCommand isQueryLocalData=%1s", isQueryLocalData);
            if (isQueryLocalData) {
                // The load result goes to handleQueryResult, which replays it on the main thread
                // only when checkNeedShowData passes.
                taiDongController.loadAndNotify(pair -> {
                    handleQueryResult(pair);
                });
            }
            // A true stops extra ends the service right after any query has been started.
            boolean stops = intent.getBooleanExtra("stops",false);
            if (stops) {
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    enum AppShowState implements Serializable {
        OnAppBackground,
        OnAppForground
    }

    /**
     * Added to IntervalTimerManager in onCreate and removed in onDestroy, so it fires only for a
     * live instance.
     */
    private IntervalTimerManager.EmptyCallback timerCallback = new IntervalTimerManager.EmptyCallback() {
        @Override
        public void onTick(long intervalMillis) {
            // Each tick rewrites the label and remainingTime from the interval, so onStop normally
            // finds the last tick's value in remainingTime.
            if (tvTimer != null) {
                tvTimer.setText(TaiDongHelper.Companion.getInstance().setDurationText((int) intervalMillis, getString(R.string.floating_layer_service_finish)));
            }
            remainingTime = TaiDongHelper.Companion.getInstance().setTimerValue((int) intervalMillis, "onTiming");
        }

        @Override
        public void onStop() {
            // When the countdown ends with a record open, the record takes the last remainingTime
            // as its duration, is saved as completed and is announced with a TaiDongTimeOverEvent.
            // finishTiming and the statistics reset run whether or not a record was open.
            if (unCompleteData != null) {
                unCompleteData.setDuration(remainingTime);
                taiDongController.saveCompletedModel(unCompleteData, true);
                EventPoster.postEvent(new TaiDongController.TaiDongTimeOverEvent(unCompleteData));
            }
            finishTiming(taiDongController);
            StatisticTimmerController.getInstance().reset();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChangeEvent(SuggestClickClosure event) {
        // Recomputes remainingTime from the open record but does not restart the timer, so the
        // next tick overwrites it.
        if (unCompleteData != null) {
            remainingTime = TaiDongHelper.Companion.getInstance().setTimerValue(taiDongController.calculateDuration(unCompleteData), "TimeChangeEvent");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardVisibleEvent(UpdateMessageItemEvent event) {
        // Events that arrive while the service is not running are ignored. Otherwise
        // keyboardVisible is stored before any visibility change, and showTimingWindow later reads
        // it.
        if (!serviceRunning) {
            return;
        }
        keyboardVisible = event.visible;
        if (!event.visible && !TaiDongHelper.Companion.getInstance().isRecording()) {
            if (!needShowData()) {
                setFloatVisibility(View.GONE);
            }
        } else {
            setFloatVisibility(event.visible ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        TaiDongLog.log(TAG, "AppBackgroundEvent-进入后台");
        DratevioLog.logDebug(TAG, "AppBackgroundEvent-进入后台");
        appShowState = AppShowState.OnAppBackground;
        setFloatVisibility(View.GONE);
        // The statistics timer switches to background timing only when the service runs and the
        // float is not on screen.
        if (!serviceRunning || isFloatViewShown()) {
            return;
        }
        StatisticTimmerController.getInstance().onStartTypeChanged(StatisticTimmerController.StartType.APP_BACKGROUND);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent event) {
        TaiDongLog.log(TAG, "AppForgroundEvent-进入前台");
        DratevioLog.logDebug(TAG, "AppForgroundEvent-进入前台");
        appShowState = AppShowState.OnAppForground;
        // The day-change check runs on every foreground event, even while the service is not
        // running.
        TaiDongHelper.Companion.getInstance().checkDayChangeRefresh();
        if (!serviceRunning || isFloatViewShown()) {
            return;
        }
        StatisticTimmerController.getInstance().onStartTypeChanged(StatisticTimmerController.StartType.APP_FOREGROUND);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatLayerState(FloatingLayerEvents.FloatLayerState event) {
        // State requests are dropped until the first TaiDongEvent has inflated floatView through
        // ensureFloatView.
        if (floatView == null) {
            return;
        }
        switch (event.state) {
            case FloatingLayerEvents.STATE_HIDE_POP:
                hideTimingPopView();
                break;
            case FloatingLayerEvents.STATE_HIDE_FLOAT:
                setFloatVisibility(View.GONE);
                break;
            case FloatingLayerEvents.STATE_SHOW_FLOAT:
                if (layerAdded) {
                    setFloatVisibility(View.VISIBLE);
                } else {
                    // A show request that arrives before the view is attached goes through all the
                    // checks in showTimingWindow.
                    showTimingWindow();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaiDongEvent(TaiDongController.TaiDongEvent event) {
        // floatView is inflated on the first event of any type, but only the floating type does
        // more.
        ensureFloatView();
        if (event.type == TaiDongController.TaiDongEvent.TAI_DONG_FLOATING) {
            TaiDongLog.log(TAG, "TaiDongController.TaiDongEvent 倒计时的数据 Timer event.unCompleteDo=%1s", event.unCompleteDo);
            TaiDongLog.log("flow", "Service set unComplete=" + event.unCompleteDo);
            unCompleteData = event.unCompleteDo;
            taiDongDataList.clear();
            taiDongDataList.addAll(event.taiDongDOList == null ? new ArrayList<>() : event.taiDongDOList);
            if (dataListener != null) {
                dataListener.onDataChanged();
            }
            if (unCompleteData != null) {
                // Remaining time is derived from the open record, and the running timer is
                // cancelled before resumeTiming restarts it, so only one countdown runs.
                remainingTime = TaiDongHelper.Companion.getInstance().setTimerValue(taiDongController.calculateDuration(unCompleteData), "TaiDongController.TaiDongEvent");
                TaiDongLog.log(TAG, "onTaiDongEvent1 intervalRange cancel timer");
                cancelTimer();
                resumeTiming();
                showTimingWindow();
            } else {
                TaiDongLog.log(TAG, "onTaiDongEvent2 intervalRange cancel timer");
                // With no open record, the countdown and the pending notification are cancelled,
                // and showTimerCompleteWindow decides whether to offer the newest record.
                cancelTimer();
                TaiDongListenerRegistry.INSTANCE.cancelPendingNotify();
                showTimerCompleteWindow();
            }
        }
    }

    public void reset() {
        // Returns the static session to empty. The timer is cancelled, the list and open record
        // are cleared, the float is hidden and the label goes back to 60:00 when it exists.
        TaiDongLog.log(TAG, "reset intervalRange cancel timer");
        cancelTimer();
        taiDongDataList.clear();
        unCompleteData = null;
        setFloatVisibility(View.GONE);
        if (tvTimer != null) {
            tvTimer.setText("60:00");
        }
    }

    private void showTimerCompleteWindow() { // 倒计时结束
        TaiDongLog.log(TAG, "TaiDongController.TaiDongEvent#showTimerCompleteWindow#隐藏Layout");
        setFloatVisibility(View.GONE);
        // Continues only when the list has an entry and the controller reports the newest one, at
        // index 0, as viewed.
        if (taiDongDataList.isEmpty() || !taiDongController.isViewed(taiDongDataList.get(0))) {
            return;
        }
        TaiDongLog.log(TAG, "TaiDongController.TaiDongEvent#showTimerCompleteWindow#查看 appShowState=%1s", appShowState);
        if (tvTimer != null) {
            tvTimer.setText("查看");
        }
        // In the background the existing layout is only re-applied. In the foreground the view is
        // attached when TaidongLayerManager allows it.
        if (appShowState == AppShowState.OnAppBackground) {
            setFloatVisibility(View.GONE);
            updateWindowLayout();
        } else if (appShowState == AppShowState.OnAppForground && TaidongLayerManager.INSTANCE.shouldShowLayer()) {
            addFloatView(FloatWindowParamsFactory.INSTANCE.createLayoutParams(POP_WIDTH_DP, FLOAT_HEIGHT_DP));
            if (layerAdded) {
                setFloatVisibility(View.VISIBLE);
            }
        }
    }

    private void showTimingWindow() {
        TaiDongLog.log(TAG, "TaiDongController.TaiDongEvent#showTimingWindow 到计时视图展示 appShowState = %1s,keyboardVisible = %2s", appShowState, keyboardVisible);
        // In the background or with the keyboard open the float is hidden and nothing more
        // happens, and the layer manager can also refuse the show.
        if (appShowState == AppShowState.OnAppBackground || keyboardVisible) {
            setFloatVisibility(View.GONE);
            return;
        }
        if (!TaidongLayerManager.INSTANCE.shouldShowLayer()) {
            return;
        }
        // Attaches at pop size, 300 by 56 dp. After layerAdded is set, this call does nothing.
        addFloatView(FloatWindowParamsFactory.INSTANCE.createLayoutParams(POP_WIDTH_DP, FLOAT_HEIGHT_DP));
        if (layerAdded) {
            // With a record, the pop is shown for SHOW_DURATION_MS, and the scheduled
            // hideTimingPopView later shrinks the window back to 56 by 56 dp.
            if (TaiDongHelper.Companion.getInstance().hasRecord()) {
                if (popView != null) {
                    popView.setVisibility(View.VISIBLE);
                }
                timingVisible = true;
                scheduleAutoHide(SHOW_DURATION_MS);
                TaidongLayerManager.INSTANCE.recordTopActivityName();
            }
            setFloatVisibility(View.VISIBLE);
        }
        // While recording, the window is shrunk to float size straight away.
        if (TaiDongHelper.Companion.getInstance().isRecording()) {
            resetLayoutSize();
        }
    }

    private void resumeTiming() {
        logUnComplete();
        // Starts from remainingTime, so callers must set remainingTime first, as onTaiDongEvent
        // does. The listener registry is then marked pending.
        IntervalTimerManager.INSTANCE.start(remainingTime);
        TaiDongListenerRegistry.INSTANCE.markPendingAndNotify();
    }

    private void updateWindowLayout() {
        // Re-applies the params FloatWindowManager already holds for floatView without changing
        // them. If there is no manager or the view has no params, nothing happens.
        ViewManager manager = FloatWindowManager.getInstance(AppContextHolder.getContext()).getManager();
        WindowManager.LayoutParams params = FloatWindowManager.getInstance(AppContextHolder.getContext()).getParams(floatView);
        if (manager != null && params != null) {
            manager.updateViewLayout(floatView, params);
            FloatWindowManager.getInstance(AppContextHolder.getContext()).refresh(floatView);
        }
    }

    private void addFloatView(WindowManager.LayoutParams params) {
        // Attaches at most once per instance, and only with overlay permission and an inflated
        // view. Only x, width and height are taken from params, and clicks and touches go to
        // onFloatClick and onFloatTouch. On failure layerAdded stays false, so a later call tries
        // again.
        if (layerAdded) {
            return;
        }
        try {
            if (LocationUtil.canDrawOverlays(AppContextHolder.getContext()) && floatView != null) {
                FloatWindowManager.getInstance(AppContextHolder.getContext()).addView(
                        floatView,
                        params.x,
                        params.width,
                        params.height,
                        (view) -> { onFloatClick(view); },
                        (v, event) -> { onFloatTouch(v, event); }
                );
                layerAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initJoinPoints() {
        // Builds the static join point that describes the getSystemService call site used in
        // startForegroundNotification.
        Factory factory = new Factory("FloatingLayerService.java", FloatingLayerService.class);
        getSystemServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSystemService",
                        "com.oblatia.yunyu.tools.fetal_movement.taidong.service.FloatingLayerService", "java.lang.String",
                        "name", "", "java.lang.Object"), 101);
    }

    private void cancelTimer() {
        IntervalTimerManager.INSTANCE.cancelTimer();
    }

    public static void finishTiming(TaiDongController taiDongController) {
        // Static so it can run with any controller. It clears the open record, recomputes display
        // flags on the current list, resets the pending notify and reloads the floating cache.
        unCompleteData = null;
        taiDongController.fillDisplayFlags(taiDongDataList);
        TaiDongListenerRegistry.INSTANCE.resetPendingNotify();
        taiDongController.loadFloatingCache(false, "complete#queryRefreshWithEventBusPost");
    }

    private boolean needShowData() {
        // Same test as in showTimerCompleteWindow: the list is non-empty and its first record is
        // reported viewed.
        return !taiDongDataList.isEmpty() && taiDongController.isViewed(taiDongDataList.get(0));
    }

    public static boolean checkNeedShowData(Pair<TaiDongDO, List<TaiDongDO>> pair, String from) {
        // Returns true when pair.first holds a record or when the first list item has looked equal
        // to 1. For example, first null with list [looked 0, looked 1] gives false, because only
        // index 0 is checked. A null pair gives false.
        if (pair == null) {
            return false;
        }
        boolean isCompletedData = pair.first != null;
        TaiDongLog.log(TAG, "isNeedShowData#isCompletedData=%1s,logFrom=%2s", isCompletedData, from);
        boolean isUnReadCompletedData = pair.second != null && !pair.second.isEmpty() && pair.second.get(0).getLooked() == 1;
        TaiDongLog.log(TAG, "isNeedShowData#isUnReadCompletedData=%1s,logFrom=%2s", isUnReadCompletedData, from);
        return isCompletedData || isUnReadCompletedData;
    }

    private void ensureFloatView() {
        if (floatView != null) {
            return;
        }
        // Inflated once, from the application context. tvTimer and popView come from the same
        // layout, the pop starts hidden and the whole view is passed to GrayColorFilterManager.
        floatView = ViewFactory.from(AppContextHolder.getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_taidong_float, null);
        tvTimer = floatView.findViewById(R.id.txFloat);
        popView = floatView.findViewById(R.id.tdFloatPop);
        popView.setVisibility(View.GONE);
        GrayColorFilterManager.getInstance().makeGray(floatView);
        setFloatVisibility(View.GONE);
    }

    private void startForegroundNotification() {
        try {
            try {
                // Runs only on API 26 and later, and only while foregroundEnabled is true. The
                // notification manager comes from AspectjUtil.location, given a
                // GetSystemServiceClosure that carries this service, the service name and the join
                // point. A null manager skips the channel and the foreground start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && foregroundEnabled) {
                    JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, this, this, NOTIFICATION_SERVICE);
                    AspectjUtil aspect = AspectjUtil.aspectOf();
                    Object[] state = {this, this, NOTIFICATION_SERVICE, joinPoint};
                    NotificationManager nm = (NotificationManager) aspect.location(new GetSystemServiceClosure(state)
                            .linkClosureAndJoinPoint(4112));
                    if (nm == null) {
                        return;
                    }
                    // The same channel id string goes to the channel and to the notification
                    // builder, and the two must match for the notification to use this channel.
                    NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(2104161001), "示例", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.enableVibration(false);
                    nm.createNotificationChannel(notificationChannel);
                    startForeground(1, new NotificationCompat.Builder(this, String.valueOf(2104161001)).build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            // Throwables that are not exceptions are passed on unchecked.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Called from GetSystemServiceClosure.run. Only target and name are used, and the result is
     * target.getSystemService(name).
     */
    static final Object getSystemServiceTarget(FloatingLayerService service, FloatingLayerService target, String name,
            JoinPoint joinPoint) {
        return target.getSystemService(name);
    }

    private void onFloatClick(View view) {
        // A click marks the app as foreground, then logs the statistics event and routes to
        // /tools/fmCount with from set to 1.
        appShowState = AppShowState.OnAppForground;
        StatisticsManager.onEvent(AppContextHolder.getApplicationContext(), "fdan-dj");
        Map<String, Object> params = new HashMap<>();
        params.put("from", 1);
        Router.getInstance().navigate("oblatia", "/tools/fmCount", params);
    }

    /**
     * Gate for startForegroundNotification, reset to false in onDestroy.
     */
    static public boolean foregroundEnabled = false;

    private void onFloatTouch(View v, final MotionEvent event) {
        // A press or a drag posts hideTimingPopView with no delay, which replaces any pending
        // auto-hide.
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
            scheduleAutoHide(0);
        }
    }

    private void handleQueryResult(Pair<TaiDongDO, List<TaiDongDO>> pair) {
        // taiDongDO is the open record, or null when the pair or its first element is missing.
        final TaiDongDO taiDongDO = pair != null && pair.first != null ? pair.first : null;
        if (checkNeedShowData(pair, "onStartCommand")) {
            // Posted to the main looper so that onTaiDongEvent, which touches views, runs there
            // whatever thread delivers the load result.
            mainHandler.post(() -> dispatchTaiDongEvent(pair, taiDongDO));
        }
    }

    private void dispatchTaiDongEvent(Pair<TaiDongDO, List<TaiDongDO>> pair, TaiDongDO taiDongDO) {
        // Builds a floating event from the list and the open record and handles it directly rather
        // than through the EventBus, so other subscribers do not receive it.
        TaiDongController.TaiDongEvent event = new TaiDongController.TaiDongEvent(pair.second, TaiDongController.TaiDongEvent.TAI_DONG_FLOATING, taiDongDO);
        onTaiDongEvent(event);
    }

    private void scheduleAutoHide(long delay) {
        TaiDongHelper.Companion.clearPendingHide();
        // removeCallbacksAndMessages(null) drops every pending runnable on mainHandler, including
        // any queued dispatchTaiDongEvent, before the hide is posted. A delay of 0 hides on the
        // next loop pass.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(() -> hideTimingPopView(), delay);
    }

    private boolean isFloatViewShown() {
        if (floatView == null) {
            return false;
        }
        // Counts as shown only when the view is attached and visible, so it is false before the
        // first attach.
        return layerAdded && floatView.getVisibility() == View.VISIBLE;
    }

    private void loadData(String logFrom) {
        taiDongController.loadFloatingCache(false, "loadData:" + logFrom);
    }

    /**
     * Main-looper handler shared by the queued dispatches and the auto-hide, so clearing it in
     * scheduleAutoHide affects both.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private View popView;
    private View floatView;

    private void hideTimingPopView() {
        if (floatView == null) {
            return;
        }
        if (popView == null) {
            return;
        }
        // Hides the pop, clears timingVisible and the helper's pop state, then shrinks the window
        // to float size.
        popView.setVisibility(View.GONE);
        timingVisible = false;
        TaiDongHelper.Companion.resetTimingPop();
        resetLayoutSize();
    }

    private void logUnComplete() {
        if (unCompleteData != null) {
            Calendar calendar = Calendar.getInstance();
            // getCalendar is read as epoch milliseconds and logged in local date format.
            calendar.setTimeInMillis(unCompleteData.getCalendar());
            TaiDongLog.log(TAG, "printUnComplete=%1$s",
                    calendar.getTime().toLocaleString()
            );
        }
    }

    private void resetLayoutSize() {
        ViewManager manager = FloatWindowManager.getInstance(AppContextHolder.getContext()).getManager();
        WindowManager.LayoutParams params = FloatWindowManager.getInstance(AppContextHolder.getContext()).getParams(floatView);
        if (manager != null && params != null) {
            // Both sides are set to 56 dp converted to pixels, for example 112 px at density 2,
            // and applied to the stored params.
            params.width = DeviceUtils2.dpToPx(FloatingLayerService.this, FLOAT_WIDTH_DP);
            params.height = DeviceUtils2.dpToPx(FloatingLayerService.this, FLOAT_HEIGHT_DP);
            manager.updateViewLayout(floatView, params);
            FloatWindowManager.getInstance(AppContextHolder.getContext()).refresh(floatView);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Callback type of the static dataListener. It runs on the main thread after taiDongDataList
     * has been replaced.
     */
    public interface TaiDongDataListener {
        void onDataChanged();
    }

}
