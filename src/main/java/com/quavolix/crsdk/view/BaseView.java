package com.quavolix.crsdk.view;

import android.view.View;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * An ad view holder that is not a view itself: it builds its views and hands out the root with
 * getView, which the caller adds to its layout.
 */
public abstract class BaseView {

    public abstract View getView();

    /**
     * Binds the ad; the listener hears when the ad is closed. Holders bound another way leave
     * this empty.
     */
    public void show(CRDataModel crModel, OnCRRemoveListener listener) {
    }
}
