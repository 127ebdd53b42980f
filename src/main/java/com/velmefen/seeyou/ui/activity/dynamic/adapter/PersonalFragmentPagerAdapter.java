/*
 * Builds one fragment per personal-page tab for a ViewPager and picks the fragment type from each
 * tab's type code. Content style, page source and the Q&A user, page, limit and type come from
 * chained setters, and getItem reads them only when a page is created. instantiateItem and
 * destroyItem keep fragmentCache matched to the pages that are currently alive, keyed by position.
 * getCurrentFragment reads the base adapter's primary page by reflection.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.velmefen.seeyou.ui.activity.base.ScrollAbleFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentFragment;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalQaContainerFragment;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalFragmentPagerAdapter extends FragmentStatePagerAdapterFixBug {

    /**
     * Maps each position to its live fragment; entries are added in instantiateItem and removed in
     * destroyItem.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<>();
    private List<PersonalTabModel> tabs;
    private int contentStyle;
    private int pageSource;
    public long qaUserId = 0L;
    private int qaPage;
    private int qaLimit;
    private int qaType;
    /**
     * Stays true until the first Q&A fragment is built, so only that fragment receives the
     * configured qaPage.
     */
    private boolean qaFirstLoad = true;
    private boolean forceRefresh;

    public PersonalFragmentPagerAdapter(FragmentManager fm, List<PersonalTabModel> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    public void setPageSource(int pg) {
        pageSource = pg;
    }

    public Map<Integer, Fragment> getFragmentCache() {
        return this.fragmentCache;
    }

    /**
     * Returns the primary page only when it is a ScrollAbleFragment, and null otherwise.
     */
    public ScrollAbleFragment getCurrentFragment() {
        ScrollAbleFragment mCurrentPrimaryScroll = findPrimaryFragment();
        return null == mCurrentPrimaryScroll ? null : mCurrentPrimaryScroll;
    }

    // Reads the primary item held privately by the base adapter.
    private ScrollAbleFragment findPrimaryFragment() {
        ScrollAbleFragment fragment = null;
        try {
            // The field is looked up on FragmentStatePagerAdapterFixBug itself, so the lookup
            // works from this subclass; any failure is printed and null is returned.
            Field field = FragmentStatePagerAdapterFixBug.class.getDeclaredField("w");
            field.setAccessible(true);
            Object fieldValue = field.get(this);
            if (null != fieldValue && fieldValue instanceof ScrollAbleFragment) {
                return (ScrollAbleFragment) fieldValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // The cache entry is removed before the base class tears down the fragment.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    public PersonalFragmentPagerAdapter setContentStyle(int contentStyle) {
        this.contentStyle = contentStyle;
        return this;
    }

    public PersonalFragmentPagerAdapter setQaType(int qaType) {
        this.qaType = qaType;
        return this;
    }

    public PersonalFragmentPagerAdapter setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        PersonalTabModel model = tabs.get(position);
        // Type 10 gives no fragment and type 12 builds the Q&A container. Every other type builds
        // a content fragment from the tab's id, type, name and url plus the adapter's position,
        // page source and content style.
        switch (model.type) {
            case 10:
                fragment = null;
                break;
            case 12:
                // Example: after setQaPage(3), the first Q&A fragment opens at page 3, and any
                // later rebuild of that tab starts at page 0.
                if (!qaFirstLoad) qaPage = 0;
                fragment = PersonalQaContainerFragment.newInstance(qaUserId, qaPage, qaLimit,qaType);
                qaFirstLoad = false;
                break;
            default:
                fragment = PersonalContentFragment.newInstance(model.id, model.type, model.name, position,pageSource, model.url,contentStyle);
                break;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page on each
        // notifyDataSetChanged, so new tabs or settings reach pages that already exist.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }

    /**
     * Only replaces the list; the pager sees the change after notifyDataSetChanged.
     */
    public PersonalFragmentPagerAdapter setTabs(List<PersonalTabModel> tabs) {
        this.tabs = tabs;
        return this;
    }

    public PersonalFragmentPagerAdapter setQaPage(int qaPage) {
        this.qaPage = qaPage;
        return this;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        // Stores the fragment the base class returns under its position, whether it was newly
        // built or restored.
        Object obj = super.instantiateItem(container, pos);
        fragmentCache.put(pos, (Fragment)obj);
        return obj;
    }

    public PersonalFragmentPagerAdapter setQaLimit(int qaLimit) {
        this.qaLimit = qaLimit;
        return this;
    }

    public PersonalFragmentPagerAdapter setQaUserId(long qaUserId) {
        this.qaUserId = qaUserId;
        return this;
    }
}
