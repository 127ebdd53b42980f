package com.oblatia.sdk.wrapper.activity;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.sdk.appcompat.ActivityComponent;
import com.oblatia.sdk.appcompat.ActivityHost;
import com.oblatia.sdk.appcompat.AppActivity;

/**
 * The component that ActivityFactory gives each AppActivity. AppActivity hands content, finish,
 * back, configuration, permission and focus calls to its components only, so this one passes each
 * of them on to the activity's own (super) implementation: without it no content is set and the
 * activity never finishes.
 */
public class WrapperActivityComponent extends ActivityComponent {

    public WrapperActivityComponent(AppActivity activity, ActivityHost callbacks) {
        super(activity, callbacks);
    }

    @Override
    public void setContentViewId(int layoutResID) {
        getCallbacks().superSetContentView(layoutResID);
    }

    @Override
    public void setContentViewView(View view) {
        getCallbacks().superSetContentView(view);
    }

    @Override
    public void setContentViewWithParams(View view, ViewGroup.LayoutParams params) {
        getCallbacks().superSetContentView(view, params);
    }

    @Override
    public void onFinish() {
        getCallbacks().superFinish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getCallbacks().superOnBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getCallbacks().superOnConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getCallbacks().superOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getCallbacks().superOnWindowFocusChanged(hasFocus);
    }
}
