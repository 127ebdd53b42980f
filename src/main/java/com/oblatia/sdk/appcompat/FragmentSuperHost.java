package com.oblatia.sdk.appcompat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The fragment's own (super) view creation, used when no view creator takes over.
 */
public interface FragmentSuperHost {
    View superCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
