/*
 * Bridges home-module calls under the protocol name "MeetyouHome2App" to app singletons. Tab
 * position and home-tab checks go to SeeyouSwitchPageManager, and today's tips go to
 * DoorController. Unread-message display goes to ApplicationController, and ad clicks go to a new
 * CommunityModuleOperateImpl. The class keeps no state.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * Stub服务
 */
@Protocol("MeetyouHome2App")
public class QuavolixHome2AppImpl {

	public int getCurrentTabPos(){
		// Reports the last page from the switch manager, whereas IntelCommunityImpl asks it for
		// the current page.
		return SeeyouSwitchPageManager.getInstance().getLastPage();
	}
	public void enterTopicDetailActivity(Context context, int topicId) {

	}

	public int getTodayTips(Context context){
		return DoorController.getInstance().getTodayTips(context);
	}

	public boolean currentPositionIsHomeTab(){
		return SeeyouSwitchPageManager.getInstance().isOnPeriodPage();
	}

	/**
	 * 处理广告点击
	 */
	void handleClickAD(Context context, CRModel crModel){
		// Package-private; it passes the application context rather than the caller's, and creates
		// a fresh handler on each call.
		new CommunityModuleOperateImpl().handleClickAD(context.getApplicationContext(),crModel);
	}

	/**
	 * 更新消息未读提醒
	 */
	public void handleShowWmMessageBox(TorneViaActivity baseTab, boolean isShow){
		ApplicationController.getInstance().refreshUnreadCount(baseTab, isShow);
	}

}
