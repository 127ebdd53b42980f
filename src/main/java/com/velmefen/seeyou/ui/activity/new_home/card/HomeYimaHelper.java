/*
 * Drives the home-screen period card. It binds a card model and view, reads today's calendar
 * status code in queued tasks, and sets a logical switchOn flag and the switch widget, which can
 * hold different values. Toggling the widget goes through onSwitchOn or onSwitchOff into date
 * pickers, an ovulation prompt or direct period writes; writes then schedule a debounced
 * main-thread notify that posts bus events and re-checks state. One shared instance holds the
 * current card, so bindData must come before init, and results reach the outer page through
 * resultCallback, with "hide" when the card should go away.
 */
package com.velmefen.seeyou.ui.activity.new_home.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import app.sybero.CardListener;
import app.event2.CodedEvent;
import app.event3.ToggleState;
import callback.ResultCallback;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeCardController;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeModeController;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.procotol.InviteCommentImp;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.panel.BaseHelper;
import com.quavolix.calendar.util.panel.PanelHelper;
import com.quavolix.calendar.view.calendar.QuavoLixSwitch;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页姨妈卡片辅助类，处理经期开关状态与经期记录。
 */
public class HomeYimaHelper implements ExtendOperationListener {
    /**
     * Used whenever bindData receives a null or empty source.
     */
    public static final String DEFAULT_SOURCE = "35";
    private static final String LOG_TAG = "HomeYimaHelper";
    /**
     * applySwitchType only tests for SWITCH_OFF, so any value other than 0, including 2, renders
     * the switch as on.
     */
    private static final int SWITCH_ON = 1;
    private static final int SWITCH_OFF = 0;
    private final int MAX_PERIOD_DAYS = 14;
    private final int MIN_PERIOD_DAYS = 5;
    /**
     * Package-private because PeriodSelectCallback reads it to get an application context; it is
     * null until bindData runs.
     */
    Activity activity;
    /** 卡片根布局 */
    private RelativeLayout rootLayout;
    /** 经期开关控件 */
    private QuavoLixSwitch yimaSwitch;
    /** 标题文本 */
    private TextView titleView;
    /**
     * Card root that findView searches; bindData sets it, and initViews relies on it being set
     * first.
     */
    private View view;
    private TalkModel talkModel;
    private int recommType;
    private CardClickListener cardClickListener;
    private int position;
    /**
     * Logical state that onSwitchOn and onSwitchOff use to pick a branch; it is set apart from the
     * widget, so turnOnSwitch, for example, sets it true while the widget shows off.
     */
    private boolean switchOn;
    /** 是否尚有待上报的卡片曝光事件 */
    private boolean hasExposureToReport;
    /** 开关类型是否已处理 */
    private boolean switchTypeHandled;
    /** 开关状态是否变更（用于触发邀评） */
    private boolean switchChanged;
    /** 是否已上报曝光（防重） */
    private boolean exposureReported = false;
    /**
     * Bound to the main looper in the constructor, so the delayed notify runs on the UI thread
     * whichever thread called scheduleNotify.
     */
    private Handler handler = null;
    /**
     * A single reused instance, so scheduleNotify can cancel a pending post before adding a new
     * one.
     */
    private NotifyPeriodRunnable notifyRunnable = new NotifyPeriodRunnable();
    private final int DELAY_MS = 300;
    /** 结果回调 */
    public ResultCallback resultCallback;
    /**
     * When resultCallback is set, this gates the BI records in checkPeriodForDate and the
     * special-title skip in recordCardExposure; with no callback those checks do not apply.
     */
    public boolean pendingRecord;
    private String source = DEFAULT_SOURCE;
    /** 当前弹窗/对话框实例 */
    private DatePickerDialog currentDialog;
    /** 是否有挂起的设置经期操作 */
    private boolean pendingSetPeriod;
    /** 记录经期完成后是否需要回调结果 */
    public boolean pendingResult;
    /** 卡片监听器列表 */
    private List<CardListener> cardListeners = new ArrayList<>();

    /**
     * Runs once through InstanceHolder, so the helper registers itself with the dispatcher a
     * single time.
     */
    private HomeYimaHelper() {
        handler = new Handler(Looper.getMainLooper());
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    public static HomeYimaHelper getInstance() {
        // The holder class is initialized on the first call, which the JVM does once and under a
        // lock, so every caller gets the same instance.
        return InstanceHolder.instance;
    }

    // ========== 工具方法 ==========

    private PeriodManager getCalendarManager() {
        return CalendarController2.getInstance().getCurrentPeriodManager();
    }

    /**
     * 初始化视图控件并设置开关监听
     */
    private void initViews() {
        try {
            // A null view, as before bindData, makes these lookups throw; the catch below swallows
            // it and leaves the controls unset.
            rootLayout = (RelativeLayout) findView(R.id.rl_layout_yima);
            titleView = (TextView) findView(R.id.tv_yima_title);
            yimaSwitch = (QuavoLixSwitch) findView(R.id.radiogroup_yima);
            SkinManager2.getInstance().setTextColor(titleView, R.color.black_at);
            yimaSwitch.setUseTextOnOrOffColor(false);
            yimaSwitch.setTrackDrawable(SkinManager2.getInstance().getDrawable(R.drawable.bg_yima_switch));
            yimaSwitch.setThumbDrawable(SkinManager2.getInstance().getDrawable(R.drawable.rili_btn_right_selector));
            yimaSwitch.setAllTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
            titleView.setTextSize(18);
            // Both branches set switchChanged, so the next notifyPeriodUI shows the invite prompt,
            // and both report the click.
            yimaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchChanged = true;
                    yimaSwitch.setUseTextOnOrOffColor(false);
                    // The widget's new value picks the handler, but each handler branches again on
                    // the stored switchOn flag, not on isChecked.
                    if (isChecked) {
                        onSwitchOn();
                        trackSwitchClick(buttonView);
                    } else {
                        onSwitchOff();
                        trackSwitchClick(buttonView);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View findView(int resId) {
        return view.findViewById(resId);
    }

    /**
     * 开关被关闭时的处理
     */
    private void onSwitchOff() {
        try {
            // When the stored flag is on, turning the widget off runs the same logic as turning it
            // on.
            if (switchOn) {
                onSwitchOn();
            } else {
                TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return CalendarController2.getInstance().getStatusCode(Calendar.getInstance());
                    }

                    @Override
                    public void onFinish(Object result) {
                        int status = (Integer) result;
                        Logger2.d(LOG_TAG, "当日状态为:" + status + "-->日期:" + Calendar.getInstance().getTime().toLocaleString());
                        // Any status other than 2 just puts the widget back to off; status 2
                        // records a period starting today.
                        if (status != 2) {
                            turnOffSwitchUi();
                        } else {
                            recordPeriodStart(Calendar.getInstance());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开关被打开时的处理
     */
    private void onSwitchOn() {
        try {
            // With the flag on, status 2 and a period starting today saves the start; status 2
            // inside a period's range but not on its last day opens the end picker; status 2 with
            // no period, or one whose range misses today, opens the start picker; status 2 on a
            // period's last day does nothing; any other status opens the start picker.
            if (switchOn) {
                TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return CalendarController2.getInstance().getStatusCode(Calendar.getInstance());
                    }

                    @Override
                    public void onFinish(Object result) {
                        int status = (Integer) result;
                        PeriodModel periodModel = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(Calendar.getInstance());
                        if (status == 2) {
                            if (periodModel != null && CalendarHelper.isSameDay(periodModel.getStartCalendar(), Calendar.getInstance())) {
                                setPeriodStartAndSave(Calendar.getInstance());
                            } else if (periodModel == null || !CalendarHelper.isSameDay(periodModel.getEndCalendar(), Calendar.getInstance())) {
                                if (periodModel != null && CalendarHelper.isDayInRange(periodModel.getStartCalendar(), periodModel.getEndCalendar(), Calendar.getInstance())) {
                                    showEndPeriodPicker();
                                } else {
                                    showStartPeriodPicker();
                                }
                            }
                        } else {
                            showStartPeriodPicker();
                        }
                    }
                });
            } else {
                // With the flag off, today's date goes through the status checks of
                // checkPeriodForDate.
                checkPeriodForDate(Calendar.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据数据对象加载视图数据
     */
    public void bindData(Activity activity, View view, TalkModel talkModel, int position, String source, CardClickListener cardListener) {
        // Only stores references; nothing is drawn until init runs, which must come after this
        // call.
        this.activity = activity;
        this.view = view;
        this.talkModel = talkModel;
        // talkModel is dereferenced here, so a null model throws after activity and view have
        // already been replaced.
        this.recommType = talkModel.recomm_type;
        this.position = position;
        this.cardClickListener = cardListener;
        this.source = TextUtils.isEmpty(source) ? DEFAULT_SOURCE : source;
    }

    /**
     * 记录卡片曝光事件（防重）
     */
    public void recordCardExposure() {
        // With a result callback set and no pending record, a card whose title equals
        // SPECIAL_TITLE is never reported.
        if (resultCallback != null && !pendingRecord) {
            if (talkModel != null && HomeToolsStatusHelper.SPECIAL_TITLE.equals(talkModel.title))
                return;
        }
        // Needs a visible switch and a pending exposure set by applyTalkSwitch; exposureReported
        // is only ever set to true, so the BI call is submitted at most once for this shared
        // instance.
        if (yimaSwitch != null && yimaSwitch.getVisibility() == View.VISIBLE && hasExposureToReport) {
            if (!exposureReported) {
                // The BI record runs as a runnable submitted to the "frame-opt" task queue instead
                // of inline.
                TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
                    @Override
                    public void run() {
                        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).recordBi(AppContextHolder.getContext(), 1, 1, 1);
                    }
                });
                // The flags change right after submission without waiting for the runnable, so a
                // second call does not submit again.
                hasExposureToReport = false;
                exposureReported = true;
            }
        }
    }

    public void refreshSkin() {
        try {
            // Display-disabled mode clears the background; otherwise the white skin background is
            // applied unless the identify model value is 3, in which case the background is left
            // as it is.
            if (!HomeModeController.Companion.getInstance().isDisplayDisabled()) {
                if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue() != 3) {
                    if (rootLayout != null) {
                        SkinManager2.getInstance().setBackground(rootLayout, R.drawable.apk_all_white);
                    }
                }
            } else {
                if (rootLayout != null) {
                    rootLayout.setBackground(null);
                }
            }

            // Track and thumb are re-read from the skin so a theme change reaches an already bound
            // switch.
            if (yimaSwitch != null) {
                yimaSwitch.setTrackDrawable(SkinManager2.getInstance().getDrawable(R.drawable.bg_yima_switch));
                yimaSwitch.setThumbDrawable(SkinManager2.getInstance().getDrawable(R.drawable.rili_btn_right_selector));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 通过计算当前日期的状态来决定开关状态
     */
    public void loadPeriodState() {
        // The callback is reached for status 4 as well, after hideCard, so the talk model's switch
        // settings are still applied.
        checkPeriodState(new ObjectCallback() {
            @Override
            public void call(Object args) {
                applyTalkSwitch();
            }
        });
    }

    /**
     * 应用 talkModel 中的开关状态到视图
     */
    private void applyTalkSwitch() {
        // A null talkModel leaves visibility and the exposure flags untouched.
        if (talkModel != null) {
            int switchType = talkModel.switch_type;
            int switchValue = talkModel.switch_value;
            // Type 0 hides the switch, types 1 and 2 show it and apply switch_value, and any other
            // type leaves visibility as it was.
            if (switchType == 0) {
                yimaSwitch.setVisibility(View.GONE);
            } else if (switchType == 1 || switchType == 2) {
                yimaSwitch.setVisibility(View.VISIBLE);
                applySwitchType(switchValue);
            }
            // Only the first call may report at once: switchTypeHandled turns true on that call
            // whatever the type, so after a type 0 first call a later type 1 only sets
            // hasExposureToReport for a later recordCardExposure.
            if (switchType == 1 || switchType == 2) {
                hasExposureToReport = true;
                if (!switchTypeHandled) {
                    recordCardExposure();
                    switchTypeHandled = true;
                }
            } else {
                switchTypeHandled = true;
            }
        }
    }

    @Override
    public void excuteExtendOperation(int operation, Object extra) {
        // Only code -1060003 is handled; every other operation is ignored.
        if (operation == -1060003) {
            refreshSkin();
        }
    }

    /**
     * 添加卡片监听器
     */
    public void addCardListener(CardListener listener) {
        // contains uses equals, so adding an equal listener twice keeps one entry.
        if (!cardListeners.contains(listener)) {
            cardListeners.add(listener);
        }
    }

    /**
     * 移除卡片监听器
     */
    public void removeCardListener(CardListener listener) {
        cardListeners.remove(listener);
    }

    /** 通知所有卡片监听器 */
    private void notifyCardListeners() {
        // Called from refreshAfterSetPeriod's completion, in registration order.
        for (CardListener listener : cardListeners) {
            listener.onNotify();
        }
    }

    /**
     * 经期卡片点击监听器
     */
    public interface CardClickListener {
        void onCardClick(android.content.Context context, TalkModel talkModel, int pos, View view);
    }

    /**
     * Lazy-holder singleton: the instance is built on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final HomeYimaHelper instance = new HomeYimaHelper();
    }

    /**
     * 标记开关为打开，开关视图显示为关闭
     */
    private void turnOnSwitch() {
        // Used after setPeriodStartAndSave removes the period: the flag is on, so the next toggle
        // takes the flag-on branches, while the widget reads off.
        applySwitchMode(true, SWITCH_OFF);
    }

    /**
     * 标记开关为关闭，开关视图显示为关闭
     */
    private void turnOffSwitchSilently() {
        // Used after handleShortCycle rewrites the period end, leaving flag and widget both off.
        applySwitchMode(false, SWITCH_OFF);
    }

    /**
     * 经期记录完成：标记开关并显示为打开，发送刷新事件并回调结果
     */
    final void onPeriodRecorded() {
        // Flag and widget both on; called from SetPeriodTask after recordPeriodRange writes the
        // new period.
        applySwitchMode(true, SWITCH_ON);
        onSwitchStateApplied();
        postRefreshEvent();
        PeriodCycleReportController.getInstance().refreshReport();
        // pendingResult is cleared before the call, so the callback fires once for each start
        // picker confirmation that raised it.
        ResultCallback callback = resultCallback;
        if (callback != null && pendingResult) {
            pendingResult = false;
            callback.onResult(new Object());
        }
    }

    /**
     * 标记开关为关闭，开关视图显示为打开
     */
    private void onPeriodCancelled() {
        // Reached after saveStartDate and after the last period is extended in recordPeriodStart:
        // flag off, widget on.
        applySwitchMode(false, SWITCH_ON);
        onSwitchStateApplied();
    }

    /**
     * 应用开关模式（开/关 + 视图状态）
     */
    private void applySwitchMode(boolean on, int switchValue) {
        setSwitchOnFlag(on);
        applySwitchType(switchValue);
    }

    private void setSwitchOnFlag(boolean on) {
        switchOn = on;
    }

    /**
     * 根据 switchValue 应用相应的开关UI
     */
    private void applySwitchType(int switchValue) {
        if (switchValue == SWITCH_OFF) {
            turnOffSwitchUi();
        } else {
            turnOnSwitchUi();
        }
    }

    private void turnOnSwitchUi() {
        yimaSwitch.setUseTextOnOrOffColor(false);
        yimaSwitch.setAllTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
        // The third argument is false here; applySwitchState passes its own value, true on picker
        // cancel and false from turnOffSwitchUi.
        yimaSwitch.setState(true, false, false);
    }

    private void turnOffSwitchUi() {
        applySwitchState(false);
    }

    private void applySwitchState(boolean switchChange) {
        yimaSwitch.setUseTextOnOrOffColor(false);
        yimaSwitch.setAllTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
        yimaSwitch.setState(false, false, switchChange);
    }

    /**
     * 自当前日期起一年内是否有经期记录
     */
    private boolean hasPeriodNextYear() {
        // The window runs from today at 0:00 to one year later. The clone keeps add from moving
        // the calendar returned by getToday.
        Calendar calendar = CalendarController2.getInstance().getCalendarDataManager().getToday();
        Calendar calendar2 = (Calendar) calendar.clone();
        calendar2.add(Calendar.YEAR, 1);
        return getCalendarManager().hasPeriodBetween(calendar, calendar2);
    }

    // ========== 经期业务逻辑 ==========

    /**
     * 重新检查当日经期状态
     */
    private void showPeriodPicker() {
        // Opens no dialog: it re-runs checkPeriodState with no callback, so only switchOn, or
        // hideCard for status 4, changes.
        checkPeriodState(null);
    }

    /**
     * 保存经期结束时间
     */
    private void saveStartDate(final Calendar date) {
        // The write runs in a calendar IO task; onFinish then sets flag off and widget on and
        // schedules the debounced UI notify.
        TaskGroupHelper.addTaskForCalendarIoMsg(activity.getApplicationContext(), true, "", new TaskCallback() {
            @Override
            public Object onExcute() {
                // markPeriodSetting runs first so the end-set flag is raised before
                // updatePeriodEndNow uses date.
                markPeriodSetting(date);
                getCalendarManager().updatePeriodEndNow(date);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                onPeriodCancelled();
                scheduleNotify();
            }
        });
    }

    /**
     * 妈妈身份下检查是否需要隐藏卡片
     */
    private boolean checkAndHandleToday() {
        // Two fresh stub instances are compared; only the mother identity enters the branch, and
        // any other identity returns false with nothing changed.
        if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue()
                == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
            // Before the baby's birthday with no period within a year from today, the card is
            // hidden and true is returned; otherwise the statistic is recorded and the widget set
            // off.
            if (CalendarController2.getInstance().getCalendarDataManager().isBeforeBabyBirthday() && !hasPeriodNextYear()) {
                hideCard();
                return true;
            }
            openTrackDialog();
        }
        return false;
    }

    private void recordPeriodStart(final Calendar date) {
        // The BI record is made before the status is known, so every call counts even when the
        // outcome hides the card or does nothing.
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).recordBi(AppContextHolder.getContext(), 1, 1, 3);
        try {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskCallback() {
                @Override
                public Object onExcute() {
                    return CalendarController2.getInstance().getStatusCode(date);
                }

                @Override
                public void onFinish(Object result) {
                    int status = (Integer) result;
                    Logger2.d(LOG_TAG, "当日状态为:" + status + "-->日期:" + date.getTime().toLocaleString());
                    // Status 2 branches on the period containing now: none, one not starting or
                    // ending today, or one ending today with end unset all go to saveStartDate;
                    // ending today with end already set goes to handleShortCycle; a period
                    // starting today leaves everything unchanged.
                    if (status == 2) {
                        PeriodModel periodModel = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(Calendar.getInstance());
                        if (periodModel == null) {
                            saveStartDate(date);
                        } else {
                            if (!CalendarHelper.isSameDay(periodModel.getStartCalendar(), Calendar.getInstance())) {
                                if (CalendarHelper.isSameDay(periodModel.getEndCalendar(), Calendar.getInstance())) {
                                    if (!getCalendarManager().isEndSet()) {
                                        saveStartDate(date);
                                    } else {
                                        handleShortCycle(date);
                                    }
                                } else {
                                    saveStartDate(date);
                                }
                            }
                        }
                    } else if (status == 4) {
                        hideCard();
                    } else {
                        // Other statuses: postpartum days and a missing first period model hide
                        // the card.
                        if (CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance())) {
                            hideCard();
                        } else {
                            PeriodModel last = getCalendarManager().getFirstModel();
                            if (last == null) {
                                hideCard();
                                return;
                            }
                            // Days from the first model's end to date pick the branch. Example: 3
                            // days updates that period's end with date in an IO task and shows the
                            // widget on; 8 days opens the ovulation prompt to start a new period
                            // at date.
                            int diffDays = CalendarHelper.daysBetween(last.getEndCalendar(), date);
                            Logger2.i(LOG_TAG, "获取日期间隔为：" + CalendarHelper.daysBetween(last.getStartCalendar(), date));
                            if (diffDays <= 5) {
                                TaskGroupHelper.addTaskForCalendarIoMsg(activity.getApplicationContext(), true, "", new TaskCallback() {
                                    @Override
                                    public Object onExcute() {
                                        getCalendarManager().updatePeriodEndOf(date, last);
                                        return null;
                                    }

                                    @Override
                                    public void onFinish(Object result) {
                                        onPeriodCancelled();
                                        scheduleNotify();
                                    }
                                });
                            } else if (diffDays > 5) {
                                showRangePicker(date);
                            } else {
                                PanelHelper.showDialog(activity, DynamicLangController.getString(R.string.app_HomeYimaHelper_string_1), activity.getResources().getString(R.string.priod_too_long), false, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface arg0) {
                                        showPeriodPicker();
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查用户选择日期的经期状态并处理上报流程
     */
    private void checkPeriodForDate(final Calendar date) {
        try {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskCallback() {
                @Override
                public Object onExcute() {
                    return CalendarController2.getInstance().getStatusCode(date);
                }

                @Override
                public void onFinish(Object result) {
                    // shouldWait marks the branches that open the end picker; its confirm path
                    // calls recordPeriodStart, which makes the BI record itself, so the record
                    // here is skipped.
                    boolean shouldWait = false;
                    int status = (Integer) result;
                    Logger2.d(LOG_TAG, "当日状态为:" + status + "-->日期:" + date.getTime().toLocaleString());
                    // Status 2 with no period containing now opens the range prompt; a period not
                    // starting today opens the end picker unless it ends today with end already
                    // set, which goes to handleShortCycle; a period starting today goes through
                    // setPeriodStartAndSave.
                    if (status == 2) {
                        PeriodModel periodModel = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(Calendar.getInstance());
                        if (periodModel == null) {
                            showRangePicker(date);
                        } else if (!CalendarHelper.isSameDay(periodModel.getStartCalendar(), Calendar.getInstance())) {
                            if (CalendarHelper.isSameDay(periodModel.getEndCalendar(), Calendar.getInstance())) {
                                if (getCalendarManager().isEndSet()) {
                                    handleShortCycle(date);
                                } else {
                                    // pendingSetPeriod makes the end picker's confirm call
                                    // saveYimaClick once; a cancel leaves it set.
                                    pendingSetPeriod = true;
                                    showEndPeriodPicker();
                                    shouldWait = true;
                                }
                            } else {
                                showEndPeriodPicker();
                                shouldWait = true;
                            }
                        } else {
                            setPeriodStartAndSave(date);
                        }
                    } else if (status == 4) {
                        hideCard();
                    } else {
                        // Other statuses: within 1 to 5 days after the first model's end the end
                        // picker opens and its pick goes to recordPeriodStart; otherwise a new
                        // period is offered from date.
                        if (isInPeriodWindow()) {
                            pendingSetPeriod = true;
                            showEndPeriodPicker();
                            shouldWait = true;
                        } else {
                            showRangePicker(date);
                        }
                    }
                    // With a result callback, the record is made only when pendingRecord is set;
                    // without one it is always made.
                    if (!shouldWait) {
                        if (resultCallback != null) {
                            if (pendingRecord) {
                                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).recordBi(AppContextHolder.getContext(), 1, 1, 3);
                            }
                        } else {
                            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).recordBi(AppContextHolder.getContext(), 1, 1, 3);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 上次经期结束后是否在 1~5 天内 */
    private boolean isInPeriodWindow() {
        final PeriodModel last = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
        if (last == null) {
            return false;
        }
        int d = CalendarHelper.daysBetweenSigned((Calendar) last.getEndCalendar().clone(), Calendar.getInstance());
        // d > 0 && d < 6 accepts 1 to 5 days; for example d of 0 or 6 returns false.
        return d > 0 && d < 6;
    }

    /** 指定日期是否处于经期 */
    private boolean hasPeriodAt(Calendar date) {
        return getCalendarManager().isInPeriod(date);
    }


    /**
     * 以指定日期为开始，按经期长度添加经期
     */
    final void recordPeriodRange(Calendar start) {
        try {
            // Example: start on the 1st with a period length of 5 adds the 1st to the 5th, since
            // the end is start plus length minus one days.
            int periodLength = getCalendarManager().getPeriodLength();
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_YEAR, periodLength - 1);
            getCalendarManager().addPeriod(start, end);
            hasPeriodAt(start);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 标记经期设置状态 */
    private boolean markPeriodSetting(Calendar date) {
        try {
            // Returns true only when a period contains date, today lies inside that period and its
            // end is not yet marked set; the flag is then raised, so a repeat call returns false.
            PeriodModel periodModel = getCalendarManager().findPeriodAt(date);
            if (periodModel == null) {
                return false;
            }
            if (CalendarHelper.isDayInRange(periodModel.getStartCalendar(), periodModel.getEndCalendar(), Calendar.getInstance()) && !getCalendarManager().isEndSet()) {
                getCalendarManager().setEndSet(true);
                Logger2.i(LOG_TAG, "设置为设定 为Ture了");
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 经期设置完成后刷新 UI 并通知
     */
    public void refreshAfterSetPeriod(Context activity) {
        // Uses the period manager with id 0 rather than the current one; on completion card
        // listeners are notified and the UI refresh gets false, so no state re-check follows.
        CalendarController2.getInstance().getPeriodManagerById(0L).autoFillPeriod(activity, new BaseHelper.UiCallback() {
            @Override
            public void onComplete() {
                Logger2.i(LOG_TAG, "Cost 触发了handleSetPeriod handleResult！！！！！！！！！！");
                notifyCardListeners();
                notifyPeriodUI(false);
            }
        });
    }

    // ========== 帮助方法 ==========

    /** 隐藏卡片（通过回调通知外层） */
    public void hideCard() {
        if (resultCallback != null) {
            // "hide" is the only string passed to resultCallback in this class; onPeriodRecorded
            // passes a plain Object.
            resultCallback.onResult("hide");
        }
    }

    /** 延迟通知经期 UI 变更 */
    final void scheduleNotify() {
        // Remove then post debounces: two calls 100 ms apart yield one run, 300 ms after the
        // second.
        handler.removeCallbacks(notifyRunnable);
        handler.postDelayed(notifyRunnable, DELAY_MS);
    }

    /**
     * Delayed work of scheduleNotify; it always refreshes with a state re-check.
     */
    class NotifyPeriodRunnable implements Runnable {
        @Override
        public void run() {
            notifyPeriodChanged();
        }
    }

    private void notifyPeriodChanged() {
        notifyPeriodUI(true);
    }

    /**
     * 通知各事件总线更新 UI
     */
    private void notifyPeriodUI(boolean hasStartPeriodPicker) {
        try {
            // Dispatch code -1243 and bus events 1005 and 1003 go out before the optional
            // re-check.
            ExtendOperationDispatcher.getInstance().dispatch(-1243, "notifyPeriodUI");
            EventBus.getDefault().post(new CodedEvent<>(1005));
            EventBus.getDefault().post(new CodedEvent<>(1003));
            if (hasStartPeriodPicker) {
                // The debounced path passes true to re-read today's state after the writes;
                // refreshAfterSetPeriod passes false.
                showPeriodPicker();
            }
            // 开关被切换过时弹出邀评
            if (switchChanged) {
                // The invite prompt shows once per toggle, since switchChanged is cleared after
                // use and set again only by the switch listener.
                ProtocolInterpreter.getDefault().create(InviteCommentImp.class).showInviteComment(AppContextHolder.getContext(), 1);
                switchChanged = false;
            }
            HomeCardController.getInstance().syncDiaryNodes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 空实现的点击钩子 */
    private void trackNothing() {
    }

    /** 空实现的开关状态钩子 */
    private void onSwitchStateApplied() {
    }

    /**
     * 记录开关点击事件（特殊标题的卡片不上报）
     */
    private void trackSwitchClick(View view) {
        // Special-title cards skip the BI record but still notify the click listener, as the other
        // branch does.
        if (talkModel != null && HomeToolsStatusHelper.SPECIAL_TITLE.equals(talkModel.title)) {
            trackNothing();
            notifyListener(view);
        } else {
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).recordBi(AppContextHolder.getContext(), 1, 1, 2);
            trackNothing();
            notifyListener(view);
        }
    }

    /**
     * 通知点击监听器
     */
    private void notifyListener(View view) {
        if (cardClickListener != null) {
            // Passes the bound activity, model and position; nothing happens if bindData gave a
            // null listener.
            cardClickListener.onCardClick(activity, talkModel, position, view);
        }
    }

    /** 删除指定日期所在的经期，并更新其日期区间内的记录 */
    private void updateTalkPeriod(Calendar startCalendar) {
        try {
            // The record manager is updated over the found period's range before the period is
            // removed, while its start and end are still at hand.
            PeriodModel periodModel = getCalendarManager().findPeriodAt(startCalendar);
            if (periodModel != null) {
                CalendarController2.getInstance().getCurrentRecordManager().updatePeriodEnd(periodModel.getStartCalendar(), periodModel.getEndCalendar());
                getCalendarManager().removePeriodAtDate(periodModel.getStartCalendar());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置经期开始并保存
     */
    private void setPeriodStartAndSave(final Calendar date) {
        // onExcute marks the end set and removes the period containing date; onFinish sets the
        // flag on with the widget off and schedules the notify.
        TaskGroupHelper.addTaskForCalendarIoMsg(activity, true, "", new TaskCallback() {
            @Override
            public Object onExcute() {
                markPeriodSetting(date);
                updateTalkPeriod(date);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                turnOnSwitch();
                scheduleNotify();
            }
        });
    }

    /**
     * 今日为经期结束日时，按已过天数调整经期结束日期；超过范围则提示
     */
    private void handleShortCycle(final Calendar date) {
        try {
            final int periodLength = getCalendarManager().getPeriodLength();
            final PeriodModel periodModel = getCalendarManager().findPeriodAt(date);
            // findPeriodAt may return null; then this line throws and the catch ends the call with
            // nothing changed.
            final Calendar startCalendar = periodModel.getStartCalendar();
            final Calendar endCalendar = periodModel.getEndCalendar();
            final int startCount = CalendarHelper.daysBetween(startCalendar, Calendar.getInstance());
            final int endCount = CalendarHelper.daysBetween(endCalendar, Calendar.getInstance());
            Logger2.i(LOG_TAG, "---startCount--->:" + startCount + "---endCount--->" + endCount);
            // startCount + 1 is today's day number within the period, so days 1 to 14 are adjusted
            // and day 15 onward shows the calenar_end dialog; example: startCount 13 adjusts, 14
            // does not.
            if (startCount + 1 < 15) {
                TaskGroupHelper.addTaskForCalendarIoMsg(activity.getApplicationContext(), true, "", new TaskCallback() {
                    @Override
                    public Object onExcute() {
                        Calendar calendarNewEnd;
                        // Example: period length 5 and startCount 2 set the new end to start plus
                        // 4 days; once startCount reaches the length, the stored end is moved by
                        // endCount days instead.
                        if (startCount < periodLength) {
                            calendarNewEnd = (Calendar) startCalendar.clone();
                            calendarNewEnd.add(Calendar.DAY_OF_YEAR, periodLength - 1);
                        } else {
                            calendarNewEnd = (Calendar) endCalendar.clone();
                            Logger2.i(LOG_TAG, "---calendarNewEnd--->:" + calendarNewEnd.getTime().toLocaleString());
                            calendarNewEnd.add(Calendar.DAY_OF_YEAR, endCount);
                            Logger2.i(LOG_TAG, "---calendarNewEnd--->:" + calendarNewEnd.getTime().toLocaleString());
                        }
                        // The period containing date is removed first, then updatePeriodRange gets
                        // the captured start, the new end and the old end.
                        updateStartOnly(date);
                        getCalendarManager().updatePeriodRange(startCalendar, calendarNewEnd, endCalendar, false, true);
                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                        turnOffSwitchSilently();
                        scheduleNotify();
                    }
                });
            } else {
                final String periodTooLong = activity.getResources().getString(R.string.calenar_end);
                // Cancelling the dialog re-runs the state check.
                PanelHelper.showDialog(activity, DynamicLangController.getString(R.string.app_HomeYimaHelper_string_1), periodTooLong, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        showPeriodPicker();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 按开始日期处理指定日期所在的经期 */
    private void updateStartOnly(Calendar date) {
        try {
            PeriodModel periodModel = getCalendarManager().findPeriodAt(date);
            if (periodModel != null) {
                getCalendarManager().removePeriodReturnEnd(periodModel.getStartCalendar(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 经提示确认后，以指定日期为开始记录经期 */
    private void showRangePicker(final Calendar start) {
        // A null start returns without a prompt.
        if (start == null)
            return;
        // Confirming the prompt through PeriodSelectCallback records a period of the default
        // length from start.
        ManualOvulationController.getInstance().showOvulationPrompt(activity, false, new PeriodSelectCallback(this, start));
    }

    /**
     * 选择经期结束日期
     */
    private void showEndPeriodPicker() {
        try {
            // No first model means no dialog, and the widget stays as it is.
            PeriodModel last = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
            if (last == null)
                return;
            // The selectable range runs from the day after the first model's start to now, with
            // now preselected; example: a start on the 10th and today the 14th allow the 11th to
            // the 14th.
            Calendar startCalendar = (Calendar) last.getStartCalendar().clone();
            startCalendar.add(Calendar.DAY_OF_YEAR, 1);
            Calendar endCalendar = (Calendar) Calendar.getInstance().clone();
            final int height = CalendarHelper.daysBetweenSigned(startCalendar, endCalendar);
            Logger2.d(LOG_TAG, "开始:" + startCalendar.getTime().toLocaleString() + "-->结束:" + endCalendar.getTime().toLocaleString() + "-->数量:" + height);
            currentDialog = new CalendarDialogBuilder().setActivity(activity).setTitle(DynamicLangController.getString(R.string.app_HomeYimaHelper_string_4))
                    .setStartDate(startCalendar).setEndDate(endCalendar).setSelectedDate(endCalendar).setDayLimit(1).setListener(new DatePickerDialog.DateSelectListener() {
                        @Override
                        public void onSelectedResult(boolean confirmed, Calendar calendar) {
                            // Confirm sends the picked day to recordPeriodStart; cancel forces the
                            // widget off with a true third argument and re-reads state.
                            if (confirmed) {
                                recordPeriodStart(calendar);
                                if (pendingSetPeriod) {
                                    getCalendarManager().saveYimaClick();
                                    pendingSetPeriod = false;
                                }
                            } else {
                                applySwitchState(true);
                                showPeriodPicker();
                            }
                        }

                        @Override
                        public void onScrollFinish(Calendar calendar) {
                        }
                    }).getDialog();
            currentDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择经期开始日期
     */
    private void showStartPeriodPicker() {
        try {
            PeriodModel last = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
            Calendar toDay = (Calendar) Calendar.getInstance().clone();
            Calendar startCalendar = null;
            // The earliest pick is two months back with no history, or six days after the first
            // model's end, for example the 16th for an end on the 10th; hour, minute and second
            // are reset, milliseconds are not.
            if (last == null) {
                startCalendar = Calendar.getInstance();
                startCalendar.add(Calendar.MONTH, -2);
            } else {
                startCalendar = (Calendar) last.getEndCalendar().clone();
                startCalendar.add(Calendar.DAY_OF_YEAR, 6);
            }
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            final int height = CalendarHelper.daysBetweenSigned(startCalendar, toDay);
            Logger2.d(LOG_TAG, "开始:" + startCalendar.getTime().toLocaleString() + "-->结束:" + toDay.getTime().toLocaleString() + "-->数量:" + height);
            currentDialog = new CalendarDialogBuilder().setActivity(activity).setTitle(DynamicLangController.getString(R.string.app_HomeYimaHelper_string_2))
                    .setStartDate(startCalendar).setEndDate(toDay).setSelectedDate(toDay).setDayLimit(1).setListener(new DatePickerDialog.DateSelectListener() {
                        @Override
                        public void onSelectedResult(boolean confirmed, Calendar calendar) {
                            if (confirmed) {
                                // Both branches run checkPeriodForDate; with a result callback,
                                // pendingResult is raised so onPeriodRecorded reports back once.
                                if (resultCallback != null) {
                                    pendingResult = true;
                                    checkPeriodForDate(calendar);
                                } else {
                                    checkPeriodForDate(calendar);
                                }
                            } else {
                                applySwitchState(true);
                                showPeriodPicker();
                            }
                        }

                        @Override
                        public void onScrollFinish(Calendar calendar) {
                        }
                    }).getDialog();
            currentDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========== 业务实现 ==========

    private void postRefreshEvent() {
        // Posted only from onPeriodRecorded, on the default bus.
        EventBus.getDefault().post(new ToggleState(100, true));
    }

    /**
     * 加载经期数据并初始化 UI（入口方法）
     */
    public void init() {
        try {
            // Views come first, since loadPeriodState ends in applyTalkSwitch, which uses the
            // switch; skin comes last so backgrounds apply to the found root.
            initViews();
            loadPeriodState();
            refreshSkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报统计并将开关视图置为关闭
     */
    public void openTrackDialog() {
        // Only records the "home-cxdym" statistic and turns the widget off; no dialog is shown.
        EventReporter.getInstance().recordStatistic(activity, "home-cxdym", -334, null);
        turnOffSwitchUi();
    }

    /**
     * 检查当前日期的经期状态
     *
     * @param callback 完成后的回调
     */
    private void checkPeriodState(final ObjectCallback callback) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskCallback() {
            @Override
            public Object onExcute() {
                return CalendarController2.getInstance().getStatusCode(Calendar.getInstance());
            }

            @Override
            public void onFinish(Object result) {
                int status = (Integer) result;
                Calendar date = Calendar.getInstance();
                // Status 2 sets switchOn true with no period containing now or one starting today,
                // and false for any other day inside a period, including its last day whether or
                // not the end is set.
                if (status == 2) {
                    PeriodModel pm = getCalendarManager().findPeriodAt(date);
                    if (pm == null) {
                        setSwitchOnFlag(true);
                    } else if (CalendarHelper.isSameDay(pm.getStartCalendar(), date)) {
                        setSwitchOnFlag(true);
                    } else if (CalendarHelper.isSameDay(pm.getEndCalendar(), date)) {
                        if (!getCalendarManager().isEndSet()) {
                            setSwitchOnFlag(false);
                        } else {
                            setSwitchOnFlag(false);
                        }
                    } else {
                        setSwitchOnFlag(false);
                    }
                } else if (status == 4) {
                    // Status 4 hides the card and leaves switchOn as it was.
                    hideCard();
                } else {
                    // Other statuses run a second task that fetches the first period model.
                    TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskCallback() {
                        @Override
                        public Object onExcute() {
                            return CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
                        }

                        @Override
                        public void onFinish(Object result) {
                            PeriodModel last = result instanceof PeriodModel ? (PeriodModel) result : null;
                            if (last == null || last.getEndCalendar() == null) {
                                // Missing history or a missing end date turns the flag on.
                                setSwitchOnFlag(true);
                                return;
                            }
                            int d = CalendarHelper.daysBetweenSigned((Calendar) last.getEndCalendar().clone(), date);
                            // Within 1 to 5 days of that end the flag is left unchanged; example:
                            // d of 3 returns early, d of 0 or 6 sets it true.
                            if (d > 0 && d < 6) {
                                return;
                            }
                            setSwitchOnFlag(true);
                        }
                    });
                }
                // The callback is called for every status, including 4, with an empty string.
                if (callback != null) {
                    callback.call("");
                }
            }
        });
    }

    public static boolean isYimaEnabled(Context context) {
        // Defaults to true when "home_yima" was never stored.
        return FileStorage.getBoolean(context, "home_yima", true);
    }

    public static void saveYimaEnabled(Context context, boolean enabled) {
        FileStorage.putBoolean(context, "home_yima", enabled);
    }
}
