package com.quavolix.crsdk.wallet.library.core;

/**
 * A page that carries a wallet.
 */
public interface Wallet {

    BaseWallet getWallet();
}
