/*
 * Drives one side of a paired nursing stopwatch. Each instance owns a Status and is linked to the
 * opposite side through attach; handle moves it from INIT to START and then between START and
 * PAUSE, pausing the other side when this one starts. Ticks pass through the shared Handler as
 * messages with what set to objectId and obj set to this helper. While running, updateTime
 * recomputes elapsed seconds, caps them at 3600, redraws and queues the next tick after 500 ms.
 * saveStatus and recoverStatus keep Status as JSON in preferences under KEY_NAME plus the side
 * name, which the static queries also read.
 */
package com.quavolix.calendar.view.help;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.lactation.BiTimerReporter;
import com.quavolix.calendar.activity.lactation.LactationActivity;
import com.quavolix.calendar.activity.lactation.LactationFloatingLayerService;
import com.quavolix.calendar.controller.CalendarSettings;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.util.CalendarPrefs3;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.meetyoucostplugin.Cost;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.Calendar;

import app.AppContextHolder;
import app.event2.LactationDataEvent;

/**
 * 计时器助手类，负责封装计时器的状态
 */
public class LactationTimerStateHelper implements Serializable {

    /**
     * Preference key prefix; the side name is appended, so each side's Status is stored under its
     * own key.
     */
    public static String KEY_NAME = "jishiqi_status";

    /**
     * Values of Status.jishiqiStatus: handle moves INIT to START, then toggles between START and
     * PAUSE until resetInit returns the side to INIT.
     */
    public static final int JISHIQI_STATE_INIT = 0;                 // 初始化状态
    public static final int JISHIQI_STATE_START = 1;                // 开始状态
    public static final int JISHIQI_STATE_PAUSE = 2;                // 暂停状态

    /**
     * Cap in seconds, 3600, compared with calculateTime results; reaching it pauses the side in
     * updateTime and clamps alreadyTime and the shown time.
     */
    private static final int MAX_LACTATION_TIME = 60 * 60;          // 一次哺乳，最久允许的时间
    /**
     * Combined seconds for both sides, recomputed on each running tick as this side's elapsed
     * seconds plus the other side's committed alreadyTime; postBi also reports it.
     */
    public long allTime;
    private StartListener mOnStartListener;
    private String name;
    private final Activity context;
    public Status status;

    /**
     * Handler message what for this helper, taken from hashCode so removeMessages can target this
     * side's ticks.
     */
    private int objectId;
    private Handler timerHandler;                                   // 异步（主线程） 计时器
    private ImageButton ibLeft;                                     // 计时主图标
    private TextView tvLeftTime;                                    // 计时主文案
    private TextView tvLastUse;                                     // 提醒文案
    private TextView tvAllTime;                                     // 哺乳总时间
    private TextView tvBeginTime;                                   // 开始时间
    private Button btnSavet;                                        // 保存按钮
    private TextView tvClear;                                       // 重置时间

    private TextView tv_left_last_use;                              // 左侧最近一次哺乳提醒文案
    private TextView tv_right_last_use;                             // 右侧最近一次哺乳提醒文案

    /**
     * Opposite side's helper; handle, beginRun, isPause and updateTime read it, so it must be set
     * through attach before any of them runs.
     */
    private LactationTimerStateHelper attach;                       // 做两个计时器的联动
    /**
     * Set by beginRun so that the next running tick with realAlreadyTime between 0 and 3600 shows
     * the save button once.
     */
    private boolean isShowButton = false;                           // 是否需要显示"保存"按钮
    private MaxTimeListener onMaxTimeClickSaveListener;             // 自动点击保存的监听
    /**
     * Last computed elapsed seconds for this side; the INIT and PAUSE branches of updateTime copy
     * it into status.alreadyTime.
     */
    private long alreadyTimeTemp = 0;                               // 每个侧边实际记录时间

    /**
     * 哺乳总时间
     *
     * @param status
     * @return
     */
    public static long calculateTime(Status status) {
        // Example: a run started 90,500 ms ago with alreadyTime 30 gives 90,500 / 1000 = 90
        // (integer division drops the fraction) plus 30, so 120 seconds.
        long alreadyTemp = System.currentTimeMillis() - status.beginTime;
        return alreadyTemp / 1000 + status.alreadyTime;
    }

    /**
     * 哺乳状态类，记录每次开始、停止后的记录时间
     */
    public static class Status implements Serializable {
        /**
         * Epoch milliseconds of the latest start or resume; calculateTime measures the current run
         * from it.
         */
        public long beginTime;                      // 本次真正开始计时时间
        public int jishiqiStatus;                   // 计时状态，是暂停/开启/初始
        /**
         * Seconds committed before the current run; updateTime writes it from alreadyTimeTemp
         * while the side is not running, never above 3600.
         */
        public long alreadyTime;                    // 之前已计时长（秒）
        /**
         * Epoch milliseconds of the first start across both sides; handle copies it between sides
         * so setBeginTimeView shows one shared start time.
         */
        public long allAllTime;                     // 整体哺乳开始时间，两个计时器共用
        /**
         * Seconds shown for this side, written by setJishiqiTimeView; a positive value lets
         * beginRun and updateTime offer the save button.
         */
        public long realAlreadyTime;                // 真实(左侧或者右侧)哺乳时间

        public long personalAllBeginTime; //每次点击开始的时候,置为当前时间
        public String leftOrRight;//左侧/右侧

        public boolean isRunning() {
            return jishiqiStatus == JISHIQI_STATE_START;//是否正在计时
        }

        @Override
        public String toString() {
            return "Status{" +
                    "beginTime=" + beginTime +
                    ", jishiqiStatus=" + jishiqiStatus +
                    ", alreadyTime=" + alreadyTime +
                    ", allAllTime=" + allAllTime +
                    ", realAlreadyTime=" + realAlreadyTime +
                    '}';
        }

        /**
         * 重置时更新状态
         *
         */
        public void reset() {
            // Zeroes every timing field and returns the side to INIT; leftOrRight is left as it
            // was.
            this.jishiqiStatus = LactationTimerStateHelper.JISHIQI_STATE_INIT;
            this.beginTime = 0;
            this.alreadyTime = 0;
            this.allAllTime = 0;
            this.realAlreadyTime = 0;
            this.personalAllBeginTime = 0;
        }

        /**
         * 存储状态
         *
         * @param context
         * @param name    用以区分左/右侧的key标志
         */
        public void saveToPref(Context context, String name) {

            Gson gson = new Gson();
            // Gson writes all non-transient fields, leftOrRight included, so the stored JSON
            // carries the whole state.
            String toJson = gson.toJson(this);
            CalendarPrefs3.putStringPref(KEY_NAME + name, toJson, context);
        }
    }

    public static String getRuningText(Context context) {
        // Keys are built from localized side names, so these must equal the names given to the
        // helpers' constructors for the lookups to find their saved states.
        return getRuningText(context, getStatus(context, DynamicLangController.getPluginString(R.string.left)), getStatus(context, DynamicLangController.getPluginString(R.string.right)));
    }

    /**
     * 获取保存的哺乳（左/右侧）状态
     *
     * @param context
     * @param name    (左/右侧)标志
     * @return Status 当前哺乳状态类
     */
    public static Status getStatus(Context context, String name) {
        // recoverStatus treats a null result as no saved state for this side.
        Status status = CalendarPrefs3.getObjectPref(context, KEY_NAME + name, Status.class);
        return status;
    }

    @Cost
    public static void checkTimerIsRun(Activity context, boolean showToast) {
    }

    /**
     * 储存当前时间 ， 准备进行异步计时
     */
    private void handlerStart() {
        // beginTime restarts at now while alreadyTime keeps earlier runs, so calculateTime
        // continues from the committed total instead of from zero.
        status.beginTime = System.currentTimeMillis();
        status.jishiqiStatus = JISHIQI_STATE_START;

        EventBus.getDefault().post(new LactationDataEvent(3, null));

        // 另一侧正在计时则将其暂停
        if (this.attach.status.jishiqiStatus == JISHIQI_STATE_START) {
            // Calling the other side's handle while it is in START pauses it and posts its stop
            // report, so starting here stops the other side.
            this.attach.handle();
        }
        start();
    }

    /**
     * 暂停计时器
     */
    void handlerPause() {
        // Only the state flips and views redraw here; the elapsed seconds are committed later by
        // the PAUSE branch of updateTime.
        status.jishiqiStatus = JISHIQI_STATE_PAUSE;
        pause();
    }

    /**
     * 先在外部 new 一个LactationTimerStateHelper，内部持有一个LactationTimerStateHelper
     *
     * @param context
     * @param view
     * @param timerHandler              计时用 Handler
     * @param tvAllTime                 哺乳总时间
     * @param tvBeginTime               开始时间
     * @param btnSavet                  保存按钮（底部）
     * @param ibClear                   重置时间
     * @param tv_left_last_use          左侧最近一次哺乳提醒文案
     * @param tv_right_last_use         右侧最近一次哺乳提醒文案
     * @param name                      对内表示切换状态(左/右侧),对外表示 记忆状态的key
     * @param ibLeftId                  代码里面引用的计时图标id
     * @param tvLeftTimeId              代码里面引用的左边/右边计时文字id
     * @param tvLastUseId               代码里面引用的左边/右边最后一次哺乳时间文字id
     */
    LactationTimerStateHelper(String name, Activity context, View view, Handler timerHandler, int ibLeftId, int tvLeftTimeId, int tvLastUseId, TextView tvAllTime, TextView tvBeginTime, Button btnSavet, TextView ibClear, TextView tv_left_last_use, TextView tv_right_last_use) {
        this.name = name;
        this.context = context;
        this.timerHandler = timerHandler;
        this.tvAllTime = tvAllTime;
        this.btnSavet = btnSavet;
        this.tvBeginTime = tvBeginTime;
        this.objectId = hashCode();
        this.status = new Status();
        this.tvClear = ibClear;
        this.tv_left_last_use = tv_left_last_use;
        this.tv_right_last_use = tv_right_last_use;
        // timerHandler, name and status are assigned above because resetInit, reached through
        // initUI, uses all three.
        initUI(view, ibLeftId, tvLeftTimeId, tvLastUseId);

    }

    /**
     * 初始化UI
     *
     * @param view
     * @param leftId
     * @param tvLeftId
     * @param tvLastUseId
     */
    private void initUI(View view, int leftId, int tvLeftId, int tvLastUseId) {
        // The views are found by id inside the given root, so one layout can host both sides with
        // different ids.
        ibLeft = (ImageButton) view.findViewById(leftId);
        tvLeftTime = (TextView) view.findViewById(tvLeftId);
        tvLastUse = (TextView) view.findViewById(tvLastUseId);
        resetInit();
    }


    /**
     * 计时的开始与暂停
     */
    public void handle() {
        // Each call advances one step: INIT starts the first run, START pauses, PAUSE resumes;
        // after any branch a tick message for this helper is queued.
        switch (status.jishiqiStatus) {
            case JISHIQI_STATE_INIT:

                // 初始化
                status.personalAllBeginTime = Calendar.getInstance().getTimeInMillis();//每次点击开始的时候,置为当前时间
                // If the other side has never started, this is the session's first start: both
                // sides take now as allAllTime, the start time fades in and onStart fires.
                // Otherwise this side adopts the existing shared start, so a right side started
                // after the left at 10:05 also shows 10:05.
                if (attach.status.jishiqiStatus == JISHIQI_STATE_INIT) {//整体哺乳计时状态初始？

                    status.allAllTime = attach.status.allAllTime = status.personalAllBeginTime;//记录整体开始时间
                    tvBeginTime.startAnimation(AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in));

                    if (mOnStartListener != null)
                        mOnStartListener.onStart();
                } else {
                    status.allAllTime = attach.status.allAllTime;//以之前(全局)的开始时间为基准
                }

                handlerStart();

                break;
            case JISHIQI_STATE_START:

                // 停止
                handlerPause();

                //停止哺乳埋点
                postBi("1", "1");

                break;
            case JISHIQI_STATE_PAUSE:

                // 开始
                handlerStart();

                break;
        }

        {
            // 开始计时器，更新时间
            timerHandler.sendMessage(timerHandler.obtainMessage(objectId, this));
        }
    }

    /**
     * 正在计时则暂停
     */
    public void exePause() {
        // Acts only while running, so on an idle or paused side it does nothing; from START,
        // handle pauses and reports.
        if (status.jishiqiStatus == JISHIQI_STATE_START) {
            handle();
        }
    }


    /**
     * 获取计时器名称
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 获取保存的计时器状态
     *
     * @return
     */
    public Status getStatus() {
        // Reads the stored copy with the application context, not the live status field, so it
        // reflects the last save.
        return getStatus(AppContextHolder.getContext(), name);
    }

    /**
     * 更新哺乳总时间显示
     */
    public void updateAllTime() {
        // Shows the allTime field as last computed by updateTime.
        tvAllTime.setText(LactationController.formatMinutesSeconds(allTime));
    }

    /**
     * 重置计时器的数据
     */
    public void resetInit() {
        // Cancels this side's pending ticks first so no queued tick for this side outlives the
        // reset.
        timerHandler.removeMessages(objectId);
        ibLeft.setBackgroundResource(R.drawable.lactation_btn_jishi_bg_default);
        ibLeft.setImageResource(R.drawable.feed_ic_star);
        tvLeftTime.setVisibility(View.GONE);
        tvLastUse.setText(name);
        // Status is reset in place, so a LactationFloatingLayerService.currentStatus reference set
        // by start sees the cleared values too.
        status.reset();
    }

    /**
     * 设置单边计时器的当前时间时分
     *
     * @param allTimeInMillis
     */
    private void setJishiqiTimeView(long allTimeInMillis) {
        long mm = allTimeInMillis;

        StringBuffer buffer = new StringBuffer().append(name);
        buffer.append(LactationController.formatMinutesSeconds(mm));
        tvLastUse.setText(buffer);

        {
            // beginRun and updateTime test this value before offering the save button.
            status.realAlreadyTime = allTimeInMillis;
        }
    }

    /**
     * 设置哺乳开始时间
     */
    public void setBeginTimeView() {

        Calendar calendar = Calendar.getInstance();
        // Uses the shared allAllTime rather than beginTime, so both sides show the session start
        // instead of this side's latest resume.
        long allBeginTime = status.allAllTime;
        calendar.setTimeInMillis(allBeginTime);

        tvBeginTime.setVisibility(View.VISIBLE);

        StringBuffer buffer = new StringBuffer().append(DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_5));
        buffer.append(LactationController.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)));
        buffer.append(":");
        buffer.append(LactationController.formatTwoDigits(calendar.get(Calendar.MINUTE)));

        tvBeginTime.setText(buffer);
    }

    /**
     * 设置切换状态 左/右侧
     */
    public void setSwitchText() {
        // Only an untouched side shows this prompt; a side with recorded time keeps its time text.
        if (status.jishiqiStatus == JISHIQI_STATE_INIT)
            tvLastUse.setText(DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_1) + name);
    }

    /**
     * 处于开始状态
     */
    void beginRun() {
        isShowButton = true;
        ibLeft.setBackgroundResource(R.drawable.lactation_btn_jishi_bg);
        ibLeft.setImageResource(R.drawable.feed_ic_stop);
        tvLeftTime.setVisibility(View.GONE);

        // A side resumed with recorded time offers saving at once; a fresh side waits until
        // updateTime sees realAlreadyTime above zero.
        if (status != null && status.realAlreadyTime > 0) {
            showSaveBtn(DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_6));
        }
        // Refreshes the other side's label, which changes only if that side is still INIT.
        attach.setSwitchText();
    }

    /**
     * 显示保存按钮
     *
     * @param saveText 按钮文案
     */
    private void showSaveBtn(String saveText) {
        tvClear.setVisibility(View.VISIBLE);
        btnSavet.setVisibility(View.VISIBLE);
        btnSavet.setText(saveText);

        EventBus.getDefault().post(new LactationDataEvent(3, null));
    }

    /**
     * 暂停
     */
    void pause() {
        ibLeft.setBackgroundResource(R.drawable.lactation_btn_jishi_bg_default);
        ibLeft.setImageResource(R.drawable.feed_ic_star);

        // The save prompt with its pause wording appears only when neither side is running, as
        // checked by isPause.
        if (isPause()) {
            showSaveBtn(DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_7));
        }

        // recoverStatusRun also reaches this with the state already PAUSE, making the side's time
        // label visible.
        tvLeftTime.setVisibility(status.jishiqiStatus == JISHIQI_STATE_PAUSE ? View.VISIBLE : View.GONE);
    }

    /**
     * @return 判断暂停状态
     */
    public boolean isPause() {
        // True when this side is paused and the other is paused or untouched, meaning no side is
        // running.
        return status.jishiqiStatus == JISHIQI_STATE_PAUSE && (attach.status.jishiqiStatus == JISHIQI_STATE_PAUSE || attach.status.jishiqiStatus == JISHIQI_STATE_INIT);
    }

    /**
     * 发送埋点数据
     */
    public void postBi(String lactationTime, String progress) {
        long allTime = this.allTime;
        // Reports with the start time from CalendarSettings and the combined seconds in allTime.
        BiTimerReporter.reportBiTimer(lactationTime, progress, CalendarSettings.getStartTimeFromStore(), allTime);
    }

    /**
     * 设置绑定事件
     *
     * @param listener
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.ibLeft.setOnClickListener(listener);
    }

    /**
     * 设置绑定事件
     *
     * @param listener
     */
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.ibLeft.setOnLongClickListener(listener);
    }

    void removeSaveStatus() {
        // 清除保存的状态
        String key = KEY_NAME + name;
        // Overwrites the same key that saveToPref writes.
        CalendarPrefs3.putStringPref(key, null, context);
    }

    /**
     * 保存当前一侧的状态
     */
    public void saveStatus() {
        // INIT sides are not stored, so any earlier entry for them stays; ticks are cancelled
        // first so no further tick is queued for this side.
        if (status.jishiqiStatus != JISHIQI_STATE_INIT) {
            timerHandler.removeMessages(objectId);
            status.saveToPref(context, name);
        }
    }

    /**
     * 恢复状态
     */
    public void recoverStatus() {
        Status temp = getStatus(context, name);
        // Without a stored state, the current in-memory status is kept and replayed.
        if (temp != null) {//如果当前状态不空 赋值给全局
            status = temp;
        }
        recoverStatusRun();
    }

    /**
     * 如果上次退出的时候是在计时状态
     */
    public void recoverStatusRun() {
        // START restores running views and restarts ticks, and since beginTime was stored, the
        // elapsed time includes the time spent away; PAUSE redraws the stored seconds and start
        // time; INIT does nothing.
        switch (status.jishiqiStatus) {
            case JISHIQI_STATE_START:

                start();

                // 开始计时器，更新时间
                timerHandler.sendMessage(timerHandler.obtainMessage(objectId, this));

                break;
            case JISHIQI_STATE_PAUSE:

                pause();
                setJishiqiTimeView(status.alreadyTime);
                setBeginTimeView();

                break;
        }
    }

    /**
     * 处于计时器计时的状态
     */
    void start() {
        setBeginTimeView();
        beginRun();
        //将置顶隐藏不显示(card)
        tv_right_last_use.setVisibility(View.GONE);
        tv_left_last_use.setVisibility(View.GONE);

        // Shares the Status object itself rather than a snapshot, so later field updates by this
        // helper show through.
        LactationFloatingLayerService.currentStatus = status; //一直在后台更新展示的状态
        // The side is picked by comparing this helper's name with one localized string and
        // choosing between two others.
        LactationFloatingLayerService.side =
                name.equals(DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_2)) ? DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_3) : DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_4);
    }

    /**
     * 更新当前时间
     */
    void updateTime() {
        // One tick: non-running states cancel pending ticks and commit the capped seconds; the
        // running state recomputes, caps, redraws and queues the next tick.
        switch (status.jishiqiStatus) {
            case JISHIQI_STATE_INIT:
            case JISHIQI_STATE_PAUSE:

                timerHandler.removeMessages(objectId);

                // Commits alreadyTimeTemp, never more than 3600, as the base that the next start's
                // calculateTime adds to.
                if ((alreadyTimeTemp) >= MAX_LACTATION_TIME) {
                    status.alreadyTime = MAX_LACTATION_TIME;
                } else {
                    status.alreadyTime = alreadyTimeTemp;
                }

                break;
            case JISHIQI_STATE_START://计时中的状态


                alreadyTimeTemp = calculateTime(status);
                // On reaching 3600 s the side is pinned to the cap and handle pauses it; the tick
                // still queued below then takes the PAUSE branch and ends the loop. Unless
                // auto-save is pending, the limit dialog is shown.
                if (alreadyTimeTemp >= MAX_LACTATION_TIME) {//超过设定值了

                    alreadyTimeTemp = MAX_LACTATION_TIME;//设定为最大值

                    status.alreadyTime = MAX_LACTATION_TIME;

                    handle();//切换到暂停状态
                    if (!LactationActivity.maxTimeAutoSave) {
                        showOverMaxTimeDialog();
                    }
                }

                setJishiqiTimeView(alreadyTimeTemp);//设置时间

                // Example: 300 s on this side while the other side has 120 s committed gives
                // allTime 420.
                allTime = alreadyTimeTemp + attach.status.alreadyTime;

                updateAllTime();

                //500ms之后重新进入定时器循环
                timerHandler.sendMessageDelayed(timerHandler.obtainMessage(objectId, this), 500);

                // 有计时记录时显示保存按钮
                if (isShowButton && status != null && status.realAlreadyTime > 0 && status.realAlreadyTime < MAX_LACTATION_TIME) {
                    // Runs once per beginRun because the flag is cleared right after.
                    showSaveBtn(DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_6));
                    isShowButton = false;
                }

                break;
        }

        // Checked on every tick in any state; the static flag is cleared first, so only one tick
        // schedules the save.
        if (LactationActivity.maxTimeAutoSave && onMaxTimeClickSaveListener != null) {
            LactationActivity.maxTimeAutoSave = false;

            // 运行一定要有延后
            btnSavet.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The save callback fires 300 ms later through the save button's view queue
                    // rather than inside this tick.
                    onMaxTimeClickSaveListener.onSaveMaxTime();
                }
            }, 300);
        }
    }

    /**
     * 超过最大哺乳时间的回调
     *
     * @param listener
     */
    public void setOnMaxTimeListener(MaxTimeListener listener) {
        this.onMaxTimeClickSaveListener = listener;
    }

    /**
     * 哺乳时间超过3600秒的提示
     */
    public void showOverMaxTimeDialog() {
        // 新建dialog
        final ConfirmDialog dialog = new ConfirmDialog(context,
                DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_8), DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_9));
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_LactationTimerStateHelper_string_10));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                // OK saves through the same callback as auto-save, when one is set, then
                // dismisses; cancel only dismisses.
                if (onMaxTimeClickSaveListener != null) {
                    onMaxTimeClickSaveListener.onSaveMaxTime();
                }
                dialog.dismissDialogEx();
            }

            @Override
            public void onCancle() {
                dialog.dismissDialogEx();
            }
        });
        dialog.showOneButton();
    }

    /**
     * Callback run when the cap is reached, either from the dialog's OK or from the auto-save path
     * in updateTime.
     */
    interface MaxTimeListener {
        void onSaveMaxTime();
    }

    /**
     * Fired by handle only on a session's first start, while the other side is still INIT.
     */
    interface StartListener {
        void onStart();
    }

    public void setOnStartListener(StartListener listener) {
        this.mOnStartListener = listener;
    }

    /**
     * 两个计时器实现互相联动
     *
     * @param attach
     */
    public void attach(LactationTimerStateHelper attach) {
        // Links one direction only; each helper needs attach with the other for the pairing to
        // work both ways.
        this.attach = attach;
    }

    /**
     * 当前两个计时器都是初始状态
     */
    public static boolean isAllInit(LactationTimerStateHelper.Status Rightstatus, LactationTimerStateHelper.Status Leftstatus) {
        return Rightstatus.jishiqiStatus == LactationTimerStateHelper.JISHIQI_STATE_INIT && Leftstatus.jishiqiStatus == LactationTimerStateHelper.JISHIQI_STATE_INIT;
    }

    /**
     * 当前两个计时器都是停止状态
     */
    public static boolean isAllPause(LactationTimerStateHelper.Status Rightstatus, LactationTimerStateHelper.Status Leftstatus) {
        return Rightstatus.jishiqiStatus == LactationTimerStateHelper.JISHIQI_STATE_PAUSE &&
                Leftstatus.jishiqiStatus == LactationTimerStateHelper.JISHIQI_STATE_PAUSE;
    }

    /**
     * 一个计时器处于暂停状态，另一个处于暂停或初始状态
     */
    public static boolean isPause(LactationTimerStateHelper.Status status1, LactationTimerStateHelper.Status status2) {

        // Symmetric form of isPause: true when one side is paused and the other is paused or INIT,
        // so nothing runs and at least one side has been started.
        return (status1.jishiqiStatus == JISHIQI_STATE_PAUSE && (status2.jishiqiStatus == JISHIQI_STATE_PAUSE || status2.jishiqiStatus == JISHIQI_STATE_INIT)) ||
                status2.jishiqiStatus == JISHIQI_STATE_PAUSE && (status1.jishiqiStatus == JISHIQI_STATE_PAUSE || status1.jishiqiStatus == JISHIQI_STATE_INIT);
    }

    /**
     * 当前是否已经到达最长时间3600
     */
    public static boolean isEnd(Context context) {
        return isEnd(context, getStatus(context, DynamicLangController.getPluginString(R.string.left)), getStatus(context, DynamicLangController.getPluginString(R.string.right)));
    }

    /**
     * 当前是否已经到达最长时间3600
     */
    public static boolean isEnd(Context context, Status state1, Status state2) {
        // True if either stored side is running and has reached 3600 s; a null state counts as not
        // ended.
        return isEnd(state1) || isEnd(state2);
    }

    /**
     * 是否至少有一个在工作
     */
    public static boolean isRun(Context context) {
        return isRun(context, getStatus(context, DynamicLangController.getPluginString(R.string.left)), getStatus(context, DynamicLangController.getPluginString(R.string.right)));
    }

    /**
     * 是否至少有一个在工作
     */
    public static boolean isRun(Context context, Status state1, Status state2) {
        // A side with no stored state counts as not running.
        return isRun(state1) || isRun(state2);
    }

    /**
     * 获取当前到达时间  哺乳时间相关
     */
    public static String getRuningText(Context context, Status state1, Status state2) {
        StringBuilder sb = new StringBuilder();
        Status runStatus = null;
        // Left is checked first, so if both states are START only the left side is described; the
        // result is empty when neither runs.
        if (state1 != null && state1.jishiqiStatus == JISHIQI_STATE_START) {
            runStatus = state1;
            sb.append(DynamicLangController.getPluginString(R.string.left));
        } else if (state2 != null && state2.jishiqiStatus == JISHIQI_STATE_START) {
            runStatus = state2;
            sb.append(DynamicLangController.getPluginString(R.string.right));
        }
        if (runStatus != null) {
            long time = calculateTime(runStatus);
            // Display is capped at 3600 s even when the stored run has gone past it.
            if (time > MAX_LACTATION_TIME)
                time = MAX_LACTATION_TIME;
            sb.append(" ").append(LactationController.formatMinutesSeconds(time));
        }
        return sb.toString();
    }

    /**
     * 是否超时
     *
     * @param status
     * @return
     */
    private static boolean isEnd(Status status) {
        // Tests the live elapsed time, so a stored running state reaches the limit even when no
        // tick has run since it was saved.
        return null != status && status.jishiqiStatus == JISHIQI_STATE_START && calculateTime(status) >= MAX_LACTATION_TIME;
    }

    /**
     * 当前是否哺乳中
     *
     * @param status
     * @return
     */
    private static boolean isRun(Status status) {
        return null != status && status.jishiqiStatus == JISHIQI_STATE_START;
    }


}
