package com.quavolix.crsdk.wallet.library.adapter;

/**
 * An adapter that wallet promotion items can be inserted into: it can drop an item from its view
 * or from its data, and names the page object (activity or fragment) it belongs to.
 */
public interface MarkWalletBase {
    void removeItemInView(int position);

    void removeItemInData(int position);

    Object getWalletTarget();
}
