/*
 * Base for the view a TSnackbar shows. attachTo builds the view with createView for the given
 * parent and then calls onViewCreated. setContent stores the data and hands it to onContentSet.
 * TSnackbar.setContent calls attachTo, so the view exists before setContentData passes any data
 * in.
 */
package com.oblatia.monitor.view.snackbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class SnackbarContent<T> {

    protected T content;
    protected Context context;
    protected View view;

    public SnackbarContent(Context context) {
        this.context = context;
    }

    public T getContent() {
        return content;
    }

    public View getView() {
        return view;
    }

    public SnackbarContent<T> attachTo(ViewGroup parent) {
        this.view = createView(context, parent);
        onViewCreated();
        return this;
    }

    public SnackbarContent<T> setContent(T content) {
        this.content = content;
        onContentSet(content);
        return this;
    }

    public abstract void onViewCreated();

    public abstract View createView(Context context, ViewGroup parent);

    /**
     * Returns this without storing the value, so a duration given here has no effect.
     */
    public SnackbarContent<T> setDurationHint(int duration) {
        return this;
    }

    protected abstract void onContentSet(T content);

}
