/*
 * Declares in one interface the activity operations that ActivityDelegate offers: key dispatch,
 * view lookup and inflation, finishing, lifecycle, permission and focus callbacks, and
 * content-view setting.
 */
package com.oblatia.sdk.appcompat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ActivityCallbacks {
    public boolean dispatchKeyEvent(KeyEvent event);

    public View findViewById(int id);

    public void finish();

    public LayoutInflater getLayoutInflater();

    public void onBackPressed();

    public void onConfigurationChanged(Configuration newConfig);

    public void onCreate(Bundle savedInstanceState);

    public void onDestroy();

    /**
     * Key methods return whether the event was handled, as the framework Activity methods of the
     * same names do.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event);

    public boolean onKeyUp(int keyCode, KeyEvent event);

    public void onNewIntent(Intent intent);

    public void onPause();

    public void onPostCreate(Bundle savedInstanceState);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void onRestart();

    public void onResume();

    public void onStart();

    public void onStop();

    public void onWindowFocusChanged(boolean hasFocus);

    /**
     * The three content-view forms get separate names instead of overloads. These are the same
     * names ActivityDelegate uses for the calls that come from AppActivity's three setContentView
     * overloads.
     */
    public void setContentViewId(int layoutResID);

    public void setContentViewView(View view);

    public void setContentViewWithParams(View view, ViewGroup.LayoutParams params);
}
