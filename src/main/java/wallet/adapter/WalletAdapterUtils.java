/*
 * Helpers for obtaining a wallet quick adapter from a provider.
 */
package wallet.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class WalletAdapterUtils {

    /**
     * Returns null for any provider, without calling it.
     */
    public static WalletQuickAdapter findAdapter(WalletAdapterProvider provider) {
        return null;
    }

    /**
     * The view is not passed on; a null provider throws NullPointerException.
     */
    public static WalletQuickAdapter getAdapterFor(WalletAdapterProvider provider, RecyclerView view) {
        return provider.getWalletQuickAdapter();
    }
}
