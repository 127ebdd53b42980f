/*
 * Shows a picker with a day wheel, an hour wheel and a minute wheel, and reports the picked values
 * to a subclass when the dialog closes. Each construction fills the shared static label and value
 * arrays and then binds the wheels to them. Each wheel change writes its value into the instance
 * fields. The three click listeners record the confirmed flag through setConfirmed and dismiss the
 * dialog, and the dismiss listener passes that flag and the current values to onSelectedResult.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

public abstract class BeforeTimeDialog extends BaseDialog {
    /**
     * These arrays are static, so every instance shares them; dayLabels is filled once at class
     * load, while initData rebuilds the other five on each construction.
     */
    public static String[] dayLabels;
    public static int[] dayValues;
    public static int[] hourValues;
    public static String[] hourLabels;
    public static int[] minuteValues;
    public static String[] minuteLabels;
    static {
        // Seven localized labels, one for each entry of dayValues, so a day wheel position indexes
        // both arrays.
        dayLabels = new String[]{
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_1),
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_2),
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_3),
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_4),
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_5),
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_6),
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_7)
        };
    }
    private TextView titleView;
    /**
     * Only the dismiss listener reads this; a root-view tap leaves it unchanged.
     */
    private boolean confirmed = false;

    /**
     * These defaults are the starting wheel positions, and they are reported unchanged if the user
     * never turns a wheel: day position 1, hour 08, minute 00.
     */
    private int selectedDay = 1;
    private int selectedHour = 8;
    private int selectedMinute = 0;

    public BeforeTimeDialog(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
        // initData must run before initView, because initView hands the static arrays to the
        // wheels as adapters.
        initData();
        initView();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal reaches this listener, whatever closed the dialog; both branches
                // pass the same values and differ only in the flag.
                if (confirmed) {
                    onSelectedResult(true, selectedDay, selectedHour, selectedMinute);
                } else {
                    onSelectedResult(false, selectedDay, selectedHour, selectedMinute);
                }
            }
        });
    }

    public BeforeTimeDialog(Activity mContext, int current_day, int current_hour, int current_minute) {
        super(mContext);
        this.mContext = mContext;
        // These values are used directly as wheel positions, so they should lie in 0 to 6, 0 to 23
        // and 0 to 59.
        selectedDay = current_day;
        selectedHour = current_hour;
        selectedMinute = current_minute;

        initData();
        initView();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (confirmed) {
                    onSelectedResult(true, selectedDay, selectedHour, selectedMinute);
                } else {
                    onSelectedResult(false, selectedDay, selectedHour, selectedMinute);
                }
            }
        });
    }

    /**
     * Lets the button listeners record which button closed the dialog.
     */
    static boolean setConfirmed(BeforeTimeDialog dialog, boolean confirmed) {
        // Returns the value it was given, after storing it on the dialog.
        dialog.confirmed = confirmed;
        return confirmed;
    }

    private void initData() {
        // Each value equals its index, so a wheel position maps back to the same number.
        dayValues = new int[7];
        for (int i = 0; i < 7; i++) {
            dayValues[i] = i;
        }

        hourValues = new int[24];
        hourLabels = new String[24];

        for (int i = 0; i < 24; i++) {
            hourValues[i] = i;
            // Pads to two digits before the localized hour suffix: 5 gives 05 plus the suffix, and
            // 12 gives 12 plus the suffix.
            if (i < 10) {
                hourLabels[i] = "0" + i + DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_8);
            } else {
                hourLabels[i] = i + DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_8);
            }
        }

        minuteValues = new int[60];
        minuteLabels = new String[60];

        for (int i = 0; i < 60; i++) {
            minuteValues[i] = i;
            // Minutes use the same padding with their own suffix, so 7 becomes 07 and 45 stays 45.
            if (i < 10) {
                minuteLabels[i] = "0" + i + DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_9);
            } else {
                minuteLabels[i] = i + DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_9);
            }
        }
    }

    public void dismissDialogEx(){
        try {
            // Any exception from dismiss is printed and swallowed, so the click bodies that call
            // this never see it.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取布局的id
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_reminder_new;
    }

    /**
     * 获取根布局的view
     * @return 对应的view
     */
    @Override
    public View getRootView() {
        // Stores the view in the inherited rootView field; initView needs this field assigned,
        // since it attaches the outside-tap listener to it.
        rootView = findViewById(R.id.rootView);
        return rootView;
    }

    /**
     * Left empty because this dialog builds its data and views in the constructor through initData
     * and initView.
     */
    @Override
    public void initUI(Object... objects) {

    }

    @Override
    public void initDatas(Object... objects) {

    }

    protected void initView() {
        // A tap on the root view dismisses the dialog without touching the confirmed flag.
        rootView.setOnClickListener(new RootClickListener(this));

        // The left button records a cancel before dismissing, and the right button records a
        // confirm.
        findViewById(R.id.linearLeft).setOnClickListener(new CancelClickListener(this));

        findViewById(R.id.linearRight).setOnClickListener(new ConfirmClickListener(this));

        titleView = ((TextView) findViewById(R.id.dialog_title));
        titleView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_BeforeTimeDialog_string_10));

        final WheelView wv_day = (WheelView) findViewById(R.id.pop_wv_day);
        final WheelView wv_hour = (WheelView) findViewById(R.id.pop_wv_hour);
        final WheelView wv_minute = (WheelView) findViewById(R.id.pop_wv_minute);

        wv_day.setAdapter(dayLabels);
        // The starting position comes from selectedDay, which is a position in dayLabels, not a
        // label.
        wv_day.setCurrentItem(selectedDay);
        wv_day.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The fields change only on wheel changes; the dismiss listener reads them when
                // the dialog closes.
                selectedDay = dayValues[newValue];
            }
        });

        wv_hour.setAdapter(hourLabels);
        wv_hour.setCurrentItem(selectedHour);
        wv_hour.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedHour = hourValues[newValue];
            }
        });

        wv_minute.setAdapter(minuteLabels);
        wv_minute.setCurrentItem(selectedMinute);
        wv_minute.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedMinute = minuteValues[newValue];
            }
        });
    }



    /**
     * Called from the dismiss listener at each dismissal, with the flag that setConfirmed recorded
     * last.
     */
    public abstract void onSelectedResult(boolean confirmed, int selectedDay, int selectedHour, int selectedMinute);
}
