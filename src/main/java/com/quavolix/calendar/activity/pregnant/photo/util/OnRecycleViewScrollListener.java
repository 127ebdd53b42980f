/*
 * Pauses and resumes the shared ImageLoader's requests for one activity as a RecyclerView's scroll
 * state changes. Requests are keyed by the activity's hash code.
 */
package com.quavolix.calendar.activity.pregnant.photo.util;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.sdk.common.image.ImageLoader;

public class OnRecycleViewScrollListener extends RecyclerView.OnScrollListener {
    private Activity activity;

    public OnRecycleViewScrollListener(Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // States 0 and 1 (idle and dragging in RecyclerView) pause loading, state 2 (settling)
        // resumes it, and any other value does nothing.
        switch (newState) {
            case 0:
            case 1:
                ImageLoader.getInstance().pauseRequests(this.activity, this.activity.hashCode());
                return;
            case 2:
                ImageLoader.getInstance().resumeRequests(this.activity, this.activity.hashCode());
                return;
            default:
                return;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
