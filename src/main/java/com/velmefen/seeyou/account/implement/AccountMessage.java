/*
 * Serves the current user's nickname and avatar URL under the "IAccountFunction" protocol, reading
 * both from app-wide singletons through the global application context.
 */
package com.velmefen.seeyou.account.implement;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.oblatia.framework.summer.Protocol;

import java.io.Serializable;

import app.AppContextHolder;

/**
* 和setting项目之间的通信
*
 */
@Protocol("IAccountFunction")
public class AccountMessage implements Serializable {

    public String getUserNickName() {
        return AccountHelper.getInstance(AppContextHolder.getContext()).getMyName();
    }

    public String getUserPhotoNetUrl() {
        // Each call fetches the context again rather than holding one in this Serializable object.
        Context mContext = AppContextHolder.getContext();
        return UserPhotoManager.getInstance().getAvatarUrl(mContext);
    }
}
