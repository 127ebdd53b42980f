/*
 * Header row inflated from monitor_ref_top_row; onBind puts the bound string into its single text
 * view, and the row has no click handling.
 */
package com.oblatia.monitor.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.monitor.R;
import com.oblatia.monitor.adapter.RecyclerViewAdapter;

public class TopRowViewHolder extends BaseViewHolder<String> {

    private TextView textView;

    public TopRowViewHolder(ViewGroup parent, RecyclerViewAdapter adapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_ref_top_row, parent, false), adapter);
        textView = itemView.findViewById(R.id.text);
    }

    @Override
    protected void onBind(int position, String item) {
        // Reached only for non-null strings, since BaseViewHolder.bind skips onBind for null.
        textView.setText(item);
    }

}
