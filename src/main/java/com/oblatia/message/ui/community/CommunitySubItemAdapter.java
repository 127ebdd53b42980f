/*
 * Supplies the rows of a LinearGrid from a list of CommunitySubItem. setItems copies the list and
 * asks the grid to refresh, after which the grid uses getCount and getView to build each row. Each
 * row shows the item's title and loads its icon into a fixed 40dp square; the last row gets a
 * rounded-bottom background and its separator line is hidden.
 */
package com.oblatia.message.ui.community;

import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.message.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunitySubItemAdapter implements LinearGrid.GridAdapter {
    /**
     * Owned copy: setItems replaces its contents rather than keeping the caller's list.
     */
    private List<CommunitySubItem> items = new ArrayList<>();
    private ImageOptions imageOptions;
    private LinearGrid grid;

    public CommunitySubItemAdapter(LinearGrid grid) {
        this.grid = grid;
        // The icon size is converted from dp to pixels once, using the grid's context, and reused
        // for every row.
        int size = DisplayUtils.dpToPx(grid.getContext().getApplicationContext(), 40.0F);
        imageOptions = new ImageOptions();
        imageOptions.width = (size);
        imageOptions.height = (size);
        imageOptions.defaultHolder = (R.color.black_f);
    }

    public void setItems(List<CommunitySubItem> items) {
        // Clearing first means a null argument empties the grid instead of leaving the old rows.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        grid.notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }


    public View getView(int position, View parent) {
        // A fresh view is inflated on every call; no earlier row view is reused.
        View view = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_msg_community_item_sub, null);
        TextView displayTV = (TextView) view.findViewById(R.id.msg_community_item_sub_TV);
        LoaderImageView pictureIV = (LoaderImageView) view.findViewById(R.id.msg_community_item_sub_IV);
        View lineView = view.findViewById(R.id.msg_community_item_sub_line_v);// 最底部
        // With a count of 4, only position 3 takes the bottom-rounded style and hides its line;
        // positions 0 to 2 keep the plain white selector and a visible line.
        if (position == getCount() - 1) {
            SkinManager2.getInstance().setBackgroundDrawable(view, R.drawable.apk_bottom_white_round_selector);
            lineView.setVisibility(View.GONE);
        } else {
            SkinManager2.getInstance().setBackgroundDrawable(view, R.drawable.apk_white_selector);
            lineView.setVisibility(View.VISIBLE);
        }
        CommunitySubItem advice = items.get(position);
        displayTV.setText(advice.getTitle());
        ImageLoader.getInstance().loadImageWithUrl(parent.getContext(), pictureIV, advice.getIconUrl(), imageOptions, null);
        return view;
    }
}
