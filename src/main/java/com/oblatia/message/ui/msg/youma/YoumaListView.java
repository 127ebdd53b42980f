/*
 * Contract for the message list screen: load the first page or more pages, handle a tapped
 * position, and accept loaded results as a YoumaListEvent.
 */
package com.oblatia.message.ui.msg.youma;

public interface YoumaListView {

    /**
     * 加载更多
     */
    void loadMoreUP();

    /**
     * 加载第一页数据
     */
    void loadFirstData(boolean auto);

    /**
     * 用户点击某项
     */
    void handleItemClick(int position);

    /**
     * 返回项目数据
     */
    void onLoadResult(YoumaListEvent event);

}
