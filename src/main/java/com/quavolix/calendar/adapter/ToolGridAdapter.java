/*
 * Fills a grid of tool cells from a list of ToolModel; each cell shows an icon loaded by
 * ImageLoader with FIT_XY scaling and the tool's title. Every bind sets a new ToolClickListener on
 * the cell, so a click acts on the model the cell shows now, even after the view is recycled. The
 * listener reads this adapter's context field when it starts the jump.
 */
package com.quavolix.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.ToolModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class ToolGridAdapter extends BaseAdapter {

    /**
     * May be null; getCount then treats it as empty.
     */
    private List<ToolModel> tools;
    private ImageOptions imageOptions;
    Context context;

    public ToolGridAdapter( Context context,List<ToolModel> tools) {
        this.tools = tools;
        this.context = context;
        imageOptions = new ImageOptions();
        // One options object is built here and shared by every cell's image load.
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so the grid requests no rows and getView never reads
        // the list.
        return tools == null ? 0 : tools.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ToolViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = ViewFactory.from(context)
                    .getLayoutInflater().inflate(
                            R.layout.layout_item_panel_tool, null);
            holder = new ToolViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ToolViewHolder) view.getTag();
        }

        // position is below getCount, so it indexes the list directly.
        final ToolModel model = tools.get(position);

        ImageLoader.getInstance().displayImage(context, holder.iconView,model.getIcon() , imageOptions, null);

        holder.titleView.setText(model.getTitle());
        
        // Replacing the listener on each bind drops the one a recycled cell had for its earlier
        // model.
        view.setOnClickListener(new ToolClickListener(this, model));
        
        return view;
    }


    final class ToolViewHolder {
        private LoaderImageView iconView;
        private TextView titleView;

        public ToolViewHolder(View view) {
            iconView = (LoaderImageView) view.findViewById(R.id.id_tool_img);
            titleView = (TextView) view.findViewById(R.id.id_tool_tv);
        }
    }


}
