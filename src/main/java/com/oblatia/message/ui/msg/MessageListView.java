/*
 * Contract a message list screen implements for loading, retrying, and showing empty, error or
 * refreshed lists.
 */
package com.oblatia.message.ui.msg;

public interface MessageListView {

	public void loadData();

	public void onRetry();

	public void loadAd();

	public void showEmpty();

	public void hideLoading();

	public void showError();

	public void refreshList();

}
