/*
 * View holder for the tips row of WeightRecordRecyclerAdapter; it finds tipsView once and passes a
 * null click listener to the base holder.
 */
package com.quavolix.calendar.activity.weight.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.pullrefresh.BasePtrViewHold;

public class WeightTipsViewHolder extends BasePtrViewHold {

    public TextView tipsView;

    public WeightTipsViewHolder(View itemView) {
        super(itemView, null);
        tipsView = itemView.findViewById(R.id.tv_weight_record_tips);
    }
}
