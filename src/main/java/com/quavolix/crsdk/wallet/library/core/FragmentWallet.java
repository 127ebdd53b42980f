package com.quavolix.crsdk.wallet.library.core;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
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

    /** Called with the page fragment once its view exists (from initView). */
    protected void onCreateView(@NonNull Fragment fragment) {
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Fragment fragment = getView();
        if (fragment != null) {
            onCreateView(fragment);
        }
    }
}
