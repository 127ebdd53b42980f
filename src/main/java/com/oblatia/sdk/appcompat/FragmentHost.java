/*
 * Relays each fragment lifecycle callback to an implementation, carrying the same arguments the
 * framework passes for creation, attachment, views, results, visibility and teardown. Every method
 * returns nothing, so a listener cannot change the result of the fragment's own handling.
 */
package com.oblatia.sdk.appcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A fragment's lifecycle, passed on to its components.
 */
public interface FragmentHost {
    void notifyDestroy();

    void notifyDetach();

    void notifyActivityResult(int requestCode, int resultCode, Intent data);

    void notifyViewInflated(View view);

    void notifyDestroyView();

    void notifyAttachFragment(Fragment childFragment);

    void notifyViewCreated(View view, Bundle savedInstanceState);

    void notifyAttach(Context context);

    void notifyResume();

    void notifyCreate(Bundle savedInstanceState);

    void notifyHiddenChanged(boolean hidden);

    void notifyPause();

    void notifyStart();

    void notifyActivityCreated(Bundle savedInstanceState);

    void notifyStop();
}
