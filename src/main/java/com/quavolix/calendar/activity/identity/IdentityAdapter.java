/*
 * setData stores the list and asks the grid, when there is one, to refresh. getView inflates a new
 * item view on every call and fills it from the entry at that position.
 */
package com.quavolix.calendar.activity.identity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

import app.AppContextHolder;

/**
 * Grid of a mode's introduction entries (icon, title, description). On small screens the icons
 * are drawn smaller. A null list counts as 0 items.
 */
public class IdentityAdapter implements LinearGrid.GridAdapter {
    private final LinearGrid grid;
    private final boolean small;
    private List<IdentityDesModel> data;

    public IdentityAdapter(LinearGrid grid, boolean small) {
        this.grid = grid;
        this.small = small;
    }

    public void setData(List<IdentityDesModel> data) {
        this.data = data;
        if (grid != null) {
            grid.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public View getView(int position, View parent) {
        View view = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_identity_des_item, null);
        ImageView icon = view.findViewById(R.id.identity_des_icon_iv);
        TextView title = view.findViewById(R.id.identity_des_title_tv);
        TextView desc = view.findViewById(R.id.identity_des_desc_tv);
        // position must be within the list. With a null list getCount is 0, so no position is
        // valid.
        IdentityDesModel model = data.get(position);
        // A resource id of 0 leaves the layout's own icon in place.
        if (model.getResource() != 0) {
            icon.setImageResource(model.getResource());
        }
        // In small mode the icon is forced to 36 dp square, converted to this device's pixels.
        // Otherwise the layout's icon size stays.
        if (small) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            int size = DeviceUtils.dp2px(AppContextHolder.getContext(), 36f);
            params.width = size;
            params.height = size;
            icon.setLayoutParams(params);
        }
        title.setText(model.getTitle());
        desc.setText(model.getDesc());
        return view;
    }
}
