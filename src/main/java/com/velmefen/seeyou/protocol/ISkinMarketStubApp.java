/*
 * Declares the skin-market operations reached through the protocol framework under the shadow name
 * "SkinMarketFunc". They cover database setup, download checks, night-skin handling, statistics
 * models, and Intents and jump methods for the skin screens. Copying and downloading report back
 * through a SkinCallback, and each skin screen is reached either through a returned Intent or
 * through a jump method.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Intent;

import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.period.base.model.DecorationModel;
import com.oblatia.period.base.model.SkinModel;

@ProtocolShadow("SkinMarketFunc")
public interface ISkinMarketStubApp {
	public void intDataBase();
	public boolean isDownloaderExist(String downloadUrl);
	public void doStatistic();
	public void handleNightSkinIsHasNewVersion();
	public void switchAccount();
	public boolean loadSkinNewData();
	public void copyFileAndUseThemeNight(Activity act, SkinModel model, boolean deleteOldSkin, SkinCallback callback);
	public void startSkinDownloadService(SkinModel model, String beanArrayString, SkinCallback callback);
	public SkinModel getNightSkinModel(FollowListener followListener);
	public Intent getSkinHomeActivityIntent(String tab);
	public void updateStatusModel(DecorationModel model,int status);
	public void addStatusModel(DecorationModel model,int type,int status);
	/**
	 * addModel, popModel and setAction are the statistics calls, and popModel takes no argument.
	 */
	public void addModel(StatisticsModel model);
	public void popModel();
	public void setAction(String action);
	/**
	 * jumpSkinHomeActivity is overloaded with and without a source plugin string.
	 */
	public void jumpSkinHomeActivity(String from_plugini);
	public void jumpSkinHomeActivity();
	public void jumpSkinDetailActivitydoIntent(boolean canLog,int skinId,int themeId,int fromType);
	public Intent getSkinDetailActivityIntentFromBanner(int skinId);
	public Intent getSpecialSkinActivityIntent(String identity);
	public Intent getSpecialSkinDetailActivityIntent(int skinId);
	public Intent getMySkinActivityIntent();
	public Intent getSkinActivityIntent(int actId, int from_type, String from_plugin, SkinCallback callback);
}
