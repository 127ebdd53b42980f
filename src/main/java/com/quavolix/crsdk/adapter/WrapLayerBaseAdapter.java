/*
 * Merges inserted items, such as ad models, into the rows of a wrapped ListView adapter, keeping
 * the position mapping in AdapterHelper. A position is either original data, which getOrigPos
 * translates back to the wrapped adapter, or inserted data read from the helper, and getCount is
 * the sum of both. While automatic reporting is on, getView runs the stock and show reports for
 * each rendered position, driven by reportConfig, and gives views of inserted CRModel items a
 * LayerItemClickListener. notifyDataSetChanged recomputes the helper's offsets before notifying.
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
import com.quavolix.crsdk.model.CRReportConfig;
import com.quavolix.crsdk.util.ViewUtil;

/**
 * List Adapter 包装类
 */
public abstract class WrapLayerBaseAdapter extends BaseAdapter {

    protected final static int VIEW_TYPE_START = 60;

    protected Context mContext;
    protected AbsListView mHostView;
    protected BaseAdapter mOrigAdapter;

    protected CRReportConfig reportConfig;

    /**
     * Holds the inserted data and the position mapping that every lookup below relies on.
     */
    protected AdapterHelper mHelper = new AdapterHelper();

    /**
     * Gates both report checks and is read back by isAutoStockReport. The constructor and
     * enableStockReport set it to true.
     */
    protected boolean mEnableStockReport;

    public WrapLayerBaseAdapter(Context context, AbsListView view, BaseAdapter origAdapter) {
        this.mContext = context;
        this.mHostView = view;
        this.mOrigAdapter = origAdapter;
        mEnableStockReport = true;
    }

    private void calcOrigPosOffset() {
        // The helper is given a callback that returns this adapter's total count, inserted items
        // included.
        mHelper.calcOrigPosOffset(new AdapterHelper.OnFetchCountListener() {
            @Override
            public int getCount() {
                return WrapLayerBaseAdapter.this.getCount();
            }
        });
    }

    protected void checkShowReport(int pos) {
        if (mEnableStockReport) {
            // Passes the total count, so the helper covers inserted positions as well as original
            // ones.
            mHelper.checkShowReport(pos, getCount());
        }
    }

    protected void checkStockReport(int pos) {
        if (mEnableStockReport) {
            // Positions before the list's own items are not reported. With the default skip of 0
            // nothing changes; with a skip of 3, position 2 becomes -1 and is ignored.
            pos = pos - getSkipItems();
            if (pos < 0) {
                return;
            }
            ViewUtil.stockReport(reportConfig, pos);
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
        if (mHostView == null) {
            return;
        }
        int start = mHostView.getFirstVisiblePosition();
        int end = mHostView.getLastVisiblePosition();
        // The host's visible positions include header rows, so they are shifted into this
        // adapter's range. For 1 header and visible 0..5, start is 0 and end is 4; for visible
        // 2..5, start is 1 and end is 4.
        int headerCount = mHostView instanceof ListView ?
                ((ListView) mHostView).getHeaderViewsCount() : 0;
        if (headerCount > 0 && start < headerCount) {
            start = 0;
        } else {
            start = start - headerCount;
        }
        end = end - headerCount;
        // Returns without reporting when only headers are visible (visible 0..0 with 1 header
        // gives end -1) or when the visible range reaches past getCount.
        if (start > end || end >= getCount()) {
            return;
        }

        for (int i = start; i <= end; ++i) {
            checkStockReport(i);
            checkShowReport(i);
        }
    }

    protected int getAdItemViewType(int position) {
        // Without an override, every inserted item gets BaseAdapter's default type of 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // A null wrapped adapter contributes no rows, so only inserted items are counted.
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
        // Uses the wrapper position as the id, so a row's id changes when items are inserted ahead
        // of it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Original rows take the wrapped adapter's view type at their mapped position. Inserted
        // rows defer to getAdItemViewType.
        if (isOrigData(position)) {
            return mOrigAdapter.getItemViewType(getOrigPos(position));
        }
        return getAdItemViewType(position);
    }

    public int getOrigPos(int position) {
        return mHelper.getOrigPos(position);
    }

    protected int getOrigViewTypeCount() {
        return mOrigAdapter.getViewTypeCount();
    }

    public CRReportConfig getReportConfig() {
        return reportConfig;
    }

    protected int getSkipItems() {
        return 0;
    }

    protected abstract View getInsertView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both reports run before the view is built, for every rendered position.
        checkStockReport(position);
        checkShowReport(position);

        View v;
        if (isOrigData(position)) {
            int origPos = getOrigPos(position);
            // When the mapped position is at or past the wrapped adapter's count, an empty View is
            // returned instead of asking the wrapped adapter for an invalid row.
            if (origPos >= mOrigAdapter.getCount()) {
                v = new View(mContext);
            } else {
                v = mOrigAdapter.getView(origPos, convertView, parent);
            }
        } else {
            v = getInsertView(position, convertView, parent);

            // Only CRModel data with a configured OnCRClickListener gets a click listener. A
            // reused convertView otherwise keeps whatever listener it had.
            Object obj = mHelper.getInsertData(position);
            CRModel model = obj instanceof CRModel ? (CRModel) obj : null;
            if (reportConfig != null && model != null) {
                OnCRClickListener listener = reportConfig.getOnCRClickListener();
                if (listener != null) {
                    v.setOnClickListener(new LayerItemClickListener(this, listener, model));
                }
            }
        }
        return v;
    }

    public boolean isAutoStockReport() {
        return mEnableStockReport;
    }

    public boolean isOrigData(int position) {
        return mHelper.isOrigData(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputing offsets first means views rebuilt after the notification already use the new
        // mapping.
        calcOrigPosOffset();
        super.notifyDataSetChanged();
    }

    public void setReportConfig(CRReportConfig reportConfig) {
        this.reportConfig = reportConfig;
    }
}
