/*
 * Fragment base that relays its lifecycle to a FragmentDelegate in two steps: each framework
 * callback calls super, then a public notify* method, which forwards to the delegate's components.
 * View creation is the exception: it goes through the delegate's optional FragmentViewCreator
 * instead of super.onCreateView. The fragment passes itself as fragment, host and super-host, so
 * components can call notify* and superCreateView on it.
 */
package com.oblatia.sdk.appcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class AppFragment extends Fragment implements FragmentSuperHost,FragmentHost {
    /**
     * Built in a field initializer, so getFragmentComponentProviders and getViewCreator run while
     * the fragment is being constructed, before any subclass field is assigned. Overrides must not
     * read subclass fields.
     */
    private final FragmentDelegate fragmentDelegate = new FragmentDelegate(this,this,this,getFragmentComponentProviders(),getViewCreator());

    /**
     * The notify* methods are public host methods; calling one outside its lifecycle callback
     * delivers that event to the components an extra time.
     */
    @Override
    public void notifyDestroy() {
        fragmentDelegate.onDestroy();
    }

    @Override
    public void notifyDetach() {
        fragmentDelegate.onDetach();
    }

    @Override
    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        fragmentDelegate.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void notifyViewInflated(View view) {
        fragmentDelegate.onViewInflated(view);
    }

    @Override
    public void notifyDestroyView() {
        fragmentDelegate.onDestroyView();
    }

    @Override
    public void notifyAttachFragment(Fragment childFragment) {
        fragmentDelegate.onAttachFragment(childFragment);
    }

    protected FragmentDelegate getDelegate(){
        return fragmentDelegate;
    }
    /**
     * Null makes FragmentDelegate fall back to superCreateView, the Fragment default.
     */
    public FragmentViewCreator getViewCreator(){
        return null;
    }

    public abstract List<FragmentComponentProvider> getFragmentComponentProviders();

    @Override
    public void notifyViewCreated(View view, Bundle savedInstanceState) {
        fragmentDelegate.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void notifyAttach(Context context) {
        fragmentDelegate.onAttach(context);
    }

    @Override
    public void notifyResume() {
        fragmentDelegate.onResume();
    }

    @Override
    public View superCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bypasses onCreateView below to reach Fragment's own implementation, which returns null
        // unless a layout id was passed to the Fragment constructor.
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void notifyCreate(Bundle savedInstanceState) {
        fragmentDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        notifyActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        notifyAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        notifyAttachFragment(childFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notifyCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView takes the place of the super call. The resulting view, possibly null, goes to
        // the components' onViewInflated before it is returned, which is earlier than
        // onViewCreated.
        View view = fragmentDelegate.createView(inflater, container, savedInstanceState);
        notifyViewInflated(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unlike AppActivity, teardown here also calls super first, so components hear onDestroy,
        // onDestroyView and onDetach after the framework has run them.
        super.onDestroy();
        notifyDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        notifyDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        notifyDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        notifyHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        notifyPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        notifyStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        notifyStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyViewCreated(view, savedInstanceState);
    }

    @Override
    public void notifyHiddenChanged(boolean hidden) {
        fragmentDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void notifyPause() {
        fragmentDelegate.onPause();
    }

    @Override
    public void notifyStart() {
        fragmentDelegate.onStart();
    }

    @Override
    public void notifyActivityCreated(Bundle savedInstanceState) {
        fragmentDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void notifyStop() {
        fragmentDelegate.onStop();
    }
}
