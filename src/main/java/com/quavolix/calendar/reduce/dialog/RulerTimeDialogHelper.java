/*
 * Drives the date-and-meal time panel of the ruler dialog. The constructor binds the views, fills
 * the date wheel from a task that builds a list of days around today, and attaches click and wheel
 * listeners. Callers adjust the panel through selectTime, setMealIndex, setMealMode and
 * setTimeHighlight, and read it back with getSelectedTimeMillis and getMealNumber. Choices made
 * before the day list arrives are kept in selectedTimeMillis and mealIndexOverride and applied
 * when the task finishes. expandPanel and collapsePanel animate the layout's top margin.
 */
package com.quavolix.calendar.reduce.dialog;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.reduce.controller.ReducePlanController;
import com.quavolix.calendar.reduce.model.ReducePlanModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 尺子的时间面板
 */
public class RulerTimeDialogHelper {
    private View rootView;
    /**
     * When false, meal wheel changes leave mealText alone, and setMealMode(false) blanks it.
     */
    private boolean mealMode;
    /**
     * Length in milliseconds of both panel animations.
     */
    private int animDuration = 250;
    private LinearLayout dialogLayout;
    /**
     * Starts false, so expandPanel does nothing until collapsePanel has run once.
     */
    private boolean panelHidden;
    /**
     * Days offered by the date wheel. Index i matches dateLabels[i] and wheel item i.
     */
    private ArrayList<Calendar> dateOptions = new ArrayList<>();
    /**
     * Stays null until the loading task builds it. The date wheel listener indexes into it.
     */
    private String[] dateLabels;
    /**
     * Holds the running margin animation so a new expand or collapse can cancel it first.
     */
    private ValueAnimator panelAnimator;
    /**
     * Package-private because RulerTimeClickListener and RulerTipClickListener read it to decide
     * whether a tap animates the panel.
     */
    boolean timeHighlighted = false;
    private TextView typeText;
    private TextView mealText;
    private TextView timeText;
    private WheelView dateWheel;
    private WheelView mealWheel;
    /**
     * -1 means no time has been chosen. A value stored by selectTime is reapplied once the day
     * list loads.
     */
    private long selectedTimeMillis = -1;
    /**
     * -1 means the meal wheel starts from the clock-based default. Otherwise it holds the 0-based
     * index from setMealIndex.
     */
    private int mealIndexOverride = -1;
    /**
     * Resolved once, when the class loads, in the three-item order that the meal wheel and
     * getMealNumber rely on.
     */
    private static final String[] mealLabels = {
            DynamicLangController.getPluginString(R.string.calendar_RulerDialogTimeHelper_string_1),
            DynamicLangController.getPluginString(R.string.calendar_RulerDialogTimeHelper_string_2),
            DynamicLangController.getPluginString(R.string.calendar_RulerDialogTimeHelper_string_3)};

    public RulerTimeDialogHelper(View view) {
        this.rootView = view;
        this.dialogLayout = rootView.findViewById(R.id.ruler_time_dialog_ll);
        this.typeText = rootView.findViewById(R.id.ruler_time_type_tv);
        this.timeText = rootView.findViewById(R.id.ruler_time_tv);
        this.mealText = rootView.findViewById(R.id.ruler_meal_tv);
        this.dateWheel = rootView.findViewById(R.id.ruler_calendar_wv);
        this.mealWheel = rootView.findViewById(R.id.ruler_mealtime_wv);
        int color = SkinManager2.getInstance().getColor(R.color.black_a);
        this.dateWheel.setTextSelectorColor(color);
        this.mealWheel.setTextSelectorColor(color);
        // Both calls need the wheels found above. The day list may still be empty when the
        // listeners are attached.
        this.loadDateOptions();
        this.bindListeners();
    }

    // 按当前时刻选出默认的餐次下标
    private int getDefaultMealIndex() {
        Calendar calendar = Calendar.getInstance();
        double hour = (double)calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Any minute or second past the hour adds 0.1, so a boundary hour stays in the earlier
        // range only on the exact hour: 10:00:00 gives 10.0 and index 0, while 10:00:01 gives 10.1
        // and index 1.
        if (minute > 0 || second > 0) {
            hour += 0.1D;
        }

        int mealIndex = 0;
        // The ranges are (5,10] for index 0, (10,15] for index 1 and all other hours for index 2.
        // For example, 05:00:00 gives 5.0 and index 2, while 05:30 gives 5.1 and index 0.
        if (!(hour > 5.0D && hour <= 10.0D)) {
            if (hour > 10.0D && hour <= 15.0D) {
                mealIndex = 1;
            } else if (hour > 15.0D || hour <= 5.0D) {
                mealIndex = 2;
            }
        }

        return mealIndex;
    }

    private void loadDateOptions() {
        this.dateWheel.setCyclic(false);
        this.mealWheel.setCyclic(false);
        // onExcute builds dateOptions and dateLabels and returns today's position. onFinish reads
        // that position from its argument, treating null as 0, and fills both wheels.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                int selectedDayIndex = 0;

                try {
                    ReducePlanModel plan = ReducePlanController.getInstance().getCurrentPlan();
                    Calendar startCal = Calendar.getInstance();
                    // The plan's start_date string is parsed as yyyy-MM-dd to anchor the first
                    // listed day.
                    Date startDate = DateFormatUtil.getFormatter().parse("yyyy-MM-dd", plan.getStart_date());
                    startCal.setTimeInMillis(startDate.getTime());
                    int startDiff = CalendarHelper.daysBetween(startCal, Calendar.getInstance());
                    // A plan that began more than seven days ago is clamped, so the list starts
                    // seven days before now.
                    if (startDiff > 7) {
                        startCal = Calendar.getInstance();
                        startCal.add(Calendar.DAY_OF_MONTH, -7);
                    }

                    Calendar endCal = Calendar.getInstance();
                    endCal.add(Calendar.DAY_OF_MONTH, 8);

                    // If daysBetween counts days from its first argument to its second, a plan
                    // started 3 days ago gives 11 entries, today-3 through today+7. A plan started
                    // 20 days ago is clamped to 15 entries, today-7 through today+7.
                    int totalDays = CalendarHelper.daysBetween(startCal, endCal);
                    ArrayList<String> labels = new ArrayList();
                    Calendar pregnantStart = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyStartCalendar();
                    Calendar pregnantEnd = CalendarController2.getInstance().getCurrentPregnancyManager().getLatestEndDate();

                    for (int i = 0; i < totalDays; ++i) {
                        Calendar temp = (Calendar) startCal.clone();
                        temp.add(Calendar.DAY_OF_YEAR, i);
                        // When both pregnancy bounds exist, the list is cut at the first day
                        // inside that range. No later day is offered, and today may be missing.
                        if (pregnantStart != null && pregnantEnd != null && CalendarHelper.isInclusiveRange(pregnantStart, pregnantEnd, temp)) {
                            break;
                        }

                        String dateString = DateFormatUtil.getFormatter().format(DynamicLangController.getPluginString(R.string.calendar_RulerDialogTimeHelper_string_4), temp);
                        // A daysBetween of 1 or 0 from this day to now appends the string_5 or
                        // string_6 suffix to the label.
                        if (CalendarHelper.daysBetween(temp, Calendar.getInstance()) == 1) {
                            dateString = dateString + DynamicLangController.getPluginString(R.string.calendar_RulerDialogTimeHelper_string_5);
                        } else if (CalendarHelper.daysBetween(temp, Calendar.getInstance()) == 0) {
                            dateString = dateString + DynamicLangController.getPluginString(R.string.calendar_RulerDialogTimeHelper_string_6);
                        }

                        // Both lists are appended together so their indexes stay aligned.
                        RulerTimeDialogHelper.this.dateOptions.add(temp);
                        labels.add(dateString);
                        // If today never appears, for instance after the pregnancy cut, the
                        // returned index stays 0.
                        if (CalendarHelper.isSameDay(temp, Calendar.getInstance())) {
                            selectedDayIndex = i;
                        }
                    }

                    RulerTimeDialogHelper.this.dateLabels = (String[]) labels.toArray(new String[labels.size()]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return selectedDayIndex;
            }

            @Override
            public void onFinish(Object arg) {
                RulerTimeDialogHelper.this.dateWheel.setAdapter(RulerTimeDialogHelper.this.dateLabels);
                // A time passed to selectTime before loading finished takes priority over today's
                // index, because only now can it be matched against dateOptions.
                if (RulerTimeDialogHelper.this.selectedTimeMillis > -1L) {
                    RulerTimeDialogHelper.this.selectTime(RulerTimeDialogHelper.this.selectedTimeMillis);
                } else {
                    RulerTimeDialogHelper.this.dateWheel.setCurrentItem(arg == null ? 0 : (int)arg);
                }

                RulerTimeDialogHelper.this.mealWheel.setAdapter(RulerTimeDialogHelper.mealLabels);
                // An index from setMealIndex likewise wins over the clock-based default.
                if (RulerTimeDialogHelper.this.mealIndexOverride > -1) {
                    RulerTimeDialogHelper.this.mealWheel.setCurrentItem(RulerTimeDialogHelper.this.mealIndexOverride);
                } else {
                    RulerTimeDialogHelper.this.mealWheel.setCurrentItem(RulerTimeDialogHelper.this.getDefaultMealIndex());
                }

                RulerTimeDialogHelper.this.dateWheel.requestLayout();
                RulerTimeDialogHelper.this.mealWheel.requestLayout();
            }
        });
    }

    private void bindListeners() {
        // A tap on the time row collapses the panel and a tap on the tip row expands it, each only
        // while timeHighlighted is true.
        rootView.findViewById(R.id.ruler_time_rl).setOnClickListener(new RulerTimeClickListener(this));
        rootView.findViewById(R.id.ruler_tip_rl).setOnClickListener(new RulerTipClickListener(this));
        dateWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // With a chosen time, the text shows the new day's label only when that day is the
                // chosen time's day. On any other day it shows the chosen time formatted with
                // string_7. Without a chosen time, it shows the new day's label.
                if (RulerTimeDialogHelper.this.selectedTimeMillis > 0L) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(RulerTimeDialogHelper.this.selectedTimeMillis);
                    if (CalendarHelper.isSameDay(cal, RulerTimeDialogHelper.this.dateOptions.get(newValue))) {
                        RulerTimeDialogHelper.this.timeText.setText(RulerTimeDialogHelper.this.dateLabels[newValue]);
                    } else {
                        String dateStr = DateFormatUtil.getFormatter().format(DynamicLangController.getPluginString(R.string.calendar_RulerDialogTimeHelper_string_7), cal);
                        RulerTimeDialogHelper.this.timeText.setText(dateStr);
                    }
                } else {
                    RulerTimeDialogHelper.this.timeText.setText(RulerTimeDialogHelper.this.dateLabels[newValue]);
                }
            }
        });
        mealWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // mealText follows the meal wheel only in meal mode.
                if (RulerTimeDialogHelper.this.mealMode) {
                    RulerTimeDialogHelper.this.mealText.setText(RulerTimeDialogHelper.mealLabels[newValue]);
                }

            }
        });
    }

    /**
     * Maps wheel index 0 to 2 onto meal numbers 1 to 3, the same numbering setMealIndex accepts.
     */
    public int getMealNumber() {
        return this.mealWheel.getCurrentItem() + 1;
    }

    public long getSelectedTimeMillis() {
        try {
            // Returns the stored Calendar for the current wheel item, so the time of day is
            // whatever that entry carried when the list was built.
            return ((Calendar)this.dateOptions.get(this.dateWheel.getCurrentItem())).getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return Calendar.getInstance().getTimeInMillis();
        }
    }

    public void expandPanel() {
        // Runs only from the hidden state and cancels any running animation, so two animators
        // never write the margin at once.
        if (this.panelHidden) {
            if (this.panelAnimator != null) {
                this.panelAnimator.cancel();
            }

            this.panelHidden = false;
            // The top margin grows from 0 to 140dp, converted to pixels for this device, over
            // animDuration.
            this.panelAnimator = ValueAnimator.ofInt(0, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 140.0F));
            this.panelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer)animation.getAnimatedValue();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) RulerTimeDialogHelper.this.dialogLayout.getLayoutParams();
                    params.topMargin = value;
                    RulerTimeDialogHelper.this.dialogLayout.setLayoutParams(params);
                }
            });
            this.panelAnimator.setDuration((long)this.animDuration).start();
        }
    }

    public void setTimeHighlight(boolean isTimeHightlight) {
        // Besides recolouring the texts, the flag gates both row click listeners.
        this.timeHighlighted = isTimeHightlight;
        if (isTimeHightlight) {
            this.timeText.setTextColor(SkinManager2.getInstance().getColor(R.color.weight_plan_green));
            this.mealText.setTextColor(SkinManager2.getInstance().getColor(R.color.weight_plan_green));
        } else {
            this.timeText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_d));
            this.mealText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_d));
        }

    }

    public void setMealIndex(int mealIndex) {
        // Accepts meal numbers 1 to 3 and stores them 0-based, so 2 becomes index 1; other values
        // are ignored. The stored override lets onFinish reapply the choice if the wheel was not
        // filled yet.
        if (mealIndex > 0 && mealIndex < 4) {
            int index = 0;
            switch (mealIndex) {
                case 1:
                    index = 0;
                    break;
                case 2:
                    index = 1;
                    break;
                case 3:
                    index = 2;
            }

            this.mealIndexOverride = index;
            this.mealWheel.setCurrentItem(index);
        }

    }

    public void selectTime(long timeInMillis) {
        // Non-positive times are ignored. The time is stored even when no listed day matches,
        // which leaves the wheel where it is and lets onFinish retry the match after loading.
        if (timeInMillis > 0L) {
            this.selectedTimeMillis = timeInMillis;

            for (int index = 0; index < this.dateOptions.size(); ++index) {
                Calendar calendar = (Calendar) this.dateOptions.get(index);
                Calendar targetCal = Calendar.getInstance();
                targetCal.setTimeInMillis(timeInMillis);
                if (CalendarHelper.isSameDay(calendar, targetCal)) {
                    this.dateWheel.setCurrentItem(index);
                    break;
                }
            }
        }

    }

    public void setMealMode(boolean mealMode) {
        this.mealMode = mealMode;
        if (mealMode) {
            this.typeText.setText(DynamicLangController.getPluginString(R.string.calendar_RulerDialogTimeHelper_string_8));
        } else {
            this.typeText.setText(DynamicLangController.getPluginString(R.string.calendar_RulerDialogTimeHelper_string_9));
            // Outside meal mode the meal text is cleared and its padding removed.
            this.mealText.setText("");
            this.mealText.setPadding(0, 0, 0, 0);
        }

    }

    public void collapsePanel() {
        // Mirrors expandPanel. It runs only while the panel is not hidden, animates the top margin
        // from 140dp back to 0, and marks the panel hidden.
        if (!this.panelHidden) {
            if (this.panelAnimator != null) {
                this.panelAnimator.cancel();
            }

            this.panelHidden = true;
            this.panelAnimator = ValueAnimator.ofInt(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 140.0F), 0);
            this.panelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer)animation.getAnimatedValue();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) RulerTimeDialogHelper.this.dialogLayout.getLayoutParams();
                    params.topMargin = value;
                    RulerTimeDialogHelper.this.dialogLayout.setLayoutParams(params);
                }
            });
            this.panelAnimator.setDuration((long)this.animDuration).start();
        }
    }
}
