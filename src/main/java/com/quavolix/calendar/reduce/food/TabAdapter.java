/*
 * Supplies the two tab titles and the underline indicator for the food screen's MagicIndicator.
 * Each title gets a TabClickListener holding its index, so tapping a title moves the activity's
 * ViewPager to that page. Colors come from SkinManager2, and the title text comes from
 * DynamicLangController.
 */
package com.quavolix.calendar.reduce.food;

import android.content.Context;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.adapter.PagerAdapterBase;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

class TabAdapter extends PagerAdapterBase {
    final ReduceFoodHomeActivity activity;

    TabAdapter(ReduceFoodHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at two tabs, with indexes 0 and 1, to match the two pages of the activity's pager.
        return 2;
    }

    @Override
    public IPagerIndicator createRootView(Context context) {
        // The line is 48 dp wide and 2 dp high with 2-pixel rounded ends, in the same skin color
        // as the selected title.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setRoundRadius(2.0F);
        indicator.setLineHeight(DeviceUtils2.dpToPx(app.AppContextHolder.getContext(), 2.0F));
        indicator.setLineWidth(DeviceUtils2.dpToPx(app.AppContextHolder.getContext(), 48.0F));
        indicator.setColors(SkinManager2.getInstance().getColor(R.color.hh_weight));
        return indicator;
    }

    @Override
    public IPagerTitleView createItemView(Context context, int index) {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
        // Index 0 takes string_2 and every other index takes string_3, so only the first two
        // indexes get distinct text.
        simplePagerTitleView.setText(DynamicLangController.getString(index == 0 ? R.string.calendar_ReduceFoodHomeActivity_string_2 : R.string.calendar_ReduceFoodHomeActivity_string_3));
        // Bold is faked on the Paint, so the regular typeface stays in use at 16 sp.
        simplePagerTitleView.getPaint().setFakeBoldText(true);
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        simplePagerTitleView.setNormalColor(SkinManager2.getInstance().getColor(R.color.black_at));
        simplePagerTitleView.setSelectedColor(SkinManager2.getInstance().getColor(R.color.hh_weight));
        // Each title gets its own listener carrying its index, which becomes the page number on
        // tap.
        simplePagerTitleView.setOnClickListener(new TabClickListener(this, index));
        return simplePagerTitleView;
    }
}
