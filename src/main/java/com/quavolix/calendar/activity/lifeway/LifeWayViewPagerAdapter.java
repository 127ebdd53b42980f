/*
 * Backs a fixed two-page pager. Position 1 gives the habit fragment and title, and every other
 * position gives the sleep ones. Titles are read through DynamicLangController on each call.
 */
package com.quavolix.calendar.activity.lifeway;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.calendar.R;

/**
 * The two pages of all life-way records: the sleep records, then the habit records.
 */
public class LifeWayViewPagerAdapter extends FragmentPagerAdapter {

    public LifeWayViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must stay in step with the position checks in getItem and getPageTitle.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 1 ? HabitAllFragment.newInstance() : SleepAllFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DynamicLangController.getPluginString(position == 1 ? R.string.habit : R.string.yunyu_home_sleep);
    }
}
