/*
 * enterActivity packs the record day, the optional start and end (as epoch millis) and the entry
 * index into extras, and onCreate rebuilds Calendars from them, putting defaults where a time is
 * absent. Each row's click is handed to AspectJFix.aroundOnClick in a closure holding the
 * listener, the view and a join point made from that listener's static part; the static
 * handleClick then opens a picker or saves. Picking builds a new Calendar from the day before the
 * record day plus the chosen offset, replaces startCalendar or endCalendar, and redraws both rows
 * through showTimes.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.SleepingRecordController;
import com.quavolix.calendar.dialog.TimePickerDialog;
import com.oblatia.framework.ui.utils.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Adds one sleep to a day's record, or edits the one at the given index: the user picks when she
 * fell asleep and when she woke up, and saving hands both to SleepingRecordController, which
 * replaces the entry at the index (or appends when the index is -1) and stores the record.
 */
public class AddSleepingActivity extends CalendarBaseActivity {

    private static final String KEY_DAY = "add_sleeping_day";
    private static final String KEY_START = "add_sleeping_start";
    private static final String KEY_END = "add_sleeping_end";
    private static final String KEY_INDEX = "add_sleeping_index";

    /** The record's day. */
    Calendar recordDay;
    Calendar startCalendar;
    Calendar endCalendar;
    /** Index of the edited entry in the day's list, -1 for a new one. */
    int index;
    private TextView startView;
    private TextView endView;
    /**
     * Month and day are shown with the time because the start and end may fall on different days.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    /**
     * start and end may be null: a new sleep then starts at 22:00 of the day before and ends at
     * 07:00 of the record day.
     */
    public static void enterActivity(Context context, Calendar recordDay, Calendar start, Calendar end, int index) {
        Intent intent = new Intent(context, AddSleepingActivity.class);
        // Needed because the given context need not be an Activity, and Android requires a new
        // task to start an activity from any other context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_DAY, recordDay != null ? recordDay.getTimeInMillis() : System.currentTimeMillis());
        // 0 marks an absent time; fromMillis turns any value of 0 or less back into null, so
        // onCreate falls back to its default.
        intent.putExtra(KEY_START, start != null ? start.getTimeInMillis() : 0L);
        intent.putExtra(KEY_END, end != null ? end.getTimeInMillis() : 0L);
        intent.putExtra(KEY_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_sleeping;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        recordDay = Calendar.getInstance();
        recordDay.setTimeInMillis(intent.getLongExtra(KEY_DAY, System.currentTimeMillis()));
        // A missing index reads as -1, the same as a new entry.
        index = intent.getIntExtra(KEY_INDEX, -1);
        startCalendar = fromMillis(intent.getLongExtra(KEY_START, 0L));
        if (startCalendar == null) {
            // The clone keeps recordDay unchanged; a Tuesday record day gives a default start of
            // Monday 22:00:00.000.
            startCalendar = (Calendar) recordDay.clone();
            startCalendar.add(Calendar.DAY_OF_YEAR, -1);
            setTime(startCalendar, 22, 0);
        }
        endCalendar = fromMillis(intent.getLongExtra(KEY_END, 0L));
        if (endCalendar == null) {
            endCalendar = (Calendar) recordDay.clone();
            // With the default start this makes a nine-hour sleep, which passes the check in save.
            setTime(endCalendar, 7, 0);
        }
        getTitleBar().setTitleRes(R.string.sleeping_time);
        startView = (TextView) findViewById(R.id.tv_add_sleeping_start);
        endView = (TextView) findViewById(R.id.tv_add_sleeping_end);
        findViewById(R.id.ll_add_sleeping_start).setOnClickListener(new StartTimeClickListener(this));
        findViewById(R.id.ll_add_sleeping_end).setOnClickListener(new EndTimeClickListener(this));
        findViewById(R.id.btn_add_sleeping_save).setOnClickListener(new SaveClickListener(this));
        showTimes();
    }

    private static Calendar fromMillis(long millis) {
        if (millis <= 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Seconds and milliseconds are zeroed so the picked times compare to the minute in save and
     * carry no leftover from the clock.
     */
    private static void setTime(Calendar calendar, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Called once in onCreate and again after every pick, so the rows always show the current
     * fields.
     */
    final void showTimes() {
        startView.setText(timeFormat.format(startCalendar.getTime()));
        endView.setText(timeFormat.format(endCalendar.getTime()));
    }

    /**
     * Picks a day (from the day before the record day up to today), an hour and a minute for the
     * start (isStart) or the end of the sleep.
     */
    final void pickTime(final boolean isStart) {
        // Day offsets from the picker count from this day: offset 0 is the day before the record
        // day, offset 1 the record day itself.
        final Calendar firstDay = (Calendar) recordDay.clone();
        firstDay.add(Calendar.DAY_OF_YEAR, -1);
        final Calendar current = isStart ? startCalendar : endCalendar;
        // The dialog opens on the hour, minute and day of the time being changed, with firstDay as
        // its base.
        TimePickerDialog dialog = new TimePickerDialog(this, current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE),
                TimePickerDialog.MODE_DAY_TIME, 0, current, firstDay) {
            @Override
            public void onSelected(int dayOffset, int hour, int minute) {
                // firstDay is cloned on each selection so it stays the base for the next one, and
                // the new Calendar replaces the field rather than changing the old one.
                Calendar picked = (Calendar) firstDay.clone();
                picked.add(Calendar.DAY_OF_YEAR, dayOffset);
                setTime(picked, hour, minute);
                if (isStart) {
                    startCalendar = picked;
                } else {
                    endCalendar = picked;
                }
                showTimes();
            }

            @Override
            public void onValueChanged(int first, int second, int third) {
            }

            @Override
            public void onCancelled() {
            }
        };
        dialog.show();
    }

    /** Saves and closes when the sleep ends after it starts; otherwise tells the user and stays. */
    final void save() {
        // after is strict, so a sleep that ends at the very minute it starts (22:00 to 22:00) is
        // rejected as well.
        if (!endCalendar.after(startCalendar)) {
            ToastUtils2.showToast(getApplicationContext(), R.string.add_sleeping_invalid);
            return;
        }
        // The index passes through as given, and the screen closes only after the controller call
        // returns.
        SleepingRecordController.getInstance().addSleepingRecord(recordDay, startCalendar, endCalendar, index);
        finish();
    }

    /**
     * Opens the picker for the start time; holds the activity so the static handleClick can reach
     * it.
     */
    static class StartTimeClickListener implements View.OnClickListener {
        /**
         * Made once per class in the static block and reused for every click's join point.
         */
        private static JoinPoint.StaticPart joinPointStaticPart;
        final AddSleepingActivity activity;

        static {
            Factory factory = new Factory("AddSleepingActivity.java", StartTimeClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.AddSleepingActivity$StartTimeClickListener", "android.view.View", "v", "", "void"), 0);
        }

        StartTimeClickListener(AddSleepingActivity activity) {
            this.activity = activity;
        }

        static final void handleClick(StartTimeClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.pickTime(true);
        }

        @Override
        public void onClick(View v) {
            try {
                // Closure state is ordered listener, view, join point; the advice decides whether
                // handleClick runs.
                AspectJFix.getInstance().aroundOnClick(new AddSleepingStartTimeClickClosure(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                // The generic rethrow lets a checked Throwable from the advice leave onClick as it
                // is, without wrapping.
                throw rethrow(thrown);
            }
        }
    }

    /**
     * Same as StartTimeClickListener but opens the picker for the end time.
     */
    static class EndTimeClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPointStaticPart;
        final AddSleepingActivity activity;

        static {
            Factory factory = new Factory("AddSleepingActivity.java", EndTimeClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.AddSleepingActivity$EndTimeClickListener", "android.view.View", "v", "", "void"), 0);
        }

        EndTimeClickListener(AddSleepingActivity activity) {
            this.activity = activity;
        }

        static final void handleClick(EndTimeClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.pickTime(false);
        }

        @Override
        public void onClick(View v) {
            try {
                AspectJFix.getInstance().aroundOnClick(new AddSleepingEndTimeClickClosure(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
    }

    /**
     * Routes the save button through the same click advice before save runs.
     */
    static class SaveClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPointStaticPart;
        final AddSleepingActivity activity;

        static {
            Factory factory = new Factory("AddSleepingActivity.java", SaveClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.AddSleepingActivity$SaveClickListener", "android.view.View", "v", "", "void"), 0);
        }

        SaveClickListener(AddSleepingActivity activity) {
            this.activity = activity;
        }

        static final void handleClick(SaveClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.save();
        }

        @Override
        public void onClick(View v) {
            try {
                AspectJFix.getInstance().aroundOnClick(new AddSleepingSaveClickClosure(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
    }

    /** Lets any Throwable of the click advice, checked ones included, leave onClick unwrapped. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked at run time, so the original Throwable is thrown; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
