/*
 * Forwards list row taps on the personal dynamics page to that fragment's HomeDynamicAdapter. The
 * tapped position is resolved to its HomeDynamicModel and passed to onItemClicked with false as
 * the second argument.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.dynamic.adapter.HomeDynamicAdapter;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalContentDynamicFragment fragment;

    DynamicItemClickListener(PersonalContentDynamicFragment personalContentDynamicFragment) {
        this.fragment = personalContentDynamicFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        HomeDynamicModel modelAt = this.fragment.adapter.getModelAt(i);
        HomeDynamicAdapter homeDynamicAdapter = this.fragment.adapter;
        // If no model exists at that position the tap is dropped without calling the adapter.
        if (homeDynamicAdapter == null || modelAt == null) {
            return;
        }
        homeDynamicAdapter.onItemClicked(modelAt, false);
    }
}
