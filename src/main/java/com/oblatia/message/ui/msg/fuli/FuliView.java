package com.oblatia.message.ui.msg.fuli;

public interface FuliView {
	


	/**
	 * 加载第一条数据
	 * @param showLoading
	 */
	public void loadFirstData(boolean showLoading);

	/**
	 * 向上加载更多数据
	 */
	public void loadMoreUP();

	/**
	 * 获得数据回调
	 * 
	 * @param event
	 */
	public void loadResult(FuliLoadEvent event);

	/**
	 * Called with the list position of the tapped row.
	 */
	void handleItemClick(int position);

	/**
	 * Builds the bottom button bar from the getFuliButton JSON.
	 */
	void initBottomViewLogic();

	
}
