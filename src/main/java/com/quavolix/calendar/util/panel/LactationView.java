/*
 * Shows a panel row with the latest breastfeeding record for the selected calendar day, and hides
 * the row once that day is more than three years after the configured baby birthday. fillData
 * stores the day in selectedDate and starts loadLastRecord, which reads the record in one task
 * step and formats it into descriptionView when the task finishes. Timer status strings arrive
 * through onTimerStarted and reach displayText through a weak-referencing Handler. Baby, tab and
 * lactation-data events reload the record for the stored day. A click opens LactationActivity for
 * that day and the current baby.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;
import calendar.period.TimerCallback;
import app.event2.BabyHolder;
import app.event2.FlagHolder;
import app.event2.LactationDataEvent;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.lactation.LactationActivity;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.Period;

/*
 * 将在面板中新加一栏 哺乳期
 */
public class LactationView extends BasePanelView implements
        View.OnClickListener, TimerCallback {

    private TextView titleView;

    private TextView descriptionView;

    private Handler handler = null;

    LactationController lactationController;

    private View rootView;

    private Calendar selectedDate;

    private ImageView arrowView;

    private boolean hasRecord = false;

    /**
     * A true argument means descriptionView holds text, so only the arrow is hidden. A false
     * argument clears the text and shows the arrow as the row's affordance.
     */
    private void updateArrowVisibility(boolean visible) {
        if (visible) {
            arrowView.setVisibility(View.GONE);
        } else {
            descriptionView.setText("");
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    public void initViews() {
        super.infactor(R.layout.layout_calendar_panel_baby_buru_record);
        titleView = (TextView) findViewById(R.id.tv_panel_baby_buru_text);
        rootView = findViewById(R.id.rl_panel_baby_buru_root);
        descriptionView = (TextView) findViewById(R.id.tv_panel_baby_buru_des);
        rootView.setOnClickListener(this);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_lactation_arrow);
        // A Handler built with no Looper argument delivers to the looper of the thread running
        // this code, so timer callbacks end up on that thread.
        handler = new WeakLactationHandler(this);
        lactationController.initCurrentBaby(0);
    }

    public LactationView(Context context) {
        super(context);
        // The controller must exist before initViews, because initViews calls initCurrentBaby on
        // it.
        lactationController = new LactationController(context);
        initViews();
    }

    @Override
    public void fillData() {
        super.fillData();
        // The row stays visible up to and including exactly three years. For example, 3y0m0d is
        // shown, 3y0m1d is hidden, and 2y11m is shown.
        Period period = DateUtil.periodBetweenDateTimes(CalendarController2.getInstance().getConfigProvider()
                .getBabyBirthDay(), mCalendarModel.calendar);
        // 满三岁后不再显示哺乳记录
        if (period.getYears() >= 3 &&
                (period.getYears() != 3
                        || period.getDays() != 0
                        || period.getMonths() != 0)) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            selectedDate = mCalendarModel.calendar;
            loadLastRecord(selectedDate);
            // hasRecord is true only when the selected day is today. It gates whether displayText
            // may overwrite the description with timer status.
            hasRecord = lactationController.isSameDayAsToday(selectedDate.getTimeInMillis());
        }
        initItemTitleTv(titleView, null);
        initRightViewMargin(arrowView);
        initRightViewMargin(descriptionView);
    }

    @Override
    public void fillResource() {
        SkinManager2.getInstance().setTextColor((TextView) findViewById(R.id.tv_panel_baby_buru_text), R.color.black_a);
        SkinManager2.getInstance().setBackground(findViewById(R.id.dividerLove), R.drawable.apk_all_lineone);
        SkinManager2.getInstance().setTextColor(descriptionView, R.color.red_b);
    }


    /**
     * A weak reference lets the view be collected while messages are still queued. Messages that
     * arrive after collection are dropped.
     */
    private static class WeakLactationHandler extends Handler {
        private WeakReference<LactationView> viewRef;

        public WeakLactationHandler(LactationView view) {
            viewRef = new WeakReference<LactationView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LactationView view = viewRef.get();
            if (null != view) {
                // msg.obj is always the status String placed by onTimerStarted.
                view.displayText((String) msg.obj);
            }
        }
    }

    /**
     * A null date is passed to the controller as 0. The result is applied to the views only in
     * onFinish.
     */
    private void loadLastRecord(final Calendar date) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return lactationController.getLactationForDay(date == null ? 0 : date.getTimeInMillis());
            }

            @Override
            public void onFinish(Object t) {
                try {
                    if (t != null) {
                        LactationModel data = (LactationModel) t;
                        long time = data.getBeginTime();
                        Calendar beginTime = Calendar.getInstance();
                        beginTime.setTimeInMillis(time);
                        StringBuilder sb = new StringBuilder();
                        // The text starts with the begin time as formatTwoDigits(hour) + ":" +
                        // formatTwoDigits(minute) and a trailing space.
                        sb.append(LactationController.formatTwoDigits(beginTime.get(Calendar.HOUR_OF_DAY))
                                + ":" + LactationController.formatTwoDigits(beginTime.get(Calendar.MINUTE)) + " ");
                        if (DateUtil.daysBetween(beginTime, Calendar.getInstance()) == 0) {
                            sb.append(DateFormatUtil.formatDate(time) + " ");
                        }
                        // For weiyangType 1, a bearing of 1 or 2 selects one of two strings, and 0
                        // or less adds nothing. Any other type appends the dose. For example, a
                        // dose of 120 adds "120ml".
                        if (data.getWeiyangType() == 1) {
                            if (data.getQinweiLastBearing() > 0) {
                                sb.append(DynamicLangController.getPluginString(data.getQinweiLastBearing() == 1 ? R.string.calendar_LactationView_string_1 : R.string.calendar_LactationView_string_2));
                            }
                        } else {
                            sb.append(data.getPingweiDose());
                            sb.append("ml");
                        }
                        descriptionView.setText(sb.toString());
                        updateArrowVisibility(true);
                    } else {
                        updateArrowVisibility(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTimerStarted(Timer timer, String status) {
        if (null != handler) {
            // what is 0 and obj is the status string, which handleMessage casts back to String.
            Message msg = handler.obtainMessage(0, status);
            msg.sendToTarget();
        }
    }

    public void displayText(String text) {
        // Empty or null status is ignored, so the last shown text remains.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        if (hasRecord) {
            descriptionView.setText(text);
            updateArrowVisibility(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyCheckedEvent(BabyHolder event) {
        // Nothing is reloaded until fillData has stored a selected day.
        if (null != selectedDate && null != lactationController) {
            lactationController.initCurrentBaby(0);
            loadLastRecord(selectedDate);
        }
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.onEvent(mContext, "jl-br");
        biRecordClick();
        // If no day has been filled yet, the activity opens for the current time.
        LactationActivity.enterActivity(mContext, (selectedDate == null ? Calendar.getInstance() : selectedDate)
                        .getTimeInMillis(), true,
                lactationController.getCurrentBabyId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarTabSelectedEvent(FlagHolder event) {
        // The reload happens only when the flag event reports disabled.
        if (!event.isEnabled() && null != selectedDate && null != lactationController) {
            lactationController.initCurrentBaby(0);
            loadLastRecord(selectedDate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnLactationDataEvent(LactationDataEvent event) {
        // Only type 2 triggers a reload. If no day has been filled yet, loadLastRecord queries
        // with 0.
        if (event.type == 2) {
            loadLastRecord(selectedDate);
        }
    }
}
