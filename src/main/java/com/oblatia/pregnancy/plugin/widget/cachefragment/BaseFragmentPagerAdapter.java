package com.oblatia.pregnancy.plugin.widget.cachefragment;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of the cached fragments. Unless the fix is switched off in
 * {@link TransactionFixConfig}, no state is saved, so a large pager cannot make the saved
 * instance state overflow the binder transaction.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The fragment of a page: with takeFragment a new fragment is built for the caller; without
     * it the page is only prepared and null is returned.
     */
    abstract Fragment obtainFragment(int position, boolean takeFragment);

    @Override
    public Parcelable saveState() {
        if (TransactionFixConfig.getInstance().isDisableTransactionTooLargeExceptionFix()) {
            return super.saveState();
        }
        return null;
    }
}
