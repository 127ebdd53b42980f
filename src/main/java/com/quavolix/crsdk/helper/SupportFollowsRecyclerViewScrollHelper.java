package com.quavolix.crsdk.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;

/**
 * Scroll helper of a feed that takes both fixed and follow ads: every row that comes on screen is
 * reported as ad stock of the page, under the follow position id where the adapter helper put a
 * follow ad and under the fixed position id elsewhere.
 */
public abstract class SupportFollowsRecyclerViewScrollHelper extends RecyclerViewScrollHelper {
    protected SupportFollowAdapterHelper mAdapterHelper;
    /** Which load of the feed (refresh round) the rows belong to. */
    protected int round;

    public SupportFollowsRecyclerViewScrollHelper(RecyclerView recyclerView, SupportFollowAdapterHelper adapterHelper, int round) {
        super(recyclerView, 0);
        this.mAdapterHelper = adapterHelper;
        this.round = round;
    }

    public abstract CR_ID getPageId();

    public abstract CR_ID getFixedPosId();

    public abstract CR_ID getFollowPosId();

    public abstract int getLocalKey();

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    /** Adds the page's own fields to the stock record before it is sent. */
    public void buildOtherParams(CRPositionModel positionModel) {
    }

    /** The share of a row (0 to 1) that must be on screen before it counts; more than this. */
    public float showPercents() {
        return 0.0f;
    }

    @Override
    protected void checkStockReport(View view, int position, double percent) {
        if (!mEnableStockReport || percent <= showPercents()) {
            return;
        }
        CR_ID pageId = getPageId();
        if (pageId == null) {
            return;
        }
        boolean isFollow = mAdapterHelper != null && mAdapterHelper.isFollowData(position);
        CR_ID posId = isFollow ? getFollowPosId() : getFixedPosId();
        CRPositionModel positionModel = CRPositionModel.newBuilder()
                .withPage_id(pageId.value())
                .withPos_id(posId != null ? posId.value() : pageId.value())
                .withOrdinal(String.valueOf(position + 1))
                .withlocalKey(getLocalKey())
                .build();
        buildOtherParams(positionModel);
        ViewUtil.stockReport(positionModel);
    }
}
