/*
 * Shows a calendar panel row with a switch that marks the selected day as a manual ovulation day,
 * and hides the row when the day fails the rules in shouldShowOvulation. fillData runs that check
 * in a background task and, in onFinish, either shows the row, hides the tip and syncs the switch
 * with the stored record, or hides the row. Turning the switch on reads the cycle's existing
 * ovulation time and record state, then opens one of four dialogs; turning it off asks before
 * clearing. Every write path, including OvulationConfirmTask, ends in notifyOvulationChanged,
 * which posts refresh events and shows a popup. Exposure statistics stop being reported once one
 * report succeeds, and are only tried after the panel scroller's init event while the row sits
 * above the bottom tab.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import app.event2.BooleanHolder;
import app.event2.CodeDataEvent;
import app.event2.CodedEvent;

import calendar.holder.CalendarPanelScrollerViewInitOkEvent;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.report.controller.PregnancyReportPopupHelper;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.model.ShowPopModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.SafeValues;
import com.quavolix.calendar.view.calendar.QuavoLixSwitch;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualOvulationView extends BasePanelView {

    /**
     * Dialog texts for the turn-on and turn-off confirmations; they are read once at construction
     * and stay fixed for the view's lifetime.
     */
    private final String titleYes = DynamicLangController.getPluginString(R.string.manual_ovulation_title_yes);
    private final String titleNo = DynamicLangController.getPluginString(R.string.manual_ovulation_title_no);

    private View periodLayout; // 经期记录
    private QuavoLixSwitch ovulationSwitch;
    private TextView tipView;
    private ImageView iconView;
    /**
     * Set by the first CalendarPanelScrollerViewInitOkEvent; biRecordExposure reports nothing
     * before it.
     */
    private boolean initialized = false;
    /**
     * Latches true once the base exposure report returns true and is never reset here, so later
     * checks skip straight to returning true.
     */
    private boolean exposed;

    public ManualOvulationView(Context context) {
        super(context);
        initView();
    }

    private void hidePeriodLayout() {
        if (periodLayout != null) {
            periodLayout.setVisibility(GONE);
        }
    }

    private void initView() {
        infactor(R.layout.layout_calendar_panel_item_manual_ovulation);
        iconView = findViewById(R.id.iv_ovulation_icon);
        periodLayout = findViewById(R.id.linearPeriod);
        ovulationSwitch = (QuavoLixSwitch) findViewById(R.id.radiogroup_ovulation);
        tipView = findViewById(R.id.tv_home_tip);

        bindSwitchListener();
    }

    /**
     * 显示弹窗的方式之一
     */
    private void showManualOvulationPopup() {
        // Sends the tip as a CodeDataEvent with code 8 through showPopup, then stores the popup
        // flag. Any exception is only logged, and one thrown by showPopup skips saving the flag.
        try {
            ShowPopModel showPopModel = new ShowPopModel();
            showPopModel.setTip(DynamicLangController.getPluginString(R.string.calendar_ManualOvulationView_string_3));
            CodeDataEvent tipEvent = new CodeDataEvent(8, showPopModel);
            showPopup(tipEvent);
            ManualOvulationController.getInstance().saveOvulationPopFlag(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知相关UI更新
     */
    final void notifyOvulationChanged() {
        // Tells the calendar controller, the extend-operation dispatcher and EventBus subscribers
        // (codes 1005 and 1003) to refresh. An exception in any step is logged and skips the steps
        // after it.
        try {
            CalendarController2.getInstance().notifyEnabledChanged(false);
            ExtendOperationDispatcher.getInstance().dispatch(-1243, "notifyPeriodUI");
            EventBus.getDefault().post(new CodedEvent<>(1005));
            EventBus.getDefault().post(new CodedEvent<>(1003));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the popup still appears even when a refresh step threw.
        showManualOvulationPopup();
    }

    /**
     * Runs when the user confirms turning the switch off: clearManualOvulation on recordModel in
     * the background, then the shared refresh. onFinish doesn't touch the switch, so it stays off
     * as the user left it.
     */
    private void saveRecord() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                ManualOvulationController.getInstance().clearManualOvulation(recordModel);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                notifyOvulationChanged();
            }
        });
    }

    /**
     * Reads, in the background, the cycle's recorded ovulation time and the isAbnormalCycle result
     * (kept as hasRecord), then picks a dialog in onFinish. With a record and a time it confirms
     * with string_13; with a record and no time it shows a notice whose buttons both call
     * deleteRecord; with a time and no record it confirms with string_14; with neither, titleYes
     * asks, OK calls deleteRecord and cancel switches off.
     */
    private void showOvulationConfirm() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                long baseMillis = mCalendar.getTimeInMillis(); // 需要开启/查询的天的毫秒数
                long ovulationMillis = ManualOvulationController.getInstance().findRecordTimeOfCycle(baseMillis);
                boolean hasRecord = ManualOvulationController.getInstance().isAbnormalCycle(baseMillis);
                return new OvulationState(baseMillis, ovulationMillis, hasRecord);
            }

            @Override
            public void onFinish(Object result) {
                // Guards the cast below; a null or unexpected result ends the flow with no dialog,
                // leaving the switch in its toggled-on state.
                if (!(result instanceof OvulationState)) {
                    return;
                }
                OvulationState state = (OvulationState) result;
                long baseMillis = state.baseMillis; // 需要开启/查询的天的毫秒数
                Calendar baseCalendar = Calendar.getInstance();
                baseCalendar.setTimeInMillis(baseMillis);
                long ovulationMillis = state.ovulationMillis;
                boolean hasRecord = state.hasRecord;
                Calendar ovulationCalendar = Calendar.getInstance();
                ovulationCalendar.setTimeInMillis(ovulationMillis);
                // Only a positive time counts as an existing ovulation date; for 0 or less
                // ovulationDate stays empty and formatDate is not applied to it.
                final boolean hasOvulation = ovulationMillis > 0;
                String baseDate = formatDate(baseCalendar);
                String ovulationDate = hasOvulation ? formatDate(ovulationCalendar) : "";

                if (hasRecord) {
                    if (hasOvulation) {
                        String deleteInfo = DynamicLangController.getPluginFormattedString(R.string.calendar_ManualOvulationView_string_13, ovulationDate, baseDate);
                        showConfirmDialog(deleteInfo, ovulationMillis);
                    } else {
                        // Both listener methods lead to deleteRecord, so closing this notice by
                        // either button still writes the record.
                        ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_ManualOvulationView_string_7), DynamicLangController.getPluginString(R.string.calendar_ManualOvulationView_string_8));
                        confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_ManualOvulationView_string_9));
                        confirmDialog.setTextSpace(10, 1);
                        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onOk() {
                                deleteRecord();
                            }

                            @Override
                            public void onCancle() {
                                deleteRecord();
                            }
                        });
                        confirmDialog.showOneButton();
                    }
                } else {
                    if (hasOvulation) {
                        String replaceInfo = DynamicLangController.getPluginFormattedString(R.string.calendar_ManualOvulationView_string_14, ovulationDate, baseDate);
                        showConfirmDialog(replaceInfo, ovulationMillis);
                    } else {
                        // No ovulation time and no record: OK writes through deleteRecord, cancel
                        // puts the switch back off.
                        showOptionDialog(titleYes, new Runnable() {
                            @Override
                            public void run() {
                                deleteRecord();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                setSwitchOff();
                            }
                        });
                    }
                }
            }

            /**
             * 排卵日期及是否当前周期已被其他预计排卵日期占用
             */
            class OvulationState {
                long baseMillis;
                long ovulationMillis;
                boolean hasRecord;

                public OvulationState(long baseMillis, long ovulationMillis, boolean hasRecord) {
                    this.baseMillis = baseMillis;
                    this.ovulationMillis = ovulationMillis;
                    this.hasRecord = hasRecord;
                }
            }
        });
    }

    /**
     * Two-button dialog used when the cycle already has an ovulation time.
     * OvulationConfirmListener keeps this view and ovulationMillis, so OK can apply that time
     * later and cancel can switch the view off.
     */
    private void showConfirmDialog(String info, long ovulationMillis) {
        ConfirmDialog dialog = new ConfirmDialog(mActivity, DynamicLangController.getPluginString(R.string.calendar_ManualOvulationView_string_7),
                info);
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_ManualOvulationView_string_11));
        dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_ManualOvulationView_string_12));
        dialog.setOnClickListener(new OvulationConfirmListener(this, ovulationMillis));
        dialog.show();
    }

    private void deleteRecord() {
        // Calls setManualOvulation for recordModel. A failure there is only logged, so onFinish
        // still refreshes the UI and turns the switch on.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    ManualOvulationController.getInstance().setManualOvulation(recordModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                notifyOvulationChanged();
                setSwitchOn();

                // 更新最近更改时间
                PregnancyReportPopupHelper.getInstance().updateChangeTimeByCalendar(recordModel.getCalendar(), 4);
            }
        });
    }

    /**
     * 设置开关监听
     */
    private void bindSwitchListener() {
        ovulationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSwitch) {
                // Logged before any dialog opens, so a toggle the user later cancels still counts
                // as a click.
                recordSwitchClick(isSwitch);
                if (isSwitch) {
                    // 选中
                    showOvulationConfirm();
                } else {
                    // Turning off asks first; OK clears through saveRecord, cancel restores the on
                    // state.
                    showOptionDialog(titleNo,
                            () -> confirmSaveRecord(), new Runnable() {
                                @Override
                                public void run() {
                                    setSwitchOn();
                                }
                            });
                }
            }

            private void confirmSaveRecord() {
                saveRecord();
            }
        });
    }

    private void showPeriodLayout() {
        if (periodLayout != null) {
            periodLayout.setVisibility(VISIBLE);
            // Called right after the row becomes visible, because biRecordExposure only reports
            // while periodLayout is visible.
            biRecordExposure();
        }
    }

    private void showOptionDialog(String content, final Runnable okCallback, final Runnable cancelCallback) {
        // Without an activity no dialog opens and neither callback runs, so the switch keeps
        // whatever state the toggle left it in.
        if (mActivity == null) return;
        ConfirmDialog dialog = new ConfirmDialog(mActivity,
                DynamicLangController.getPluginString(R.string.hint), content);
        dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.symptom_cancle_name));
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.txt_symptom_sure));
        // Taps outside can't dismiss the dialog, so the user has to answer with a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonOKTextColor(SkinManager2.getInstance().getColor(
                R.color.red_b));
        dialog.setButtonCancleTextColor(SkinManager2.getInstance().getColor(
                R.color.oblatia_black_b));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // 确定保存
                if (ovulationSwitch != null) {
                    // Reports the switch state (1 on, 0 off) under manualOvulation before the
                    // callback runs. The toggle has already changed the switch, so this is the
                    // state the user chose.
                    int checked = ovulationSwitch.isChecked() ? 1 : 0;
                    HashMap<String, Integer> hashMap = new HashMap<>();
                    hashMap.put("manualOvulation", checked);
                    biRecordUse(hashMap);
                }
                if (okCallback != null) {
                    okCallback.run();
                }
            }

            @Override
            public void onCancle() {
                if (cancelCallback != null) {
                    cancelCallback.run();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sets the switch from the stored record for recordModel; fillData's onFinish calls it after
     * the row is shown.
     */
    private void syncSwitchState() {
        if (ManualOvulationController.getInstance().isManualOvulationRecord(recordModel)) {
            setSwitchOn();
        } else {
            setSwitchOff();
        }
    }

    private void hideTipIfPregnant() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // True only when recordModel is not a manual ovulation record and mCalendarModel
                // exists with status 3.
                if (!ManualOvulationController.getInstance().isManualOvulationRecord(recordModel)
                        && mCalendarModel != null && mCalendarModel.status == 3) {
                    return true;
                }
                return false;
            }

            @Override
            public void onFinish(Object obj) {
                tipView.setVisibility(GONE);
            }
        });
    }

    private void recordSwitchClick(boolean isCheck) {
        // Sized for its single "type" entry, whose value is one of two localized strings chosen by
        // the new checked state.
        HashMap<String, String> opensanTime = new HashMap<>(1);
        opensanTime.put("type", isCheck ? DynamicLangController.getPluginString(R.string.calendar_ManualOvulationView_string_1)
                : DynamicLangController.getPluginString(R.string.calendar_ManualOvulationView_string_2));
        StatisticsManager.onEvent(AppContextHolder.getContext(), "jl_plr", opensanTime);
        biRecordClick(null);
    }

    /**
     * 1、开启经期记录日期，允许开启手排；
     * 2、如果该日期所在周期已有手排/经期开始日期/怀孕时间段，则不再允许开启手排；
     */
    private boolean shouldShowOvulation() {
        if (ManualOvulationController.getInstance().isManualOvulationRecord(recordModel)) {
            // 已经是手动排卵日期
            return true;
        }
        // With period data, each rule below can only reject; the day passes only when none of them
        // applies.
        if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
            // A current period whose end is not set rejects the day.
            if (!CalendarController2.getInstance().getCurrentPeriodManager().isEndSet()) {
                return false;
            }
            Calendar lastPeriodCalendar = CalendarController2.getInstance().getCurrentPeriodManager().getFirstStart();
            // Rejects when DateUtil.daysBetween from mCalendar to the first period start is
            // positive.
            if (DateUtil.daysBetween(mCalendar, lastPeriodCalendar) > 0) {
                return false;
            }
            // 已经有经期开始时间
            if (CalendarController2.getInstance().getCurrentPeriodManager().getPeriodCache(mCalendar) != null) {
                return false;
            }
            // 判断当前日期所在周期是否已有怀孕时间段
            if (CalendarController2.getInstance().getCurrentPregnancyManager().isDateInPregnancy(mCalendar)) {
                return false;
            }
            // The two pregnancy checks need a non-empty list. Each gets its own clone of
            // mCalendar, so the controller can change the copy without moving the panel's date.
            ArrayList<PregnancyModel> pregnancies = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancies();
            if (!SafeValues.getInstance().isListEmpty(pregnancies)) {
                if (ManualOvulationController.getInstance().hasPendingPregnancyEnd(pregnancies, (Calendar) mCalendar.clone())) {
                    return false;
                }
                if (ManualOvulationController.getInstance().hasOvulationAfterPregnancy(pregnancies, (Calendar) mCalendar.clone())) {
                    return false;
                }
            }
        } else if (!ManualOvulationController.getInstance().isManualOvulationRecord(recordModel)) {
            // Without period data, a day that is not a manual ovulation record is rejected.
            return false;
        }
        return true;
    }

    private String formatDate(Calendar calendar) {
        // Medium date style, used for both dates in the string_13 and string_14 messages.
        return DateFormatUtil.Helper.formatDateMedium(calendar);
    }

    void setSwitchOn() {
        // Changes the switch from code and reapplies the text colour for the new state; used after
        // writes and when a dialog is cancelled.
        ovulationSwitch.setCheckedState(true, false, false);
        initQuavolixSwitchTextColor(ovulationSwitch, true);
    }

    void setSwitchOff() {
        ovulationSwitch.setCheckedState(false, false, false);
        initQuavolixSwitchTextColor(ovulationSwitch, false);
    }

    @Override
    protected boolean biRecordExposure() {
        // All three gates must hold: the scroller init event has arrived, no report has succeeded
        // yet, and the root view exists.
        if (initialized && !exposed && rootView != null) {
            // The row must also be visible and the router stub's record-tab check must return
            // true; otherwise nothing is reported.
            if (periodLayout != null && periodLayout.getVisibility() == View.VISIBLE && ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isRecordTabFromSeeyou()) {
                try { // 进入首页记录tab，曝光UI才达到tab高度
                    int bottomHeight = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getBottomTabHeight(mContext);
                    int screenHeight = DeviceUtils2.getScreenHeight(mContext);
                    int[] location = new int[2];
                    rootView.getLocationOnScreen(location);
                    // Counts only when the root view's top edge lies above the bottom tab. With a
                    // 2340 px screen and a 150 px tab the limit is 2190, so a top at 2200 is
                    // covered and not reported.
                    if (location[1] < screenHeight - bottomHeight) {
                        // exposed keeps super's result, so a false result leaves room for a retry
                        // on the next event or when the row is shown again.
                        exposed = super.biRecordExposure();
                    }
                } catch (Exception e) {
                    // A failure reading sizes or the location is logged and leaves exposed
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }
        return exposed;
    }

    @Override
    public void fillData() {
        // Without a selected day there is nothing to check, so the row is hidden and no task is
        // queued.
        if (mCalendar == null) {
            hidePeriodLayout();
            return;
        }

        try {
            // Margins follow the card-style flag: dp12 on both sides when abInCardLikeSwitch is
            // set, dp16 otherwise. A failed cast or lookup is logged, so data loading still goes
            // ahead.
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            iconLayoutParams.leftMargin = this.abInCardLikeSwitch ? dp12 : dp16;
            iconLayoutParams.rightMargin = this.abInCardLikeSwitch ? dp12 : dp16;
            initRightViewMargin(ovulationSwitch);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 异步任务里数据库操作
        TaskGroupHelper.addTask(mContext, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return shouldShowOvulation();
            }

            @Override
            public void onFinish(Object obj) {
                // shouldShowOvulation returns a primitive boolean, so the boxed result here is
                // never null.
                Boolean result = (Boolean) obj;
                if (result) {
                    // showPeriodLayout sets the row visible before its exposure check; the tip and
                    // switch updates follow.
                    showPeriodLayout();
                    hideTipIfPregnant();
                    syncSwitchState();
                } else {
                    hidePeriodLayout();
                }
            }
        });
    }

    @Override
    public void fillResource() {
        // Track and thumb drawables are fetched from SkinManager2 on every call.
        ovulationSwitch.setTrackDrawable(SkinManager2.getInstance().getDrawable(R.drawable.bg_yima_switch));
        ovulationSwitch.setThumbDrawable(SkinManager2.getInstance().getDrawable(R.drawable.rili_btn_right_selector));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarFragmentHiddenEvent(BooleanHolder booleanHolder) {
        // Retries the exposure report when the holder's flag is false; a true flag does nothing.
        if (!booleanHolder.enabled) {
            biRecordExposure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarPanelScrollerViewInitOkEvent(CalendarPanelScrollerViewInitOkEvent event) {
        // Only the first event flips initialized and tries exposure; the assignment after the if
        // leaves the value unchanged for later events.
        if (!initialized) {
            initialized = true;
            biRecordExposure();
        }
        initialized = true;
    }
}
