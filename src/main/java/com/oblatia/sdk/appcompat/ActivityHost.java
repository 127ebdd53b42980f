/*
 * Gives a delegate access to the activity's base-class handling of key events, view lookup and
 * inflation, finishing, back presses, configuration and focus changes, permission results and
 * content views.
 */
package com.oblatia.sdk.appcompat;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The activity's own (super) implementations, for the delegate and components that stand in
 * front of them.
 */
public interface ActivityHost {
    /**
     * As with the activity methods it stands for, the boolean tells whether the base
     * implementation consumed the event; the same holds for the key-down and key-up methods.
     */
    boolean superDispatchKeyEvent(KeyEvent event);

    View superFindViewById(int id);

    void superFinish();

    LayoutInflater superGetLayoutInflater();

    void superOnBackPressed();

    void superOnConfigurationChanged(Configuration newConfig);

    boolean superOnKeyDown(int keyCode, KeyEvent event);

    boolean superOnKeyUp(int keyCode, KeyEvent event);

    void superOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void superOnWindowFocusChanged(boolean hasFocus);

    void superSetContentView(int layoutResID);

    void superSetContentView(View view);

    void superSetContentView(View view, ViewGroup.LayoutParams params);
}
