/*
 * Drives a ViewPager of home tabs, one page per classify model, on FragmentStatePagerAdapter, so
 * off-screen fragments are destroyed and their state saved. It tracks live page fragments by
 * position in instantiateItem and destroyItem, records the primary fragment in setPrimaryItem, and
 * takes page titles from model names. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged rebuilds all pages, which is how a list passed to setClassifies is shown.
 * loadConfig must run before getTabWebViewModel can return a model, since webViewEnabled starts
 * false and the map starts null.
 */
package com.velmefen.seeyou.ui.activity.new_home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.new_home.fragment.HomeFragmentView;
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.quavolix.news.ui.news_home.model.NewsHomeTabWebViewModel;
import com.oblatia.meetyoucostplugin.Cost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsHomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds only pages that are currently instantiated; entries are added in instantiateItem and
     * removed in destroyItem.
     */
    private Map<Integer, HomeFragmentView> fragmentsByPosition = new HashMap<>();
    private List<NewsHomeClassifyModel> classifies;
    private Map<Integer, Boolean> tabFlags;
    /**
     * Maps a catid to a count; getItem puts 0 for any catid not yet present and leaves existing
     * values alone.
     */
    private Map<Integer, Integer> catidCounts;
    private boolean needsRefresh = false;
    /**
     * Set by setPrimaryItem; stays null until the pager first makes a page primary.
     */
    private HomeFragmentView currentFragment;
    private boolean showTitles;
    private boolean featureEnabled = false;
    private boolean webViewEnabled;
    private int tabPosition;
    private HashMap<Integer, NewsHomeTabWebViewModel> tabWebViewModels;
    private String pageTag;

    public NewsHomePagerAdapter(String pageTag, FragmentManager supportFragmentManager, List<NewsHomeClassifyModel> classifies, Map<Integer, Boolean> tabFlags, Map<Integer, Integer> catidCounts, boolean showTitles) {
        super(supportFragmentManager);
        this.classifies = classifies;
        this.tabFlags = tabFlags;
        this.catidCounts = catidCounts;
        this.showTitles = showTitles;
        this.pageTag = pageTag;
        // Only a stored position type of 1 turns on featureEnabled; any other value leaves it
        // false.
        int type = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getHomePagerPositionType();
        if (type == 1) {
            featureEnabled = true;
        }
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public HomeFragmentView getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Returns null instead of throwing for a null or empty list or an out-of-range index, e.g.
     * position 5 on a list of 5.
     */
    public NewsHomeClassifyModel getClassifyAt(int position) {
        if (classifies == null)
            return null;
        if (classifies.size() == 0)
            return null;
        if (position < 0 || position >= classifies.size())
            return null;

        return classifies.get(position);
    }

    public NewsHomeTabWebViewModel getTabWebViewModel(int position) {
        // Web-view models are keyed by catid = position + 1, so page 0 looks up key 1 and page 2
        // looks up key 3.
        int catid = position + 1;
        if (!webViewEnabled) return null;
        if (tabWebViewModels == null) return null;
        if (!tabWebViewModels.containsKey(catid)) return null;
        return tabWebViewModels.get(catid);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super destroys the fragment, so the map does not keep a page that is
        // being torn down.
        fragmentsByPosition.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Reads the web-view switch and the per-catid models from NewsHomeDoorController; until this
     * runs, getTabWebViewModel returns null for every position.
     */
    public void loadConfig() {
        webViewEnabled = NewsHomeDoorController.getInstance().isWebViewStatus(AppContextHolder.getContext());
        tabWebViewModels = NewsHomeDoorController.getInstance().getWebViewModels();
    }

    /**
     * Does not notify the pager; it sees the new size and titles only after notifyDataSetChanged.
     */
    public void setClassifies(List<NewsHomeClassifyModel> classifies) {
        this.classifies = classifies;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    @Cost
    public Fragment getItem(int position) {
        NewsHomeClassifyModel model = classifies.get(position);
        // Registers a catid seen for the first time with count 0, e.g. a model with catid 7 not
        // yet in the map adds 7 mapped to 0.
        if (catidCounts.get(model.getCatid()) == null) {
            catidCounts.put(model.getCatid(), 0);
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on each notifyDataSetChanged,
        // instead of keeping existing fragments in place.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classifies.get(position).getName();
    }

    public void setTabFlags(Map<Integer, Boolean> tabFlags) {
        this.tabFlags = tabFlags;
    }

    public void setCatidCounts(Map<Integer, Integer> catidCounts) {
        this.catidCounts = catidCounts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires every fragment from super to be a HomeFragmentView, otherwise it
        // throws ClassCastException.
        HomeFragmentView fragment = (HomeFragmentView) super.instantiateItem(container, position);
        fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this when the primary page changes, so getCurrentFragment returns the
        // page most recently made primary.
        currentFragment = (HomeFragmentView) object;
        super.setPrimaryItem(container, position, object);
    }
}
