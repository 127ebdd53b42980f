package com.quavolix.crsdk.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.EvaluationItemModel;

/**
 * One row of the evaluation list. An ad row shows its ad as a MineCRView; the header and
 * content rows hold no ad and show nothing here. index is the row's place without the header
 * (-1 for the header).
 */
public class EvaluationView extends FrameLayout {
    private final MineCRView mAdView;
    private EvaluationItemModel mItem;
    private int mIndex = -1;
    private OnRemoveCRListener mRemoveListener;

    public EvaluationView(Context context) {
        super(context);
        mAdView = new MineCRView(context);
        addView(mAdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(EvaluationItemModel item, int index, OnRemoveCRListener removeListener) {
        mItem = item;
        mIndex = index;
        mRemoveListener = removeListener;
        CRModel ad = item != null && item.isAd() ? item.mAdData : null;
        mAdView.setData(ad);
        setVisibility(ad == null ? GONE : VISIBLE);
    }

    /** Removes this row's ad, telling the listener its plan id. */
    public void removeAd() {
        if (mRemoveListener != null && mItem != null && mItem.mAdData != null) {
            mRemoveListener.onRemovePaltofrmAD(mItem.mAdData);
        }
    }

    public EvaluationItemModel getItem() {
        return mItem;
    }

    public int getIndex() {
        return mIndex;
    }
}
