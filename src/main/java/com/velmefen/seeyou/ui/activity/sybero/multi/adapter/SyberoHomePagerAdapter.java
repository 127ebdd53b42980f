/*
 * Supplies pages to a FragmentStatePagerAdapter, one for each NewsHomeClassifyModel in
 * classifyList, each titled by its model's name. Instantiated pages are kept in fragmentCache by
 * position until they are destroyed, and the page made primary is remembered for
 * getPrimaryFragment. Every page must be a HomeFragmentView, because both of these paths cast to
 * it. Tab web-view models become available only after loadTabData has read them from
 * NewsHomeDoorController.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velmefen.seeyou.ui.activity.new_home.fragment.HomeFragmentView;
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.quavolix.news.ui.news_home.model.NewsHomeTabWebViewModel;
import com.oblatia.meetyoucostplugin.Cost;

import app.AppContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 孕期版首页适配器
 */
public class SyberoHomePagerAdapter extends FragmentStatePagerAdapter {

    private List<NewsHomeClassifyModel> classifyList;
    private int currentPosition;
    private Map<Integer, Boolean> enabledMap;
    /**
     * Maps catid to a stored value; the caller's map is held, not copied, so the seeding in
     * getItem writes into it.
     */
    private Map<Integer, Integer> positionMap;
    /**
     * Holds only pages that are currently instantiated; destroyItem drops them.
     */
    private Map<Integer, HomeFragmentView> fragmentCache = new HashMap<>();
    private HomeFragmentView primaryFragment;
    private boolean refreshing = false;
    private boolean hasTabWebView;

    private HashMap<Integer, NewsHomeTabWebViewModel> tabWebViewMap;

    private boolean showClassifyTab;

    private String pageName;

    private boolean showNewsTabs = false;



    public SyberoHomePagerAdapter(String pageName, FragmentManager fm, List<NewsHomeClassifyModel> list, Map<Integer, Boolean> enabledMap, Map<Integer, Integer> positionMap, boolean showClassifyTab) {
        super(fm);
        classifyList = list;
        this.enabledMap = enabledMap;
        this.positionMap = positionMap;
        this.showClassifyTab = showClassifyTab;
        this.pageName = pageName;
        if(DataSaverPrefs.getInstance(AppContextHolder.getContext()).getHomePagerPositionType() == 1){
            showNewsTabs = true;
        }
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public HomeFragmentView getPrimaryFragment() {
        return primaryFragment;
    }

    /**
     * Returns null for a null or empty list, or for an index outside 0 to size-1.
     */
    public NewsHomeClassifyModel getClassifyModel(int pos) {
        if (classifyList == null) {
            return null;
        }
        if (classifyList.size() == 0) {
            return null;
        }
        if (pos >= 0 && pos < classifyList.size()) {
            return classifyList.get(pos);
        }
        return null;
    }

    /**
     * 获取PagerId对应的WebViewModel
     */
    public NewsHomeTabWebViewModel getTabWebViewModel(int pagerId) {
        // Pager ids are zero-based while catids start at one, so pagerId 0 looks up key 1 and
        // pagerId 2 looks up key 3. The result is null unless loadTabData has enabled web views
        // and the map holds that key.
        int catid = pagerId + 1;
        if (!hasTabWebView) {
            return null;
        }
        if (tabWebViewMap == null) {
            return null;
        }
        if (!tabWebViewMap.containsKey(catid)) {
            return null;
        }
        return tabWebViewMap.get(catid);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cache entry is removed along with the base class's teardown, so the cache never
        // holds a destroyed page.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    public void loadTabData() {
        hasTabWebView = NewsHomeDoorController.getInstance().isWebViewStatus(AppContextHolder.getContext());
        tabWebViewMap = NewsHomeDoorController.getInstance().getWebViewModels();
    }

    public void setClassifyList(List<NewsHomeClassifyModel> list) {
        classifyList = list;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public int getCount() {
        // There is one page per classify model, so the list must not be null here.
        return classifyList.size();
    }

    @Override
    @Cost
    public Fragment getItem(int position) {

        // Seeds positionMap with 0 for this catid when it has no entry, and leaves existing values
        // untouched.
        NewsHomeClassifyModel classifyModel = classifyList.get(position);
        Integer catid = classifyModel.getCatid();
        if (positionMap.get(catid) == null) {
            positionMap.put(catid, 0);
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the base adapter recreate all pages on
        // notifyDataSetChanged, for example after setClassifyList.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classifyList.get(position).getName();
    }

    public void setEnabledMap(Map<Integer, Boolean> enabledMap) {
        this.enabledMap = enabledMap;
    }

    public void setPositionMap(Map<Integer, Integer> positionMap) {
        this.positionMap = positionMap;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns either a restored or a newly created fragment; it is cached under
        // its position.
        Object object = super.instantiateItem(container, position);
        HomeFragmentView fragment = (HomeFragmentView) object;
        fragmentCache.put(position, fragment);
        return object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        HomeFragmentView fragment = (HomeFragmentView) object;
        // Recorded so that getPrimaryFragment reflects the page the pager now shows.
        primaryFragment = fragment;
        super.setPrimaryItem(container, position, object);
    }
}
