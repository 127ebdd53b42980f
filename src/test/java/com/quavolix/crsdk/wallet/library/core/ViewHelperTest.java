/*
 * Checks how ViewHelper links a fragment to the wallet its class asks for through @RequiresWallet.
 * The helper is built with the page and fed onCreate and onResume. It must then hand back a wallet
 * bound to that page, or null when the class has no such annotation.
 */
package com.quavolix.crsdk.wallet.library.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewHelperTest {

    public static class TestWallet extends FragmentWallet {
        /**
         * Only onResume sets this flag, so it shows whether the helper forwarded the call.
         */
        boolean resumed;

        @Override
        protected void onResume() {
            resumed = true;
        }
    }

    @RequiresWallet(TestWallet.class)
    public static class AdPage extends Fragment {
    }

    /**
     * ChildPage has no annotation of its own, so the first test expects the annotation to be found
     * on its superclass AdPage.
     */
    public static class ChildPage extends AdPage {
    }

    @Test
    public void annotatedPageGetsItsWalletAndLifecycle() {
        ChildPage page = new ChildPage();
        ViewHelper<TestWallet> helper = new ViewHelper<>(page);
        helper.onCreate(new Bundle());
        helper.onResume();
        TestWallet wallet = helper.getWallet();
        assertSame(page, wallet.getView());
        assertTrue(wallet.resumed);
    }

    @Test
    public void pageWithoutAnnotationHasNoWallet() {
        ViewHelper<TestWallet> helper = new ViewHelper<>(new Fragment());
        // A null bundle shows that onCreate runs without saved state on a page that has no wallet.
        helper.onCreate(null);
        helper.onResume();
        assertNull(helper.getWallet());
    }
}
