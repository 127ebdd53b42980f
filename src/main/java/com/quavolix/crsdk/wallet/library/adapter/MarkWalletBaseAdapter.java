package com.quavolix.crsdk.wallet.library.adapter;

import android.widget.AbsListView;

/**
 * A ListView adapter that wallet promotion items can be inserted into: it maps list positions to
 * the rows of the adapter it wraps.
 */
public interface MarkWalletBaseAdapter extends MarkWalletBase {
    AbsListView getAbListView();

    Object getOrigItem(int position);

    int getOrigItemViewType(int position);

    int getOrigPos(int position);

    int getRealPos(int position);

    boolean isOrigData(int position);
}
