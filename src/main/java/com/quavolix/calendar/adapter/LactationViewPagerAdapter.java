/*
 * Fixed two-page fragment pager whose pages all receive the same timestamp when they are created.
 * getItem builds a QinweiFragment for position 0 and a PingweiFragment for position 1. It passes
 * the timestamp through onDateChanged and records the fragment so that getFragment can return it.
 * getPageTitle picks the matching plugin string.
 */
package com.quavolix.calendar.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavolix.calendar.R;
import com.quavolix.calendar.fragment.CalendarBaseFragment;
import com.quavolix.calendar.fragment.PingweiFragment;
import com.quavolix.calendar.fragment.QinweiFragment;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * @descrip :哺乳期 ViewPager Adapter
 */
public class LactationViewPagerAdapter extends FragmentPagerAdapter {
    private long timestamp;
    /**
     * Filled only by getItem. FragmentPagerAdapter skips getItem when the FragmentManager already
     * holds the page, so an entry can be missing, and getFragment then returns null.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public LactationViewPagerAdapter(FragmentManager fm, long timestamp) {
        super(fm);
        this.timestamp = timestamp;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        CalendarBaseFragment fragment;
        switch (position) {
            case 0:
                fragment = QinweiFragment.newInstance();
                ((QinweiFragment) fragment).onDateChanged(timestamp);
                break;
            case 1:
                fragment = PingweiFragment.newInstance();
                ((PingweiFragment) fragment).onDateChanged(timestamp);
                break;
            // Positions other than 0 and 1 fall back to page 0's fragment and, in getPageTitle, to
            // page 0's title.
            default:
                fragment = QinweiFragment.newInstance();
                ((QinweiFragment) fragment).onDateChanged(timestamp);
                break;
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        switch (position) {
            case 0:
                title = DynamicLangController.getPluginString(R.string.calendar_LactationViewPagerAdapter_string_1);
                break;
            case 1:
                title = DynamicLangController.getPluginString(R.string.calendar_LactationViewPagerAdapter_string_2);
                break;
            default:
                title = DynamicLangController.getPluginString(R.string.calendar_LactationViewPagerAdapter_string_1);
                break;
        }
        return title;
    }
}
