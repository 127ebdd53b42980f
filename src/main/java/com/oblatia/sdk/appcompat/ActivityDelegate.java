/*
 * Builds an activity's components from its providers and fans AppActivity's calls out to them. Key
 * events, view lookup and inflater requests go instead to an optional KeyHandler or ViewHandler,
 * falling back to the host's super* methods when that handler is null. Components are kept in a
 * map keyed by concrete class, which backs getComponent and allows at most one component per
 * class.
 */
package com.oblatia.sdk.appcompat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDelegate {

    private final AppActivity activity;
    private final ActivityHost callbacks;
    /**
     * HashMap iteration order is unspecified, so components receive each forwarded call in no
     * particular order, not in provider order.
     */
    private final Map<Class<? extends ActivityComponent>, ActivityComponent> components = new HashMap<>();
    private final KeyHandler keyHandler;
    private final ViewHandler viewHandler;

    /**
     * Runs during AppActivity's field initialization, so providers create their components before
     * onCreate. A null provider list and a null returned list are both skipped. Each element must
     * be non-null, since getClass() is called on it.
     */
    public ActivityDelegate(AppActivity activity, ActivityHost callbacks, List<ActivityComponentProvider> componentProviders, KeyHandler keyHandler, ViewHandler viewHandler) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.keyHandler = keyHandler;
        this.viewHandler = viewHandler;
        if (componentProviders != null) {
            for (ActivityComponentProvider provider : componentProviders) {
                List<ActivityComponent> tmp = provider.createComponents(this.activity, this.callbacks);
                if (tmp != null) {
                    for (int i = 0; i < tmp.size(); i++) {
                        ActivityComponent component = tmp.get(i);
                        // A later component of the same class replaces the earlier one. For
                        // example, if two providers each return a FooComponent, only the second is
                        // kept and receives calls.
                        components.put(component.getClass(), component);
                    }
                }
            }
        }
    }

    /**
     * With a handler present, the handler decides the result and may call
     * callbacks.superDispatchKeyEvent itself. The same pattern applies to onKeyDown and onKeyUp
     * below.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyHandler == null) {
            return callbacks.superDispatchKeyEvent(event);
        }
        return keyHandler.dispatchKeyEvent(activity, callbacks, event);
    }

    public View findViewById(int id) {
        if (viewHandler == null) {
            return callbacks.superFindViewById(id);
        }
        return viewHandler.findViewById(activity, callbacks, id);
    }

    /**
     * Only notifies components; the framework finish runs here only if some component calls
     * superFinish on its host.
     */
    public void finish() {
        for (ActivityComponent component : components.values()) {
            component.onFinish();
        }
    }

    /**
     * Lookup is by exact class: a component registered as FooComponent is not found by
     * getComponent(ActivityComponent.class), which returns null. The unchecked cast holds because
     * each key is the class of its own value.
     */
    public <T extends ActivityComponent> T getComponent(Class<T> cls) {
        return (T) components.get(cls);
    }

    public LayoutInflater getLayoutInflater() {
        if (viewHandler == null) {
            return callbacks.superGetLayoutInflater();
        }
        return viewHandler.getLayoutInflater(activity, callbacks);
    }

    public void onBackPressed() {
        for (ActivityComponent component : components.values()) {
            component.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityComponent component : components.values()) {
            component.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The lifecycle forwards are protected and are reached from AppActivity in the same package.
     * They run after the framework call, except onDestroy, which runs before it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        for (ActivityComponent component : components.values()) {
            component.onCreate(savedInstanceState);
        }
    }

    protected void onDestroy() {
        for (ActivityComponent component : components.values()) {
            component.onDestroy();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyHandler == null) {
            return callbacks.superOnKeyDown(keyCode, event);
        }
        return keyHandler.onKeyDown(activity, callbacks, keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyHandler == null) {
            return callbacks.superOnKeyUp(keyCode, event);
        }
        return keyHandler.onKeyUp(activity, callbacks, keyCode, event);
    }

    protected void onNewIntent(Intent intent) {
        for (ActivityComponent component : components.values()) {
            component.onNewIntent(intent);
        }
    }

    protected void onPause() {
        for (ActivityComponent component : components.values()) {
            component.onPause();
        }
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        for (ActivityComponent component : components.values()) {
            component.onPostCreate(savedInstanceState);
        }
    }

    /**
     * Framework permission handling runs only if a component calls
     * superOnRequestPermissionsResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityComponent component : components.values()) {
            component.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onRestart() {
        for (ActivityComponent component : components.values()) {
            component.onRestart();
        }
    }

    protected void onResume() {
        for (ActivityComponent component : components.values()) {
            component.onResume();
        }
    }

    protected void onStart() {
        for (ActivityComponent component : components.values()) {
            component.onStart();
        }
    }

    protected void onStop() {
        for (ActivityComponent component : components.values()) {
            component.onStop();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (ActivityComponent component : components.values()) {
            component.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Components are the only receivers of content-view calls, so if no component calls a
     * superSetContentView method, no layout is set.
     */
    public void setContentViewId(int layoutResID) {
        for (ActivityComponent component : components.values()) {
            component.setContentViewId(layoutResID);
        }
    }

    public void setContentViewView(View view) {
        for (ActivityComponent component : components.values()) {
            component.setContentViewView(view);
        }
    }

    public void setContentViewWithParams(View view, ViewGroup.LayoutParams params) {
        for (ActivityComponent component : components.values()) {
            component.setContentViewWithParams(view, params);
        }
    }
}
