/*
 * Runs a toggle switch for marking periods from a root view. When the switch is flipped, it looks
 * up the calendar status code for today or for a picked date in a background task, then changes
 * the period store directly or opens a date picker or a confirmation prompt. Each write is queued
 * through TaskGroupHelper. Its onFinish step resets the switch, reports to the registered
 * PeriodUiCallback and schedules a delayed refresh that sends update events. Shared state links
 * the steps: switchChecked picks the branch on each flip, selectedDate and period go to the
 * callback, and needsReset is set before an end-date picker and read once that picker is
 * confirmed.
 */
package com.velmefen.seeyou.ui.activity.period.head.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import app.AppContextHolder;
import app.event2.CodedEvent;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeCardController;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.periodreport.controller.PeriodReportController2;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtils;
import com.quavolix.calendar.util.panel.PanelHelper;
import com.quavolix.calendar.view.calendar.QuavoLixSwitch;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * 月经大姨妈标记
 *
 */
public class HomeYimaHelper implements ExtendOperationListener {

    private static final String LOG_TAG = "HomeYimaHelper";

    /**
     * State values for applyPeriodState; applySwitchState treats any value other than SWITCH_OFF
     * as on.
     */
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 0;

    private final View rootView;
    private QuavoLixSwitch yimaSwitch;
    private PeriodUiCallback callback;
    /**
     * Only applyPeriodState writes this; onSwitchOn and onSwitchOff choose their whole branch by
     * it.
     */
    private boolean switchChecked;
    private DatePickerDialog dialog;
    /**
     * A copy of the date last confirmed in a picker, passed to onRangeChanged and onStartChanged;
     * it stays null until a picker is confirmed and is not cleared afterwards.
     */
    private Calendar selectedDate;
    final Activity activity;
    /**
     * Written by SaveTask in its background step and read by onPeriodCreated; it holds null when
     * createPeriod failed.
     */
    PeriodModel period;
    /**
     * In handleSelectedDate, a date within this many days of the latest period's end moves that
     * end instead of prompting for a new period.
     */
    private final int maxDays = 5;
    /**
     * A single instance, so that removeCallbacks in scheduleRefresh can cancel a post that is
     * still waiting.
     */
    private RefreshRunnable refreshTask = new RefreshRunnable();
    private final int refreshDelayMs = 300;
    /**
     * Set just before an end-date picker is opened from handleStartDate; finishEndSelection reads
     * it to choose which timestamp to save, then clears it.
     */
    private boolean needsReset = false;
    /**
     * Bound to the main looper, so refresh events are posted on the UI thread whichever thread
     * calls scheduleRefresh.
     */
    private final Handler handler;

    public HomeYimaHelper(Activity activity, View rootView) {
        handler = new Handler(Looper.getMainLooper());
        // After this, the dispatcher delivers its operations to excuteExtendOperation.
        ExtendOperationDispatcher.getInstance().addListener(this);
        this.activity = activity;
        this.rootView = rootView;
        // Must run after rootView is assigned, because findViewById reads it.
        initViews();
    }

    private void initViews() {
        // Failures are only printed; if the switch lookup fails, yimaSwitch stays null and
        // refreshSwitchSkin then skips its work.
        try {
            initSwitch();
            refreshSwitchSkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void excuteExtendOperation(int operation, Object object) {
        // Only this one operation code is handled; every other code is ignored.
        switch (operation) {
            // 皮肤更新
            case -1060003:
                refreshSwitchSkin();
                break;
        }
    }

    private View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Fetched again on each call rather than held, so every step uses whichever period manager the
     * controller holds at that moment.
     */
    private PeriodManager calendarManager() {
        return CalendarController2.getInstance().getCurrentPeriodManager();
    }

    /**
     * 刷新开关皮肤
     */
    private void refreshSwitchSkin() {
        try {
            // Guards the dispatcher path, which can run even when initSwitch failed to find the
            // view.
            if (yimaSwitch != null) {
                yimaSwitch.setTrackDrawable(SkinManager2.getInstance().getDrawable(R.drawable.bg_yima_switch));
                yimaSwitch.setThumbDrawable(SkinManager2.getInstance().getDrawable(R.drawable.rili_btn_right_selector_home_v2));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initSwitch() {
        try {
            // The cast expects the view with this id to be a QuavoLixSwitch; a failed lookup or
            // cast is caught below.
            yimaSwitch = (QuavoLixSwitch) findViewById(R.id.radiogroup_yima);

            yimaSwitch.setTrackDrawable(SkinManager2.getInstance().getDrawable(R.drawable.bg_yima_switch));
            yimaSwitch.setThumbDrawable(SkinManager2.getInstance().getDrawable(R.drawable.rili_btn_right_selector_home_v2));
            styleSwitchText(false);
            // Each flip goes to onSwitchOn or onSwitchOff; those decide what happens by
            // switchChecked and the status code, not by the direction of the flip alone.
            yimaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked){
                        onSwitchOn();
                    }else {
                        onSwitchOff();
                    }
                    styleSwitchText(isChecked);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With a period already marked, today's status is computed in the background. In onFinish:
     * status 2 with today as the first day of its period updates the start; today strictly inside
     * a period opens the end picker; no period or today outside it opens the start picker; today
     * as the period's end does nothing. Any other status opens the start picker. With no period
     * marked, handleStartDate runs on today.
     */
    private void onSwitchOn() {
        try {
//            启用swtich，从无到有标记大姨妈弹框
            if (switchChecked){
                //当前已经标记经期
                TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        // The status lookup runs in the background step; onFinish unboxes the
                        // returned Integer.
                        return CalendarController2.getInstance().getStatusCode(Calendar.getInstance());
                    }

                    @Override
                    public void onFinish(Object result) {
                        int statusCode = (int) result;
                        // The period containing today is looked up in onFinish, not in the
                        // background step.
                        PeriodModel m = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(Calendar.getInstance());
                        //今天处于可修改区域
                        if (statusCode == 2){
                            //可读-可编辑：根据经期起始日进行判断
                            if (m != null && CalendarHelper.isSameDay(m.getStartCalendar(),Calendar.getInstance())) {
                                updatePeriodStart(Calendar.getInstance());
                            }else if (m == null || !CalendarHelper.isSameDay(m.getEndCalendar(),Calendar.getInstance())){
                                //今天是经期结束日时不处理
                                if (m != null && CalendarHelper.isDayInRange(m.getStartCalendar(),m.getEndCalendar(), Calendar.getInstance())) {
                                    // Reached only when today lies in the period but is neither
                                    // its first nor its last day.
                                    showEndDatePicker();
                                } else {
                                    //经期起始日弹框
                                    showStartDatePicker();
                                }
                            }
                        } else {
                            //不可读-只读：弹框选择经期起始日
                            showStartDatePicker();
                        }
                    }
                });
            }else {
                //没有经期：弹框选择起始日期
                handleStartDate(Calendar.getInstance());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With a period marked, this behaves exactly like onSwitchOn. Otherwise, a status other than 2
     * for today snaps the switch back off without animation, and status 2 treats today as a date
     * picked by the user.
     */
    private void onSwitchOff() {
        try {
            //已标记经期时按开启处理
            if (switchChecked){
                onSwitchOn();
            }else {
                TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return CalendarController2.getInstance().getStatusCode(Calendar.getInstance());
                    }

                    @Override
                    public void onFinish(Object result) {
                        int statusCode = (int) result;
                        if (statusCode != 2){
                            //不可编辑区域：开关复位
                            turnSwitchOff();
                        }else {
                            //可编辑区域-处理今天
                            handleSelectedDate(Calendar.getInstance());
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Links ManualOvulationController's prompt to the background save. It carries the helper and
     * the start date the user chose.
     */
    class SaveCallback implements ManualOvulationController.OvulationCallback {
        final HomeYimaHelper helper;
        final Calendar date;

        SaveCallback(HomeYimaHelper helper, Calendar date) {
            this.helper = helper;
            this.date = date;
        }

        @Override
        public void cancel() {
        }

        @Override
        public Object onExecute() {
            // 读取当前经期时间长度
            int periodLength = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength();
            //End设置
            Calendar selectedCalendar = (Calendar) SaveCallback.this.date.clone();
            // The end is inclusive: a start on the 10th with a period length of 5 gives an end on
            // the 14th, which is five days.
            selectedCalendar.add(Calendar.DAY_OF_YEAR, periodLength - 1);
            // The span given in millis runs from the start date to that computed end; the
            // controller's result is returned to the prompt.
            return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(date.getTimeInMillis(), selectedCalendar.getTimeInMillis());
        }

        @Override
        public void onDo(boolean check) {
            // The check flag is not read; a confirmation always queues SaveTask on the calendar IO
            // queue.
            TaskGroupHelper.addTaskForCalendarIoMsg(helper.activity.getApplicationContext(), true, "", new SaveTask(SaveCallback.this));

        }
        /**
         * 表示要在后台运行的业务
         */
        class SaveTask implements TaskGroupHelper.TaskCallback {
            final SaveCallback saveCallback;
            SaveTask(SaveCallback saveCallback) {
                this.saveCallback = saveCallback;
            }
            @Override
            public Object onExcute() {
                // createPeriod runs here in the background step, and its result, possibly null, is
                // stored on the helper for onPeriodCreated.
                saveCallback.helper.period = saveCallback.helper.createPeriod(saveCallback.date);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // The switch and callback are updated before the refresh is scheduled, so
                // listeners see the new switch state first.
                saveCallback.helper.onPeriodCreated();
                saveCallback.helper.scheduleRefresh();
            }
        }
    }

    /**
     * 按默认经期长度添加经期
     *
     * @param date 经期起始日
     */
    final PeriodModel createPeriod(Calendar date) {
        // Adds a period from date through date + length − 1 to the current manager, with the same
        // inclusive arithmetic as SaveCallback, and returns a model of that range. It returns null
        // if any step throws.
        Calendar end;
        try {
            //添加经期范围
            int periodLength = calendarManager().getPeriodLength();
            //End设置
            end = (Calendar) date.clone();
            end.add(Calendar.DAY_OF_YEAR,periodLength -1);
            calendarManager().addPeriod(date, end);
            canStartPeriod(date);
            return new PeriodModel(date,end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 经期状态设置
     *
     * @param modify 是否已标记经期
     * @param state  开关状态，开或者关
     */
    public void applyPeriodState(boolean modify, int state) {
        // The flag is stored before the switch is changed, so the next flip reads the new value.
        setSwitchChecked(modify);
        applySwitchState(state);
    }

    /**
     * Any state other than SWITCH_OFF switches it on.
     */
    private void applySwitchState(int state) {
        if (state == SWITCH_OFF) {
            turnSwitchOff();
        } else {
            turnSwitchOn();
        }
        styleSwitchText(!(state == SWITCH_OFF));
    }

    private void setSwitchChecked(boolean modify) {
        switchChecked = modify;
    }

    private void turnSwitchOn() {
        styleSwitchText(true);
        // The third argument is the animation flag, as in turnSwitchOffAnimated; it is off here.
        yimaSwitch.setState(true,false,false);
    }

    /**
     * 设置状态回调
     *
     * @param listener
     */
    public void setCallbackListener(PeriodUiCallback listener) {
        callback = listener;
    }

    private void turnSwitchOff() {
        // Resets made by code do not animate; the animated variant is used when a picker is
        // cancelled.
        turnSwitchOffAnimated(false);
    }

    private void turnSwitchOffAnimated(boolean animated) {
        styleSwitchText(false);
        yimaSwitch.setState(false,false,animated);
    }

    private void styleSwitchText(boolean isChecked) {
        // The on and off text share one skin colour, so isChecked does not change the result.
        yimaSwitch.setUseTextOnOrOffColor(true);
        yimaSwitch.setTextOnColor(SkinManager2.getInstance().getColor(R.color.white_a));
        yimaSwitch.setTextOffColor(SkinManager2.getInstance().getColor(R.color.white_a));
    }

    /**
     * Runs after updatePeriodStart completes: marks a period as present and sets the switch off.
     */
    private void onPeriodSaved() {
        applyPeriodState(true, SWITCH_OFF);
        if (this.callback != null) {
            this.callback.onSaved();
        }
    }

    /**
     * Runs after SaveTask: marks a period as present, sets the switch on and reports the picked
     * date with the new model, which may be null.
     */
    final void onPeriodCreated() {
        resetState();
        //经期设定完毕，标记经期
        applyPeriodState(true, SWITCH_ON);
        if (this.callback != null) {
            this.callback.onRangeChanged(selectedDate, period);
        }
    }

    private void resetState() {
    }

    /**
     * Runs after extendPeriod's background update: clears the marked flag, sets the switch off and
     * calls onCancelled.
     */
    private void onEditCancelled() {
        applyPeriodState(false, SWITCH_OFF);
        if (this.callback != null) {
            this.callback.onCancelled();
        }
    }

    /**
     * Runs after end-date edits from savePeriodRange and from the near-end update in
     * handleSelectedDate.
     */
    private void onEditEnded() {
        //经期更新完毕，仍然标记经期
        applyPeriodState(false, SWITCH_ON);
        if (this.callback != null) {
            this.callback.onStartChanged(selectedDate);
        }
    }

    /**
     * Moves the end of the period containing date through the manager in the background. isEndSet
     * is read before trySetEndSet, so the summary flag is true only when this call changed it from
     * false to true: before false and trySetEndSet true gives true, before true gives false.
     */
    private void savePeriodRange(final Calendar date) {
        TaskGroupHelper.addTaskForCalendarIoMsg(activity.getApplicationContext(), true, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                boolean isEndSet = calendarManager().isEndSet();
                // 修改经期，已经设置过的不能再修改
                boolean isEndSet2 = trySetEndSet(date);
                PeriodModel p2 = calendarManager().updatePeriodEndNow(date);
                try {
                    // A summary failure is caught here so that the background step still returns
                    // normally.
                    SummaryPeriodDaysManager3.Companion.getInstance().changePeriodEnd(!isEndSet && isEndSet2, p2, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                onEditEnded();
                scheduleRefresh();
            }
        });
    }

    /**
     * Finds the period that contains date. If there is one, it passes that period's range to the
     * record manager's updatePeriodEnd, removes the period by its start date and returns it. It
     * returns null when no period contains the date or when a step throws.
     */
    private PeriodModel applyPeriodRange(Calendar date) {
        PeriodModel model = null;
        try {
            model = calendarManager().findPeriodAt(date);
            if (model != null) {
                CalendarController2.getInstance().getCurrentRecordManager().updatePeriodEnd(model.getStartCalendar(), model.getEndCalendar());
                calendarManager().removePeriodAtDate(model.getStartCalendar());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Queued with the activity itself rather than the application context. The background step
     * sets the end-set flag, removes the period containing date and hands the removed model,
     * possibly null, to the summary manager.
     */
    private void updatePeriodStart(final Calendar date) {
        try {
            TaskGroupHelper.addTaskForCalendarIoMsg(activity, true, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    trySetEndSet(date);
                    PeriodModel removeP1 = applyPeriodRange(date);
                    SummaryPeriodDaysManager3.Companion.getInstance().addPeriod(removeP1, 1);
                    return null;
                }

                @Override
                public void onFinish(Object result) {
                    onPeriodSaved();
                    scheduleRefresh();
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Debounces refreshes: saves finishing at 0 ms and 200 ms give one refresh at 500 ms, because
     * the second call cancels the first post.
     */
    final void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, refreshDelayMs);
    }

    class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            refreshAfterSave();
        }
    }

    private void refreshAfterSave() {
        postPeriodEvents(true);
    }

    /**
     * Notifies the rest of the app: a dispatcher operation, two EventBus coded events, a home card
     * diary sync and a period report update.
     */
    private void postPeriodEvents(boolean newPeriod) {
        try {
            // All steps share one try block, so an exception in any step skips the ones after it.
            ExtendOperationDispatcher.getInstance().dispatch(-1243, "notifyPeriodUI");
            EventBus.getDefault().post(new CodedEvent<>(1005));
            EventBus.getDefault().post(new CodedEvent<>(1003));
            HomeCardController.getInstance().syncDiaryNodes();
            PeriodReportController2.Companion.getInstance().postPeriodCycleUpdate(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether date falls inside a stored period.
     */
    private boolean canStartPeriod(Calendar date) {
        //存在经期范围的
        boolean activityPeriod = calendarManager().isInPeriod(date);
        return activityPeriod;
    }

    /**
     * Lets the user pick an end date for the latest period. The range runs from the day after that
     * period's start to today, with today preselected. Nothing opens when no period exists.
     * Confirming stores a copy and calls finishEndSelection; cancelling animates the switch off.
     */
    private void showEndDatePicker() {
        try {
            PeriodModel firstPeriodModel = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
            if (firstPeriodModel == null) return;
            Calendar calendar_start = (Calendar) firstPeriodModel.getStartCalendar().clone();
            // A period starting on the 3rd gives an earliest choice of the 4th, so the end can
            // never be the start day itself.
            calendar_start.add(Calendar.DAY_OF_YEAR, 1);
            //限制开始日期+1，终止日期今日
            Calendar calendar_end = (Calendar) Calendar.getInstance().clone();
            dialog = new CalendarDialogBuilder().setActivity(activity).setTitle(DynamicLangController.getPluginString(R.string.select_period_end_day)).setStartDate(calendar_start).setEndDate(calendar_end).setSelectedDate(calendar_end).setDayLimit(1).setListener(new DatePickerDialog.DateSelectListener() {
                @Override
                public void onSelectedResult(boolean isOk, Calendar selectedDate) {
                    if (isOk) {
                        // Cloned so the stored date is a separate object from the one the picker
                        // passed in.
                        HomeYimaHelper.this.selectedDate = (Calendar) selectedDate.clone();
                        //最后日期选中
                        HomeYimaHelper.this.finishEndSelection(selectedDate);
                    } else {
                        HomeYimaHelper.this.turnSwitchOffAnimated(true);
                    }
                }

                @Override
                public void onScrollFinish(Calendar oldSelectedDate) {
                }
            }).getDialog();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
    * 经期结束日选择后的处理
     * @param date
    */
    private void finishEndSelection(Calendar date) {
              // handleSelectedDate only queues a task, so the timestamp saved below is written
              // before that task has finished.
              handleSelectedDate(date);
              // True only when the picker was opened from handleStartDate; that path saves the
              // click, while others save the current timestamp.
              if (needsReset) {
                  CalendarController2.getInstance().getCurrentPeriodManager().saveYimaClick();
                  needsReset = false;
              } else {
                  CalendarController2.getInstance().getCurrentPeriodManager().saveGoTimestampNow();
              }
    }

    /**
     * Decides what a picked or implied end date means from its status code. For status 4, or a
     * postpartum today, it does nothing. For other statuses except 2, it either moves the latest
     * period's end or asks to create a new period. For status 2, it looks at today's period: none,
     * or today in the middle, saves the range; today as the end with no end marker saves the
     * range; today as the end with a marker extends the period; today as the start does nothing.
     */
    private void handleSelectedDate(final Calendar date) {
        //选择日期之后的状况
        try {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    int statusCode = CalendarController2.getInstance().getStatusCode(date);
                    return statusCode;
                }

                @Override
                public void onFinish(Object result) {
                    int statusCode = (int) result;
                    if (statusCode != 2){
                        if (statusCode != 4){
                            //不可编辑区域
                            if (!CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance())){
                                //大窗口之前：读取最近的一个经期范围
                                final PeriodModel model = calendarManager().getFirstModel();
                                if (model == null) return;
                                // With the latest end on the 10th and date on the 14th this gives
                                // 4, which is within maxDays, so the end moves to the 14th.
                                int end = CalendarHelper.daysBetween(model.getEndCalendar(), date);
                                CalendarHelper.daysBetween(model.getStartCalendar(), date);
                                if (end <= maxDays) {
                                    //在该范围5天之内，则直接更新经期末尾
                                    TaskGroupHelper.addTaskForCalendarIoMsg(activity.getApplicationContext(), true, "", new TaskGroupHelper.TaskCallback() {
                                        @Override
                                        public Object onExcute() {
                                            calendarManager().updatePeriodEndOf(date, model);
                                            if (model != null) {
                                                // A model with the new end is built only for the
                                                // summary update.
                                                PeriodModel temp = new PeriodModel(model.getStartCalendar(),date);
                                                SummaryPeriodDaysManager3.Companion.getInstance().changePeriodEnd(false, temp, 1);
                                            }
                                            return null;
                                        }

                                        @Override
                                        public void onFinish(Object result) {
                                            onEditEnded();
                                            scheduleRefresh();
                                        }

                                    });
                                } else {
                                    //弹框处理：更新有效经期范围
                                    showPeriodConfirm(date);
                                }
                            } else {
                                //不可编辑大窗口
                                return;
                            }
                        }
                    }else {
                        //可编辑区域
                        PeriodModel model = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(Calendar.getInstance());

                        if (model == null) {
                            savePeriodRange(date);
                        } else if (!CalendarHelper.isSameDay(model.getStartCalendar(),Calendar.getInstance())){
                            //非起始日
                            if (CalendarHelper.isSameDay(model.getEndCalendar(),Calendar.getInstance())){
                                //其实是结束日，且未设定结束日：需要更新有效经期范围
                                if (!calendarManager().isEndSet()) {
                                    savePeriodRange(date);
                                }else {
                                    //直接更新经期范围的天数
                                    extendPeriod(date);
                                }
                            }else {
                                //更改经期范围
                                savePeriodRange(date);
                            }
                        }
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * A null date is ignored; otherwise the prompt opens with a SaveCallback that creates the
     * period once confirmed.
     */
    private void showPeriodConfirm(Calendar date) {
        if (date == null) return;
        ManualOvulationController.getInstance().showOvulationPrompt(activity, false, new SaveCallback(this, date));
    }


    /**
     * True when today is 1 to 5 days after the latest period's end, by signed difference. With an
     * end on the 10th, today on the 13th gives true; the 10th or the 16th give false.
     */
    private boolean isRecentlyEnded() {
        PeriodModel firstPeriodModel = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
        if (firstPeriodModel == null) {
            return false;
        }
        Calendar lastEndDate = (Calendar) firstPeriodModel.getEndCalendar().clone();
        Calendar today = Calendar.getInstance();
        int gapDay = CalendarHelper.daysBetweenSigned(lastEndDate, today);
        return gapDay > 0 && gapDay < 6;
    }

    /**
     * 月经开始日期弹框
     */
    private void showStartDatePicker() {
        try {
            PeriodModel pendingPeriod = CalendarController2.getInstance().getCurrentPeriodManager().getPendingPeriod();
            Calendar startCalendar;
            Calendar today = (Calendar) Calendar.getInstance().clone();
            Calendar endDate = today;
            if (pendingPeriod == null) {
                //两个月之前
                Calendar startDate = Calendar.getInstance();
                startDate.add(Calendar.MONTH, -2);
                Calendar pendingPregnancy = CalendarController2.getInstance().getCurrentPregnancyManager().getLatestEndDate();
                // Two months back on March 1 and a pregnancy ending on April 10 give an earliest
                // start of April 11.
                if (pendingPregnancy != null && CalendarHelper.daysBetween(startDate, pendingPregnancy) > 1) {
                    startCalendar = (Calendar) pendingPregnancy.clone();
                    startCalendar.add(Calendar.DAY_OF_YEAR, 1);
                } else {
                    startCalendar = (Calendar) startDate.clone();
                }

            } else {
                //从经期结束日之后第6天开始
                startCalendar = (Calendar) pendingPeriod.getEndCalendar().clone();
                startCalendar.add(Calendar.DAY_OF_YEAR, 6);
            }
            // The time is zeroed while endDate keeps the current time, so an earliest start of
            // today still falls inside the window.
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            if ((startCalendar.after(endDate)) || !DateUtils.isBetween(today, startCalendar, endDate)) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.record_pregnancy_end));
            } else {
                dialog = new CalendarDialogBuilder().setActivity(activity).setTitle(DynamicLangController.getPluginString(R.string.app_HomeYimaV2Helper_string_1)).setStartDate(startCalendar).setEndDate(endDate).setSelectedDate(endDate).setDayLimit(1).setListener(new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onSelectedResult(boolean select, Calendar selectedDate1) {
                        // onToggle is reported for both confirm and cancel, with the outcome
                        // passed as its argument.
                        if (HomeYimaHelper.this.callback != null) {
                            HomeYimaHelper.this.callback.onToggle(select);
                        }
                        if (select) {
                            HomeYimaHelper.this.selectedDate = (Calendar) selectedDate1.clone();
                            handleStartDate(selectedDate1);
                        } else {
                            HomeYimaHelper.this.turnSwitchOffAnimated(true);
                        }
                    }

                    @Override
                    public void onScrollFinish(Calendar oldSelectedDate) {
                    }
                }).getDialog();
                dialog.show();
                // Called only when the picker is actually shown, not on the toast path.
                if (HomeYimaHelper.this.callback != null) {
                    HomeYimaHelper.this.callback.onStart();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a chosen start date by its status. Status 4 does nothing. Other statuses except 2
     * either treat the date as closing a period that ended recently, through the end picker, or
     * prompt to create a new period. Status 2 looks at today's period: none prompts creation;
     * today as the start updates the start; today as the end without an end marker opens the end
     * picker; with a marker it extends the period; otherwise it opens the end picker.
     */
    private void handleStartDate(final Calendar selectedDate1) {
        try {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    int statusCode = CalendarController2.getInstance().getStatusCode(selectedDate1);
                    return statusCode;
                }

                @Override
                public void onFinish(Object result) {
                    int statusCode = (int) result;
                    if (statusCode != 2) {
                        if (statusCode != 4){
                            //大窗口之前，大窗口之后
                            if (isRecentlyEnded()) {
                                //五天之内，相当于提前标记上一次的末尾
                                needsReset = true;
                                showEndDatePicker();
                            } else {
                                //确认后新建经期
                                showPeriodConfirm(selectedDate1);
                            }
                        }
                    }else {
                        //可编辑区域
                        PeriodModel model = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(Calendar.getInstance());

                        if (model == null) {
                            showPeriodConfirm(selectedDate1);
                        } else if (CalendarHelper.isSameDay(model.getStartCalendar(),Calendar.getInstance())){
                            //起始日编辑
                            updatePeriodStart(selectedDate1);
                        }else {
                            if (model != null && CalendarHelper.isSameDay(model.getEndCalendar(),Calendar.getInstance())){
                                //查看是否已经设定末尾，如果没有设定，弹框末尾
                                if (!calendarManager().isEndSet()) {
                                    //此处，如果没有设定末尾标记，则弹框设定
                                    needsReset = true;
                                    showEndDatePicker();
                                }else {
                                    extendPeriod(selectedDate1);
                                }
                            }else {
                                showEndDatePicker();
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
     * Extends the period containing date only while today is within its first 14 days, counting
     * the start as day 1. The new end is start + length − 1 if fewer than length days have passed,
     * otherwise the old end + pe. With length 5 and a start on the 1st, today on the 3rd gives the
     * 5th; with an end on the 5th, today on the 8th gives the 8th.
     */
    private void extendPeriod(final Calendar date) {
        try {
            int length = calendarManager().getPeriodLength();
            final PeriodModel m = calendarManager().findPeriodAt(date);
            final Calendar startCalendar = m.getStartCalendar();
            final Calendar endCalendar = m.getEndCalendar();
            int pl = CalendarHelper.daysBetween(startCalendar, Calendar.getInstance());
            int pe = CalendarHelper.daysBetween(endCalendar, Calendar.getInstance());
            if (pl + 1 < 15) {
                // 经期起始至今不足15天才允许延长
                TaskGroupHelper.addTaskForCalendarIoMsg(activity.getApplicationContext(), true, "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        Calendar tempDate;
                        if (pl < length) {
                            tempDate = (Calendar) startCalendar.clone();
                            tempDate.add(Calendar.DAY_OF_YEAR, length - 1);
                        } else {
                            tempDate = (Calendar) endCalendar.clone();
                            tempDate.add(Calendar.DAY_OF_YEAR, pe);
                        }
                        // The old end marker is removed before updatePeriodRange writes the new
                        // range.
                        resetPeriodLock(date);
                        // When the range update returns false, the summary manager ends the period
                        // today instead.
                        if (!calendarManager().updatePeriodRange(startCalendar, tempDate, endCalendar, false, true)){
                            //修改经期范围失败，直接更新最后一天
                            SummaryPeriodDaysManager3.Companion.getInstance().endPeriodToday(1);
                        }
                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                        onEditCancelled();
                        scheduleRefresh();
                    }
                });
            } else {
                // Past the 14-day limit, a dialog is shown instead and its cancel handler does
                // nothing.
                String tips = DynamicLangController.getPluginString(R.string.calenar_end);
                PanelHelper.showDialog(activity, DynamicLangController.getPluginString(R.string.app_HomeYimaV2Helper_string_2), tips, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If date lies in a period, removePeriodReturnEnd is called with that period's start;
     * otherwise nothing happens.
     */
    private void resetPeriodLock(Calendar date) {
        try {
            PeriodModel m = calendarManager().findPeriodAt(date);
            if (m == null) {
                //避免非经期修改经期范围
            } else {
                //将之前经期设置的末尾日标记去掉
                calendarManager().removePeriodReturnEnd(m.getStartCalendar(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when date lies in a period, today is inside that same period and the
     * end-set flag was false; in that case it sets the flag. Callers use the result to tell
     * whether this call made the change.
     */
    private boolean trySetEndSet(Calendar date) {
        try {
            PeriodModel item = calendarManager().findPeriodAt(date);
            if (item == null) return false;
            //今天不在该经期内，那么直接退出
            if (!CalendarHelper.isDayInRange(item.getStartCalendar(),item.getEndCalendar(),Calendar.getInstance()))
                return false;
            //大姨妈标记未修改经期范围
            if (!calendarManager().isEndSet()) {
                calendarManager().setEndSet(true);
                Logger2.i(LOG_TAG, "设置为设定 为Ture了");
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Its methods are called from picker listeners and from task onFinish steps, after the switch
     * state has been applied.
     */
    public interface PeriodUiCallback {
        /**
         * 经期开始日期弹框已显示
         */
        public void onStart();

        /**
         * 大姨妈标记状态切换
         *
         * @param checked 是否确认选择
         */
        public void onToggle(boolean checked);

        /**
         * 新建经期范围完成
         *
         * @param startDate
         * @param period
         */
        public void onRangeChanged(Calendar startDate, PeriodModel period);

        /**
         * Called from onEditEnded with the last confirmed date, which may be null.
         */
        public void onStartChanged(Calendar date);

        /**
         * Called from onPeriodSaved after updatePeriodStart completes.
         */
        public void onSaved();

        /**
         * 延长经期完成
         */
        public void onCancelled();
    }

}
