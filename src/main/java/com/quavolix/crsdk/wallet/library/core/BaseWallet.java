package com.quavolix.crsdk.wallet.library.core;

import android.os.Bundle;
import android.view.View;

/**
 * A page's ad companion: made by ViewHelper for the page that names it in @RequiresWallet, and
 * driven through the page's lifecycle. V is the page, an Activity or a Fragment.
 */
public abstract class BaseWallet<V> {

    private V view;

    public V getView() {
        return view;
    }

    protected void onCreate(V view, Bundle savedState) {
        this.view = view;
    }

    protected void onPostCreate() {
    }

    protected void initView(View view) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onSave(Bundle outState) {
    }

    protected void onDestroyView() {
    }

    protected void onDestroy() {
    }
}
