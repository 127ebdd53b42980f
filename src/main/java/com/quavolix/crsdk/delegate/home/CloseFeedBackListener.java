package com.quavolix.crsdk.delegate.home;

import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRBaseQuickAdapter;
import com.quavolix.crsdk.listener.OnCRCloseListener;
import com.quavolix.crsdk.manager.CommonManager;

/**
 * Runs when the feedback flow reports a close for a knowledge card: removes the card from the
 * knowledge adapter and closes the ad, in the same order as the home-feed feedback close.
 */
class CloseFeedBackListener implements OnCRCloseListener {

    final CloseListener owner;

    CloseFeedBackListener(CloseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        CRBaseQuickAdapter quickAdapter = owner.delegate.mNewsHomeKnowledgeWalletAdapter;
        if (quickAdapter == null) {
            return;
        }
        int clickPosition;
        View itemView = owner.holder.itemView;
        Object object = itemView != null ? itemView.getTag(R.id.cr_itemview_position) : null;
        if (object instanceof Integer) {
            clickPosition = (Integer) object;
        } else {
            clickPosition = owner.holder.getClickPosition();
        }
        quickAdapter.removeCountPlus();
        quickAdapter.getAdapterHelper().removeData(clickPosition);
        quickAdapter.getAdapterHelper().modifyPositionWhenRemove(clickPosition);
        quickAdapter.calcOrigPosOffset();
        CommonManager.closeAD(owner.item);
        if (owner.delegate.mAdapter != null) {
            owner.delegate.mAdapter.notifyDataSetChanged();
        }
        quickAdapter.notifyOtherAdapter();
    }
}
