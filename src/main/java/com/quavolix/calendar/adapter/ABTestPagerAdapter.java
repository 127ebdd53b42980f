/*
 * Supplies two pager pages, a statistics fragment opened at the stored chart position and a new
 * analysis fragment, with titles looked up through the dynamic language controller, and records
 * whichever page the pager makes primary.
 */
package com.quavolix.calendar.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.ABTestAnalysisFragment;
import com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * The A/B analysis screen's two pages: statistics (0) and analysis (1). position is the chart
 * the statistics page scrolls to; currentFragment is the page shown.
 */
public class ABTestPagerAdapter extends FragmentPagerAdapter {

    private int position;
    public Fragment currentFragment;

    public ABTestPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * getItem reads position only when it creates page 0, so set it before the pager first builds
     * that page.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @NonNull
    @Override
    public Fragment getItem(int index) {
        if (index == 0) {
            return ABTestStatisticsFragment.newInstance(position);
        }
        return new ABTestAnalysisFragment();
    }

    @Override
    public int getCount() {
        // Fixed at 2 to match getItem, where any index other than 0 gives the analysis page.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int index) {
        return DynamicLangController.getPluginString(index == 0 ? R.string.calendar_ABTestPagerAdapter_string_1 : R.string.calendar_ABTestPagerAdapter_string_2);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
        super.setPrimaryItem(container, index, object);
        // Null until the pager first sets a primary item, then follows each page change.
        currentFragment = (Fragment) object;
    }
}
