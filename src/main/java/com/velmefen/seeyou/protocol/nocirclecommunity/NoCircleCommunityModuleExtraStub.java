/*
 * Supplies user, pregnancy, home-page and watermark-setting values to another module by delegating
 * to app singletons. getUserLevel and isNeedBindPhone use the caller's Context or Activity. The
 * watermark pair reads and writes the same DataSaverPrefs switch through the application context,
 * so a value set by setOpenPublishWatermark is what isOpenPublishWatermark later returns.
 */
package com.velmefen.seeyou.protocol.nocirclecommunity;

import android.app.Activity;
import android.content.Context;

import app.AppContextHolder;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.framework.summer.Protocol;

/**
 * 新闻模块中，需要的其他模块协议
 */
@Protocol("NoCircleCommunityModuleExtraStub")
public class NoCircleCommunityModuleExtraStub {

    //获取当前用户的等级
    public int getUserLevel(Context context) {
        return AccountHelper.getInstance(context).getUserRank();
    }

    public int getPregnancyDays() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyDays();
    }

    //判断是否需要跳转到绑定手机页
    public boolean isNeedBindPhone(Activity activity) {
        return PhoneBindController.getInstance().needPhoneBinding(activity);
    }

    /**
     * 获取首页当前 item 位置
     */
    public int getSeeyouCurrentPosition() {
        // This is the same last-page index that QuavolixHomeImpl reports as the bottom tab
        // position.
        return SeeyouSwitchPageManager.getInstance().getLastPage();
    }

    public void setOpenPublishWatermark(boolean isOpen){
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).setPublishWatermarkSwitch(isOpen);
    }
    public boolean isOpenPublishWatermark(){
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isPublishWatermarkSwitch();
    }
}
