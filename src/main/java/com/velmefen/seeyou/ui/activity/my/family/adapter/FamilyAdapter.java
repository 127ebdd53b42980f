/*
 * Feeds a four-column grid of family apps. Each cell is a square one quarter of the display width,
 * showing the app name and a logo loaded from its URL at a fixed 44 dp size. Each cell also gets
 * 1-pixel right and bottom padding chosen from its grid position. Views are reused through a
 * ViewHolder stored in the view's tag.
 */
package com.velmefen.seeyou.ui.activity.my.family.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.my.family.model.FamilyModel;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class FamilyAdapter extends BaseAdapter {

    private List<FamilyModel> families;
    private Context context;

    public FamilyAdapter(Context context, List<FamilyModel> families) {
        this.families = families;
        this.context = context;
        // Converted once here, so every logo request asks for the same pixel size.
        itemSize = DeviceUtils2.dpToPx(context, 44.0F);
    }

    private int itemSize = 0;

    /**
     * 设置item的padding
     *
     * @param position
     * @param view
     */
    private void setItemPadding(int position, RelativeLayout view) {
        // item is position / 4, the index of the four-wide line the cell sits on, and row is its
        // column from 0 to 3.
        int item = position / 4;
        int row = position % 4;
        // Lines before the last get a bottom pixel, plus a right pixel except in column 3. With 6
        // items, (6 - 1) / 4 = 1, so positions 0 to 3 take this branch: 0, 1 and 2 get right and
        // bottom, and 3 gets bottom only.
        if (item < (getCount() - 1) / 4) {
            if (row == 3) {
                view.setPadding(0, 0, 0, 1);
            } else {
                view.setPadding(0, 0, 1, 1);
            }
        } else {
            // In the last line, cells other than column 3 and the final item get only a right
            // pixel; column 3 of the last line gets no setPadding call here.
            if (row != 3 && position != getCount() - 1) {
                view.setPadding(0, 0, 1, 0);
            }

        }
        // The final item, if not in column 3, also gets a right pixel. With 6 items, position 5 is
        // column 1 and lands here, so positions 4 and 5 both end with right padding only.
        if (row != 3) {
            if (position == getCount() - 1) {
                view.setPadding(0, 0, 1, 0);
            }
        }
    }

    @Override
    public int getCount() {
        return families.size();
    }

    @Override
    public Object getItem(int position) {
        return families.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new view is inflated, and its ViewHolder tagged, only when there is no view to reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_family, null);
            viewHolder.bindViews(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // On a display 1080 pixels wide, each cell is 270 by 270 pixels.
        int itemHeight = DeviceUtils2.getDisplayWidth(context.getApplicationContext()) / 4;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        params.height = itemHeight;
        params.width = itemHeight;
        view.setLayoutParams(params);
        setItemPadding(position, (RelativeLayout) view);
        viewHolder.nameView.setText(families.get(position).app_name);
        String url = families.get(position).app_logo;
        // Clears any background left on a reused icon view before the new logo is requested.
        viewHolder.icon.setBackgroundDrawable(null);
        ImageOptions options = new ImageOptions();
        options.fadeEnabled = false;
        options.height = options.width = itemSize;
        ImageLoader.getInstance().loadImageWithUrl(context, viewHolder.icon, url, options, null);
        return view;
    }

    class ViewHolder {
        private LoaderImageView icon;
        private TextView nameView;
        private LinearLayout unusedLayout;
        private RelativeLayout itemLayout;

        public void dimBackground() {
            if (itemLayout != null && itemLayout.getBackground() != null) {
                // An alpha of 153 out of 255 leaves the background at 60 percent opacity.
                itemLayout.getBackground().setAlpha(153);
            }
        }

        public void bindViews(View view) {
            this.nameView = (TextView) view.findViewById(R.id.tx_familyName);
            this.icon = (LoaderImageView) view.findViewById(R.id.icon_family);
            this.unusedLayout = (LinearLayout) view.findViewById(R.id.ll_item_mine);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_mine);
        }

    }

}
