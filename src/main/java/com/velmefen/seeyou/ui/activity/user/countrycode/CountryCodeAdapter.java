/*
 * Renders the flat country-code list as a sectioned ListView: type-1 entries become letter
 * headers, and other entries become name rows with a plus-prefixed code. It holds the list the
 * activity passes in (the full list or the search results) by reference, so changes to that list
 * show after notifyDataSetChanged. Row views are recycled through a ViewHolder kept in the view
 * tag, which is why margin, visibility and text are set on every getView call rather than only
 * when a row is first inflated.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Not copied; getCount and getView read the caller's list directly.
     */
    public List<MyCountryCodeModel> countryCodes;

    public CountryCodeAdapter(Activity activity, List<MyCountryCodeModel> datas) {
        this.activity = activity;
        this.countryCodes = datas;
    }

    @Override
    public int getCount() {
        return countryCodes.size();
    }

    @Override
    public Object getItem(int i) {
        return countryCodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; no stable ids are kept.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View view = null;
        // Only a new row is inflated and bound; a recycled row reuses the ViewHolder from its tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_my_city, viewGroup, false);
            viewHolder.bindViews(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Only the first row gets the extra top margin; other rows reset it to 0 because a
        // recycled view may have come from row 0.
        if (position == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.cityTagView.getLayoutParams();
            layoutParams.topMargin = SdkUtils.dpToPx4(activity);
            viewHolder.cityTagView.requestLayout();
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.cityTagView.getLayoutParams();
            layoutParams.topMargin = 0;
            viewHolder.cityTagView.requestLayout();
        }

        final MyCountryCodeModel model = countryCodes.get(position);
        // 类型 1 为字母分组标题，其余为国家区号条目
        if (model.country_code_type == 1) {
            viewHolder.cityTagView.setText(model.country_code_zh_name);
            viewHolder.container.setVisibility(View.GONE);
            viewHolder.cityTagView.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.cityCodeView.setVisibility(View.GONE);
        } else {
            viewHolder.cityCodeView.setVisibility(View.VISIBLE);
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.cityTagView.setVisibility(View.GONE);
            viewHolder.cityTitleView.setText(model.country_code_zh_name);
            viewHolder.cityCodeView.setText("+" + model.country_code);
            try {
                // The divider is hidden when the next entry is a header, so a group ends without a
                // line. For the last entry, get(position + 1) throws and the catch shows the
                // divider, which the last-item check below then hides.
                if (countryCodes.get(position + 1).country_code_type == 1) {
                    viewHolder.dividerView.setVisibility(View.GONE);
                } else {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            // 最后一项：换用底部背景并隐藏分隔线
            if (position == countryCodes.size() - 1) {
                // The last entry (for example, position 199 of 200 items) gets the bottom frame
                // selector drawable through SkinManager2.
                SkinManager2.getInstance().setDrawable(viewHolder.container, R.drawable.apk_all_spread_kuang_bottom_selector);
                viewHolder.dividerView.setVisibility(View.GONE);
            }
        }

        return view;
    }


    /**
     * Caches the row's subviews so findViewById runs only once per inflated row.
     */
    public class ViewHolder {
        private View dividerView;
        private RelativeLayout container;
        private TextView cityTitleView, cityCodeView, cityTagView;

        public void bindViews(View v) {
            container = (RelativeLayout) v.findViewById(R.id.rl_city);
            cityCodeView = (TextView) v.findViewById(R.id.tv_city_code);
            cityTagView = (TextView) v.findViewById(R.id.tv_city_tag);
            cityTitleView = (TextView) v.findViewById(R.id.tv_city_title);
            dividerView = (View) v.findViewById(R.id.line2);
        }
    }
}
