/*
 * Registers the news ad row delegates of the knowledge home feed and keeps a
 * HomeNewsRecyclerViewHelper for the current RecyclerView. Ads gather in mCacheData through
 * putCacheData, and putCacheData2List hands a copy of the whole cache to setInsertData for a
 * round, then recomputes the original position offsets. mRound is shared by both paths: a helper
 * made later starts at the last round placed, and each placement updates the field and the helper
 * together.
 */
package com.quavolix.crsdk.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.delegate.home.AutoPlayVideoDelegate;
import com.quavolix.crsdk.delegate.home.BigPicDelegate;
import com.quavolix.crsdk.delegate.home.HotZoneDelegate;
import com.quavolix.crsdk.delegate.home.LiveDelegate;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.delegate.home.ParallaxImageDelegate;
import com.quavolix.crsdk.delegate.home.PicTextDelegate;
import com.quavolix.crsdk.delegate.home.RNDelegate;
import com.quavolix.crsdk.delegate.home.RoateDelegate;
import com.quavolix.crsdk.delegate.home.ThreePicDelegate;
import com.quavolix.crsdk.helper.HomeNewsRecyclerViewHelper;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * News feed ads of the knowledge home card. Ads of a request are first kept in a cache and go
 * into the inserted list with putCacheData2List, unless setInsertDataToAdapter(true) asks for
 * them to go in as soon as they arrive. Scroll states reach the exposure helper made for the
 * current RecyclerView.
 */
public class CRKnowledgeNewsHomeQuickAdapter extends CRBaseQuickAdapter<CRModel, BaseViewHolder> {

    protected HomeNewsRecyclerViewHelper.NewsHomeFragmentWalletPage mNewsHomeFragmentWalletPage;
    protected HomeNewsRecyclerViewHelper mRecyclerViewHelper;
    /**
     * Grows across putCacheData calls until clearCacheData; placing does not empty it, so two
     * pages of 3 ads each make a placement of 6.
     */
    protected final List<CRModel> mCacheData = new ArrayList<>();
    /**
     * When true, every putCacheData places the cache at once in round mRound.
     */
    protected boolean mInsertDataToAdapter;
    /**
     * Kept so a helper rebuilt for a new RecyclerView resumes at the same round.
     */
    protected int mRound;

    public CRKnowledgeNewsHomeQuickAdapter(HomeNewsRecyclerViewHelper.NewsHomeFragmentWalletPage newsHomeFragmentWalletPage) {
        mNewsHomeFragmentWalletPage = newsHomeFragmentWalletPage;
    }

    @Override
    public void initMultiDelegate(List list) {
        // Resolved once, so every delegate and the helper share the same NewsHomeViewType.
        NewsHomeViewType newsViewType = NewsHomeViewType.getNewsViewType(mViewType);
        list.add(new AutoPlayVideoDelegate(mAdapter, this, newsViewType));
        list.add(new BigPicDelegate(mAdapter, this, newsViewType));
        list.add(new HotZoneDelegate(mAdapter, this, newsViewType));
        list.add(new LiveDelegate(mAdapter, this, newsViewType));
        list.add(new ParallaxImageDelegate(mAdapter, this, newsViewType));
        list.add(new PicTextDelegate(mAdapter, this, newsViewType));
        list.add(new RNDelegate(mAdapter, this, newsViewType));
        list.add(new RoateDelegate(mAdapter, this, newsViewType));
        list.add(new ThreePicDelegate(mAdapter, this, newsViewType));
    }

    /**
     * A new exposure helper is made for each RecyclerView; null drops it.
     */
    @Override
    public void setRecyclerView(RecyclerView v) {
        super.setRecyclerView(v);
        if (v == null) {
            mRecyclerViewHelper = null;
            return;
        }
        mRecyclerViewHelper = new HomeNewsRecyclerViewHelper(mNewsHomeFragmentWalletPage, mAdapterHelper, v, mRound);
        // Set to the same view type the delegates were given.
        mRecyclerViewHelper.setViewType(NewsHomeViewType.getNewsViewType(mViewType));
        if (mConfig != null) {
            mRecyclerViewHelper.setConfig(mConfig);
        }
        if (mNewConfig != null) {
            mRecyclerViewHelper.setNewConfig(mNewConfig);
        }
    }

    @Override
    public void setConfig(CRRequestConfig config) {
        super.setConfig(config);
        // A null config is not forwarded, so the helper keeps the one it had.
        if (mRecyclerViewHelper != null && config != null) {
            mRecyclerViewHelper.setConfig(config);
        }
    }

    @Override
    public void setNewConfig(RequestConfig newConfig) {
        super.setNewConfig(newConfig);
        if (mRecyclerViewHelper != null && newConfig != null) {
            mRecyclerViewHelper.setNewConfig(newConfig);
        }
    }

    public HomeNewsRecyclerViewHelper getRecyclerViewHelper() {
        return mRecyclerViewHelper;
    }

    public void onScrollStateChanged(int state) {
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.onScrollStateChanged(state);
        }
    }

    /**
     * Only affects later putCacheData calls; ads already cached wait for putCacheData2List.
     */
    public void setInsertDataToAdapter(boolean insertDataToAdapter) {
        mInsertDataToAdapter = insertDataToAdapter;
    }

    /**
     * Only the cache is emptied; ads already placed stay until a round 0 placement replaces them.
     */
    public void clearCacheData() {
        mCacheData.clear();
    }

    /**
     * Null adds nothing.
     */
    public void putCacheData(List<CRModel> data) {
        if (data == null) {
            return;
        }
        mCacheData.addAll(data);
        // The whole cache is placed again, not just the new data; with mRound at 0 that replaces
        // earlier placements.
        if (mInsertDataToAdapter) {
            putCacheData2List(mRound);
        }
    }

    /**
     * Places the cached ads by their ordinals; round 0 (a first page) drops the ads placed
     * before.
     */
    public void putCacheData2List(int round) {
        // Stored first so the helper and later putCacheData calls see the new round.
        mRound = round;
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.setRound(round);
        }
        // A copy is passed so later cache changes don't alter the list handed over; the flag is
        // true only for round 0.
        setInsertData(new ArrayList<>(mCacheData), 0, round == 0);
        // Runs after the placement so the offsets reflect the new inserted list.
        calcOrigPosOffset();
    }
}
