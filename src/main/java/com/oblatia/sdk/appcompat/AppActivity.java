/*
 * FragmentActivity base that hands its lifecycle, key, view, back, finish and content-view calls
 * to an ActivityDelegate. It exposes the framework's own versions through the public super*
 * methods that ActivityHost requires. Subclasses supply component providers and may supply a
 * KeyHandler or ViewHandler. Components and handlers then call back into the super* methods when
 * they want the default behaviour.
 */
package com.oblatia.sdk.appcompat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public abstract class AppActivity extends FragmentActivity implements ActivityHost {
    /**
     * Created in a field initializer, so getActivityPackages, getKeyPackage and getViewPackage run
     * during construction. That is before the subclass's constructor body and its own field
     * initializers, so overrides must not depend on subclass fields, which are still null or 0 at
     * that point.
     */
    private final ActivityDelegate activityDelegate = new ActivityDelegate(this, this, getActivityPackages(), getKeyPackage(), getViewPackage());

    protected ActivityDelegate getDelegate() {
        return activityDelegate;
    }

    public abstract List<ActivityComponentProvider> getActivityPackages();

    /**
     * Null means no handler, so ActivityDelegate calls the super* key methods directly;
     * getViewPackage works the same way for view lookup.
     */
    public KeyHandler getKeyPackage() {
        return null;
    }

    public ViewHandler getViewPackage() {
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return getDelegate().dispatchKeyEvent(event);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // The cast to the caller's type is unchecked: asking for a TextView when the id belongs to
        // a Button throws ClassCastException at the call site, not here.
        return (T) getDelegate().findViewById(id);
    }

    @Override
    public void finish() {
        getDelegate().finish();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return getDelegate().getLayoutInflater();
    }

    /**
     * Unlike the lifecycle methods below, these overrides do not call super. Framework handling
     * for back presses, configuration, permissions, focus and content views happens only when a
     * component or handler calls the matching super* method.
     */
    @Override
    public void onBackPressed() {
        getDelegate().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lifecycle entry points call the framework first and the components after, so components
        // see a created, started or resumed activity; onDestroy reverses this order.
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Components get onDestroy before the framework's onDestroy runs.
        getDelegate().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return getDelegate().onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return getDelegate().onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getDelegate().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getDelegate().onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        getDelegate().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getDelegate().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDelegate().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getDelegate().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        getDelegate().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload maps to a differently named delegate method.
        getDelegate().setContentViewId(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentViewView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentViewWithParams(view, params);
    }

    /**
     * Public bridges to the FragmentActivity implementations that bypass this class's overrides.
     * Calling superDispatchKeyEvent instead of dispatchKeyEvent avoids routing the event back
     * through the delegate and the KeyHandler.
     */
    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View superFindViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void superFinish() {
        super.finish();
    }

    @Override
    public LayoutInflater superGetLayoutInflater() {
        return super.getLayoutInflater();
    }

    @Override
    public void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void superOnConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean superOnKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void superOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void superOnWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void superSetContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void superSetContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void superSetContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }
}
