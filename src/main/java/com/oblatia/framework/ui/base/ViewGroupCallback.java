/*
 * Single-method callback that receives a ViewGroup through bindView.
 */
package com.oblatia.framework.ui.base;

import android.view.ViewGroup;

public interface ViewGroupCallback {
    public void bindView(ViewGroup mViewGroup);
}
