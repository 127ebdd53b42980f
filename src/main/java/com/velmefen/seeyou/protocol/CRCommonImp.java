/*
 * Serves the CR ad SDK's common callbacks under "ICRCommonFunction". It stores a city id in the
 * SDK's preferences, reports privacy-policy acceptance and returns the saved location. It also
 * turns an ad into a GlobalJumpModel and launches it, and forwards fragment-change callback
 * registration to AdFragmentCallbackManager.
 */
package com.velmefen.seeyou.protocol;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.SPUtil;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.sdk.core.StringUtils;

import callback.ResultCallback;

import app.AppContextHolder;

/**
 *  用于CR各种广告组件的通用
 *  如果某个广告只用到其中一两个方法，可另建一个Imp写具体方法
 */
@Protocol("ICRCommonFunction")
public class CRCommonImp  {

	/**
	 * 接收城市Id
	 */
	public void  sendCityId(String cityId){
		// Empty ids and "0" are skipped, so a value already stored under "CRCityId" is kept
		// instead of being overwritten.
		if (!TextUtils.isEmpty(cityId) && !"0".equals(cityId)){
			SPUtil.setAppParam("CRCityId", cityId);
		}
	}

	public void onVideoNormalScreen() {
	}

	public void onVideoFullScreen() {
	}


	public boolean  acceptFirstStartApp(){
		return UserPrivacyPolicyController.getInstance().isAcceptFirstStart();
	}

	public String[] getLocation(){

		Application ctx = AppContextHolder.getApplication();
		String latitude =  DataSaverPrefs.getInstance(ctx).getLatitude();
		String longitude = DataSaverPrefs.getInstance(ctx).getLongitude();

		// Order is [longitude, latitude], the reverse of the "location" list ApmStubImpl builds.
		return  new String[]{longitude,latitude};
	}


	/**
	 * 处理广告跳转
	 */
	public void handleADJump(Context context, CRModel ad){
		// Every id-like field (forum, topic, user, skin, id, attr_id) receives the same
		// ad.attr_id, parsed by StringUtils.toInt.
		GlobalJumpModel globalJumpModel = new GlobalJumpModel();
		globalJumpModel.type = ad.type;
		globalJumpModel.forum_id =  StringUtils.toInt(ad.attr_id);
		globalJumpModel.topic_id = StringUtils.toInt( ad.attr_id);
		globalJumpModel.bInAddCircle = false;
		globalJumpModel.user_id = StringUtils.toInt(ad.attr_id);
		globalJumpModel.skin_id = StringUtils.toInt(ad.attr_id);
		globalJumpModel.id = StringUtils.toInt(ad.attr_id);
		globalJumpModel.attr_text = ad.attr_text;
		globalJumpModel.attr_id = StringUtils.toInt(ad.attr_id);
		globalJumpModel.bFromNotify = false;
		globalJumpModel.bInAddCircle = false;
		globalJumpModel.bSendCountToServer = false;
		globalJumpModel.source = "ad";

		// url and attr_text both hold ad.attr_text.
		globalJumpModel.url = ad.attr_text;
		globalJumpModel.share_title = ad.getShare_title();
		globalJumpModel.share_content = ad.getShare_content();
		globalJumpModel.share_url = ad.getShare_url();
		globalJumpModel.share_picture = ad.getShare_picture();
		// Runs once attr_id and attr_text are set, before the page-load statistics are attached.
		globalJumpModel.handleFixAttrIdAndAttrText();
		globalJumpModel.pageLoad = new PageLoadStatistics();
		globalJumpModel.pageLoad.position = ad.position;
		// A null ordinal is not copied, so PageLoadStatistics keeps its own default.
		if (ad.ordinal != null) {
			globalJumpModel.pageLoad.ordinal = ad.ordinal;
		}
		globalJumpModel.pageLoad.planid =  ad.planid;
		globalJumpModel.pageLoad.extraparam =  ad.extraparam;
		globalJumpModel.is_cool = ad.is_cool ;
		globalJumpModel.uri = ad.scheme_uri;

		// The intent is built with the caller's context and a null third argument, then started
		// through startIntentSafely.
		Intent intent = GlobalJumpManager.getInstance().getJumpIntent(context, globalJumpModel, null);
		GlobalJumpManager.getInstance().startIntentSafely(context, intent);

	}

	public void registerFragmentChange(ResultCallback call){
		// Goes to the shared AdFragmentCallbackManager, so callbacks registered here are the ones
		// invokeCallBack notifies; duplicates and nulls are ignored.
		AdFragmentCallbackManager.getInstance().registetFragmentChange(call);
	}

	public void unRegisterFragmentChange(ResultCallback call){
		AdFragmentCallbackManager.getInstance().unRegistetFragmentChange(call);
	}

}
