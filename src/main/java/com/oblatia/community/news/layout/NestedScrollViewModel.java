/*
 * Lazily creates three LiveData holders, for a RecyclerView, a View and an Integer position, so
 * components sharing this ViewModel can publish and observe them.
 */
package com.oblatia.community.news.layout;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

public class NestedScrollViewModel extends ViewModel {

    private MutableLiveData<RecyclerView> recyclerLive;
    private MutableLiveData<View> viewLive;
    private MutableLiveData<Integer> positionLive;

    /**
     * The holder is created on the first call and reused afterwards, so every caller gets the same
     * instance; getViewLive and getPositionLive follow the same pattern.
     */
    public MutableLiveData<RecyclerView> getRecyclerLive() {
        if (recyclerLive == null){
            recyclerLive = new MutableLiveData<>();
        }
        return recyclerLive;
    }

    public MutableLiveData<View> getViewLive() {
        if (viewLive == null){
            viewLive = new MutableLiveData<>();
        }
        return viewLive;
    }

    public MutableLiveData<Integer> getPositionLive() {
        if (positionLive == null){
            positionLive = new MutableLiveData<>();
        }
        return positionLive;
    }
}
