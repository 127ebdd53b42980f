/*
 * Vertical wheel picker for a day count. It builds a contiguous range of integers and their
 * formatted labels, inflates the wheel layout, positions the wheel on the starting value and
 * reports each newly selected value to an optional listener. The range is fixed at construction
 * from durationMode and a stored flag.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velmefen.seeyou.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import app.AppContextHolder;
import door.DoorStore;

public class PeriodCircleWheelView extends LinearLayout {

    /**
     * When true the wheel lists 17–60 (18–60 with the stored flag); when false it lists 3–15 (4–15
     * with the flag).
     */
    private boolean durationMode = true;

    /**
     * Stays -1 for the two Context constructors, which makes initView fall back to its defaults.
     */
    private int initialValue = -1; // 外界设定的初始值

    // 当前选中的值
    private int selectedValue;

    // 下方可选的列表
    private int[] values;
    /**
     * Parallel to values: labels[i] is the text shown for values[i], so one wheel position indexes
     * both arrays.
     */
    private String[] labels;

    private OnSelectedResultListener listener;

    public PeriodCircleWheelView(Context context) {
        super(context);
        initValues();
        initView();
    }

    public PeriodCircleWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValues();
        initView();
    }

    public PeriodCircleWheelView(Activity activity, int initialValue, boolean isDruationDialog) {
        super(activity);
        // Both fields are assigned before initValues runs, because it reads durationMode and
        // initView reads initialValue.
        this.initialValue = initialValue;
        this.durationMode = isDruationDialog;
        initValues();
        initView();
    }

    int indexOf(int value, int[] list) {
        for (int i = 0; i < list.length; i++) {
            if (value == list[i]) {
                return i;
            }
        }
        // A value outside the range selects the middle item; for example, 44 entries (17–60) give
        // position 22, which shows 39.
        return list.length / 2; // fallback to (MIN+MAX)/2
    }

    public void initValues() {
        int cycleMinDays = 17; // MIN/MAX: 17-60
        int cycleMaxDays = 60;
        int durationMinDays = 3; // MIN/MAX: 3-15
        int durationMaxDays = 15;
        Context context = AppContextHolder.getContext();

        // When the stored status under this key is true, the lower bound of each range rises by
        // one day.
        if (DoorStore.getStatus(context, "period_dialog_duration_bound", false)) {
            cycleMinDays = 18;
            cycleMaxDays = 60;
            durationMinDays = 4;
            durationMaxDays = 15;
        }
        if (durationMode) {
            int length = cycleMaxDays - cycleMinDays + 1;
            values = new int[length];
            for (int i = 0; i < values.length; i++) {
                values[i] = i + cycleMinDays;
            }
        } else {
            int length = durationMaxDays - durationMinDays + 1;
            values = new int[length];
            for (int i = 0; i < values.length; i++) {
                values[i] = i + durationMinDays;
            }
        }

        labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = UnitTextFormatter.Companion.format(values[i]);
        }
    }

    public void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = inflate(getContext(), getLayoutId(), this);

        // Any positive initialValue is kept even if it lies outside values; otherwise the start is
        // 28 in durationMode and 5 in the other mode.
        int initIndex = initialValue > 0 ? initialValue : (durationMode ? 28 : 5);
        // selectedValue can therefore differ from the item shown until the user turns the wheel.
        selectedValue = initIndex; // 设定值可能不在values内

        WheelView wheelView = (WheelView) view.findViewById(R.id.pop_wv);
        wheelView.setCyclic(false);
        wheelView.setAdapter(labels);
        wheelView.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
        wheelView.setCurrentItem(indexOf(selectedValue, values));
        wheelView.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is a wheel position, which is mapped back to its integer through
                // values.
                selectedValue = values[newValue];
                if (listener != null) {
                    listener.onSelected(selectedValue);
                }
            }
        });
    }

    public int getLayoutId() {
        return R.layout.layout_period_circle_wheel;
    }

    public void setOnSelectedResultListener(OnSelectedResultListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedResultListener {
        void onSelected(int resultVal);
    }
}
