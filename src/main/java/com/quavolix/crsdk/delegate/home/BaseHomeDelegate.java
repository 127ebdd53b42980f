/*
 * Base class for home feed delegates that keeps the wallet adapter cast to CRNewsHomeQuickAdapter,
 * so subclasses can use it directly.
 */
package com.quavolix.crsdk.delegate.home;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.adapter.CRNewsHomeQuickAdapter;
import com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate;

import wallet.adapter.WalletQuickAdapter;

public abstract class BaseHomeDelegate extends BaseAMultiAdapterDelegate {

    public CRNewsHomeQuickAdapter mCRNewsHomeQuickAdapter;

    public BaseHomeDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter walletAdapter, NewsHomeViewType viewType) {
        super(adapter, walletAdapter, viewType);
        // Throws ClassCastException when given a non-null adapter of any other type.
        mCRNewsHomeQuickAdapter = (CRNewsHomeQuickAdapter) walletAdapter;
    }
}
