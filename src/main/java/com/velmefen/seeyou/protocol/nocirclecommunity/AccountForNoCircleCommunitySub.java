/*
 * Answers account questions for another module. It reads the VIP flag from AccountHelper and the
 * avatar URL from UserPhotoManager, both resolved with the application context, so callers pass no
 * Context.
 */
package com.velmefen.seeyou.protocol.nocirclecommunity;

import app.AppContextHolder;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.oblatia.framework.summer.Protocol;

/**
 * 这个文件定义Core & UI & 上层 需要的 关于 帐号 模块的 2次协议；接口写在这
 */
@Protocol("AccountForNoCircleCommunitySub")
public class AccountForNoCircleCommunitySub {

    public boolean isVip() {
        return AccountHelper.getInstance(AppContextHolder.getContext()).isVip();
    }
    // 重要方法：用户头像
    public String getUserAvatar() {
        return UserPhotoManager.getInstance().getAvatarUrl(AppContextHolder.getContext());
    }

}
