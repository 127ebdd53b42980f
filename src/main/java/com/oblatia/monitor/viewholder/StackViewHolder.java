/*
 * Row for one StackElement in the shared monitor_ref_row layout. onBind shows the method name with
 * its interval as the title and the details as body text, and chooses the connector drawn at the
 * left from the row's position in the adapter. A click toggles the details through
 * StackClickListener.
 */
package com.oblatia.monitor.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.monitor.R;
import com.oblatia.monitor.adapter.RecyclerViewAdapter;
import com.oblatia.monitor.services.stack.StackElement;
import com.oblatia.monitor.widget.DisplayLeakConnectorView;
import com.oblatia.monitor.widget.MoreDetailsView;

public class StackViewHolder extends BaseViewHolder<StackElement> {

    private DisplayLeakConnectorView connectorView;
    MoreDetailsView moreView;
    private TextView titleView;
    private TextView detailsView;


    public StackViewHolder(ViewGroup parent, RecyclerViewAdapter adapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_ref_row, parent, false), adapter);

        connectorView = itemView.findViewById(R.id.row_connector);
        moreView = itemView.findViewById(R.id.row_more);
        titleView = itemView.findViewById(R.id.row_title);
        detailsView = itemView.findViewById(R.id.row_details);

        itemView.setOnClickListener(new StackClickListener(this));
    }


    /**
     * Position 2 gets START_LAST_REACHABLE, the adapter's last position gets
     * END_FIRST_UNREACHABLE, and every other position gets NODE_UNKNOWN; with 6 items, 2 and 5 get
     * the two ends. Position 2 is checked first, so in a 3-item list it wins over the last-item
     * type.
     */
    private DisplayLeakConnectorView.Type getConnectorType(int position) {
        DisplayLeakConnectorView.Type result;
        if (position == 2) {
            result = DisplayLeakConnectorView.Type.START_LAST_REACHABLE;
        } else if (position == adapter.getItemCount() - 1) {
            result = DisplayLeakConnectorView.Type.END_FIRST_UNREACHABLE;
        } else {
            result = DisplayLeakConnectorView.Type.NODE_UNKNOWN;
        }
        return result;
    }


    @Override
    protected void onBind(int position, StackElement item) {
        // Builds a title such as "run interval:120ms" from the method name and the interval.
        titleView.setText(new StringBuilder(item.methodName).append(" interval:").append(item.interval).append("ms"));
        detailsView.setText(item.details);
        connectorView.setType(getConnectorType(position));
    }


    /**
     * Keeps the more view and the details text in step; onBind leaves both untouched, so expansion
     * stays with the holder across rebinds.
     */
    public void setExpanded(boolean expanded) {
        moreView.setOpened(expanded);
        detailsView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

}
