/*
 * Supplies the UI framework, through the IUI interface registered as IUIFunction, with user
 * profile data, language, night mode, privacy acceptance and location. getUserInfo assembles one
 * map from several sources in a fixed order, so later sources overwrite earlier keys. Several
 * methods return fixed values: null typefaces, null app info, an empty string from getRNH5Source,
 * and an empty jumpToSetHospital.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.graphics.Typeface;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.new_home.controller.GpsLocationController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.velmefen.seeyou.ui.application.http_interceptor.mother_interceptors.BabyInfoHelper;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.TestRegionConfig;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.protocol.IUI;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import callback.ResultCallback;

import app.AppContextHolder;

@Protocol("IUIFunction")
public class QuavolixUIImp implements IUI {
	@Override
	public Typeface getBoldTypeface() {
		return null;
	}

	@Override
	public Typeface getNormalTypeface() {
		return null;
	}

	@Override
	public Map<String, Object> getUserInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The nickName value is whatever UserController.getSecretKey returns; birthday and height
		// come from getAccountStringA and getAccountFloatB.
		map.put("nickName", UserController.getInstance().getSecretKey(AppContextHolder.getContext())); // 注意此处，ui的使用的是nickName
		map.put("avatar", UserPhotoManager.getInstance().getAvatarUrl(AppContextHolder.getContext()));
		map.put("birthday", DataSaverPrefs.getInstance(AppContextHolder.getContext()).getAccountStringA());
		map.put("height", DataSaverPrefs.getInstance(AppContextHolder.getContext()).getAccountFloatB());
		map.put("themeID", DataSaverPrefs.getInstance(AppContextHolder.getContext()).getSkinId());

		ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();

		// 孕期用户信息json参数
		Map<String, String> babyInfo = BabyInfoHelper.buildBabyInfoParams();
		// Baby parameters are copied key by key, except mode2, whose value is replaced by
		// RoleModeUtil.getLegacyMode(); an empty map adds nothing.
		if (!babyInfo.isEmpty()) {
			for (Map.Entry<String, String> entry : babyInfo.entrySet()) {
				if ("mode2".equals(entry.getKey())) {
					map.put("mode2", RoleModeUtil.getLegacyMode());
				} else {
					map.put(entry.getKey(), entry.getValue());
				}
			}
		}

		try {
			Map<String, Object> userInfo = ProtocolInterpreter.getDefault()
					.create(CalendarRouterMainStub.class)
					.getUserInfoForProtocol();
			// putAll runs last, so any key the calendar stub returns replaces the value set above;
			// a null or empty map, or an exception, leaves the map as built.
			if (userInfo != null && userInfo.size() > 0) {
				map.putAll(userInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	@SuppressWarnings("unused")
	private String getUserRecommendInfo(){
		
		return null;
	}
	
	@Override
	public Map<String, Object> getAppInfo() {
		return null;
	}

	@Override
	public Map<String, Object> getOtherInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The key is a localized plugin string and the value is always null, since
		// getUserRecommendInfo returns null.
		map.put(DynamicLangController.getPluginString(R.string.app_QuavolixUIImp_string_1), getUserRecommendInfo());
		return map;
	}

	@Override
	public boolean getIsNightMode() {
		return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isNightMode();
	}

	@Override
	public String getTbUserId() {
		return AnnaSupport.getInstance().getTbUserId(AppContextHolder.getContext());
	}

	@Override
	public boolean isAcceptedPrivancy() {
		return UserPrivacyPolicyController.getInstance().isAcceptFirstStart();
	}

	@Override
	public String getCurrentBabyOutStr() {
		return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyBirthdayDash();
	}

	@Override
	public String getLang() {
		// A non-null language is converted to its HTTP form; null stays null unless the test
		// override below applies.
		String lang = IntlManager.getInstance().getCurrentLanguage();
		if (lang != null) {
			lang = IntlLanguageType.getLanguageForHttp(lang);
		}
		try {
			// In a test environment, a non-empty TestRegionConfig language replaces it; if this
			// check throws, the converted value is kept.
			if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv() && !StringUtils.isEmpty(TestRegionConfig.getLanguage())) {
				lang = TestRegionConfig.getLanguage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lang;
	}

	@Override
	public void jumpToSetHospital() {

	}

	@Override
	public String getRNH5Source(Activity activity) {
		return "";
	}

	@Override
	public void startLocation(ResultCallback resultCallback) {
		try {
			// If notifyLocationDone throws, the exception is printed and nothing is passed to
			// resultCallback here.
			GpsLocationController.getInstance().notifyLocationDone(resultCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
