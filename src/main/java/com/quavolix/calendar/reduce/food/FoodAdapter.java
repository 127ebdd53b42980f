package com.quavolix.calendar.reduce.food;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two pages of the food home: 0 the recently added foods, 1 the hot foods, in the order of
 * TabAdapter's titles.
 */
public class FoodAdapter extends FragmentPagerAdapter {

    public FoodAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new ReduceHotFoodFragment();
        }
        return new ReduceFoodAddHistoryFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
