/*
 * Adapter that shows Hospital names as rows of a grouped list, each with a right arrow that can be
 * hidden for the whole adapter. Rows are recycled through a ViewHolder kept in the view tag. Every
 * bind resets the top margin, divider and background by position, because a recycled row keeps
 * whatever its previous position set. The first row gets a 20dp top margin and the top background.
 * The last row gets the bottom background and no divider. Middle rows get the plain white
 * background. A one-row list gets its own background and no divider.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class HospitalListAdapter extends BaseAdapter {
    private Context context;
    private List<Hospital> regions;
    private boolean hideArrow;

    public HospitalListAdapter(Context context, List<Hospital> regions, boolean hideArrow) {
        super();
        this.context = context;
        this.regions = regions;
        this.hideArrow = hideArrow;
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, not values taken from the Hospital.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalListAdapter.ViewHolder holder = null;
        if (convertView == null) {

            holder = new HospitalListAdapter.ViewHolder();

            convertView = ViewFactory.from(context).getLayoutInflater()
                    .inflate(R.layout.layout_hospital_item, parent, false);

            // These skin calls set defaults once at inflation; the container background is set
            // again on every bind below.
            SkinManager2.getInstance().setBackgroundDrawable(convertView.findViewById(R.id.rlContainer), R.drawable.apk_all_white_selector);
            SkinManager2.getInstance().setImageDrawable((ImageView) convertView.findViewById(R.id.ivRightArrow), R.drawable.all_icon_arrow);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.ivRightArrow);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (HospitalListAdapter.ViewHolder) convertView.getTag();
        }
        Hospital region = regions.get(position);
        // Position 0 is tested before the last position, so in a two-row list row 0 takes the top
        // style and row 1 the bottom style.
        if (position == 0) {
            ((LinearLayout.LayoutParams) holder.container.getLayoutParams()).topMargin = SdkUtils.dpToPx20(context);
            holder.container.requestLayout();
            holder.divider.setVisibility(View.VISIBLE);
            SkinManager2.getInstance().setBackgroundDrawable(holder.container, com.velmefen.seeyou.account.R.drawable.apk_all_spread_kuang_top_selector);
        } else if (position == getCount() - 1) {
            ((LinearLayout.LayoutParams) holder.container.getLayoutParams()).topMargin = 0;
            holder.divider.setVisibility(View.GONE);
            holder.container.requestLayout();
            SkinManager2.getInstance().setBackgroundDrawable(holder.container, com.velmefen.seeyou.account.R.drawable.apk_all_spread_kuang_bottom_selector);
        } else {
            ((LinearLayout.LayoutParams) holder.container.getLayoutParams()).topMargin = 0;
            holder.container.requestLayout();
            holder.divider.setVisibility(View.VISIBLE);
            SkinManager2.getInstance().setBackgroundDrawable(holder.container, R.drawable.apk_all_white_selector);
        }
        // Runs after the branches above, so a one-row list, which matched position 0, ends with
        // the single background and no divider instead of the top style.
        if (getCount() == 1) {
            SkinManager2.getInstance().setBackgroundDrawable(holder.container, com.velmefen.seeyou.account.R.drawable.apk_all_spread_kuang_selector);
            holder.divider.setVisibility(View.GONE);
        }
        holder.nameView.setText(region.name);
        // hideArrow is fixed for the adapter, so every row it binds is treated alike.
        if (hideArrow) {
            holder.arrowView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        private RelativeLayout container;
        private TextView nameView;
        private ImageView arrowView;
        private View divider;
    }
}
