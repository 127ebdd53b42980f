/*
 * attachEmptyView checks for this type and calls setEmptyViewInternal instead of the list's
 * setEmptyView.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.view.View;

/**
 * 能直接设置空视图的列表：setEmptyViewInternal 跳过外层容器的处理，直接交给列表本身。
 */
public interface EmptyViewHost {
    void setEmptyViewInternal(View emptyView);
}
