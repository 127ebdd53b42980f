/*
 * Serves account reads and navigation for the protocol key CosmetologyBarStubImp. It opens the
 * personal page, the nickname editor or the login screen from a given Context, and it returns the
 * current user's name, a formatted avatar URL and whether phone binding should start. Each method
 * delegates to one app helper or activity starter and keeps no state.
 */
package com.velmefen.seeyou.protocol.cosmetology;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.listener.FollowListener;

import app.AppContextHolder;

/**
 * 美学社区Stub
 */
@Protocol("CosmetologyBarStubImp")
public class CosmetologyStub {

    /**
     * 跳转到个人中心
     */
    public void jumpToPersonActivity(Context context, int uid, int source,
                                     String pageType, FollowListener followListener) {
        // Forwards uid, source and followListener to the personal page launcher.
        PersonalActivity.toPersonalIntent(context, uid, source, followListener);
    }

    /**
     * 跳转到昵称设置
     */
    public void jumpToNickNameActivity(Context context) {
        UiDateHelper.startActivity(context, NicknameActivity.class);
    }

    /**
     * 跳转到登录
     */
    public void jumpToLogin(Context context, boolean feedback) {
        // A fresh LoginConfig is passed to the login screen with bEnterMain and isEnterMainNewUser
        // both set to false.
        LoginConfig config = new LoginConfig();
        config.bEnterMain = false;
        config.isEnterMainNewUser = false;
        LoginActivity.enterActivity(context, config);
    }

    /**
     * 获取用户名称
     */
    public String getUserName() {
        return AccountHelper.getInstance(AppContextHolder.getContext()).getMyName();
    }

    /***
     * 获取用户头像
     */
    public String getUserPic() {
        String pic =
                AccountHelper.getInstance(AppContextHolder.getContext()).getHeadPic();
        // The raw head picture value goes through ImageUploadHelper.formatImageUrl before it is
        // returned.
        return ImageUploadHelper.formatImageUrl(pic);
    }

    public boolean isNeedGotoBindPhone(Activity activity) {
        // The result is exactly what enterBindingFromMine reports for this activity.
        return PhoneBindController.getInstance().enterBindingFromMine(activity);
    }
}
