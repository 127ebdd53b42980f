package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.List;

/**
 * List adapter of a feed with ads put between its own rows: besides the row mapping of
 * WrapBaseAdapter it answers the questions the ad rows ask to draw their dividers (is the row
 * above one of the feed's own rows, is this the last row). Each feed supplies the ad rows' views.
 */
public abstract class FeedsAdapter extends WrapBaseAdapter {

    /** The feed's own adapter (the same one getOrginalAdapter returns). */
    protected BaseAdapter mOrginalAdapter;
    /** Rows between two ads, the most ads in the list, and the row of the first ad. */
    protected int mSplitNum;
    protected int mMaxLimit;
    protected int mOffset;

    public FeedsAdapter(Context context, AbsListView view, BaseAdapter origAdapter) {
        super(context, view, origAdapter);
        mOrginalAdapter = origAdapter;
    }

    /** A feed on the list view of its ad request config. */
    public FeedsAdapter(Context context, BaseAdapter origAdapter, CRRequestConfig config, int splitNum, int maxLimit, int offset) {
        this(context, config.getFeedsListView(), origAdapter);
        mAdConfig = config;
        mSplitNum = splitNum;
        mMaxLimit = maxLimit;
        mOffset = offset;
    }

    /**
     * An ad row: the ad model builds (or refills) its own feed view, as wide as the list.
     */
    @Override
    protected View getInsertView(int position, View convertView, ViewGroup parent) {
        Object data = mHelper.getInsertData(position);
        if (data instanceof AbDataModel) {
            int width = parent != null ? parent.getWidth() : 0;
            View view = ((AbDataModel) data).handleTorreVelItemView(mContext, convertView, this, mAdConfig, null, 0, 0, 0, 0, width, 0, 0);
            if (view != null) {
                return view;
            }
        }
        return new View(mContext);
    }

    /**
     * The feed's tab changed to the one with this title; a feed with ads per tab shows that tab's
     * ads here.
     */
    public void tabChange(String title) {
    }

    /**
     * Puts the loaded ads into the list, each at its list position, and refreshes the list. Ads
     * with a negative position are not placed.
     */
    public void addObjectAd(List<CRDataModel> crDataModels) {
        if (crDataModels == null || crDataModels.isEmpty()) return;
        for (CRDataModel model : crDataModels) {
            if (model != null && model.mPosition >= 0) {
                mHelper.putData(model.mPosition, model);
            }
        }
        notifyDataSetChanged();
    }

    /** The feed's own adapter. */
    public BaseAdapter getOrginalAdapter() {
        return mOrigAdapter;
    }

    /** The ad at this list position, or null when the position holds one of the feed's own rows. */
    public Object getObject(int position) {
        if (position < 0 || position >= getCount() || isOrigData(position)) {
            return null;
        }
        return mHelper.getInsertData(position);
    }

    /** The position in the feed's own adapter of the row at this list position. */
    public int getOriginalPosition(int position) {
        return getOrigPos(position);
    }

    public boolean currentIsLast(int position) {
        return position >= getCount() - 1;
    }

    /** True when the row just above this position is one of the feed's own rows. */
    public boolean upIsOrginalLastItem(int position) {
        return position > 0 && isOrigData(position - 1);
    }
}
