/*
 * Exposes skin-market features under the protocol name SkinMarketFunc as thin wrappers. Each
 * method forwards to an activity's intent factory, a download service or a controller singleton,
 * and supplies the application context from AppContextHolder. Callers get navigation (start an
 * activity, or receive an Intent to start themselves), skin downloads, decoration apply, update
 * and reset, a statistics queue, and night-mode skin handling. No state is kept in this class; all
 * state lives in the controllers and services it calls.
 */
package com.velmefen.seeyou.summer;

import android.app.Activity;
import android.content.Intent;

import app.AppContextHolder;

import com.velmefen.seeyou.skin.controller.DecorationSkinController;
import com.velmefen.seeyou.ui.activity.skin.MySkinActivity;
import com.velmefen.seeyou.ui.activity.skin.SkinActivity;
import com.velmefen.seeyou.ui.activity.skin.SkinHomeActivity;
import com.velmefen.seeyou.ui.activity.skin.SpecialSkinActivity;
import com.velmefen.seeyou.ui.activity.skin.SpecialSkinDetailActivity;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.detail.SkinDetailActivity;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.skin.DecorationDownloadService;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.period.base.model.DecorationModel;
import com.oblatia.period.base.model.SkinModel;

@Protocol("SkinMarketFunc")
public class SkinMarketFunc {
    // 皮肤相关
    // 1：显示皮肤主页面，
    public void jumpSkinHomeActivity() {
        // The screen is launched from the application context; the overload below instead starts
        // the intent built by SkinHomeActivity.getNotifyIntent.
        UiDateHelper.startActivityNewTask(AppContextHolder.getContext(), SkinHomeActivity.class);
    }

    /**
     * 2：接收推送跳转到皮肤主页面
     */
    public void jumpSkinHomeActivity(String dataJson) {
        // The intent is started directly on the application context, so any flag that launch needs
        // must already be set on the intent returned by getNotifyIntent.
        AppContextHolder.getContext().startActivity(SkinHomeActivity.getNotifyIntent(AppContextHolder.getContext(), dataJson));
    }

    /**
     * startActivity启动详情页面
     */
    public void jumpSkinDetailActivitydoIntent(boolean isFromCalendar, int week, int index, int resId) {
        // Null is passed for both object arguments; only the calendar flag, week, index and
        // resource id come from the caller.
        SkinDetailActivity.doIntent(AppContextHolder.getContext(), null, isFromCalendar, week, index, resId, null);
    }

    /**
     * The Intent getters only build intents; the caller decides when, and from which context, to
     * start them.
     */
    public Intent getSkinDetailActivityIntentFromBanner(int resId) {
        return SkinDetailActivity.getIntentFromBanner(AppContextHolder.getContext(), resId);
    }

    public Intent getSkinActivityIntent(int classCode, int prama, String parentClassName, SkinCallback callback) {
        return SkinActivity.getIntent(AppContextHolder.getContext(), classCode, prama, parentClassName, callback);
    }

    public Intent getMySkinActivityIntent() {
        return MySkinActivity.getIntent(AppContextHolder.getContext());
    }

    public Intent getSkinHomeActivityIntent(String name) {
        // Uses the same intent factory as jumpSkinHomeActivity(String), with name passed as its
        // data argument.
        return SkinHomeActivity.getNotifyIntent(AppContextHolder.getContext(), name);
    }

    public Intent getSpecialSkinActivityIntent(String ids) {
        return SpecialSkinActivity.getIntent(AppContextHolder.getContext(), ids);
    }


    public Intent getSpecialSkinDetailActivityIntent(int id) {
        return SpecialSkinDetailActivity.getIntent(AppContextHolder.getContext(), id);
    }

    // 3：启动下载皮肤服务
    public void startSkinDownloadService(SkinModel skinModel, String name, SkinCallback skinCallback) {
        // The service is started with the application context; progress and results go to
        // skinCallback.
        SkinDownloadService.start(AppContextHolder.getContext(), skinModel, name, skinCallback);
    }

    public boolean isDownloaderExist(String key) {
        // Returns true only while DecorationDownloadService's downloaderMap holds a non-null entry
        // for key; a missing key and a null value both give false.
        return DecorationDownloadService.downloaderMap.get(key) != null;
    }

    public void addStatusModel(DecorationModel mod, int pos, int resId) {
        // addStatusModel applies a decoration at pos, and updateStatusModel updates the one at
        // pos. Both go to the DecorationSkinController singleton, which switchAccount resets.
        DecorationSkinController.getInstance().applyDecoration(mod, pos, resId);
    }

    public void updateStatusModel(DecorationModel mod, int pos) {
        DecorationSkinController.getInstance().updateDecoration(mod, pos);
    }

    public void switchAccount() {
        DecorationSkinController.getInstance().reset();
    }

    /*******
     * 以下4个属于统计类数据。。。。
     ********/

    // 增加统计model
    public void addModel(StatisticsModel statsModel) {
        // The four statistics methods share the SkinStatisticController singleton, so models added
        // or popped and the action set here decide what the next doStatistic call sees.
        SkinStatisticController.getInstance().addModel(statsModel);
    }

    // 执行统计
    public void doStatistic() {
        // Only doStatistic needs a context, which is supplied from AppContextHolder.
        SkinStatisticController.getInstance().doStatistic(AppContextHolder.getContext());
    }

    // pop之前入栈的model
    public void popModel() {
        SkinStatisticController.getInstance().popModel();
    }

    // 设置统计的动作
    public void setAction(String action) {
        SkinStatisticController.getInstance().setAction(action);
    }

    // 夜间模式相关
    // 1：应用夜间模式 设置夜间模式
    public void copyFileAndUseThemeNight(Activity activity, SkinModel skinModel, boolean isNight, SkinCallback callback) {
        // Unlike the other night-mode calls, this one gets the controller with the caller's
        // activity instead of the application context.
        SkinController.getInstance(activity).copyFileAndUseThemeNight(activity, skinModel, isNight, callback);
    }

    // 2：获取夜间模式皮肤
    public SkinModel getNightSkinModel(FollowListener skinModel) {
        // The listener argument is passed to the controller unchanged.
        return SkinController.getInstance(AppContextHolder.getContext()).getNightSkinModel(skinModel);
    }

    // 3：处理夜间模式是否有新版本
    public void handleNightSkinIsHasNewVersion() {
        SkinController.getInstance(AppContextHolder.getContext()).handleNightSkinIsHasNewVersion();
    }

    // 4：初始化数据库
    public void intDataBase() {
        SkinController.getInstance(AppContextHolder.getContext()).initDataBase();
    }

    // 5：加载皮肤最新数据
    public boolean loadSkinNewData() {
        // Returns the controller's result as it is.
        return SkinController.getInstance(AppContextHolder.getContext()).loadSkinNewData();
    }
}
