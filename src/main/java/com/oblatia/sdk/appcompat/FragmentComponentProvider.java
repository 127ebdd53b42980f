/*
 * Factory for a fragment's components; FragmentDelegate skips a null result and keeps the list
 * order.
 */
package com.oblatia.sdk.appcompat;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface FragmentComponentProvider {
    public List<FragmentComponent> createComponents(Fragment fragment, FragmentHost callbacks, FragmentSuperHost superCallbacks);
}
