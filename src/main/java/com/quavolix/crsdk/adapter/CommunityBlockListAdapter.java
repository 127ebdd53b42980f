package com.quavolix.crsdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRReportConfig;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.circle.CRCircleSmallImage;

/**
 * Wraps the adapter of a community block (circle) list: the feed ads go between its rows at their
 * ordinals, and a header container above the rows holds the operation ads (icons, banners).
 */
public class CommunityBlockListAdapter extends CRListBaseAdapter {
    private static final int VIEW_TYPE_AD = VIEW_TYPE_START;

    private CRReportConfig mReportConfig;
    private String mPlayerName;
    private LinearLayout mHeaderContainer;

    public CommunityBlockListAdapter(Activity activity, AbsListView view, BaseAdapter origAdapter) {
        super(activity, view, origAdapter);
    }

    public AbsListView getHostView() {
        return mHostView;
    }

    public void setReportConfig(CRReportConfig reportConfig) {
        mReportConfig = reportConfig;
    }

    public CRReportConfig getReportConfig() {
        return mReportConfig;
    }

    /** The name of the video player the list's video ads play in. */
    public void setMPlayerName(String playerName) {
        mPlayerName = playerName;
    }

    public String getMPlayerName() {
        return mPlayerName;
    }

    /** All rows of the list: the page's rows and the ads among them. */
    public int getItemCount() {
        return getCount();
    }

    /** How many ads a page of visibleDataSize rows is asked for. */
    public int getFixAdCount(int visibleDataSize) {
        return mHelper.getFixAdCount(visibleDataSize);
    }

    /** Adds the header container above the rows of a ListView host (once). */
    public void initHeaderContainer() {
        if (mHeaderContainer != null || !(mHostView instanceof ListView)) {
            return;
        }
        mHeaderContainer = new LinearLayout(mContext);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ListView) mHostView).addHeaderView(mHeaderContainer);
    }

    /** The container above the rows; null before initHeaderContainer or without a ListView host. */
    public LinearLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    @Override
    public int getViewTypeCount() {
        int origCount = mOrigAdapter == null ? 1 : getOrigViewTypeCount();
        return Math.max(origCount, VIEW_TYPE_AD + 1);
    }

    @Override
    protected int getAdItemViewType(int position) {
        return VIEW_TYPE_AD;
    }

    @Override
    protected View getInsertView(int position, View convertView, ViewGroup parent) {
        CRCircleSmallImage itemView = convertView instanceof CRCircleSmallImage
                ? (CRCircleSmallImage) convertView : new CRCircleSmallImage(mContext);
        Object data = mHelper.getInsertData(position);
        CRBaseItemView.Params params = new CRBaseItemView.Params();
        params.mCRModel = data instanceof CRModel ? (CRModel) data : null;
        itemView.initData(params);
        return itemView;
    }
}
