/*
 * Lifecycle hooks for a view inside a fragment: createView returns a holder object that the other
 * calls receive. Every default does nothing, and createView returns null.
 */
package com.oblatia.home.proxy;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface FragmentBridge {
    default Object createView(Fragment fragment, View rootView) {
        return null;
    }

    default void onEnter(Object holder, int pos) {
    }

    default void onDestroy(Object holder) {
    }

    default void onExit(Object holder, int pos) {
    }

    default void release(Object holder) {
    }
}
