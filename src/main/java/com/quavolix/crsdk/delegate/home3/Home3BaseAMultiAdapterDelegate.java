/*
 * Shared base for the home feed ad delegates. Binding tags the item for area-show reporting, and
 * the handleTopLayout overloads give the item's top layout a close listener. Subclasses call
 * convert first, then handleTopLayout with their own layout. On close, the ad is dismissed and
 * destroyed, removed from the home quick adapter's data, positions and offsets are recomputed, and
 * the list is redrawn. One second later the adapter gets a scroll-state callback.
 */
package com.quavolix.crsdk.delegate.home3;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRBaseQuickAdapter;
import com.quavolix.crsdk.adapter.CRIntlHomeQuickAdapter;
import com.quavolix.crsdk.intl.manager.IntlADStatics;
import com.quavolix.crsdk.intl.view.home.CRHome3DoubleFeedsGoogleAdLayout;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.home3.CRHome3BaseTopLayout;
import com.quavolix.crsdk.view.home3.CRHome3HasTopLayout;

import wallet.adapter.WalletQuickAdapter;
import wallet.adapter.WalletRecyclerAdapter;

public abstract class Home3BaseAMultiAdapterDelegate extends AMultiAdapterDelegate<CRModel> {

    /**
     * Adapter whose helper owns the feed data; the close path casts it to CRBaseQuickAdapter, so
     * any other type throws a ClassCastException on the first close click.
     */
    protected WalletQuickAdapter mWallQuickAdapter;
    /**
     * Set only when the RecyclerView adapter passed in is a WalletRecyclerAdapter; otherwise it
     * stays null.
     */
    protected WalletRecyclerAdapter mQuickAdapter;

    public Home3BaseAMultiAdapterDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter walletQuickAdapter) {
        super(adapter);
        this.mWallQuickAdapter = walletQuickAdapter;
        if (adapter instanceof WalletRecyclerAdapter) {
            this.mQuickAdapter = (WalletRecyclerAdapter) adapter;
        }
    }

    /**
     * Gives the top layout the model, the native ad view and a close listener; the listener
     * captures holder, so the position is resolved when the click happens rather than when the
     * item is bound.
     */
    private void setLayoutData(final BaseViewHolder holder, CRHome3BaseTopLayout view, final CRModel mCRModel, NativeAdView gmsNativeAdView) {
        // Close click: drop the ad from the feed and refresh the list
        view.setData(mCRModel, gmsNativeAdView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntlADStatics.dismiss(mCRModel);
                int mPosition;
                // Prefer the position stored on the item view, fall back to the holder's position
                if (holder.itemView != null && holder.itemView.getTag(R.id.cr_itemview_position) instanceof Integer) {
                    mPosition = (int) holder.itemView.getTag(R.id.cr_itemview_position);
                } else {
                    mPosition = holder.getClickPosition();
                }
                // IntlADStatics.dismiss runs before onDestory, so the dismissal sees the model
                // before it is torn down.
                mCRModel.onDestory();
                final CRBaseQuickAdapter mainIntlHomeQuickAdapter = (CRBaseQuickAdapter) mWallQuickAdapter;
                mainIntlHomeQuickAdapter.removeCountPlus();
                // Data is removed and stored positions are shifted for the same index before
                // calcOrigPosOffset recomputes offsets, so the offset pass works on the shortened
                // list.
                mainIntlHomeQuickAdapter.getAdapterHelper().removeData(mPosition);
                mainIntlHomeQuickAdapter.getAdapterHelper().modifyPositionWhenRemove(mPosition);
                mainIntlHomeQuickAdapter.calcOrigPosOffset();
                // A full notifyDataSetChanged rebinds every visible row, so their stored positions
                // pick up the shift from the removal.
                mAdapter.notifyDataSetChanged();
                // After one second on the main thread, the home adapter gets
                // onScrollStateChanged(0), but only if it is a CRIntlHomeQuickAdapter; other
                // CRBaseQuickAdapter types get nothing.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainIntlHomeQuickAdapter instanceof CRIntlHomeQuickAdapter) {
                            ((CRIntlHomeQuickAdapter) mainIntlHomeQuickAdapter).onScrollStateChanged(0);
                        }
                    }
                }, 1000L);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel mCRModel) {
        // Only tags the item view for area-show reporting; subclasses call this before binding
        // their own layout.
        ViewUtil.setAreaShowReportTag(holder.itemView, mCRModel);
    }

    /**
     * Overload for views that expose a top layout through CRHome3HasTopLayout; with no top layout
     * it returns without setting any close listener.
     */
    protected void handleTopLayout(BaseViewHolder holder, CRHome3HasTopLayout view, CRModel mCRModel) {
        CRHome3BaseTopLayout topLayout = view.getHome3BaseTopLayout();
        if (topLayout == null) {
            return;
        }
        setLayoutData(holder, topLayout, mCRModel, view.getGmsNativeAdView());
    }

    /**
     * Same steps for the double-feeds layout, which is passed as its own type.
     */
    protected void handleTopLayout(BaseViewHolder holder, CRHome3DoubleFeedsGoogleAdLayout view, CRModel mCRModel) {
        CRHome3BaseTopLayout topLayout = view.getHome3BaseTopLayout();
        if (topLayout == null) {
            return;
        }
        setLayoutData(holder, topLayout, mCRModel, view.getGmsNativeAdView());
    }
}
