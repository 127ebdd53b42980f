/*
 * Fragment pager with three chart pages, the third of which can be taken out and put back. The
 * titles list sets the page count, and each page is a GrowthChartFragment built from its title and
 * position. fragments tracks the pages currently instantiated: instantiateItem adds to it and
 * destroyItem removes from it. removeThirdPage and restoreThirdPage move the third page's fragment
 * out of fragments and back again through chartFragment.
 */
package com.quavolix.calendar.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavolix.calendar.R;
import com.quavolix.calendar.fragment.GrowthChartFragment;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @descrip : 图表PagerAdapter
 */
public class GrowthChartPagerAdapter extends
        FragmentPagerAdapter {

    private List<String> titles;
    private Context context;
    private GrowthChartFragment chartFragment;
    private FragmentManager fragmentManager;
    /**
     * Holds only live pages, so getFragment returns null for a position that is not currently
     * instantiated.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public GrowthChartPagerAdapter(Context context, FragmentManager fm,
                                   Calendar growthStartDay) {
        super(fm);
        this.context = context;
        fragmentManager = fm;
        this.titles = new ArrayList<String>();
        titles.add(DynamicLangController.getPluginString(R.string.calendar_GrowthChartPagerAdapter_string_1));
        titles.add(DynamicLangController.getPluginString(R.string.calendar_GrowthChartPagerAdapter_string_2));
        titles.add(DynamicLangController.getPluginString(R.string.calendar_GrowthChartPagerAdapter_string_3));
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public SparseArray<Fragment> getFragments() {
        // Returns the adapter's own map, so any change the caller makes affects the adapter.
        return this.fragments;
    }

    public void removeThirdPage() {
        try {
            // The size checks mean a second remove, or a second restore, in a row does nothing.
            if (titles.size() == 3) {
                // If page 2 is not instantiated at this moment, this stores null, and
                // restoreThirdPage later puts that null back.
                chartFragment = (GrowthChartFragment) fragments.get(2);
                titles.remove(2);
                fragments.remove(2);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void restoreThirdPage() {
        try {
            if (titles.size() == 2) {
                this.titles.add(DynamicLangController.getPluginString(R.string.calendar_GrowthChartPagerAdapter_string_3));
                fragments.put(2, chartFragment);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position; otherwise instantiateItem reuses the existing one.
        return GrowthChartFragment.newInstance(titles.get(position),
                position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        // Keeps the third page's fragment current so that removeThirdPage and restoreThirdPage can
        // hand it around.
        if (position == 2) {
            chartFragment = (GrowthChartFragment) fragment;
        }
        return fragment;
    }
}
