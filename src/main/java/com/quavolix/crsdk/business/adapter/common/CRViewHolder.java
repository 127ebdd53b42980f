/*
 * Base holder that keeps a row view and finds child views inside it by id. initView and initData
 * are empty hooks for subclasses to fill. findView returns null when no view was given.
 */
package com.quavolix.crsdk.business.adapter.common;

import android.view.View;

import androidx.annotation.IdRes;

import com.quavolix.crsdk.model.CRModel;

public class CRViewHolder {

    protected View view;

    public CRViewHolder() {
    }

    public CRViewHolder(View view) {
        this.view = view;
    }

    public void initView() {
    }

    public void initData(CRModel entrance) {
    }

    public <T extends View> T findView(@IdRes int id) {
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

}
