/*
 * Serves the UcoinStub protocol with the account skin name, login state, test and debug flags, an
 * HTTP protocol object with auth params, and jumps to login or the main activity. Every value is
 * read from app-wide singletons through the application context on each call; nothing is cached in
 * this class.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.dilutions.ProtocolRouter;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.http.HttpBizProtocol;

import app.AppContextHolder;

@Protocol("UcoinStub")
public class UcoinStubImp {

	public String getUserName(){
		return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getAccountSkinName();
	}
	
	/**
	 * 是否登陆
	 */
	public boolean isLogin() {
		return UserController.getInstance().isLoggedIn(AppContextHolder.getContext());
	}

	/**
	 * 获取http
	 */
	public HttpBizProtocol getHttpBizProtocol() {
		Context context = AppContextHolder.getContext();
		// Every call builds a new CommonHttpClient, so each caller gets its own protocol object.
		CommonHttpClient commonHttpClient = new CommonHttpClient(context);
		HttpBizProtocol httpBizProtocol = commonHttpClient.getProtocol();
		// The variable is replaced by what addAuthParams returns, so the caller receives the
		// object after auth params are added.
		httpBizProtocol = RequestHelper.addAuthParams(context, httpBizProtocol);
		return httpBizProtocol;
	}

	/**
	 * 是否是测试版本
	 */
	public boolean isTest() {
		// isTest and isDebug both read ConfigManager, which is fetched with the application
		// context.
		return ConfigManager.getInstance(AppContextHolder.getContext()).isTest();
	}

	/**
	 * 是否是dabug模式
	 */
	public boolean isDebug() {
		return ConfigManager.getInstance(AppContextHolder.getContext()).isDebug();
	}

	/**
	 * 跳转登录页面
	 */
	public void jumpToLoginActivity(Context context) {
		// Login is opened by route URI through ProtocolRouter instead of by starting LoginActivity
		// directly.
		ProtocolRouter.getInstance().open("oblatia:///login");
	}

	/**
	 * 返回主页，刷新ui
	 * 
	 * @param context
	 */
	public void jumpToMainActivity(Context context) {
		// Same launch path as SeeyouToAccountStubImpl.backToMainActivity.
		SeeyouLauncher.startSeeyouActivity(context);
	}

	/**
	 * 刷新头像
	 * 
	 * @param context
	 * @param roundedImageView
	 * @param resId
	 */
	public void showMyHeadPhoto(Activity context, RoundedImageView roundedImageView, int resId) {
		UserPhotoManager.getInstance().showUserPhoto(context, roundedImageView, resId, null);
	}

	/**
	 * 跳到皮肤商城
	 *
	 * @param context
	 */
    public void jumpToSkinHomeActivity(Context context) {
	}
}
