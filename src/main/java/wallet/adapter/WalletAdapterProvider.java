/*
 * Supplies a WalletQuickAdapter, either for a given RecyclerView or without one.
 */
package wallet.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 关于钱包推广获取适配器的提供者
 */
public interface WalletAdapterProvider {
    WalletQuickAdapter getQuickAdapterFor(RecyclerView recyclerView);

    WalletQuickAdapter getWalletQuickAdapter();
}
