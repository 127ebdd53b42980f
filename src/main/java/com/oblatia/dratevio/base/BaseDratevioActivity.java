/*
 * Base activity that implements the key-value store by passing put, get, remove and the namespace
 * lookup to the KeyValueStoreKt helpers with itself as receiver. onCreate attaches the activity to
 * the ModuleScope entry for its namespace and onDestroy detaches it from that same entry, so the
 * namespace must not change in between. A main-looper Handler is made on first use and its queued
 * work is dropped in onDestroy.
 */
package com.oblatia.dratevio.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.period.base.activity.TorneViaActivity;

import keyvalue.KeyValueStore;
import keyvalue.KeyValueStoreKt;
import keyvalue.ModuleScope;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDratevioActivity extends TorneViaActivity implements KeyValueStore {
    @Override
    public Object put(Object namespace, Object key) {
        return KeyValueStoreKt.putValue(this, namespace, key);
    }

    @Override
    public String getNamespace() {
        return KeyValueStoreKt.getTag(this);
    }

    private Handler handler;
    protected Activity activity;

    @Override
    public Object get(Object namespace) {
        return KeyValueStoreKt.getValue(this, namespace);
    }

    @Override
    public Object remove(Object namespace) {
        return KeyValueStoreKt.removeValue(this, namespace);
    }

    public BaseDratevioActivity getActivity() {
        return this;
    }

    @NotNull
    protected Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        ModuleScope.FACTORY.of(getNamespace()).attach(this);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing posted through
            // getHandler runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        ModuleScope.FACTORY.of(getNamespace()).detach(this);
        super.onDestroy();
    }
}
