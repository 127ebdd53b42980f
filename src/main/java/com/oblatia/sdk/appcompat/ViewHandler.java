/*
 * Default view lookup and inflater provider that defer to the activity's framework
 * implementations; a subclass overrides either method to change them.
 */
package com.oblatia.sdk.appcompat;

import android.view.LayoutInflater;
import android.view.View;

public class ViewHandler {
    public View findViewById(AppActivity activity, ActivityHost callbacks, int id) {
        return callbacks.superFindViewById(id);
    }

    public LayoutInflater getLayoutInflater(AppActivity activity, ActivityHost callbacks) {
        return callbacks.superGetLayoutInflater();
    }
}
