/*
 * Lists the calls the calendar module makes into the main app under the protocol key in the
 * annotation. They cover cycle and period settings, user profile values, premium checks, dialogs
 * and navigation. Callers hold only this interface, and the method bodies live on the serving side
 * named in the class comment, so nothing here keeps state or fixes a call order. The premium
 * status and premium item click calls answer through a Callback2 argument instead of a return
 * value.
 */
package com.quavolix.calendar.procotol.router.stub;

import com.oblatia.framework.summer.ProtocolShadow;
import common.callback.Callback2;
import kotlin.Pair;

/**
 * Protocol interface served under the key "SeeyouRouterToCalendar"; com.oblatia.framework.summer.data.impl.SeeyouRouterToCalendarStub forwards its calls.
 */
@ProtocolShadow(value = "SeeyouRouterToCalendar")
public interface SeeyouRouterToCalendarStub {
    void reminderViewControllerRemovePregnancy();

    void jumpToRecordMenstrualActivity(android.content.Context context, boolean isCreate);

    void pregnancyToLamaFrom42weekAutoChange();

    int getPeriodCircle();

    int getPeriodCircleWithAvg();

    int getHandPeriodDuration();

    void setPeriodDuration(int periodDuration);

    void setPeriodCircle(int periodCircle);

    boolean isInMenstrualTime(long startUTC, long endUTC);

    boolean isRecordTabFromSeeyou();

    void onIdentifyChange(int identify);

    void syncUserConfig2Server();

    java.util.List<com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO> queryMenstrualTime();

    void setUserBirthdayTime(java.lang.String birthdayTime);

    java.lang.String getUserBirthdayTime();

    void setUserHeight(float height);

    float getUserHeight();

    boolean isUpdateFrom53A();

    void setUserProfileChange(boolean isChange);

    void showCycleDialog(android.app.Activity activity, com.oblatia.framework.ui.listener.CallBackListener callBackListener);

    void showDurationDialog(android.app.Activity activity, com.oblatia.framework.ui.listener.CallBackListener callBackListener);

    boolean isOpenJuvenilesModel();

    void addMuchClickViewWhiteList(android.view.View view);

    void loadAllOppoWatchData(android.content.Context context);

    boolean isFirstStart(android.content.Context context);

    boolean getDiariesDataMerge(android.content.Context context);

    int getBottomTabHeight(android.content.Context context);

    void toHomeIntent(android.content.Context context);

    void clearListViewWhiteList();

    boolean isCanShowPremiumTodayGuidance();

    boolean isCanShowPremiumPeriodReport();

    boolean isCanShowPremium(java.lang.String path, java.lang.String from);

    /**
     * The answer is a Pair of a Boolean and an Integer handed to callback, not a return value.
     */
    void getGeneralStatus(java.lang.String path, java.lang.String from, Callback2<Pair<Boolean, Integer>> callback);

    /**
     * Takes the same path and from strings as isCanShowPremium and getGeneralStatus, plus pay and
     * extra parameter objects, and delivers a Boolean outcome to callback.
     */
    void handlePremiumItemClick(java.lang.String path, java.lang.String from, com.oblatia.premium.SubscribePayParams subscribePayParams, com.oblatia.premium.SubscribeExsParams subscribeExsParams, Callback2<Boolean> callback);

    void enterActivityShareMyTalkActivity(com.oblatia.period.base.model.ToolsTipModel bifidNodel, int currentDay);

    int getHomeBiPeriod();

    long getUserId();

    void enterActivityModeChangeActivity(int periodCircle);

    java.lang.String getPremiumMembershipCode();

    void handleSendFlowAndMenalgia(int flow, int menalgia);

    void handleSendTempData(java.lang.String tempData);

    boolean isAutoplay();

    /**
     * Overload of showCycleDialog that also passes a periodCircle value along with the activity
     * and listener.
     */
    void showCycleDialog(android.app.Activity activity, int periodCircle, com.oblatia.framework.ui.listener.CallBackListener callBackListener);

    /**
     * Overload of showDurationDialog that also passes a periodDuration value.
     */
    void showDurationDialog(android.app.Activity activity, int periodDuration, com.oblatia.framework.ui.listener.CallBackListener callBackListener);

    java.lang.String getWidgetUrl();

    java.lang.String getPhaseInfo();

    long getOldSpBabyBirthdayOut();

    int getOldSpBabyGender();

    boolean isShowHomeReduceWeightUI(boolean showCreka);
}
