/*
 * Base class for a pluggable piece of activity behaviour. ActivityDelegate forwards lifecycle,
 * permission, focus, finish and content-view calls to each component. Every hook here does
 * nothing, so a subclass overrides only what it needs.
 */
package com.oblatia.sdk.appcompat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

public class ActivityComponent {
    private final ActivityHost callbacks;
    private final AppActivity activity;

    public ActivityComponent(AppActivity activity, ActivityHost callbacks) {
        this.callbacks = callbacks;
        this.activity = activity;
    }

    /**
     * The activity and host are fixed at construction. Through getCallbacks a component reaches
     * the host's super* methods, which it must call for the framework's own behaviour, because
     * AppActivity sends finish, back presses and setContentView only to components.
     */
    protected final AppActivity getActivity() {
        return activity;
    }

    protected final ActivityHost getCallbacks() {
        return callbacks;
    }

    @CallSuper
    public void onBackPressed() {
    }

    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
    }

    @CallSuper
    public void onDestroy() {
    }

    public void onFinish() {
    }

    @CallSuper
    public void onNewIntent(Intent intent) {
    }

    @CallSuper
    public void onPause() {
    }

    @CallSuper
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @CallSuper
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @CallSuper
    public void onRestart() {
    }

    @CallSuper
    public void onResume() {
    }

    @CallSuper
    public void onStart() {
    }

    @CallSuper
    public void onStop() {
    }

    @CallSuper
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void setContentViewId(int layoutResID) {
    }

    public void setContentViewView(View view) {
    }

    public void setContentViewWithParams(View view, ViewGroup.LayoutParams params) {
    }
}
