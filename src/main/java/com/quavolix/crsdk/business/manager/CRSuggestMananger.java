package com.quavolix.crsdk.business.manager;

import android.content.Context;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.CRController;
import com.oblatia.framework.ui.views.LinearListView;

/**
 * The ads of the "suggested" (can-do) list of the today tips: binds the page's list adapter to its
 * list and refreshes it. Ads are asked for by the suggestion names; while ads are disabled the
 * list shows the page's own rows only.
 */
public class CRSuggestMananger {

    /** The page of the list: it names the suggestion at a list position. */
    public interface AsSuggestListener {
        String compareName(int position);
    }

    private final Context mContext;
    private BaseAdapter mAdapter;
    private LinearListView mListView;
    private AsSuggestListener mListener;

    public CRSuggestMananger(Context context) {
        this.mContext = context;
    }

    public void initAdapter(BaseAdapter adapter, LinearListView listView) {
        mAdapter = adapter;
        mListView = listView;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    /** Same binding as initAdapter, for the newer list styles. */
    public void initNewAdapter(BaseAdapter adapter, LinearListView listView) {
        initAdapter(adapter, listView);
    }

    public void setListener(AsSuggestListener listener) {
        mListener = listener;
    }

    /** Asks for the ads of these suggestion names; nothing is asked while ads are disabled. */
    public void loadAD(String names) {
        if (CRController.getInstance().isDisableAD()) {
            return;
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
