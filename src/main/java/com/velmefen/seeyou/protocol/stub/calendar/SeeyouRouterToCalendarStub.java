/*
 * Declares the operations SeeyouRouterToCalendarImpl supplies under the SeeyouRouterToCalendar
 * protocol. They cover reading and writing cycle, duration, height and birthday values, opening
 * screens and picker dialogs, and querying mode, premium and start-up flags.
 */
package com.velmefen.seeyou.protocol.stub.calendar;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.period.base.model.ToolsTipModel;

public interface SeeyouRouterToCalendarStub {

    void enterActivityModeChangeActivity(int flag);

    void enterActivityShareMyTalkActivity(ToolsTipModel model,int from);

    int getBottomTabHeight(Context context);

    boolean getDiariesDataMerge(Context context);

    int getHandPeriodDuration();

    int getHomeBiPeriod();

    long getOldSpBabyBirthdayOut();

    int getOldSpBabyGender();

    int getPeriodCircle();

    int getPeriodDuration();

    String getUserBirthdayTime();

    float getUserHeight();

	void handleSendFlowAndMenalgia(int flow, int menalgia);

	void handleSendTempData(String tempData);

    boolean isAutoplay();

    boolean isCanShowPremiumPeriodReport();

    boolean isFirstStart(Context context);

    boolean isOpenJuvenilesModel();

    boolean isRecordTabFromSeeyou();

    boolean isShowHomeReduceWeightUI(boolean isFromSetting);

    boolean isUpdateFrom53A();

    void loadAllOppoWatchData(Context context);

    void onIdentifyChange(int identity);

    void reminderViewControllerRemovePregnancy();

    void setPeriodCircle(int periodCircle);

    void setPeriodDuration(int periodDuration);

    void setUserBirthdayTime(String time);

    void setUserHeight(float value);

    void setUserProfileChange(boolean isChange);

    /**
     * The implementation preselects 28 and hands off to the three-argument overload; the picked
     * value comes back through CallBackListener.OnCallBack.
     */
    void showCycleDialog(Activity activity, CallBackListener listener);

	void showCycleDialog(Activity activity, int selCycle, CallBackListener listener);

    /**
     * The implementation preselects 5 and then uses the three-argument overload.
     */
    void showDurationDialog(Activity activity, CallBackListener listener);

	void showDurationDialog(Activity activity, int selDuration, CallBackListener listener);

    void syncUserConfig2Server() ;

    void toHomeIntent(Context context);
}
