/*
 * Screen-side contract for the first load, upward paging and receiving a YouzijieEvent result.
 */
package com.oblatia.message.ui.msg.youzijie;

public interface YouzijieView {
    void loadData();

    void loadMoreUP();

    void onLoadResult(YouzijieEvent event);

}
