/*
 * Holds the four text views of one weight record row, found once at construction so
 * WeightRecordRecyclerAdapter.bindItemHolder can fill date, weight, yunzhou and BMI text on every
 * rebind without looking them up again.
 */
package com.quavolix.calendar.activity.weight.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;

public class WeightItemViewHolder extends BasePtrViewHold {

    public TextView dateView;
    public TextView weightView;
    public TextView yunzhouView;
    public TextView bmiView;

    public WeightItemViewHolder(View itemView, BaseViewHold.ItemClickListener mOnItemClickListener) {
        // The click listener is handed to the base holder; WeightRecordRecyclerAdapter supplies
        // one that handles tap and long press.
        super(itemView, mOnItemClickListener);
        dateView = itemView.findViewById(R.id.tv_weight_record_date);
        yunzhouView = itemView.findViewById(R.id.tv_weight_record_yunzhou);
        weightView = itemView.findViewById(R.id.tv_weight);
        bmiView = itemView.findViewById(R.id.tv_weight_record_bmi);

    }
}
