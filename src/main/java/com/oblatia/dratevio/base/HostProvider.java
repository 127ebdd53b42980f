/*
 * Key-value store contract that also exposes a FragmentActivity host and a FragmentStateHelper;
 * the fragment base implements it.
 */
package com.oblatia.dratevio.base;

import androidx.fragment.app.FragmentActivity;

import com.oblatia.dratevio.base.utils.FragmentStateHelper;

import keyvalue.KeyValueStore;

import org.jetbrains.annotations.NotNull;

public interface HostProvider extends KeyValueStore {

    @NotNull
    FragmentActivity getHostActivity();

    @NotNull
    FragmentStateHelper<Object> getStateHelper();
}
