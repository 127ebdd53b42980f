/*
 * Feeds adapter for a community block page that also manages header ads on the host ListView and a
 * carousel container. addTab1509 reports stock, then groups tab ads by forum_tab_name into
 * mCommunityBlock1509. tabChange later removes the current headers and, for the selected tab
 * title, adds either a banner header or an icon header. addChuChuang separately fills or hides a
 * given ViewGroup with a banner carousel. The header views are created lazily and reused across
 * tab switches.
 */
package com.quavolix.crsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRCommunityBlockTabBannerView;
import com.quavolix.crsdk.view.CRCommunityBlockTabIconView;
import com.quavolix.crsdk.view.cicle4.CRCircleTabBannerContainer;
import com.oblatia.framework.skin.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityBlockFeedsAdapter extends FeedsAdapter {

    private CRCommunityBlockTabBannerView mBannerView;
    private CRCommunityBlockTabIconView mIconView;
    /**
     * Maps a tab name to its ads and is rebuilt on each addTab1509 call; 3 is only the initial
     * capacity.
     */
    private HashMap<String, List<CRModel>> mCommunityBlock1509 = new HashMap<>(3);
    private ListView mHostView;

    private LayoutInflater mInflater;
    private Activity activity;

    public CommunityBlockFeedsAdapter(Context context, BaseAdapter origAdapter, CRRequestConfig config, int splitNum, int maxLimit, int offset) {
        super(context, origAdapter, config, splitNum, maxLimit, offset);
        // The host list may be null. Then addTab1509 only reports stock and clears the map, and
        // tabChange only calls the superclass.
        mHostView = config.getFeedsListView();
        activity = config.getActivity();
        mInflater = ViewFactory.from(activity).getLayoutInflater();
    }

    /**
     * Header views are created on the activity only when first needed and kept for reuse until
     * addTab1509 drops them.
     */
    private void initIconView(){
        if(mIconView == null){
            mIconView = new CRCommunityBlockTabIconView(activity);
        }
    }

    private void initBannerView(){
        if(mBannerView == null){
            mBannerView = new CRCommunityBlockTabBannerView(activity);
        }
    }

    /**
     * 有数据时在容器中显示轮播，否则清空并隐藏容器
     */
    public void addChuChuang(List<CRModel> list, ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        // A null or empty list clears and hides the container so no stale carousel stays visible.
        if (list == null || list.size() == 0) {
            viewGroup.removeAllViews();
            viewGroup.setVisibility(View.GONE);
            return;
        }
        viewGroup.removeAllViews();
        viewGroup.setVisibility(View.VISIBLE);
        // A new carousel container is built on each call, after the old children were removed
        // above.
        CRCircleTabBannerContainer bannerContainer = new CRCircleTabBannerContainer(viewGroup.getContext());
        bannerContainer.setData(list, viewGroup);
        viewGroup.addView(bannerContainer);
    }


    public void addTab1509(List<CRModel> list, int stockCount) {
        // Stock is reported before any check, so it is sent even when the host list is null or the
        // list is empty.
        ViewUtil.stockReport(CR_ID.BLOCK_HOME, CR_ID.BLOCK_TAB, stockCount,0);
        // The map is cleared first so tabs from an earlier call never mix into the new grouping,
        // and an empty call leaves tabChange with no data.
        mCommunityBlock1509.clear();
        if(mHostView==null){
            return;
        }
        if(list==null||list.size()==0){
            //tab广告为空，移除已添加的头部
            if(mBannerView!=null){
                mHostView.removeHeaderView(mBannerView);
                // Dropping the reference makes the next non-empty tab build a fresh header view.
                mBannerView = null;
            }else if(mIconView!=null){
                mHostView.removeHeaderView(mIconView);
                mIconView = null;
            }
            return;
        }
        groupByTabName(list);
    }

    public void stockReportChuChuang(int stockCount) {
        ViewUtil.stockReport(CR_ID.BLOCK_HOME, CR_ID.BLOCK_CHU_CHUANG, stockCount, 0, true);
    }

    @Override
    public void tabChange(String title) {
        super.tabChange(title);
        // Headers are left as they are while the wrapped adapter has no items.
        if (mHostView == null || mOrginalAdapter.getCount() == 0) {
            return;
        }
        // Old headers come off before any check, so a tab without enough data ends up with no
        // header.
        clearHeaderView();
        if(TextUtils.isEmpty(title) || mCommunityBlock1509.size() == 0){
            return;
        }
        if (!mCommunityBlock1509.containsKey(title)) {
            return;
        }
        List<CRModel> crModels = mCommunityBlock1509.get(title);
        // A tab needs more than one ad for any header. Banner style needs at least 2 and other
        // styles at least 3, so a tab with exactly 2 non-banner ads shows nothing.
        if(crModels == null || crModels.size()<=1){
            return;
        }
        // The first ad's icon_style sets the style for the whole tab; 2 means banner.
        if(crModels.get(0).icon_style==2){
            //banner
            if(crModels.size()>=2) {
                initBannerView();
                mBannerView.setData(crModels);
                mHostView.addHeaderView(mBannerView);
            }
        }else{
            if(crModels.size()>=3) {
                initIconView();
                mIconView.setData(crModels);
                mHostView.addHeaderView(mIconView);
            }
        }
    }

    private void clearHeaderView(){
        if(mBannerView != null) {
            mHostView.removeHeaderView(mBannerView);
        }
        if(mIconView != null) {
            mHostView.removeHeaderView(mIconView);
        }
    }

    /**
     * Keeps input order within each tab. Ads go to the same list whenever their forum_tab_name is
     * equal, including a null name, since HashMap accepts a null key.
     */
    private void groupByTabName(List<CRModel> models){
        for (CRModel crModel : models) {
            if (!mCommunityBlock1509.containsKey(crModel.forum_tab_name)) {
                ArrayList<CRModel> data = new ArrayList<>();
                data.add(crModel);
                mCommunityBlock1509.put(crModel.forum_tab_name,data);
            } else {
                mCommunityBlock1509.get(crModel.forum_tab_name).add(crModel);
            }
        }
    }

}
