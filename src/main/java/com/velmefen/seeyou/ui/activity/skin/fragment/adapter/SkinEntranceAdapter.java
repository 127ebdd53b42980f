/*
 * Binds a list of SkinEntranceModel to grid cells, inflating a cell layout only when the grid
 * offers no recycled view and filling its icon and name on every bind.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SkinEntranceModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * The entrance grid of the skin home: each cell shows an entrance's icon and name. The list is
 * the fragment's own, so notifyDataSetChanged shows its new contents.
 */
public class SkinEntranceAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference as passed in; a null list counts as empty in getCount, while getItem and
     * getView index it directly and are only asked for positions below that count.
     */
    private final List<SkinEntranceModel> models;

    public SkinEntranceAdapter(Context context, List<SkinEntranceModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different entrance once the list is
        // reordered or shrunk.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false: parent only lends its layout params, and the grid itself adds
            // the returned cell.
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_skin_entrance_item, parent, false);
        }
        SkinEntranceModel model = models.get(position);
        LoaderImageView iconView = (LoaderImageView) convertView.findViewById(R.id.iv_entrance_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_entrance_name);
        // Name and icon are both set on each bind, so a recycled cell never keeps the previous
        // entrance's text or picture.
        nameView.setText(model.name);
        ImageLoader.getInstance().displayImage(context, iconView, model.icon, new ImageOptions(), null);
        return convertView;
    }
}
