/*
 * Supplies the MagicIndicator navigator of ReduceSportHomeActivity with two tab titles and an
 * underline indicator. Each title view gets a TabClickListener holding its index, and a tap moves
 * the activity's ViewPager to that page. Colours come from SkinManager2 and text comes from
 * DynamicLangController.
 */
package com.quavolix.calendar.reduce.sport;

import android.content.Context;
import android.util.TypedValue;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.adapter.PagerAdapterBase;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

class TabTitleAdapter extends PagerAdapterBase {

    final ReduceSportHomeActivity activity;

    TabTitleAdapter(ReduceSportHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at 2. createItemView maps index 0 to one string and any other index to the second,
        // so a larger count would repeat the second title.
        return 2;
    }

    @Override
    public IPagerIndicator createRootView(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY gives the line the fixed 48 dp width set below instead of the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setRoundRadius(2);
        indicator.setLineHeight(DeviceUtils2.dpToPx(AppContextHolder.getContext(),2));
        indicator.setLineWidth(DeviceUtils2.dpToPx(AppContextHolder.getContext(),48));
        indicator.setColors(SkinManager2.getInstance().getColor(R.color.hh_weight));
        return indicator;
    }

    @Override
    public IPagerTitleView createItemView(Context context, int index) {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView colorTransitionPagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
        // Index 0 gets the first string and every other index gets the second.
        colorTransitionPagerTitleView.setText(DynamicLangController.getPluginString(index==0?
                R.string.calendar_ReduceSportHomeActivity_string_2:R.string.calendar_ReduceSportHomeActivity_string_3));
        colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        colorTransitionPagerTitleView.setNormalColor(SkinManager2.getInstance().getColor(R.color.black_at));
        // The title shifts between the normal and selected colours during scrolling. The selected
        // colour matches the indicator line.
        colorTransitionPagerTitleView.setSelectedColor(SkinManager2.getInstance().getColor(R.color.hh_weight));
        // A new listener per title binds that title to its own page index.
        colorTransitionPagerTitleView.setOnClickListener(new TabClickListener(this,index));
        return colorTransitionPagerTitleView;
    }

}
