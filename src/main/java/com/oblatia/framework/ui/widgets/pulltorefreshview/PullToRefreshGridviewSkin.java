/*
 * Puts a grid that supports header and footer views inside the pull-to-refresh container and keeps
 * scrolling enabled during refreshes. It keeps its own reference to the grid it creates, which
 * clearGridView drops. It also stores touch and background flags set by callers.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

public class PullToRefreshGridviewSkin extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {
    private GridViewWithHeaderAndFooter gridView;
    private boolean touchEnabled = true;
    private boolean background = false;

    /**
     * Each constructor allows scrolling while a refresh runs.
     */
    public PullToRefreshGridviewSkin(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshGridviewSkin(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshGridviewSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected final GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        // The grid is also kept in a field here, alongside the base class's own reference.
        gridView = new GridViewWithHeaderAndFooter(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }

    public void clearGridView() {
        try {
            // Only this class's field is cleared; the grid stays in the view hierarchy.
            this.gridView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdapterViewScrollable() {
        return false;
    }

    @Override
    protected View createLoadingLayout(Context context) {
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Context-menu info is taken from the wrapped grid.
        return getRefreshableView().getContextMenuInfo();
    }

    public void setListviewTouchEnable(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setSetBackgroud(boolean background) {
        this.background = background;
    }

}
