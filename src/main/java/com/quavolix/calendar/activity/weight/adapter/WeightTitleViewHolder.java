/*
 * View holder for section title rows; it finds titleView once, which bindTitleHolder fills from
 * the model's title, and passes a null click listener.
 */
package com.quavolix.calendar.activity.weight.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.pullrefresh.BasePtrViewHold;

public class WeightTitleViewHolder extends BasePtrViewHold {

    public TextView titleView;

    public WeightTitleViewHolder(View itemView) {
        super(itemView, null);
        titleView = itemView.findViewById(R.id.tv_weight_record_title);
    }
}
