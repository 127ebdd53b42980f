package com.quavolix.crsdk.wallet.library.adapter;

import wallet.adapter.WalletRecyclerAdapter;

/**
 * A RecyclerView adapter that wallet promotion items can be inserted into, under the name the
 * adapter helpers also test for. Its members are those of {@link WalletRecyclerAdapter}.
 */
public interface MarkWalletRecylerAdapter extends WalletRecyclerAdapter {
}
