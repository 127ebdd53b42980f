package com.oblatia.sdk.wrapper.fragment;

import com.oblatia.sdk.appcompat.AppFragment;
import com.oblatia.sdk.appcompat.FragmentComponentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base fragment: an AppFragment that adds no components of its own.
 */
public abstract class BaseFragment extends AppFragment {

    @Override
    public List<FragmentComponentProvider> getFragmentComponentProviders() {
        return new ArrayList<>();
    }
}
