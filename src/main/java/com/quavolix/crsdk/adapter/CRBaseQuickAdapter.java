/*
 * Base for adapters that mix CR ad models into another RecyclerView adapter's list. Ad slots and
 * the mapping between list positions live in SupportFollowAdapterHelper, and most methods here
 * simply forward to it. Every notify or range-change callback from the host recalculates the
 * original-position offsets from the host's current count, but only when the host adapter set
 * through setRecyclerAdapter is a WalletRecyclerAdapter. Removals update the helper's position
 * records, add to removeCount and tell an optional OnCRRemoveListener.
 */
package com.quavolix.crsdk.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;

import java.util.List;

import wallet.adapter.WalletQuickAdapter;
import wallet.adapter.WalletRecyclerAdapter;

public abstract class CRBaseQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> implements WalletQuickAdapter<T, K> {
    protected CRRequestConfig mConfig;
    protected RequestConfig mNewConfig;

    protected int mViewType;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;
    /**
     * Counts removals since the last resetRemoveCount; both clear and clearDoubleFeeds reset it.
     */
    private int removeCount;

    protected SupportFollowAdapterHelper mAdapterHelper = new SupportFollowAdapterHelper();
    private OnCRRemoveListener onCRRemoveListener;

    @Override
    public abstract void initMultiDelegate(List<com.chad.library.adapter.base.AMultiAdapterDelegate> multiEntityList);

    public CRBaseQuickAdapter() {
    }

    public void setOnCRRemoveListener(OnCRRemoveListener onRemoveListener) {
        onCRRemoveListener = onRemoveListener;
    }

    public void calcOrigPosOffset() {
        // Also returns early while no host adapter is set, because null fails instanceof.
        if (!(mAdapter instanceof WalletRecyclerAdapter)) {
            return;
        }
        final WalletRecyclerAdapter markWalletQuickAdapter = (WalletRecyclerAdapter) mAdapter;
        // The count is fetched through the callback, so the helper reads the host's size at the
        // moment it needs it.
        mAdapterHelper.calcOrigPosOffset(new AdapterHelper.OnFetchCountListener() {//重新计算偏移量
            @Override
            public int getCount() {
                return markWalletQuickAdapter.getCount();
            }
        });
        // Empty in this class, so it does nothing unless a subclass overrides it.
        notifyOtherAdapter();
    }

    public void clear() {
        resetRemoveCount();
        mAdapterHelper.initInsertData();
    }

    public void clearDoubleFeeds() {
        resetRemoveCount();
        mAdapterHelper.initInsertData();
        // Unlike clear, this also recomputes the offsets straight away.
        calcOrigPosOffset();
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
    }

    public void notifyOtherAdapter() {
    }

    public WalletRecyclerAdapter getAdapter() {
        // Throws ClassCastException if the host is not a WalletRecyclerAdapter.
        return (WalletRecyclerAdapter) mAdapter;
    }

    public SupportFollowAdapterHelper getAdapterHelper() {
        return mAdapterHelper;
    }

    public CRRequestConfig getConfig() {
        return mConfig;
    }

    /***
     * 指定查询某个位置，有多少安插数据
     */
    public int getFixAdCount(int position) {
        return mAdapterHelper.getFixAdCount(position);
    }

    public CRModel getInsertData(int position) {
        return (CRModel) mAdapterHelper.getInsertData(position);
    }

    public int getInsertDataCount() {
        return mAdapterHelper.getInsertDataCount();
    }

    @Override
    public int getItemCount() {
        // Counts only inserted ad entries, not the host's items.
        return mAdapterHelper.getInsertDataCount();
    }

    @Override
    public T getItem(int position) {
        return (T) mAdapterHelper.getInsertData(position);
    }

    @Override
    public void notifyItemChanged(int i) {
        calcOrigPosOffset();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        calcOrigPosOffset();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        calcOrigPosOffset();
    }

    @Override
    public boolean isMoneyData(int position) {
        // Any position the helper does not mark as original data counts as an ad.
        return !mAdapterHelper.isOrigData(position);
    }

    @Override
    public boolean isMoneyType(int type) {
        // View types from 1012 upward count as ad types.
        return type >= 1012;
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount, int payload) {
        calcOrigPosOffset();
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        calcOrigPosOffset();
    }

    @Override
    public void removeItemInView(int position) {
        removeCount++;
        // The position is used as given; removeItemInData maps it through getRealPosition first.
        mAdapterHelper.modifyRecordPosition(position);
        mAdapterHelper.modifyPositionWhenRemove(position);
        if (onCRRemoveListener != null) {
            onCRRemoveListener.onRemoveAD(position);
        }
    }

    @Override
    public void removeItemInData(int position) {
        removeCount++;
        // Maps the data index to its real position before updating the records and notifying the
        // listener.
        position = mAdapterHelper.getRealPosition(position);
        mAdapterHelper.modifyRecordPosition(position);
        mAdapterHelper.modifyPositionWhenRemove(position);
        if (onCRRemoveListener != null) {
            onCRRemoveListener.onRemoveAD(position);
        }
    }

    @Override
    public int getRealPos(int position) {
        return mAdapterHelper.getRealPosition(position);
    }

    public RequestConfig getNewConfig() {
        return mNewConfig;
    }

    @Override
    public int getOrigPos(int postion) {
        return mAdapterHelper.getOrigPos(postion);
    }

    public RecyclerView.Adapter getRealAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public int getRemoveCount() {
        return removeCount;
    }

    public int getViewType() {
        return mViewType;
    }

    @Override
    public void notifyDataSetChanged() {
        calcOrigPosOffset();
    }

    @Override
    public void notifyItemMoved(int from, int to) {
        calcOrigPosOffset();
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        calcOrigPosOffset();
    }

    @Override
    public void notifyItemRemoved(int position) {
        calcOrigPosOffset();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        calcOrigPosOffset();
    }

    public void putData(CRModel model) {
        // ordinal is one-based, so an ordinal of 3 stores the model at helper index 2.
        mAdapterHelper.putData(model.ordinal - 1, model);
    }

    public void putData(int index,CRModel model) {
        mAdapterHelper.putData(index, model);
    }

    public void putFollowData(List<CRModel> keys, int start) {
        // A null list is ignored.
        if (keys != null) {
            mAdapterHelper.putFollowData(keys, start);
        }
    }

    public void removeAdData(int position) {
        // Unlike the removeItem methods, this also deletes the stored ad, and it neither bumps
        // removeCount nor notifies the listener.
        mAdapterHelper.removeData(position);
        mAdapterHelper.modifyPositionWhenRemove(position);
        mAdapterHelper.modifyRecordPosition(position);
    }

    public void removeCountPlus() {
        removeCount++;
    }

    public void removeData(int position) {
        mAdapterHelper.removeData(position);
    }

    public void resetRemoveCount() {
        removeCount = 0;
    }

    public void setConfig(CRRequestConfig config) {
        mConfig = config;
    }

    public void setDoubleFeedsInsertData(List<CRModel> insertData, int oreginNetCount, boolean reset) {
        mAdapterHelper.putDataDoubleFeeds(insertData, oreginNetCount, reset);
    }

    public void setInsertData(List<CRModel> insertData) {
        // Uses an original count of 0 and no reset.
        setInsertData(insertData, 0, false);
    }

    public int setInsertDataAppend(List<CRModel> newData) {

        // Returns whatever count putDataAppend reports.
        return mAdapterHelper.putDataAppend(newData);
    }

    public void setInsertData(List<CRModel> insertData, int newsOrigCount, boolean reset) {
        mAdapterHelper.putData(insertData, newsOrigCount, reset);
    }

    public void setLastRecordPosition(int position) {
        mAdapterHelper.setLastRecordPosition(position);
    }

    public void setNewConfig(RequestConfig newConfig) {
        mNewConfig = newConfig;
    }

    @Override
    public void setRecyclerAdapter(RecyclerView.Adapter recyclerAdapter) {
        mAdapter = recyclerAdapter;
    }

    @Override
    public void setRecyclerView(RecyclerView v) {
        mRecyclerView = v;
    }

    @Override
    public void setStyle(int type) {
        mViewType = type;
    }


}
