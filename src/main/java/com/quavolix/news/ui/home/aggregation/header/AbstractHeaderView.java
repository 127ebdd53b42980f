/*
 * Base header that inflates a subclass's layout into a parent. The parent constructor runs
 * inflate2, which keeps the parent, inflates getLayoutId() into it and then calls the onInflated
 * hook. The no-arg constructor inflates nothing.
 */
package com.quavolix.news.ui.home.aggregation.header;

import android.view.ViewGroup;

import com.oblatia.framework.skin.ViewFactory;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractHeaderView {

    protected ViewGroup container;

    public AbstractHeaderView() {
    }

    protected void onInflated() {
    }

    protected void inflate2(ViewGroup parent) {
        this.container = parent;
        // Old children are removed first, so calling inflate2 again replaces the layout rather
        // than stacking a second copy.
        parent.removeAllViews();
        ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(getLayoutId(), parent, true);
        onInflated();
    }

    protected abstract int getLayoutId();

    public AbstractHeaderView(@NotNull ViewGroup parent) {
        inflate2(parent);
    }

    public void onBind() {

    }

    public abstract void setExpanded(boolean expanded);





}
