package com.quavolix.calendar.reduce.sport;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two pages of the sport home: 0 the recently added sports, 1 the hot sports, in the order of
 * TabTitleAdapter's titles.
 */
public class SportAdapter extends FragmentPagerAdapter {

    public SportAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new ReduceHotSportFragment();
        }
        return new ReduceSportAddHistoryFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
