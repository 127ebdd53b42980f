/*
 * Builds the tab item views for the summary page indicator. The tab count follows the pager
 * adapter. Each tab view takes its icons from the summary type, its title from
 * SummaryPeriodDaysManager3 and its read state from the model, and gets a click listener that
 * selects its page, edge padding and exposure tracking. Each view is then stored in the activity's
 * tabViews under its position so markItemRead can reach it.
 */
package com.quavolix.calendar.summary.activity;

import android.content.Context;

import app.AppContextHolder;
import app.adapter.PageListener;
import app.adapter.PagerAdapterBase;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.quavolix.calendar.R;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.quavolix.calendar.summary.view.SummaryIndicatorItemView;
import com.oblatia.sdk.core.DisplayUtils;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;

class TabNavigatorAdapter extends PagerAdapterBase {
    final SummaryDetailActivity activity;

    TabNavigatorAdapter(SummaryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the pager adapter at each call, so the tab count follows whatever list setData
        // last supplied.
        return activity.adapter.getCount();
    }

    @Override
    public IPagerIndicator createRootView(Context context) {
        return null;
    }

    @Override
    public PageListener createItemView(Context context, int j) {
        SummaryIndicatorItemView itemView = new SummaryIndicatorItemView(context);

        // Types not matched below, including any type outside 2 to 16, keep this default icon
        // pair.
        int defIconRes = R.drawable.jkty_nav_icon_jqks_default;
        int selectIconRes = R.drawable.jkty_nav_icon_jqks_select;
        SummaryModel summaryModel = activity.adapter.getSummaryModel(j);
        if (summaryModel != null) {
            switch (summaryModel.getType()) {
                case 2:
                    defIconRes = R.drawable.jkty_nav_icon_zqts_default;
                    selectIconRes = R.drawable.jkty_nav_icon_zqts_select;
                    break;
                case 3:
                    defIconRes = R.drawable.jkty_nav_icon_jqts_default;
                    selectIconRes = R.drawable.jkty_nav_icon_jqts_select;
                    break;
                case 4:
                    defIconRes = R.drawable.jkty_nav_icon_ll_default;
                    selectIconRes = R.drawable.jkty_nav_icon_ll_select;
                    break;
                case 5:
                    defIconRes = R.drawable.jkty_nav_icon_tj_default;
                    selectIconRes = R.drawable.jkty_nav_icon_tj_select;
                    break;
                case 6:
                    defIconRes = R.drawable.jkty_nav_icon_aa_default;
                    selectIconRes = R.drawable.jkty_nav_icon_aa_select;
                    break;
                case 7:
                    defIconRes = R.drawable.jkty_nav_icon_tz_default;
                    selectIconRes = R.drawable.jkty_nav_icon_tz_select;
                    break;
                // Types 8 to 16 all share one icon pair.
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    defIconRes = R.drawable.jkty_nav_icon_zz_default;
                    selectIconRes = R.drawable.jkty_nav_icon_zz_select;
                    break;
            }
        }
        // The null check above guards only the icon choice; from here the model must be non-null.
        String title = SummaryPeriodDaysManager3.Companion.getInstance().getSummaryTitle(summaryModel.getType());
        itemView.setTag(title);
        itemView.setText(title);
        itemView.setIconResIds(defIconRes, selectIconRes);
        itemView.setIsRead(summaryModel.isRead());

        itemView.setOnClickListener(new TabClickListener(this, j));
        // Only the outer edges get 4 dp of padding, the first tab on the left and the last on the
        // right; each branch also zeroes the other horizontal side and the bottom. With a single
        // tab only the first branch applies.
        if (j == 0) {
            itemView.setPadding(DisplayUtils.dpToPx(AppContextHolder.getContext(), 4.0F), itemView.getPaddingTop(), 0, 0);
        } else if (j == activity.adapter.getCount() - 1) {
            itemView.setPadding(0, itemView.getPaddingTop(), DisplayUtils.dpToPx(AppContextHolder.getContext(), 4.0F), 0);
        }
        // The exposure key is the title, so TabExposureListener tracks action 1 with that title.
        AnalyticsAgent.trackViewDeprecated(itemView, ExposureEntityBuilder.newBuilder().
                setActivity(activity).
                setExposureRatio(0.5f).
                setExposureKey(title).
                setExposureListener(new TabExposureListener(this)).
                build());
        // Recreating a tab at the same position replaces the earlier view in the map.
        activity.tabViews.put(j, itemView);
        return itemView;
    }
}
