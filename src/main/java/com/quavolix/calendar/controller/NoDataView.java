/*
 * Shows or hides an empty-state message inside parentView, inflating its layout from a ViewStub
 * only when first needed.
 */
package com.quavolix.calendar.controller;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quavolix.calendar.R;

/**
 * 功能简介：wrapper for nodata view
 */

public class NoDataView {
    private View   parentView;
    private  View       noDataLayout;
    private  TextView   noDataText;
    private  ViewStub   noDataStub;

    public NoDataView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * Before the first showNoData nothing is inflated, so this is a no-op.
     */
    public void hideNoData() {
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public void showNoData(String text) {
        // The stub is inflated on the first call only, and the cached noDataStub records that it
        // happened, since a ViewStub cannot be inflated twice. parentView must contain vs_record.
        if (noDataStub == null) {
            noDataStub = (ViewStub) parentView.findViewById(R.id.vs_record);
            View  view = noDataStub.inflate();
            noDataLayout = view.findViewById(R.id.layout_view_nodata);
            noDataText = (TextView) view.findViewById(R.id.tv_growth_nodata);
        }
        if (noDataLayout.getVisibility() == View.GONE) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        noDataText.setText(text);
    }

}
