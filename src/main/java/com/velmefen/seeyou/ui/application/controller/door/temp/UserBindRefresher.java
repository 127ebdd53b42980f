/*
 * Refreshes the stored auth token for users who logged in through a third party.
 * refreshUserBindAuth builds the account, encrypted token and platform from the saved login token
 * and hands them to requestAuthToken. That runs the HTTP call as a background task and, on
 * success, stores any returned token and clears the REFRESH_AUTH_KEY flag in DoorPref.
 */
package com.velmefen.seeyou.ui.application.controller.door.temp;

import android.content.Context;
import android.text.TextUtils;

import app.net.host.ApiEndpoint;

import app.AppContextHolder;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.my.binding.model.UserBo;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.encrypt.EncryptHelper;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import door.DoorPref;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * auth刷新策略
 *
 */
public class UserBindRefresher {
	public final static String REFRESH_AUTH_KEY = "refresh_auth";
	private static UserBindRefresher INSTANCE = null;
	
	/**
	 * Lazily created on the first call; there is no locking around the null check.
	 */
	public static UserBindRefresher getInstance() {
		if(INSTANCE == null) INSTANCE = new UserBindRefresher();
		return INSTANCE;
	}
	
	/**
	 * 刷新auth token，如果请求成功，从服务端获取的auth token 保存到账号本地，刷新标记清除。
	 * @param context
	 * @param apiEndpoint
	 * @param request_params
	 */
	private void requestAuthToken(final Context context, final ApiEndpoint apiEndpoint,final HashMap<String,String> request_params){
		// onExcute performs the request and returns its HttpResult, or null on error; onFinish
		// receives that value.
		TaskGroupHelper.addTaskForOtherIoMsg(context, false,"",new TaskGroupHelper.TaskCallback() {
			
			@Override
			public Object onExcute() {
				try {
					RequestHelper.ContextProtocol build = new RequestHelper.ContextProtocol(context);
					HttpParams2 params = RequestHelper.addAuthParams(context, build);
					// Auth parameters go in the request params, and the account fields go in a
					// JSON body.
					HttpResult result = FrameworkManager.requestWithoutParse(new HttpHelper(), apiEndpoint.getUrl(), apiEndpoint.getMethod(), params, new JsonRequestParams(request_params));
					return result;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			public void onFinish(Object outcome) {
				try {
					HttpResult result = (HttpResult)outcome;
					// The flag is cleared on any successful response, even when no token came
					// back; an empty token keeps the old one.
					if(HttpResult.isSuccess(result)){
						JSONObject jsonObject = new JSONObject(result.getResult().toString());
						String auth = jsonObject.optString("authentication_token");
						if(!TextUtils.isEmpty(auth)){
							UserConfigPrefs.getInstance(context).setAuthToken(auth);
						}
						DoorPref.getInstance(AppContextHolder.getContext()).removeKey(REFRESH_AUTH_KEY);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 刷新用户绑定情况
	 * @param context
	 * @param isNeed
	 */
	public void refreshUserBindAuth(final Context context,boolean isNeed) {
		// Nothing is sent unless the caller asks for it.
		if (!isNeed) {
			return;
		}
		try {
			ApiEndpoint apiEndpoint = new ApiEndpoint("https://auth.example", "/getUserBindInfo", 2);
			//缺少user参数，需要从本地取
			HashMap<String, String> params = new HashMap<String, String>();

			UserConfigPrefs prefs = UserConfigPrefs.getInstance(context);
			
			String loginType = AccountHelper.getInstance(context).getUserLoginType();
			// Only third-party login types send a request; any other login type does nothing.
			if (UserBo.isThird(loginType)) {
				int type = UserBo.getTokenType(loginType);
				Token token = prefs.getToken(type);
				
				// 设置账号信息
				params.put("account", token.uid);		
				// The stored third-party token is sent encrypted as the password.
				params.put("password", EncryptHelper.getInstance().encrypt(token.token));		
				params.put("platform", Token.getPlatform(type));
				
				requestAuthToken(context, apiEndpoint, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
