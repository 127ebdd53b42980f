/*
 * ObservableScrollView calls this after each scroll change and passes itself as view.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.view.View;

/**
 * 滚动位置变化的回调，参数同 View.onScrollChanged，另带发生滚动的视图。
 */
public interface OnScrollChangedListener {
    void onScrollChanged(View view, int left, int top, int oldLeft, int oldTop);
}
