/*
 * Help row in the shared monitor_ref_row layout. onBind shows the title and content of a
 * TitleContentBean and always uses the HELP connector type, while a click on the row toggles the
 * details through InstructionClickListener, which reads moreView to decide the new state.
 */
package com.oblatia.monitor.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.monitor.R;
import com.oblatia.monitor.adapter.RecyclerViewAdapter;
import com.oblatia.monitor.bean.TitleContentBean;
import com.oblatia.monitor.widget.DisplayLeakConnectorView;
import com.oblatia.monitor.widget.MoreDetailsView;

public class InstructionViewHolder extends BaseViewHolder<TitleContentBean> {

    private DisplayLeakConnectorView connectorView;
    /**
     * Package-private so InstructionClickListener can read whether the row is opened.
     */
    MoreDetailsView moreView;
    private TextView titleView;
    private TextView detailsView;

    public InstructionViewHolder(ViewGroup parent, RecyclerViewAdapter adapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_ref_row, parent, false), adapter);

        connectorView = itemView.findViewById(R.id.row_connector);
        moreView = itemView.findViewById(R.id.row_more);
        titleView = itemView.findViewById(R.id.row_title);
        detailsView = itemView.findViewById(R.id.row_details);

        itemView.setOnClickListener(new InstructionClickListener(this));

    }

    @Override
    protected void onBind(int position, TitleContentBean item) {
        titleView.setText(item.title);
        detailsView.setText(item.content);
        connectorView.setType(DisplayLeakConnectorView.Type.HELP);
    }

    /**
     * Keeps the more view and the details text in step; onBind leaves both untouched, so the
     * expansion state stays with the holder across rebinds.
     */
    public void setExpanded(boolean expanded) {
        moreView.setOpened(expanded);
        detailsView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

}
