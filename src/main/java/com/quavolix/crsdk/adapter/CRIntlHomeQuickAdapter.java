/*
 * Picks the ad row delegate for the international home feed and keeps one
 * HomeIntlRecyclerViewHelper for the attached RecyclerView in step with both request configs.
 * setRecyclerView builds the helper and hands it any configs already held in mConfig and
 * mNewConfig, while setConfig and setNewConfig forward later configs to an existing helper, so
 * configs may arrive before or after the view.
 */
package com.quavolix.crsdk.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.delegate.home3.Home3DoubleFeedsGoogleAdDelegate;
import com.quavolix.crsdk.delegate.home3.Home3GoogleAdDelegate;
import com.quavolix.crsdk.helper.HomeIntlRecyclerViewHelper;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;

import java.util.List;

/**
 * Feed ads of the international home card. Scroll states reach the exposure helper made for the
 * current RecyclerView.
 */
public class CRIntlHomeQuickAdapter extends CRBaseQuickAdapter<CRModel, BaseViewHolder> {

    /**
     * Decides between the single and double feeds row and goes to every helper made; null falls
     * back to the single row delegate.
     */
    protected HomeIntlRecyclerViewHelper.NewsHomeFragmentWalletPage mNewsHomeFragmentWalletPage;
    /**
     * Null until a RecyclerView is set and again after setRecyclerView(null), so each use checks
     * it.
     */
    protected HomeIntlRecyclerViewHelper mRecyclerViewHelper;

    public CRIntlHomeQuickAdapter(HomeIntlRecyclerViewHelper.NewsHomeFragmentWalletPage newsHomeFragmentWalletPage) {
        mNewsHomeFragmentWalletPage = newsHomeFragmentWalletPage;
    }

    /**
     * A two-column page gets the double feeds ad row, any other page the single one.
     */
    @Override
    public void initMultiDelegate(List list) {
        if (mNewsHomeFragmentWalletPage != null && mNewsHomeFragmentWalletPage.isDoubleFeeds()) {
            list.add(new Home3DoubleFeedsGoogleAdDelegate(mAdapter, this));
        } else {
            list.add(new Home3GoogleAdDelegate(mAdapter, this));
        }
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
        // The last argument, the round, is always 0 for this adapter.
        mRecyclerViewHelper = new HomeIntlRecyclerViewHelper(mNewsHomeFragmentWalletPage, mAdapterHelper, v, 0);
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

    public HomeIntlRecyclerViewHelper getRecyclerViewHelper() {
        return mRecyclerViewHelper;
    }

    /**
     * Scroll states that come while no RecyclerView is set are dropped.
     */
    public void onScrollStateChanged(int state) {
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.onScrollStateChanged(state);
        }
    }
}
