/*
 * Base class for a pluggable piece of fragment behaviour. FragmentDelegate calls these hooks in
 * step with the fragment's lifecycle, and each hook does nothing until a subclass overrides it.
 * Unlike ActivityComponent, no hook carries @CallSuper.
 */
package com.oblatia.sdk.appcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentComponent {
    private final FragmentHost callbacks;
    private final FragmentSuperHost superCallbacks;
    private final Fragment fragment;

    public FragmentComponent(Fragment fragment, FragmentHost callbacks, FragmentSuperHost superCallbacks) {
        this.callbacks = callbacks;
        this.superCallbacks = superCallbacks;
        this.fragment = fragment;
    }

    /**
     * The fragment, host and super-host are fixed at construction; the super-host gives access to
     * superCreateView, the Fragment's own view creation.
     */
    protected final Fragment getFragment() {
        return fragment;
    }

    protected final FragmentHost getCallbacks() {
        return callbacks;
    }

    protected final FragmentSuperHost getSuperCallbacks() {
        return superCallbacks;
    }

    public void onActivityCreated(Bundle savedInstanceState) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onAttach(Context context) {

    }

    public void onAttachFragment(Fragment childFragment) {

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Receives the view returned by view creation, which may be null, before onViewCreated is
     * delivered.
     */
    public void onViewInflated(View view) {

    }

    public void onDestroy() {

    }

    public void onDestroyView() {

    }

    public void onDetach() {

    }

    public void onHiddenChanged(boolean hidden) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {

    }
}
