package com.oblatia.yunyu.proxy;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityModel;

/**
 * Exposed under the protocol name "Dratevio2Seeyou". A signature change here changes the contract
 * every caller relies on.
 */
@ProtocolShadow(value = "Yunqi2Seeyou")
public interface Dratevio2SeeyouProxy {

    boolean isIntelCommunityFeeds();

    void resetHomeTab(String groupType);


    void changeHomeTab(boolean isUsed , boolean userOnline);

    int getSendIconId();

    void gotoPublish();

    void showInviteActivityEggDialog(InviteActivityModel eggModel);

    void checkNeedShowWidgetDialog();

}
