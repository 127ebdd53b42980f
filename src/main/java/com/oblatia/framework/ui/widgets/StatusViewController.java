/*
 * Sets the visibility and state of a pull-to-refresh view, a loading view and a footer view from
 * one call; each null argument leaves that view unchanged.
 */
package com.oblatia.framework.ui.widgets;

import android.view.View;

import com.oblatia.framework.ui.views.FootView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

public class StatusViewController {
	public static final int STATUS_GONE = 0;
	public static final int STATUS_VISIBLE = 1;
	public static final int STATUS_ERROR = 2;
	private LoadingView loadingView;
	private FootView footView;
	private PullToRefreshBase refreshView;

	public StatusViewController(PullToRefreshBase refreshView, LoadingView loadView, FootView footView) {
		this.loadingView = loadView;
		this.footView = footView;
		this.refreshView = refreshView;
	}

	/**
	 * Refresh codes: 0 hides the view, 1 shows it and starts refreshing, 2 or any other value
	 * shows it and ends refreshing; the other two codes go to setStatus as given, so
	 * updateStatus(null, 1, null) only calls loadingView.setStatus(1).
	 */
	public void updateStatus(Integer refreshGoneFlag, Integer loadingGoneFlag, Integer footGoneFlag) {
		if (refreshGoneFlag != null) {
			switch (refreshGoneFlag) {
				case STATUS_GONE:
					refreshView.setVisibility(View.GONE);
					break;
				case STATUS_VISIBLE:
					refreshView.setVisibility(View.VISIBLE);
					refreshView.setRefreshing(true);
					break;
				case STATUS_ERROR:
				default:
					refreshView.setVisibility(View.VISIBLE);
					refreshView.onRefreshComplete();
					break;
			}
		}
		if (loadingGoneFlag != null) {
			loadingView.setStatus(loadingGoneFlag);
		}
		if (footGoneFlag != null) {
			footView.setStatus(footGoneFlag);
		}
	}
}
