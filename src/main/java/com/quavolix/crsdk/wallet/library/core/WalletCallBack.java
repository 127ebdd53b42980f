package com.quavolix.crsdk.wallet.library.core;

/**
 * Told the result a wallet produced for its page (the loaded ads, or a value the call asked for).
 */
public interface WalletCallBack<T> {
    void onResult(T result);
}
