/*
 * Base for hour and minute pickers that report their result through the abstract onTimeSelected
 * when the dialog is dismissed. Each constructor fills the shared label arrays, builds the two
 * wheels and registers a dismiss listener. Wheel listeners keep selectedHour and selectedMinute
 * current, and the reminder_no and reminder_yes listeners set reminderEnabled through
 * setReminderEnabled before dismissing. A dismissal, whichever view caused it, reports the current
 * flag with the selected hour and minute.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

public abstract class TimeDialog extends BaseDialog {

    /**
     * Public and static, so every TimeDialog shares these arrays and each initData call rebuilds
     * them; hourValues[i] and minuteValues[i] equal i.
     */
    public static int[] hourValues;
    public static String[] hourLabels;
    public static int[] minuteValues;
    public static String[] minuteLabels;
    /**
     * The 8:00 default of the one-argument constructor; field initializers run after super
     * returns, so these values are in place before initView reads them.
     */
    private int selectedHour = 8;
    private int selectedMinute = 0;
    /**
     * Starts false; only setReminderEnabled changes it.
     */
    private boolean reminderEnabled = false;


    /**
     * initView dereferences rootView, so it must already be set when this constructor reaches
     * that call.
     */
    public TimeDialog(Activity mContext) {
        super(mContext);

        this.mContext = mContext;
        // initData must come before initView, which gives the wheels hourLabels and minuteLabels.
        initData();
        initView();
        // Reads the flag at dismissal, so anything that changes it must do so before dismissing.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (reminderEnabled) {
                    onTimeSelected(true, selectedHour, selectedMinute);
                } else {
                    onTimeSelected(false, selectedHour, selectedMinute);
                }
            }
        });
    }

    /**
     * Static so the separate listener classes in this package can set the private flag; returns
     * the value it was given.
     */
    static boolean setReminderEnabled(TimeDialog dialog, boolean reminderEnabled) {
        dialog.reminderEnabled = reminderEnabled;
        return reminderEnabled;
    }

    private void initData() {
        hourValues = new int[24];
        hourLabels = new String[24];
        for (int i = 0; i < 24; i++) {
            hourValues[i] = i;
            if (i < 10) {
                // Hours below 10 get a leading zero, so 7 gives "07" followed by the plugin
                // string.
                hourLabels[i] = "0" + i + DynamicLangController.getPluginString(R.string.Seeyou_Mine_TimeDialog_string_1);
            } else {
                hourLabels[i] = i + DynamicLangController.getPluginString(R.string.Seeyou_Mine_TimeDialog_string_1);
            }

        }
        minuteValues = new int[60];
        minuteLabels = new String[60];
        for (int i = 0; i < 60; i++) {
            minuteValues[i] = i;
            if (i < 10) {
                minuteLabels[i] = "0" + i + DynamicLangController.getPluginString(R.string.Seeyou_Mine_TimeDialog_string_2);
            } else {
                minuteLabels[i] = i + DynamicLangController.getPluginString(R.string.Seeyou_Mine_TimeDialog_string_2);
            }

        }
    }

    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_time_new;
    }

    @Override
    public View getRootView() {
        // Also stores the found view into rootView as a side effect.
        rootView = findViewById(R.id.rootView);
        return rootView;
    }

    @Override
    public void initDatas(Object... params) {
        // Only rebuilds the static arrays; the constructors call initView themselves and initUI is
        // empty.
        initData();
    }

    @Override
    public void initUI(Object... params) {

    }

    protected void initView() {
        // Taps on the root view go to TimeCancelClickListener.
        rootView.setOnClickListener(new TimeCancelClickListener(this));

        findViewById(R.id.reminder_no).setOnClickListener(new NoReminderClickListener(this));
        findViewById(R.id.reminder_yes).setOnClickListener(new YesReminderClickListener(this));

        WheelView hours = (WheelView) findViewById(R.id.pop_wv_hour);
        WheelView mins = (WheelView) findViewById(R.id.pop_wv_minute);

        hours.setAdapter(hourLabels);
        // Index and hour coincide because hourValues[i] == i, so selectedHour must lie in 0 to 23;
        // likewise selectedMinute must lie in 0 to 59.
        hours.setCurrentItem(selectedHour);

        hours.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedHour = hourValues[newValue];
            }
        });

        mins.setAdapter(minuteLabels);
        mins.setCurrentItem(selectedMinute);

        mins.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedMinute = minuteValues[newValue];
            }
        });
    }


    public abstract void onTimeSelected(boolean reminderEnabled, int hour, int minute);

    public TimeDialog(Activity mContext, int hours, int minutes) {
        super(mContext);
        this.mContext = mContext;
        // Assigned before initView so the wheels open at these values instead of 8:00.
        selectedMinute = minutes;
        selectedHour = hours;
        initData();
        initView();
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (reminderEnabled) {
                    onTimeSelected(true, selectedHour, selectedMinute);
                } else {
                    onTimeSelected(false, selectedHour, selectedMinute);
                }
            }
        });

    }


}
