/*
 * Default view creation that returns the Fragment's own onCreateView result; a subclass overrides
 * createView to supply a different view.
 */
package com.oblatia.sdk.appcompat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentViewCreator {
    public View createView(FragmentHost fragment, FragmentSuperHost callbacks, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return callbacks.superCreateView(inflater, container, savedInstanceState);
    }
}
