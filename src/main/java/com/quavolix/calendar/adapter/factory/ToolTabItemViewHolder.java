/*
 * Shows a tab-style row whose only content is the model's title. The title view is looked up once
 * in the constructor and set on each bind.
 */
package com.quavolix.calendar.adapter.factory;

import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.ToolModel;

public class ToolTabItemViewHolder extends BaseViewHolder<ToolModel> {
    private TextView titleView;

    public ToolTabItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.id_tab);
    }

    @Override
    public void bindData(ToolModel model, int position) {
        titleView.setText(model.getTitle());
    }
}
