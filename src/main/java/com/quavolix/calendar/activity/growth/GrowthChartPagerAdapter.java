/*
 * Supplies three growth-chart pages to a ViewPager. Each page is inflated once in the constructor
 * and kept for as long as the adapter lives. Callers fetch a page's LineChartView by index to fill
 * it with data, and instantiateItem attaches that same prebuilt view.
 */
package com.quavolix.calendar.activity.growth;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.HashMap;
import java.util.Map;

public class GrowthChartPagerAdapter extends PagerAdapter {

    String[] titles;

    Map<Integer, LineChartView> chartViews;
    Map<Integer, View> pageViews;

    public GrowthChartPagerAdapter() {
        titles = new String[]{
                DynamicLangController.getPluginString(R.string.calendar_GrowthChartPagerAdapter_string_1),
                DynamicLangController.getPluginString(R.string.calendar_GrowthChartPagerAdapter_string_2),
                DynamicLangController.getPluginString(R.string.calendar_GrowthChartPagerAdapter_string_3)
        };

        chartViews = new HashMap<>();
        pageViews = new HashMap<>();

        // Builds three pages to match the three titles, with indexes 0, 1 and 2 keying both maps.
        for (int i = 0; i < 3; i++) {
            View v = ViewFactory.from(CalendarApp.getContext()).getLayoutInflater()
                    .inflate(R.layout.growth_analysis_chart, null);
            LineChartView chartView = v.findViewById(R.id.line_chart);
            chartViews.put(i, chartView);
            pageViews.put(i, v);
        }
    }

    /**
     * Returns null for any index outside 0 to 2.
     */
    public LineChartView getChartView(int type) {
        return chartViews.get(type);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * 此方法用来显示tab上的名字
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Adds the prebuilt view instead of inflating a new one and returns that view as the page
        // key, so isViewFromObject can compare by identity.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
