package com.oblatia.message.ui.msg.yimei;

/**
 * Screen actions of the cosmetology order message list; YiMeiOrderMessageActivity implements them.
 */
public interface YimeiListener {

    void loadMoreUP();

    void handleItemClick(int position);

    void loadFirstData(boolean loadNextIfCacheExist);

    void onLoadResult(YimeiOrderEvent event);
}
