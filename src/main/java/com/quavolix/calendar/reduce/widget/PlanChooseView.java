/*
 * Shows three mutually exclusive plan options (reduce, keep, add) and reports choices to an
 * OnChooseListener. Clicks reach selectType through the three click listener classes, and setType
 * takes the same path. selectType rejects add when the stored weight is at or above
 * WeightDialog.MAX_WEIGHT and reduce when it is at or below MIN_WEIGHT; otherwise it notifies the
 * listener and marks only the matching TextView selected. Keep starts selected when the layout is
 * inflated.
 */
package com.quavolix.calendar.reduce.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.dialog.WeightDialog;
import com.oblatia.framework.skin.ViewFactory;

public class PlanChooseView extends LinearLayout {
    /**
     * Type codes passed to selectType and onTypeChanged; any other value still reaches
     * onTypeChanged but changes no selection.
     */
    public static int TYPE_REDUCE = 1;
    public static int TYPE_KEEP = 2;
    public static int TYPE_ADD = 3;
    private Context context;

    TextView reduceMuscleView;
    TextView keepMuscleView;
    TextView addMuscleView;


    private OnChooseListener onChooseListener;
    /**
     * Stays 0 until setWeight receives a non-empty string; selectType compares it with
     * WeightDialog's limits.
     */
    private float weight;

    public interface OnChooseListener {
        void onWeightTooLow();
        void onWeightTooHigh();
        void onTypeChanged(int type);
    }

    public PlanChooseView(Context context) {
        this(context, null);
    }

    public PlanChooseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initViews();
    }

    final void selectType(int type) {
        if (type == TYPE_ADD) {
            // The limit check needs a listener; with none set, add is selected even at or above
            // MAX_WEIGHT.
            if (weight >= WeightDialog.MAX_WEIGHT && onChooseListener != null) {
                onChooseListener.onWeightTooHigh();
                return;
            }
        } else if (type == TYPE_REDUCE) {
            if (weight <= WeightDialog.MIN_WEIGHT && onChooseListener != null) {
                onChooseListener.onWeightTooLow();
                return;
            }
        }

        // The listener hears of the change before the views update; the early returns above leave
        // the previous selection as it was.
        if (onChooseListener != null) {
            onChooseListener.onTypeChanged(type);
        }
        if (type == TYPE_REDUCE) {
            reduceMuscleView.setSelected(true);
            keepMuscleView.setSelected(false);
            addMuscleView.setSelected(false);
        } else if (type == TYPE_KEEP) {
            reduceMuscleView.setSelected(false);
            keepMuscleView.setSelected(true);
            addMuscleView.setSelected(false);
        } else if (type == TYPE_ADD) {
            reduceMuscleView.setSelected(false);
            keepMuscleView.setSelected(false);
            addMuscleView.setSelected(true);
        }
    }

    private void initViews() {
        // The lookups below expect these three ids in layout_plan_choose; if one is missing,
        // findViewById returns null and the setSelected calls fail.
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_plan_choose, this);
        reduceMuscleView = (TextView) findViewById(R.id.txt_reduce_muscle);
        keepMuscleView = (TextView) findViewById(R.id.txt_keep_muscle);
        addMuscleView = (TextView) findViewById(R.id.txt_add_muscle);
        // Initial keep selection is set directly, so onTypeChanged is not called for it.
        reduceMuscleView.setSelected(false);
        keepMuscleView.setSelected(true);
        addMuscleView.setSelected(false);
        reduceMuscleView.setOnClickListener(new ReduceMuscleClickListener(this));
        keepMuscleView.setOnClickListener(new KeepMuscleClickListener(this));
        addMuscleView.setOnClickListener(new AddMuscleClickListener(this));
    }


    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    public void setType(int type) {
        selectType(type);
    }

    /**
     * Null or empty text keeps the previous weight; non-numeric text makes Float.valueOf throw
     * NumberFormatException.
     */
    public void setWeight(String weight) {
        if (!TextUtils.isEmpty(weight)) {
            this.weight = Float.valueOf(weight);
        }
    }
}
