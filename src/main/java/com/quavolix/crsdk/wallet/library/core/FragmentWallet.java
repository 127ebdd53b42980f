package com.quavolix.crsdk.wallet.library.core;

import androidx.fragment.app.Fragment;

/**
 * Wallet of a fragment page.
 */
public class FragmentWallet extends BaseWallet<Fragment> {
}
