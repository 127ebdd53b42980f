/*
 * Serves the YbbPregnancyHome2Pregnancy protocol with user, baby and cycle data, navigation,
 * market-door settings and ad jumps. Profile values are read at call time from DataSaverPrefs or
 * CalendarDataProvider through the application context. Market-door values go through
 * YbbAppConfigurationManager. Jumps go through activities, ProtocolRouter URIs,
 * ExtendOperationDispatcher or GlobalJumpManager. handleADJump is the only method that builds a
 * model: it maps a CRModel into a GlobalJumpModel with statistics and starts the resulting intent.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.manager.pregnancy.YbbAppConfigurationManager;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.identify.IDentifyActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.ModeChangeUtil;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.ProtocolRouter;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

import callback.ResultCallback;
import app.AppContextHolder;

@Protocol("YbbPregnancyHome2Pregnancy")
public class YbbPregnancyHome2SeeyouImp {

    /**
     * Returns the YbbAppConfigurationManager singleton. All market-door getters and the setter go
     * through it.
     */
    private YbbAppConfigurationManager getYbbAppConfigurationManagerLazy() {
        return YbbAppConfigurationManager.getInstance();
    }

    public long getUserId() {
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    public void jumpToLogin(Context activity, boolean bJumpHome) {
        LoginActivity.enterActivity(activity, bJumpHome, null);
    }

    public void jumpToMsgActivity(Context context) {
        // Messages open by route URI here, unlike Seeyou2InterlocutionImpl, which goes through
        // IMessageinFunction.
        ProtocolRouter.getInstance().open("oblatia:///message/home");
    }

    public Calendar getBabyBirthday() {
        // Read from DataSaverPrefs on every call; the YbbPregnancyTool2Seeyou side reads the same
        // getter.
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyBirthdayCalendar();
    }

    public int getBabyGender() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyGender();
    }

    public String getNickName() {
        return "";
    }

    public int getBabyPhotoSize() {
        return 0;
    }

    public void setBabyImageUrl(String url) {
    }

    public String getCityId() {
        // The city id is whatever DataSaverPrefs returns from getAccountStringB.
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getAccountStringB();
    }

    public int getPeriodCircle() {
        // The circle comes from DataSaverPrefs' getAccountIntC, while getPeriodDuration reads
        // CalendarDataProvider, so the two come from different stores.
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getAccountIntC();
    }

    public int getPeriodDuration() {
        return CalendarDataProvider.getInstance().getPeriodDuration();
    }

    public Calendar getLastPeriodStartFormatCalendar() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getLastPeriodCalendar();
    }

    /**
     * 优生优育：是否处于「签到」状态
     */
    public boolean isMotherSigned() {
        return false;
    }

    public boolean topicFeedsBack() {
        return false;
    }

    /**
     * 获取当前登录用户的幸运值
     */
    public int getUserLuckyValue() {
        return 0;
    }

    /**
     * 切换首页底部tab
     */
    public void switchMainTab(Context context, String key) {
        // Dispatches the code -4060 with a null argument through ExtendOperationDispatcher.
        ExtendOperationDispatcher.getInstance().dispatch(-4060, null);
    }

    public void switchToOwnBaby() {
    }

    /**
     * Switches the home bottom tab (as switchMainTab does) and then to the user's own baby.
     */
    public void toPhotoTabAndSetselfBaby() {
        switchMainTab(AppContextHolder.getContext(), null);
        switchToOwnBaby();
    }

    /**
     * 跳转到模式设置界面
     */
    public void jumpToMotherSettingWithPregnancyState() {
        // The target mode is CalendarRouterMainStub's getIdentifyModelValue_MOTHIER value, and
        // null is passed as enterModeSetting's first argument.
        ModeChangeUtil.getInstance().enterModeSetting(null, ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER());
    }

    /**
     * 是否已经登录
     */
    public boolean isLogined() {
        return UserController.getInstance().isLoggedIn(AppContextHolder.getContext());
    }

    public void getMsgCount(final ResultCallback callback) {
    }

    /**
     * 是否显示热卖宝贝
     */
    public boolean getShowHotSales() {
        return false;
    }

    /**
     * 热卖模块的名称
     */
    public String getHotSalesTitle() {
        return null;
    }

    /**
     * 优生优育icon
     */
    public int getIconResId() {
        return R.drawable.app_icon;
    }


    /**
     * 推送图标
     */
    public int getPushIconResId() {
        return R.drawable.mipush_small_notification;
    }

    /**
     * 保存用户的幸运值
     */
    public void setUserLucyValue(int count) {
    }

    /**
     * 商城入口开始时间
     */
    public String getDoorShowMarketStartTime() {
        // The start time, end time and status getters, and the status setter, all go through the
        // same YbbAppConfigurationManager singleton.
        return getYbbAppConfigurationManagerLazy().getShowMarketStartTime();
    }

    /**
     * 商城入口结束时间
     */
    public String getDoorShowMarketEndTime() {
        return getYbbAppConfigurationManagerLazy().getShowMarketEndTime();
    }

    /**
     * 商城入口开关状态
     */
    public boolean getDoorShowMarketStatues() {
        return getYbbAppConfigurationManagerLazy().getShowMarketStatus();
    }

    public void setDoorShowMarketStatues(boolean doorShowMarketStatues) {
        getYbbAppConfigurationManagerLazy().setShowMarketStatus(doorShowMarketStatues);
    }

    /**
     * 获取当前tab的key
     */
    public String getCurrentTabKey() {
        // Returns the string stored under ybb_currentTabName, to compare with the fixed "0" from
        // getHomeTabKey.
        return FileStoreProxy.getString("ybb_currentTabName");
    }

    /**
     * 首页tab的key
     */
    public String getHomeTabKey() {
        return "0";
    }

    /**
     * 优生优育，跳转意见反馈页面
     */
    public void jumpToFeedback(Context context, int from, String extra) {
        // from is passed to FeedBackActivity.start as its type argument.
        FeedBackActivity.start(context, from, extra);
    }

    public void jumpToQuickActivity(Context context) {
        // Uses the single-argument enterActivity, unlike SeeyouToAccountStubImpl, which also
        // passes bJumpHome.
        IDentifyActivity.enterActivity(context);
    }

    public void syncMotherSignData() {
        Context context = AppContextHolder.getContext();
    }

    public void syncUserConfig2Server() {
        UserSyncManager.getInstance().syncUser();
    }

    public void handleADJump(Context context, CRModel crModel, String adPlanId) {
        GlobalJumpModel globalJumpModel = new GlobalJumpModel();
        globalJumpModel.type = crModel.type;
        // The same attr_id string is parsed with StringUtils.toInt into forum_id, topic_id,
        // user_id, skin_id, id and attr_id. attr_text fills both attr_text and url.
        globalJumpModel.forum_id = StringUtils.toInt(crModel.attr_id);
        globalJumpModel.topic_id = StringUtils.toInt(crModel.attr_id);
        globalJumpModel.bInAddCircle = false;
        globalJumpModel.user_id = StringUtils.toInt(crModel.attr_id);
        globalJumpModel.skin_id = StringUtils.toInt(crModel.attr_id);
        globalJumpModel.id = StringUtils.toInt(crModel.attr_id);
        globalJumpModel.attr_text = crModel.attr_text;
        globalJumpModel.attr_id = StringUtils.toInt(crModel.attr_id);
        globalJumpModel.bFromNotify = false;
        globalJumpModel.bInAddCircle = false;
        globalJumpModel.bSendCountToServer = false;
        globalJumpModel.source = "ad";
        globalJumpModel.url = crModel.attr_text;
        globalJumpModel.share_title = crModel.getShare_title();
        globalJumpModel.share_content = crModel.getShare_content();
        globalJumpModel.share_url = crModel.getShare_url();
        globalJumpModel.share_picture = crModel.getShare_picture();
        // Called after every field is set, so it works on the final attr_id and attr_text.
        globalJumpModel.handleFixAttrIdAndAttrText();
        //处理统计字段
        PageLoadStatistics statistics = new PageLoadStatistics();
        // pageLoad and statistics are the same object, so later writes through either name update
        // that one instance.
        globalJumpModel.pageLoad = statistics;
        statistics.position = crModel.position;
        Integer ordinal = crModel.ordinal;
        // ordinal is a boxed Integer. Unboxing null would throw NullPointerException, so a null
        // leaves statistics.ordinal at its default.
        if (ordinal != null) {
            statistics.ordinal = ordinal;
        }
        globalJumpModel.pageLoad.planid = crModel.planid;
        globalJumpModel.pageLoad.extraparam = crModel.extraparam;
        globalJumpModel.is_cool = crModel.is_cool;
        globalJumpModel.uri = crModel.scheme_uri;
        // The intent is built with a null third argument and started through startIntentSafely
        // instead of a direct startActivity.
        Intent intent = GlobalJumpManager.getInstance().getJumpIntent(context, globalJumpModel, null);
        GlobalJumpManager.getInstance().startIntentSafely(context, intent);
    }

    public int getRoleMode() {
        // Unlike Seeyou2ToolImp.getShowingRoleMode, any exception here is logged and 0 is
        // returned; for example, a failing cycle manager gives 0.
        try {
            int mode = CalendarDataProvider.getInstance().getCycleManager().getMode();
            return mode;
        } catch (Exception e) {
            Logger2.errorWithCause("getShowingRoleMode", "Fail to getShowingRoleMode", e);
        }
        return 0;
    }

    public Calendar getYuChanQi() {
        // Same lookup as Seeyou2InterlocutionImpl.getYuChanQi: the earliest due date of the
        // current pregnancy manager.
        return CalendarDataProvider.getInstance().getCurrentPregnancyManager().getEarliestDueDate();
    }
}
