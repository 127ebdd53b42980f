package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.oblatia.framework.summer.Protocol;

/**
 * description：社区通讯
 */

@Protocol("NewMkiiCommunityToMain")
public class MkiiCommunityToMainImp {

    /**
     * 是否是MII新版风格
     * @return
     */
    public boolean isMkiiCommunityStyleOpen() {
        // The style flag is taken from DoorController.isRedDotDisabled.
        return DoorController.getInstance().isRedDotDisabled();
    }

    /**
     * @description 获取底部tab的高度
     * @return
     */
    public int getBottomTabHeight(Context context) {
        // The context argument is not used. The height comes from SeeyouSwitchPageManager.
        return SeeyouSwitchPageManager.getInstance().getTabHeight();
    }

    /**
     * 聚合页点赞/取消赞上报
     */

    public void agreegationPagePariseSend(int actionCode,int position,int isHeavyPosting,boolean flag){
    }

}
