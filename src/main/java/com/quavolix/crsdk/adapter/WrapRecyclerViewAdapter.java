/*
 * Merges a wrapped RecyclerView adapter's items with inserted items tracked by AdapterHelper. The
 * view type of each inserted position, from getWrapItemViewType, is recorded in a set.
 * onCreateViewHolder checks that set to decide whether the subclass or the wrapped adapter creates
 * the holder, so getItemViewType must have returned a type before a holder of that type is
 * created. Binding runs the stock and show reports while auto reporting is on, then delegates to
 * the wrapped adapter or to onBindWrapViewHolder. refresh recomputes offsets, notifies, then runs
 * the afterRefresh hook.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;

import java.util.HashSet;
import java.util.Set;

public abstract class WrapRecyclerViewAdapter extends RecyclerView.Adapter {

    protected Context mContext;
    protected RecyclerView mHostView;
    protected RecyclerView.Adapter mOrigAdapter;

    protected CRRequestConfig mAdConfig;
    protected com.quavolix.crsdk.wallet.assist.req.RequestConfig mAdNewConfig;

    private boolean mAutoReport = true; // 是否由adapter来做自动上报

    /**
     * Collects every type returned for inserted positions. Nothing here removes entries, so a type
     * stays recorded after its items are gone.
     */
    private Set<Integer> mAdViewType = new HashSet<>();

    protected AdapterHelper mHelper = new AdapterHelper();

    public WrapRecyclerViewAdapter(Context context, RecyclerView view, RecyclerView.Adapter origAdapter) {
        this.mContext = context;
        this.mHostView = view;
        this.mOrigAdapter = origAdapter;
    }

    /**
     * Hook that does nothing by default and runs at the end of refresh, after
     * notifyDataSetChanged.
     */
    protected void afterRefresh() {

    }

    protected void calcOrigPosOffset() {
        // The callback reports getItemCount, which includes inserted items.
        mHelper.calcOrigPosOffset(new AdapterHelper.OnFetchCountListener() {
            @Override
            public int getCount() {
                return getItemCount();
            }
        });
    }

    protected void checkShowReport(int pos) {
        mHelper.checkShowReport(pos, getItemCount());
    }

    protected void checkStockReport(int pos) {
        // This method checks no flag itself; onBindViewHolder gates it with mAutoReport. With a
        // skip of 1, position 0 becomes -1 and is not reported.
        pos = pos - getSkipItems();
        if (pos < 0) {
            return;
        }
        ViewUtil.stockReport(mAdConfig, pos);
    }

    public void disableAutoReport() {
        // Nothing in this class turns auto reporting back on once it is off.
        mAutoReport = false;
    }

    public int getInsertCount() {
        return mHelper.getInsertDataCount();
    }

    @Override
    public int getItemCount() {
        // A null wrapped adapter counts as 0, through getOrigItemCount.
        return getOrigItemCount() + mHelper.getInsertDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isOrigData(position)) {
            return mOrigAdapter.getItemViewType(getOrigPos(position));
        }
        int viewType = getWrapItemViewType(position);
        // Recording the type here is what later routes onCreateViewHolder to
        // onCreateWrapViewHolder for it.
        mAdViewType.add(viewType);
        return viewType;
    }

    public int getOrigItemCount() {
        return mOrigAdapter == null ? 0 : mOrigAdapter.getItemCount();
    }

    public int getOrigPos(int position) {
        return mHelper.getOrigPos(position);
    }

    public int getRealPosition(int position) {
        return mHelper.getRealPosition(position);
    }

    /***
     * 从 RecyclerView 的第几个 item 开始算列表 item
     */
    public int getSkipItems() {
        return 0;
    }

    protected abstract int getWrapItemViewType(int position);

    protected boolean isAdType(int viewType) {
        return mAdViewType.contains(viewType);
    }

    /***
     * 判断此 position 的数据是否为原始数据
     * @param position
     * @return false说明是插入的广告
     */
    private boolean isOrigData(int position) {
        return mHelper.isOrigData(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(mAutoReport) {
            checkStockReport(position);
            checkShowReport(position);
        }
        if (isOrigData(position)) {
            int origPos = getOrigPos(position);
            // Positions mapped past the wrapped adapter's count are skipped rather than passed to
            // it.
            if (origPos < mOrigAdapter.getItemCount()) {
                mOrigAdapter.onBindViewHolder(holder, origPos);
            }
        } else {
            onBindWrapViewHolder(holder, position);
        }
    }

    protected abstract void onBindWrapViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type not recorded from an inserted position is created by the wrapped adapter.
        return isAdType(viewType) ? onCreateWrapViewHolder(parent, viewType) :
                mOrigAdapter.onCreateViewHolder(parent, viewType);
    }

    protected abstract RecyclerView.ViewHolder onCreateWrapViewHolder(ViewGroup parent, int viewType);

    /***
     * 刷新列表数据
     */
    public void refresh() {
        // Offsets must be recomputed before notifying so that the rebinds triggered by the
        // notification use the new mapping; afterRefresh runs last.
        calcOrigPosOffset();
        notifyDataSetChanged();
        afterRefresh();
    }

    public void setAdConfig(CRRequestConfig adConfig) {
        this.mAdConfig = adConfig;
    }

    public void setAdNewConfig(RequestConfig adNewConfig) {
        this.mAdNewConfig = adNewConfig;
    }
}
