/*
 * Pager adapter that recycles CacheFragment instances. destroyItem records each fragment's
 * position and queues it. getItem takes the oldest queued fragment and rebinds it to the requested
 * page instead of creating a new one. Subclasses supply newFragment for new instances and getData
 * for each page's model, and releaseCache calls release on every queued fragment and empties the
 * queue.
 */
package com.oblatia.pregnancy.plugin.widget.cachefragment;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过缓存{@link CacheFragment}，同时复用Fragment的Rootview。
 *
 */
public abstract class CacheFragmentPagerAdapterImpl<T extends CacheFragmentDataModel> extends BaseFragmentPagerAdapter {

    private static final String TAG  = "CacheFragmentPagerAdapterImpl";

    private final List<CacheFragment> cacheList = new ArrayList<>();


    public CacheFragmentPagerAdapterImpl(FragmentManager fm) {
        super(fm);
    }

    private void addToCache(CacheFragment object) {
        if (object != null) {
            synchronized (cacheList) {
                cacheList.add(object);
            }
        }
    }


    @Nullable
    private CacheFragment createFragment(int position) {

        CacheFragment fragment = newFragment(position);

        if (fragment != null) {
            fragment.bind(getData(position), position);
        }

        return fragment;
    }

    public abstract CacheFragment newFragment(int position);
    public abstract T             getData(int position);

    private boolean hasCache() {
        // Needs more than one queued fragment, so with exactly one, getItem creates a new fragment
        // and the queued one stays.
        if (cacheList != null && cacheList.size() > 1) {
            return true;
        }
        return false;
    }

    private CacheFragment takeFromCache() {

        synchronized (cacheList) {
            // Removes index 0, the fragment queued earliest, so the queue is used first in, first
            // out.
            CacheFragment fragment = cacheList.remove(0);
            Logger2.errorLegacy("===> M: CacheFragment ===> cacheList size : "+cacheList.size());
            return fragment;
        }
    }

    @Override
    Fragment obtainFragment(int position, boolean takeFragment) {
        CacheFragment fragment;
        if (takeFragment) {
            // With takeFragment set, a fresh fragment is built and bound without touching the
            // queue. Otherwise getItem runs, possibly consuming a queued fragment, and null is
            // returned.
            fragment = createFragment(position);
        } else {
            getItem(position);
            fragment = null;
        }
        return fragment;
    }

    /**
     * 清除所有缓存。
     */
    public void releaseCache() {
        synchronized (cacheList) {
            for (CacheFragment fragment : cacheList) {
                fragment.release();
            }

            cacheList.clear();
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Reports every item as unchanged, so on notifyDataSetChanged the pager keeps its existing
        // pages where they are.
        return POSITION_UNCHANGED;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof CacheFragment) {
            CacheFragment fragment = (CacheFragment) object;
            // Saved before queuing, because a later bind from getItem overwrites position.
            fragment.saveCachePosition();
            addToCache(fragment);
        }
    }


    @Cost
    @Override
    public Fragment getItem(int position) {
        CacheFragment fragment;
        if (hasCache()) {
            fragment = takeFromCache();
            fragment.bind(getData(position), position);
            Logger2.errorLegacy("===> M: CacheFragment ===> getItem from cache position : "+position);
        } else {
            Logger2.errorLegacy("===> M: CacheFragment ===> no cache create！ position : "+position);
            fragment = createFragment(position);
        }
        return fragment;
    }
}
