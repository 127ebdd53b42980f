/*
 * Answers two queries under the "AccountForCommunity" protocol, VIP status and avatar URL, by
 * delegating to account singletons through the global application context.
 */
package com.velmefen.seeyou.account.protocol.impl;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.oblatia.framework.summer.Protocol;

import app.AppContextHolder;

@Protocol("AccountForCommunity")
public class AccountForCommunitySub {
	
	public boolean isVip(){
		return AccountHelper.getInstance(AppContextHolder.getContext()).isVip();
	}
	
	public String getUserAvatar(){
		return UserPhotoManager.getInstance().getAvatarUrl(AppContextHolder.getContext());
	}
}
