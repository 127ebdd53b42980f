package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;

import java.util.List;

/**
 * ListView adapter wrapper that takes the inserted items as a list of models: each model goes at
 * its ordinal, counted after the leading rows that are skipped.
 */
public abstract class CRListBaseAdapter extends WrapBaseAdapter {

    /**
     * Leading list rows that are not list data; subclasses may answer it from getSkipItems.
     */
    protected int mSkipItems = 0;

    public CRListBaseAdapter(Context context, AbsListView view, BaseAdapter origAdapter) {
        super(context, view, origAdapter);
    }

    /**
     * The position id of the items of the follow feed, or null when the list has none.
     */
    public CR_ID getFollowId() {
        return null;
    }

    /**
     * Replaces the inserted items with the given ones.
     */
    public void setInsertData(List<CRModel> insertData) {
        mHelper.initInsertData();
        mHelper.handleInsertData(insertData, getSkipItems());
        notifyDataSetChanged();
    }

    /**
     * Replaces the inserted items with the feed items and the follow feed items. With a last
     * record position (the row last opened, -1 for none) the follow items count from the row
     * after it; otherwise they count from the skipped rows like the feed items.
     */
    public void setInsertData(List<CRModel> insertData, List<CRModel> followData, int lastRecordPosition, int skipItems) {
        mHelper.initInsertData();
        mHelper.handleInsertData(insertData, skipItems);
        if (followData != null) {
            mHelper.handleInsertData(followData, lastRecordPosition >= 0 ? lastRecordPosition + 1 : skipItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the items of a further page to those already inserted.
     */
    public void addInsertData(List<CRModel> insertData, int skipItems) {
        mHelper.handleInsertData(insertData, skipItems);
        notifyDataSetChanged();
    }

    public void setSkipItems(int skipItems) {
        mSkipItems = skipItems;
    }

    /**
     * Moves the inserted items after a removed list row up by one.
     */
    public void modifyPositionWhenRemove(int position) {
        mHelper.modifyPositionWhenRemove(position);
    }
}
