/*
 * Contract for a list row: look up views once, bind an item by position, and supply the layout.
 */
package com.oblatia.home.tips.holder;

import android.view.View;

import java.util.List;

public interface TipHolder<T> {

    void findViews(View view);

    void bind(List<? extends T> list, int position);

    int getLayoutId();
}
