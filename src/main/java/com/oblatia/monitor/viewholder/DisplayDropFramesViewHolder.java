/*
 * Row for one dropped-frames record. onBind writes the formatted duration and the dropped-frame
 * count into the content text and the formatted happen time into the date text, and a click on the
 * row goes through DropFramesClickListener.
 */
package com.oblatia.monitor.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.monitor.R;
import com.oblatia.monitor.adapter.RecyclerViewAdapter;
import com.oblatia.monitor.bean.StackInfoBean;
import com.oblatia.monitor.utils.DurationFormatter;
import com.oblatia.monitor.utils.TimeFormatter;

public class DisplayDropFramesViewHolder extends BaseViewHolder<StackInfoBean> {

    private TextView contentView;
    private TextView dateView;

    public DisplayDropFramesViewHolder(ViewGroup parent, RecyclerViewAdapter adapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.monitor_display_drop_frames_row, parent, false), adapter);
        contentView = itemView.findViewById(R.id.content);
        dateView = itemView.findViewById(R.id.date);
        itemView.setOnClickListener(new DropFramesClickListener(this));
    }

    /**
     * The count is frameCostTime divided by one frame, truncated, minus one: 50000000 ns gives 3 -
     * 1 = 2 frames, and a cost under one frame gives -1.
     */
    @Override
    protected void onBind(int position, StackInfoBean item) {
        // 16666666 ns is the length of one frame at 60 fps
        contentView.setText(new StringBuilder().append(DurationFormatter.format(item.dropFrames, false)).append(" drop ")
                .append((item.dropFrames.frameCostTime / 16666666L) - 1L).append(" frames"));
        dateView.setText(TimeFormatter.formatTime(item.dropFrames.happensTime));
    }

}
