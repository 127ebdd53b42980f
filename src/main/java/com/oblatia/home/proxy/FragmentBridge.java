package com.oblatia.home.proxy;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Holders are plain Objects whose real type only the implementation knows.
 */
public interface FragmentBridge {
    Object createView(Fragment fragment, View rootView);

    void onEnter(Object holder, int pos);

    void onDestroy(Object holder);

    void onExit(Object holder, int pos);

    void release(Object holder);
}
