/*
 * LinearLayoutManager whose vertical scrolling can be switched off through ScrollControl. While it
 * is disabled, canScrollVertically reports false even if the orientation allows it; horizontal
 * scrolling is untouched.
 */
package com.quavolix.news.ui.home.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager implements ScrollControl {

    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

}
