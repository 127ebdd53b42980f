/*
 * Fetches a third-party profile after login and turns it into a LoginInfo. fetchUserInfo picks the
 * provider from token.type. The provider method builds its request from token.uid, token.token
 * and, for QQ and Weibo, an app key, then sends it through LoginManager. On success it copies the
 * nickname, the best available avatar URL and the raw JSON into the result, and saves the avatar
 * in UserConfigPrefs under the token type. Failures are printed and leave those fields unset.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.user.login.model.LoginInfo;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ThirdPartyUserInfo {

	/**
	 * Puts access_token, the QQ client id as oauth_consumer_key, and the openid straight into the
	 * URL, so no separate query string is passed. The avatar prefers figureurl_qq_2 and falls back
	 * to figureurl_qq_1.
	 */
	public static LoginInfo fetchQqUserInfo(Context context, Token token) {
		LoginInfo loginInfo = new LoginInfo();

		StringBuffer uriBuffer = new StringBuffer();
		uriBuffer.append("https://graph.qq.com/user/get_user_info?");
		uriBuffer.append("access_token=").append(token.token);
		uriBuffer.append("&oauth_consumer_key=")
				.append(AnnaSupport.getInstance().getQZONE_CLIENT_ID());
		uriBuffer.append("&openid=").append(token.uid);
		try {
			LoginManager manager = new LoginManager(context);
			HttpHelper httpHelper = new HttpHelper();
			HttpResult httpResult = manager.getWithQueryString(httpHelper,
					uriBuffer.toString(), null);
			// Only a successful result is parsed; otherwise the blank LoginInfo created above is
			// returned.
			if (HttpResult.isSuccess(httpResult)) {
				String result = httpResult.getResult().toString();
				JSONObject jsonObject = new JSONObject(result);
				String profileImageUrl = jsonObject
						.optString("figureurl_qq_2");
				if (StringUtils.isEmpty(profileImageUrl)) {
					profileImageUrl = jsonObject.optString("figureurl_qq_1");
				}
				loginInfo.nickname = jsonObject.optString("nickname");
				loginInfo.avatarUrl = profileImageUrl;
				loginInfo.rawResult = result;
				// 保存头像到本地
				UserConfigPrefs
						.getInstance(context).setThirdAvatar(token.type,
								profileImageUrl);
			}
		} catch (Exception e) {
			// The catch covers both network and JSON parsing errors; fields already set before a
			// later failure stay in the returned object.
			e.printStackTrace();
		}

		return loginInfo;
	}

	/**
	 * 从新浪微博获取用户信息
	 */
	public static LoginInfo fetchWeiboUserInfo(Context context, Token token) {
		// Sends source (the Sina app key), uid and access_token as pairs. The avatar falls back
		// from avatar_hd to avatar_large to profile_image_url, and each one is tried only while
		// the previous result is empty.
		LoginInfo loginInfo = new LoginInfo();
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("source", AnnaSupport.getInstance().getSINA_APPKEY()));
		pairs.add(new BasicNameValuePair("uid", token.uid));
		pairs.add(new BasicNameValuePair("access_token", token.token));
		try {
			LoginManager manager = new LoginManager(context);
			HttpHelper httpHelper = new HttpHelper();
			HttpResult httpResult = manager.getWithParams(httpHelper,
					"https://api.weibo.com/2/users/show.json", pairs,
					token.token);
			if (HttpResult.isSuccess(httpResult)) {
				String result = httpResult.getResult().toString();
				JSONObject jsonObject = new JSONObject(result);

				String profileImageUrl = jsonObject.optString("avatar_hd");
				if (StringUtils.isEmpty(profileImageUrl)) {
					profileImageUrl = jsonObject.optString("avatar_large");
				}
				if (StringUtils.isEmpty(profileImageUrl)) {
					profileImageUrl = jsonObject.optString("profile_image_url");
				}
				loginInfo.nickname = jsonObject.optString("name");
				loginInfo.avatarUrl = profileImageUrl;
				loginInfo.rawResult = result;
				UserConfigPrefs
						.getInstance(context).setThirdAvatar(token.type,
								profileImageUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginInfo;
	}

	/**
	 * 从微信获取用户信息
	 */
	public static LoginInfo fetchWeixinUserInfo(Context context, Token token) {
		// No app key is sent here: openid, access_token and lang=zh_CN go out as pairs, and
		// headimgurl is taken with no fallback.
		LoginInfo loginInfo = new LoginInfo();
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("openid", token.uid));
		pairs.add(new BasicNameValuePair("access_token", token.token));
		pairs.add(new BasicNameValuePair("lang", "zh_CN"));
		try {
			LoginManager manager = new LoginManager(context);
			HttpHelper httpHelper = new HttpHelper();
			HttpResult httpResult = manager.getWithParams(httpHelper,
					"https://api.weixin.qq.com/sns/userinfo", pairs,
					token.token);
			if (HttpResult.isSuccess(httpResult)) {
				String result = httpResult.getResult().toString();
				JSONObject jsonObject = new JSONObject(result);
				String profileImageUrl = jsonObject.optString("headimgurl");
				loginInfo.nickname = jsonObject.optString("nickname");
				loginInfo.avatarUrl = profileImageUrl;
				loginInfo.rawResult = result;
				UserConfigPrefs
						.getInstance(context).setThirdAvatar(token.type,
								profileImageUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginInfo;
	}
	
	/**
	 * 请求用户信息
	 */
	public static LoginInfo fetchUserInfo(Context context, Token token){
		// Any other type gets the blank LoginInfo built here, and no request is made.
		LoginInfo loginInfo = new LoginInfo();
		// 1: Weibo, 4: QQ, 2: WeChat
		if (token.type == 1) {
			loginInfo = fetchWeiboUserInfo(context, token);
		} else if (token.type == 4) {
			loginInfo = fetchQqUserInfo(context, token);
		} else if (token.type == 2) {
			loginInfo = fetchWeixinUserInfo(context, token);
		}
		return loginInfo;
	}
}
