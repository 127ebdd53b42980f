/*
 * Runs a form for entering one lactation record by hand: a start time, a left duration, a right
 * duration and a final side choice. bindViews finds the views, registers this object as the click
 * listener and resets the form through refreshViews. handleClick opens a TimePickerDialog for the
 * tapped row, and each pick writes into the shared calendar and bearing fields and the row's
 * TextView before calling refreshSaveButton. The displayed texts, not the calendars, decide
 * whether saving is allowed. bindViews must run before refreshViews, refreshSaveButton or any
 * click, because those read the view fields it assigns.
 */
package com.quavolix.calendar.view.help;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.dialog.TimePickerDialog;
import app.event2.LactationDataEvent;
import calendar.period.ConfirmCallback;
import com.quavolix.calendar.listener.LactationTimeListener;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.http.ToolStatistics;
import com.quavolix.calendar.util.DateUtils;
import com.quavolix.calendar.util.date.CalendarTimeHelper;
import com.oblatia.dilutions.Dilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.period.base.util.DeepLinkUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;

import javax.inject.Inject;

public class QinweiShoudongViewHelper implements View.OnClickListener, LactationTimeListener {
    private Activity activity;
    private boolean showFlag;
    @Inject
    LactationController lactationController;
    TextView beginTimeView;
    TextView leftTimeView;
    TextView rightTimeView;
    TextView lastTimeView;
    /**
     * leftCalendar and rightCalendar hold durations, not dates. They start at epoch 0 and only
     * MINUTE and SECOND are set on them. In a zone with a whole-hour offset, picking 12 minutes
     * gives 720000 ms, which is stored as 720 seconds.
     */
    Calendar beginCalendar;
    Calendar leftCalendar;
    Calendar rightCalendar;
    /**
     * A value of 0 or less means no start time was supplied. A positive value is passed straight
     * to saveLactationRecord and is copied into beginCalendar by refreshViews.
     */
    long beginTime;
    /**
     * -1 means no side has been picked yet. Otherwise it holds the minute value returned by the
     * last-side picker.
     */
    int lastBearing = -1;
    private Button saveButton;
    private TextView leftLastView;
    private TextView rightLastView;

    @Inject
    public QinweiShoudongViewHelper() {
    }

    @Override
    public void setBeginTime(long begin) {
        // The value is only stored here. The label keeps its old text until refreshViews or a
        // start-time pick runs.
        beginTime = begin;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The four rows get this listener here, but the save button only gets it inside refreshViews.
     * A later refreshViews call sets the same listener again, which does no harm.
     */
    public void bindViews(View contentView, Activity activity, boolean show) {
        this.activity = activity;
        showFlag = show;
        View beginView = contentView.findViewById(R.id.rl_fragmentqinwei_showdong_begintime);
        View leftView = contentView.findViewById(R.id.rl_fragmentqinwei_showdong_left);
        View rightView = contentView.findViewById(R.id.rl_fragmentqinwei_showdong_right);
        View lastView = contentView.findViewById(R.id.rl_fragmentqinwei_showdong_last);
        beginView.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        lastView.setOnClickListener(this);

        beginTimeView = (TextView) contentView.findViewById(R.id.tv_fragmentqinwei_showdong_begintime);
        leftTimeView = (TextView) contentView.findViewById(R.id.tv_fragmentqinwei_showdong_left);
        rightTimeView = (TextView) contentView.findViewById(R.id.tv_fragmentqinwei_showdong_right);
        lastTimeView = (TextView) contentView.findViewById(R.id.tv_fragmentqinwei_showdong_last);
        saveButton = (Button) contentView.findViewById(R.id.btn_fragmentqinwei_showdong_save);
        leftLastView = (TextView) contentView.findViewById(R.id.tv_fragmentqinwei_showdong_left_last);
        rightLastView = (TextView) contentView.findViewById(R.id.tv_fragmentqinwei_showdong_right_last);
        ImageView banner = (ImageView) contentView.findViewById(R.id.shoudong_banner_knowledge);
        // The banner opens a deep link with source 2 and sends a statistics event. It is
        // independent of the form state.
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("source", 2);
                String url = DeepLinkUtil.buildDeepLink("/tools/todayKnowledge", maps);
                Dilutions.getInstance().navigate(url);
                ToolStatistics.sendEvent("2", "brjl_zs");
            }
        });
        refreshViews();
    }

    /**
     * Resets the form for a new entry. Clearing the texts and setting lastBearing to -1 makes
     * refreshSaveButton disable saving without posting an event, since hasAnyTime is then false.
     * It also runs after every confirmed save.
     */
    final void refreshViews() {
        saveButton.setOnClickListener(this);
        beginCalendar = Calendar.getInstance();
        // The begin calendar stays at the current time unless beginTime is positive and checkTime
        // returns false for the pair (now, beginTime).
        if (beginTime > 0 && !CalendarTimeHelper.getInstance().checkTime(beginCalendar.getTimeInMillis(), beginTime)) {
            beginCalendar.setTimeInMillis(beginTime);
        }
        leftCalendar = Calendar.getInstance();
        rightCalendar = Calendar.getInstance();
        leftCalendar.setTimeInMillis(0);
        rightCalendar.setTimeInMillis(0);

        // The label is the date formatted with a pattern taken from a string resource, followed by
        // hour and minute, each passed through formatTwoDigits.
        beginTimeView.setText(DateUtils.formatDate(beginCalendar.getTimeInMillis(), DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_1)) + " " + LactationController.formatTwoDigits(beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + LactationController.formatTwoDigits(beginCalendar.get(Calendar.MINUTE)));
        lastBearing = -1;
        leftTimeView.setText("");
        rightTimeView.setText("");
        lastTimeView.setText("");
        refreshSaveButton();

    }

    @Override
    public void onClick(View v) {
        handleClick(this, v);
    }

    /**
     * Static dispatcher keyed on the clicked view's id. Ids that match no branch do nothing.
     */
    static final void handleClick(QinweiShoudongViewHelper helper, View v) {
        int i = v.getId();
        if (i == R.id.rl_fragmentqinwei_showdong_begintime) {
            // The picker opens on the current start hour and minute, with mode 0, showFlag,
            // beginCalendar and the baby birthday calendar.
            TimePickerDialog dialog = new TimePickerDialog(helper.activity, helper.beginCalendar.get(Calendar.HOUR_OF_DAY), helper.beginCalendar.get(Calendar.MINUTE), 0, helper.showFlag, helper.beginCalendar, helper.lactationController.getBabyBirthdayCalendar()) {
                // dayOffset moves the chosen time by whole days from the base calendar
                @Override
                public void onSelected(int dayOffset, int hour, int minute) {
                    // The result is built from the birthday calendar, not from beginCalendar.
                    // Picking 08:05 with dayOffset 3 gives the birthday's date plus 3 days at
                    // 08:05:00.000.
                    Calendar select = helper.lactationController.getBabyBirthdayCalendar();
                    select.set(Calendar.HOUR_OF_DAY, hour);
                    select.set(Calendar.MINUTE, minute);
                    select.set(Calendar.SECOND, 0);
                    select.set(Calendar.MILLISECOND, 0);
                    select.add(Calendar.DAY_OF_YEAR, dayOffset);
                    helper.beginCalendar = select;
                    // beginTime is updated alongside the calendar, so the save call and the next
                    // refreshViews both use the picked value.
                    helper.beginTime = select.getTimeInMillis();
                    helper.beginTimeView.setText(DateUtils.formatDate(helper.beginCalendar.getTimeInMillis(), DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_1)) + " " + LactationController.formatTwoDigits(hour) + ":" + LactationController.formatTwoDigits(minute));
                }

                @Override
                public void onValueChanged(int dayOffset, int hour, int minute) {
                }

                @Override
                public void onCancelled() {
                }
            };
            dialog.setCancelable(true);
            dialog.setTitleText(DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_2));
            dialog.show();
        } else if (i == R.id.rl_fragmentqinwei_showdong_left) {
            // Mode 1 starting at 0:0 acts as a duration picker. Only its minute and second values
            // are used.
            TimePickerDialog dialog = new TimePickerDialog(helper.activity, 0, 0, 1) {
                @Override
                public void onSelected(int hourOfDay, int minute, int second) {
                    // Zero minutes shows a separate label (string_3), which isAllTimeFilled treats
                    // as not filled even though the text is non-empty.
                    helper.leftTimeView.setText(minute == 0 ? DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_3) : minute + DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_4));
                    helper.leftCalendar.set(Calendar.MINUTE, minute);
                    helper.leftCalendar.set(Calendar.SECOND, second);
                    helper.refreshSaveButton();
                }

                @Override
                public void onValueChanged(int hourOfDay, int minute, int second) {

                }

                @Override
                public void onCancelled() {

                }
            };
            dialog.setCancelable(true);
            dialog.setTitleText(DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_5));
            dialog.show();
        } else if (i == R.id.rl_fragmentqinwei_showdong_right) {
            TimePickerDialog dialog = new TimePickerDialog(helper.activity, 0, 0, 1) {
                @Override
                public void onSelected(int hourOfDay, int minute, int second) {
                    helper.rightTimeView.setText(minute == 0 ? DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_3) : minute + DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_4));
                    helper.rightCalendar.set(Calendar.MINUTE, minute);
                    // Unlike the left side, the right side always zeroes seconds, so only whole
                    // minutes reach the model.
                    helper.rightCalendar.set(Calendar.SECOND, 0);
                    helper.refreshSaveButton();

                }

                @Override
                public void onValueChanged(int hourOfDay, int minute, int second) {

                }

                @Override
                public void onCancelled() {

                }
            };
            dialog.setCancelable(true);
            dialog.setTitleText(DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_6));
            dialog.show();
        } else if (i == R.id.rl_fragmentqinwei_showdong_last) {
            // Mode 4 opens on lastBearing, which is -1 before any choice. A minute of 0 shows
            // string_7, 1 shows string_5 and any other value shows string_6.
            TimePickerDialog dialog = new TimePickerDialog(helper.activity, helper.lastBearing, 0, 4) {
                @Override
                public void onSelected(int hourOfDay, int minute, int second) {
                    helper.lastTimeView.setText(DynamicLangUtil.getString(minute == 0 ? R.string.calendar_QinweiShoudongViewHelper_string_7 : minute == 1 ? R.string.calendar_QinweiShoudongViewHelper_string_5 : R.string.calendar_QinweiShoudongViewHelper_string_6));
                    // The raw minute value is stored as the bearing and saved unchanged by
                    // buildLactationModel.
                    helper.lastBearing = minute;
                    helper.refreshSaveButton();
                }

                @Override
                public void onValueChanged(int hourOfDay, int minute, int second) {

                }

                @Override
                public void onCancelled() {

                }
            };
            dialog.setCancelable(true);
            dialog.setTitleText(DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_8));
            dialog.show();
        } else if (i == R.id.btn_fragmentqinwei_showdong_save) {
            // The model is built when save is tapped, but beginTime is also passed on its own.
            // Only onConfirm posts event code 4 with the model and resets the form; onCancel
            // leaves all entries in place.
            LactationModel model = helper.buildLactationModel();
            helper.lactationController.saveLactationRecord(helper.activity, model, helper.beginTime, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    EventBus.getDefault().post(new LactationDataEvent(4, model));
                    helper.refreshViews();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Integer division truncates the millisecond values to whole seconds. The weiyang type is
     * always 1 for records built here.
     */
    private LactationModel buildLactationModel() {
        LactationModel model = new LactationModel();
        model.setWeiyangType(1);
        model.setBeginTime(beginCalendar.getTimeInMillis());
        model.setQinweiLeftSecond(leftCalendar.getTimeInMillis() / 1000);
        model.setQinweiRightSecond(rightCalendar.getTimeInMillis() / 1000);
        model.setQinweiLastBearing(lastBearing);
        return model;
    }

    /**
     * True as soon as any of the three labels has text, including the zero-minute label.
     */
    private boolean hasAnyTime() {
        return !TextUtils.isEmpty(leftTimeView.getText()) ||
                !TextUtils.isEmpty(rightTimeView.getText()) ||
                !TextUtils.isEmpty(lastTimeView.getText());
    }


    /**
     * Saving needs at least one side showing a non-zero duration and a chosen last side. For
     * example, left at zero minutes, right empty and last chosen gives false, while left at 5
     * minutes with last chosen gives true.
     */
    private boolean isAllTimeFilled() {
        return ((!TextUtils.isEmpty(leftTimeView.getText()) && !leftTimeView.getText().equals(DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_3)))
                || (!TextUtils.isEmpty(rightTimeView.getText()) && !rightTimeView.getText().equals(DynamicLangUtil.getString(R.string.calendar_QinweiShoudongViewHelper_string_3))))
                && !TextUtils.isEmpty(lastTimeView.getText());
    }

    /**
     * Event code 3 is posted on every refresh that has any input, whether or not saving becomes
     * enabled. Subscribers can therefore receive it many times per entry.
     */
    final void refreshSaveButton() {
        if (isAllTimeFilled()) {
            saveButton.setEnabled(true);
            SkinManager.getInstance().setDrawable((View) saveButton, R.drawable.btn_save_lactation_bg);
            EventBus.getDefault().post(new LactationDataEvent(3, null));
        } else {
            if (hasAnyTime())
                EventBus.getDefault().post(new LactationDataEvent(3, null));
            saveButton.setEnabled(false);
            SkinManager.getInstance().setDrawable((View) saveButton, R.drawable.btn_save_lactation_no_press_bg);
        }
    }

    /**
     * Holds no cleanup. The helper keeps its activity and view references after this call.
     */
    public void release() {
    }

}
