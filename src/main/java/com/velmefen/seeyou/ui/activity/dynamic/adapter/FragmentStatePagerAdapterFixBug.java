package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A FragmentStatePagerAdapter that keeps the current primary page in its private field "w"
 * (PersonalFragmentPagerAdapter reads that field by name) and survives a saved state that no
 * longer matches the fragment manager: such a state is dropped and the pages are built anew.
 */
public abstract class FragmentStatePagerAdapterFixBug extends FragmentStatePagerAdapter {

    private Object w;

    public FragmentStatePagerAdapterFixBug(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        w = object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == w) {
            w = null;
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
