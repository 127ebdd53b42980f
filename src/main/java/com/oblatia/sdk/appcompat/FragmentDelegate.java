/*
 * Collects a fragment's components from its providers, forwards each lifecycle call to all of
 * them, and chooses how the fragment's view is created. The calls arrive from AppFragment's
 * notify* methods and from its onCreateView.
 */
package com.oblatia.sdk.appcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentDelegate {
    private final Fragment fragment;
    private final FragmentHost callbacks;
    private final FragmentViewCreator viewCreator;
    private final FragmentSuperHost superCallbacks;
    /**
     * A list, unlike ActivityDelegate's map: components are called in provider order and then in
     * each provider's list order. Two components of the same class both stay and both receive
     * every call.
     */
    private final List<FragmentComponent> components = new ArrayList<>();

    /**
     * Runs during AppFragment's field initialization. A null provider list or a null returned list
     * is skipped. Elements inside a list are added as they are and must be non-null, since every
     * forward calls each one directly.
     */
    public FragmentDelegate(Fragment fragment, FragmentHost callbacks, FragmentSuperHost superCallbacks, List<FragmentComponentProvider> providerList, FragmentViewCreator creator) {
        this.fragment = fragment;
        this.callbacks = callbacks;
        this.superCallbacks = superCallbacks;
        this.viewCreator = creator;
        if (providerList != null) {
            for (FragmentComponentProvider provider : providerList) {
                List<FragmentComponent> newComponents = provider.createComponents(this.fragment, this.callbacks, this.superCallbacks);
                if (newComponents != null) {
                    components.addAll(newComponents);
                }
            }
        }
    }

    /**
     * The forwards are protected and are reached from AppFragment in the same package. A component
     * that throws stops delivery to the components after it.
     */
    protected void onActivityCreated(Bundle savedInstanceState) {
        for (FragmentComponent component : components) {
            component.onActivityCreated(savedInstanceState);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (FragmentComponent component : components) {
            component.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onAttach(Context context) {
        for (FragmentComponent component : components) {
            component.onAttach(context);
        }
    }

    protected void onAttachFragment(Fragment childFragment) {
        for (FragmentComponent component : components) {
            component.onAttachFragment(childFragment);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        for (FragmentComponent component : components) {
            component.onCreate(savedInstanceState);
        }
    }

    /**
     * A FragmentViewCreator, when present, decides the view and gets both hosts, so it can still
     * defer to superCreateView. Otherwise the Fragment's own onCreateView result is returned.
     * Components are not consulted here; they are only told the result afterwards through
     * onViewInflated.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewCreator != null) {
            return viewCreator.createView(callbacks, superCallbacks, inflater, container, savedInstanceState);
        }
        return superCallbacks.superCreateView(inflater, container, savedInstanceState);
    }

    protected void onViewInflated(View view) {
        for (FragmentComponent component : components) {
            component.onViewInflated(view);
        }
    }

    /**
     * Delivered after Fragment.onDestroy has run, because AppFragment calls super first.
     */
    protected void onDestroy() {
        for (FragmentComponent component : components) {
            component.onDestroy();
        }
    }

    protected void onDestroyView() {
        for (FragmentComponent component : components) {
            component.onDestroyView();
        }
    }

    protected void onDetach() {
        for (FragmentComponent component : components) {
            component.onDetach();
        }
    }

    protected void onHiddenChanged(boolean hidden) {
        for (FragmentComponent component : components) {
            component.onHiddenChanged(hidden);
        }
    }

    protected void onPause() {
        for (FragmentComponent component : components) {
            component.onPause();
        }
    }

    protected void onResume() {
        for (FragmentComponent component : components) {
            component.onResume();
        }
    }

    protected void onStart() {
        for (FragmentComponent component : components) {
            component.onStart();
        }
    }

    protected void onStop() {
        for (FragmentComponent component : components) {
            component.onStop();
        }
    }

    protected void onViewCreated(View view, Bundle savedInstanceState) {
        for (FragmentComponent component : components) {
            component.onViewCreated(view, savedInstanceState);
        }
    }
}
