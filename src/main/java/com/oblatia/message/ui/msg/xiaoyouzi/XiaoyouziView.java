/*
 * Screen actions for navigation, paging and load results, implemented by XiaoyouziActivity.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

public interface XiaoyouziView {

    void jumpToNewVersion();

    void jumpHelp();

    void loadAllIfNotUnreadDataButLoadUnreadIfHasUnread();

    void loadMoreUP();

    void onLoadResult(XiaoyouziMessageEvent message);
}
