/*
 * Holds shared LiveData slots through which components using the same NestedViewModel hand over a
 * RecyclerView, a View and an Integer position.
 */
package com.quavolix.news.ui.knowleage.widget;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

public class NestedViewModel extends ViewModel {
    MutableLiveData<View> anchorView;
    MutableLiveData<View> stickyView;
    private MutableLiveData<RecyclerView> recyclerView;
    private MutableLiveData<View> view;
    private MutableLiveData<Integer> position;

    public MutableLiveData<RecyclerView> getRecyclerView() {
        // Created lazily on first request and then reused, so every caller observing or setting it
        // works on the same LiveData instance; the other two getters follow the same pattern.
        if (recyclerView == null) {
            recyclerView = new MutableLiveData<>();
        }
        return recyclerView;
    }

    public MutableLiveData<View> getView() {
        if (view == null) {
            view = new MutableLiveData<>();
        }
        return view;
    }

    public MutableLiveData<Integer> getPosition() {
        if (position == null) {
            position = new MutableLiveData<>();
        }
        return position;
    }
}
