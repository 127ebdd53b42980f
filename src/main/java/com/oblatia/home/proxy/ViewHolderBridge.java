/*
 * Static lifecycle helpers that each take a FragmentBridge and a holder. obtainHolder returns
 * null, so code that passes its result to onBind, onStart, onRecycle or onStop hands them a null
 * holder.
 */
package com.oblatia.home.proxy;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class ViewHolderBridge {

    public static final Object obtainHolder(FragmentBridge bridge, Fragment fragment, View rootView) {
        return null;
    }

    public static final void onBind(FragmentBridge bridge, Object holder, int pos) {
    }

    public static final void onStart(FragmentBridge bridge, Object holder) {
    }

    public static final void onRecycle(FragmentBridge bridge, Object holder, int pos) {
    }

    public static final void onStop(FragmentBridge bridge, Object holder) {
    }
}
