/*
 * Interleaves inserted items, such as ad models, with the rows of a wrapped ListView adapter.
 * AdapterHelper owns the position mapping. Each position is either original data, mapped back
 * through getOrigPos, or inserted data taken from the helper, and getCount adds the two counts
 * together. While reporting is enabled, getView runs the stock and show reports for each rendered
 * position and attaches a BaseItemClickListener to views of inserted CRModel items.
 * notifyDataSetChanged recomputes the helper's offsets before notifying, so data changes must go
 * through it.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;

/**
 * List Adapter 包装类
 */
public abstract class WrapBaseAdapter extends BaseAdapter {

    protected  final static int VIEW_TYPE_START = 60;

    protected Context mContext;
    protected AbsListView mHostView;
    protected BaseAdapter mOrigAdapter;

    protected CRRequestConfig mAdConfig;

    /**
     * Holds the inserted data and the mapping between wrapper positions and wrapped-adapter
     * positions, and every position lookup below goes through it.
     */
    protected AdapterHelper mHelper = new AdapterHelper();

    /**
     * Gates both checkStockReport and checkShowReport. The constructor and enableStockReport set
     * it to true.
     */
    protected boolean mEnableStockReport;

    public WrapBaseAdapter(Context context, AbsListView view, BaseAdapter origAdapter){
        this.mContext = context;
        this.mHostView = view;
        this.mOrigAdapter = origAdapter;
        mEnableStockReport = true;
    }

    private void calcOrigPosOffset() {
        // Hands the helper a callback that returns this adapter's total count, inserted items
        // included.
        mHelper.calcOrigPosOffset(new AdapterHelper.OnFetchCountListener() {
            @Override
            public int getCount() {
                return WrapBaseAdapter.this.getCount();
            }
        });
    }

    protected void checkShowReport(int pos){
        if(mEnableStockReport) {
            // Passes the total count, so the helper sees positions of inserted items as well as
            // original rows.
            mHelper.checkShowReport(pos, getCount());
        }
    }

    protected void checkStockReport(int pos) {
        if(mEnableStockReport) {
            // Positions before the list's own items are not reported. With the default
            // getSkipItems of 0 every position is reported as is; if a subclass returns 2,
            // position 1 becomes -1 and is dropped.
            pos = pos - getSkipItems();
            if (pos < 0) {
                return;
            }
            ViewUtil.stockReport(mAdConfig, pos);
        }
    }

    public void disableStockReport() {
        mEnableStockReport = false;
    }

    /***
     * 开启自动计算用户可见区域内的广告上报
     */
    public void enableStockReport() {
        mEnableStockReport = true;
        if(mHostView == null){
            return;
        }
        int start = mHostView.getFirstVisiblePosition();
        int end = mHostView.getLastVisiblePosition();
        // Visible positions from the host count header rows, which this adapter does not own, so
        // they are shifted by the header count. With 2 headers and visible 1..6, start becomes 0
        // and end becomes 4; with visible 3..6, start is 1 and end is 4.
        int headerCount = mHostView instanceof ListView ?
                ((ListView)mHostView).getHeaderViewsCount() : 0;
        if(headerCount > 0  && start < headerCount) {
            start = 0;
        }else{
            start = start - headerCount;
        }
        end = end - headerCount;
        // Reports nothing when only headers are visible (visible 0..1 with 2 headers gives start 0
        // and end -1) or when the visible range runs past getCount.
        if(start > end || end >= getCount()){
            return;
        }

        for(int i=start;i<=end;++i){
            checkStockReport(i);
            checkShowReport(i);
        }
    }

    public CRRequestConfig getAdConfig() {
        return mAdConfig;
    }

    protected int getAdItemViewType(int position){
        // BaseAdapter's default returns 0 for every inserted item unless a subclass overrides
        // this.
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // A null wrapped adapter counts as 0 rows, so the count is then just the inserted items.
        int origCount = mOrigAdapter == null ? 0 : mOrigAdapter.getCount();
        int insertCount = mHelper.getInsertDataCount();
        return origCount + insertCount;
    }

    @Override
    public Object getItem(int position) {
        return isOrigData(position) ? mOrigAdapter.getItem(getOrigPos(position)) : mHelper.getInsertData(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the wrapper position, so it shifts for a row whenever items are inserted
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Original rows keep the wrapped adapter's view type, looked up at their mapped position.
        // Inserted rows use the overridable getAdItemViewType.
        if(isOrigData(position)){
            return mOrigAdapter.getItemViewType(getOrigPos(position));
        }
        return getAdItemViewType(position);
    }

    public int getOrigPos(int position) {
        return mHelper.getOrigPos(position);
    }

    protected int getOrigViewTypeCount(){
        return mOrigAdapter.getViewTypeCount();
    }

    public int getRealPosition(int position) {
        return mHelper.getRealPosition(position);
    }

    protected int getSkipItems() {
        return 0;
    }

    protected abstract View getInsertView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reports run before the view is built, for every rendered position, original or inserted.
        checkStockReport(position);
        checkShowReport(position);

        View v;
        if(isOrigData(position)){
            int origPos = getOrigPos(position);
            // The helper can map a position past the wrapped adapter's current count. In that case
            // an empty View is returned instead of calling getView out of range.
            if (origPos >= mOrigAdapter.getCount()) {
                v = new View(mContext);
            } else {
                v = mOrigAdapter.getView(origPos, convertView, parent);
            }
        }else{
            v = getInsertView(position, convertView, parent);

            // A click listener is set only when the inserted data is a CRModel and a config with
            // an OnCRClickListener exists. Otherwise the view keeps any listener it already had,
            // which matters when getInsertView reuses convertView.
            Object obj = mHelper.getInsertData(position);
            CRModel model = obj instanceof CRModel ? (CRModel)obj : null;
            if(mAdConfig != null && model != null) {
                OnCRClickListener listener = mAdConfig.getOnCRClickListener();
                if(listener != null) {
                    v.setOnClickListener(new BaseItemClickListener(this, listener, model));
                }
            }
        }
        return v;
    }

    public boolean isOrigData(int position) {
        return mHelper.isOrigData(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Offsets are recomputed before super notifies, so views rebuilt by the list already see
        // the new mapping.
        calcOrigPosOffset();
        super.notifyDataSetChanged();
    }

    public void setAdConfig(CRRequestConfig adConfig) {
        this.mAdConfig = adConfig;
    }
}
