package com.quavolix.crsdk.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.List;

/**
 * RecyclerView adapter of a feed with ads put between its own ("business") rows: the feed's own
 * adapter gives its rows, the helper holds the ads by list position. Besides the count it answers
 * where the first ad and the first business row are, which the ad rows ask to space themselves.
 * Each feed supplies the rows' views.
 */
public abstract class FeedsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final RecyclerView.Adapter<?> mOrigAdapter;
    protected final AdapterHelper mHelper = new AdapterHelper();

    public FeedsRecyclerAdapter(RecyclerView.Adapter<?> origAdapter) {
        mOrigAdapter = origAdapter;
    }

    @Override
    public int getItemCount() {
        int origCount = mOrigAdapter == null ? 0 : mOrigAdapter.getItemCount();
        return origCount + mHelper.getInsertDataCount();
    }

    /**
     * Puts the loaded ads into the list, each at its list position. Ads with a negative position
     * belong to the topic item rather than to a list row and are not placed.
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

    public boolean isOrigData(int position) {
        return mHelper.isOrigData(position);
    }

    /** True when an ad sits at this position and no ad comes before it. */
    public boolean checkCurrentIsfirstAd(int position) {
        if (isOrigData(position)) {
            return false;
        }
        for (int i = 0; i < position; i++) {
            if (!isOrigData(i)) {
                return false;
            }
        }
        return true;
    }

    /** True when the row after this position is the feed's first own row (only ads before it). */
    public boolean nextIsFirstBusinessData(int position) {
        int next = position + 1;
        if (next >= getItemCount() || !isOrigData(next)) {
            return false;
        }
        for (int i = 0; i < next; i++) {
            if (isOrigData(i)) {
                return false;
            }
        }
        return true;
    }
}
