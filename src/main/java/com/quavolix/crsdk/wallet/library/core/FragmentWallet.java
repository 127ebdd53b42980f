package com.quavolix.crsdk.wallet.library.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Wallet of a fragment page.
 */
public class FragmentWallet extends BaseWallet<Fragment> {

    /** The activity of the wallet's fragment; null before the fragment is attached. */
    public Activity getActivity() {
        Fragment fragment = getView();
        return fragment == null ? null : fragment.getActivity();
    }
}
