/*
 * Close callback given to the feedback flow of a CRHomeBase1 item. When onClose is called, it
 * removes that item from the wall adapter and refreshes the list. It reads the delegate, view,
 * holder and item through the BaseAMultiAdapterDelegate$2 listener that created it.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRBaseQuickAdapter;
import com.quavolix.crsdk.listener.OnCRCloseListener;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.view.home1.CRHomeVideoLayout1;

class BaseAMultiAdapterDelegate$2$1 implements OnCRCloseListener {

    final BaseAMultiAdapterDelegate$2 owner;

    BaseAMultiAdapterDelegate$2$1(BaseAMultiAdapterDelegate$2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        // Nothing happens unless the wall adapter is a CRBaseQuickAdapter.
        if (this.owner.delegate.mWallQuickAdapter instanceof CRBaseQuickAdapter) {
            if (this.owner.view instanceof CRHomeVideoLayout1) {
                ((CRHomeVideoLayout1) this.owner.view).pauseVideo();
            }

            int clickPosition;
            View itemView = this.owner.holder.itemView;
            if (itemView != null) {
                Object object = itemView.getTag(R.id.cr_itemview_position);
                // An Integer cr_itemview_position tag takes priority. For example, a tag of 3
                // removes entry 3. Without the tag, or with a null itemView, the holder's click
                // position is used.
                if (object instanceof Integer) {
                    clickPosition = (Integer) this.owner.holder.itemView.getTag(R.id.cr_itemview_position);
                } else {
                    clickPosition = this.owner.holder.getClickPosition();
                }
            } else {
                clickPosition = this.owner.holder.getClickPosition();
            }
            CRBaseQuickAdapter quickAdapter = (CRBaseQuickAdapter) this.owner.delegate.mWallQuickAdapter;
            // Unlike the CRHomeBase2 close path, this path bumps the adapter's remove count before
            // the data is removed.
            quickAdapter.removeCountPlus();
            quickAdapter.getAdapterHelper().removeData(clickPosition);
            quickAdapter.getAdapterHelper().modifyPositionWhenRemove(clickPosition);
            quickAdapter.calcOrigPosOffset();
            CommonManager.closeAD(this.owner.item);
            // The list is refreshed only after the data, positions and offset are updated, and the
            // other adapters are notified last.
            this.owner.delegate.mAdapter.notifyDataSetChanged();
            quickAdapter.notifyOtherAdapter();
        }
    }
}
