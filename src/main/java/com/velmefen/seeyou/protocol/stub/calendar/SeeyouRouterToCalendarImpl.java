/*
 * Connects the calendar module to app-side singletons under the "SeeyouRouterToCalendar" protocol,
 * delegating nearly every call. The main targets are DataSaverPrefs for stored profile values,
 * JuvenilesAbController for youth-mode switches and thresholds, PremiumController for rights, the
 * reminder controllers, and the launchers, router and dialogs used for navigation. The class keeps
 * no fields, so all state lives in those singletons and each call reads or writes them directly.
 * Results that need user input or a network answer come back through callbacks: dialog picks
 * through CallBackListener, premium results through Callback2.
 */
package com.velmefen.seeyou.protocol.stub.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.AppContextHolder;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.controller.juveniles.ab.JuvenilesAbController;
import com.velmefen.seeyou.ui.activity.dynamic.ShareMyTalkActivity;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeHelper;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.my.mode.ModeChangeActivity;
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeWeightController;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeaderFlipHelper;
import com.velmefen.seeyou.ui.activity.reminder.sybero_reminder.SyberoReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.ui.dialog.bottom.PeriodDialog;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.appwidget.common.WidgetGuideHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.safe.AspectJFixManager;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.premium.PremiumCallback;
import com.oblatia.premium.PremiumController;
import com.oblatia.premium.SubscribeExsParams;
import com.oblatia.premium.SubscribePayParams;

import app.calendar.status.PeriodStatusHelper;

import common.callback.Callback2;

import menstrual.MenstrualTimeManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

@Protocol("SeeyouRouterToCalendar")
public class SeeyouRouterToCalendarImpl implements SeeyouRouterToCalendarStub {

    /**
     * Any exception from the whitelist manager is printed and swallowed, so callers never see a
     * failure; clearListViewWhiteList below does the same.
     */
    public void addMuchClickViewWhiteList(View view) {
        try {
            AspectJFixManager.getInstance().addWhitelistView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int changeYouthModelServerSwitchBooleanToInt(boolean serverSwitch) {
        return JuvenilesAbController.getInstance().toModeValue(serverSwitch);
    }

    public void clearListViewWhiteList() {
        try {
            AspectJFixManager.getInstance().clearWhitelist();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enterActivityModeChangeActivity(int selectedMode) {
        ModeChangeActivity.enterActivity(SeeyouApplication.getContext(), selectedMode);
    }

    @Override
    public void enterActivityShareMyTalkActivity(ToolsTipModel toolsTipModel, int callForm) {
        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), toolsTipModel, callForm);
    }

    @Override
    public int getBottomTabHeight(Context context) {
        return SeeyouSwitchPageManager.getInstance().getTabHeight();
    }

    @Override
    public boolean getDiariesDataMerge(Context context) {
        return DoorController.getInstance().isDiariesDataMerge(context);
    }

    @Override
    public int getHandPeriodDuration() {
        return DataSaverPrefs.getInstance(SeeyouApplication.getContext()).getAccountIntD();
    }

    @Override
    public int getHomeBiPeriod() {
        return HomeHeaderFlipHelper.getPhaseCode();
    }

    /**
     * Gives the same result as isOpenJuvenilesModelSwitchDataSave() with no arguments, since both
     * call resolveYouthMode.
     */
    public boolean getJuvenilesModelSwitchDataSaveValueByCalcute() {
        return JuvenilesAbController.getInstance().resolveYouthMode();
    }

    @Override
    public long getOldSpBabyBirthdayOut() {
        return DataSaverPrefs.getInstance(SeeyouApplication.getContext()).getAccountLongA();
    }

    @Override
    public int getOldSpBabyGender() {
        return DataSaverPrefs.getInstance(SeeyouApplication.getContext()).getAccountIntA();
    }

    @Override
    public int getPeriodCircle() {
        return DataSaverPrefs.getInstance(SeeyouApplication.getContext()).getAccountIntC();
    }

    /**
     * Unlike getPeriodCircle, which reads a stored preference, this asks
     * CalendarProviderController for its default cycle length.
     */
    public int getPeriodCircleWithAvg() {
        return CalendarProviderController.getInstance().getDefaultCycleLength();
    }

    @Override
    public int getPeriodDuration() {
        return CalendarDataProvider.getInstance().getPeriodDuration();
    }

    /**
     * Builds "start,end" from the first phase range, adding 8 to the start only; for example,
     * ranges[0] = {3, 10} gives "11,10". A null or empty array, or any other exception, is caught
     * and yields an empty string.
     */
    public String getPhaseInfo() {
        try {
            int[][] ranges = PeriodStatusHelper.getPhaseRanges(AppContextHolder.getContext());
            return (ranges[0][0] + 8) + "," + ranges[0][1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getUserBirthdayTime() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getAccountStringA();
    }

    @Override
    public float getUserHeight() {
        return DataSaverPrefs.getInstance(SeeyouApplication.getContext()).getAccountFloatB();
    }

    public long getUserId() {
        return UserInfoHelper.getUserId(AppContextHolder.getContext());
    }

    public String getWidgetUrl() {
        return WidgetGuideHelper.INSTANCE.getAddWidgetUrl();
    }

    @Override
    public void handleSendFlowAndMenalgia(int flow, int mood) {

    }

    @Override
    public void handleSendTempData(String code) {

    }

    /**
     * Without an argument the threshold check uses isPeriodAboveThreshold; the Calendar overload
     * below passes its date to isBeyondThreshold instead.
     */
    public boolean isAdult() {
        return JuvenilesAbController.getInstance().isPeriodAboveThreshold();
    }

    public boolean isAdult(Calendar calendar) {
        return JuvenilesAbController.getInstance().isBeyondThreshold(calendar);
    }

    @Override
    public boolean isAutoplay() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isPlayMusicUnderNetMode();
    }

    @Override
    public boolean isCanShowPremiumPeriodReport() {
        // Uses the same rights group as isCanShowPremiumTodayGuidance but a boolean rights check
        // rather than a status code.
        return PremiumController.INSTANCE.hasPremiumRight("quavolix1.5-1", "period_report");
    }

    @Override
    public boolean isFirstStart(Context context) {
        return ApplicationController.isFirstStart(context);
    }

    @Override
    public boolean isOpenJuvenilesModel() {
        return JuvenilesAbController.getInstance().refreshNeedShow();
    }

    public boolean isOpenJuvenilesModelSwitchDataSave() {
        return JuvenilesAbController.getInstance().resolveYouthMode();
    }

    /**
     * The server-side switch value is passed in and resolved by the controller, unlike the
     * no-argument overload, which resolves from stored state alone.
     */
    public boolean isOpenJuvenilesModelSwitchDataSave(boolean serverSwitchValue) {
        return JuvenilesAbController.getInstance().resolveSwitch(serverSwitchValue);
    }

    public boolean isOpenJuvenilesModelSwitchDataSaveValue() {
        return JuvenilesAbController.getInstance().isSwitchEnabledInPrefs();
    }

    public boolean isPostJuvenilesModelSwitch() {
        return JuvenilesAbController.getInstance().isYouthModeAvailable();
    }

    @Override
    public boolean isRecordTabFromSeeyou() {
        return SeeyouSwitchPageManager.getInstance().isOnDratevioPage();
    }

    @Override
    public boolean isShowHomeReduceWeightUI(boolean isFromSetting) {
        return HomeWeightController.getInstance().shouldShowWeightModule(isFromSetting);
    }

    public boolean isShowJuvenilesSwitch() {
        return JuvenilesAbController.getInstance().isYouthModeRestricted();
    }

    @Override
    public boolean isUpdateFrom53A() {
        return ApplicationController.getInstance().hasVersionCode53(SeeyouApplication.getContext());
    }

    /**
     * Launches SeeyouActivity first, then dispatches extended operation -102 with an empty
     * argument string.
     */
    public void jumpToRecordMenstrualActivity(Context mContext, boolean isLabel) {
         SeeyouLauncher.startSeeyouActivity(mContext);
         ExtendOperationDispatcher.getInstance().dispatch(-102,"");
    }

    @Override
    public void loadAllOppoWatchData(Context context) {

    }

    /**
     * Asks the calendar protocol, through ProtocolInterpreter, whether the new identity is
     * pregnancy-prepare mode. Only in that case are the Sybero reminders opened; any other
     * identity closes them. Both calls run asynchronously and pass the value returned by
     * getLatestTimestamp as their user id argument.
     */
    @Override
    public void onIdentifyChange(int identity) {
        SyberoReminderController syberoReminderController = SyberoReminderController.getInstance();
        long user_id = UserController.getInstance().getLatestTimestamp(SeeyouApplication.getContext());
        ReminderServiceController serviceController = ReminderServiceController.getInstance();
        if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).isPregnancyprepareMode(identity)) {
            syberoReminderController.openReminderAsync(SeeyouApplication.getContext(), user_id, serviceController);
        } else {
            syberoReminderController.closeReminderAsync(SeeyouApplication.getContext(), user_id, serviceController);
        }
    }

    /**
     * Builds the route parameters for the mode welcome page: "from" set to 2, plus a
     * ModeIntentParam marked as a mode change with fromType 8. That ModeIntentParam travels under
     * "extraParams" to Router.navigate.
     */
    public void pregnancyToLamaFrom42weekAutoChange() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("from", 2);
        ModeIntentParam modeIntentParam = new ModeIntentParam(true, true, true, 3, 1);
        modeIntentParam.isModeChange = true;
        modeIntentParam.fromType = 8;
        // 从孕期的进入proxy启动的，传入下个proxy的 gestation_id
        PregnancyModel pregnancyModel = CalendarDataProvider.getInstance().getPregnancyManagerById(0).getLatestPregnancy();
        // The gestation id is forwarded only when a latest pregnancy exists and its pregnancy_end
        // is 1; otherwise nextTypeParams is left as the constructor built it.
        if (pregnancyModel != null && pregnancyModel.getPregnancy_end() == 1) {
            modeIntentParam.nextTypeParams.put("gestation_id", pregnancyModel.getGestation_id());
        }
        params.put("extraParams", modeIntentParam);
        Router.getInstance().navigate("oblatia:///mode/welcome", params);
    }

    /**
     * The user id comes from getUserId, so the query always covers the user that UserInfoHelper
     * reports for the app context.
     */
    public List<MenstrualTimeDO> queryMenstrualTime() {
        return MenstrualTimeManager.getInstance().queryMenstrualTime(getUserId());
    }

    @Override
    public void reminderViewControllerRemovePregnancy() {
        ReminderViewController.getInstance().refreshReminders(SeeyouApplication.getContext());
    }

    public void setOpenJuvenilesModelSwitchDataSaveValue(boolean isOpen) {
        JuvenilesAbController.getInstance().setYouthModeByFlag(isOpen);
    }

    @Override
    public void setPeriodCircle(int periodCircle) {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).setAccountIntA(periodCircle);
    }

    @Override
    public void setPeriodDuration(int periodDuration) {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).setAccountIntB(periodDuration);
    }

    @Override
    public void setUserBirthdayTime(String date) {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).saveBirthday(date);
    }

    @Override
    public void setUserHeight(float height) {
        DataSaverPrefs.getInstance(SeeyouApplication.getContext()).setAccountFloatA(height);
    }

    @Override
    @Deprecated
    public void setUserProfileChange(boolean isChange) {

    }

    /**
     * Opens the cycle picker with 28 preselected.
     */
    @Override
    public void showCycleDialog(Activity activity, CallBackListener listener) {
        showCycleDialog(activity, 28, listener);
    }

    @Override
    public void showCycleDialog(Activity activity, int selCycle, final CallBackListener listener) {
        // The third PeriodDialog argument is true here and false in showDurationDialog; that flag
        // and the title are the only differences between the two pickers.
        PeriodDialog dialog = new PeriodDialog(activity, selCycle, true);
        dialog.setOkListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int period) {
                // The picked value arrives as onClick's second parameter and is forwarded only
                // when a listener was given; with a null listener the pick is dropped.
                if (listener != null) {
                    listener.OnCallBack(period);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.identify_title_circle));
        dialog.show();
    }

    @Override
    public void showDurationDialog(Activity activity, CallBackListener listener) {
        // Opens the duration picker with 5 preselected.
        showDurationDialog(activity, 5, listener);
    }

    @Override
    public void showDurationDialog(Activity activity, int selDuration, final CallBackListener listener) {
        PeriodDialog dialog = new PeriodDialog(activity, selDuration, false);
        dialog.setOkListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int duration) {
                if (listener != null) {
                    listener.OnCallBack(duration);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.identify_title_duration));
        dialog.show();
    }


    @Override
    public void syncUserConfig2Server() {
        UserSyncManager.getInstance().syncUser();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an Activity.
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing SeeyouActivity come forward and drops the
     * activities above it, and the "bJumpHome" extra is set on the intent.
     */
    @Override
    public void toHomeIntent(Context context) {
        Intent intent = new Intent(context, SeeyouActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bJumpHome", true);
        context.startActivity(intent);
    }

    /**
     * Only status codes 1 and 4 count as showable; for example, a status of 2 returns false.
     */
    public boolean isCanShowPremiumTodayGuidance() {
        int rightStatus = PremiumController.INSTANCE.getUserRightStatus("quavolix1.5-1", "today_guidance");
        return rightStatus == 1 || rightStatus == 4;
    }

    public String getPremiumMembershipCode() {
        return IntlSubscribeHelper.getInstance().getRightCodeStr2();
    }

    /**
     * Returns at once; the status pair of a boolean and an integer is delivered later through the
     * callback.
     */
    public void getGeneralStatus(String groupCode, String code, Callback2<Pair<Boolean, Integer>> callback) {
        PremiumController.INSTANCE.getUserRightStatusAsync(groupCode, code, callback);
    }

    public boolean isCanShowPremium(String groupCode, String code) {
        return PremiumController.INSTANCE.hasPremiumRight(groupCode, code);
    }

    public void handlePremiumItemClick(String groupCode, String code, SubscribePayParams payParams, SubscribeExsParams exsParams, Callback2<Boolean> callBack) {
        // The PremiumCallback calls its parent's onResult before forwarding the result, so
        // callBack must be non-null because it is invoked without a check.
        PremiumController.INSTANCE.handlePremiumItemClick(groupCode, code, payParams, exsParams, new PremiumCallback() {
            @Override
            public void onResult(Boolean aBoolean) {
                super.onResult(aBoolean);
                callBack.call(aBoolean);
            }
        });
    }

    public boolean isInMenstrualTime(long startTime, long endTime) {
        return MenstrualTimeManager.getInstance().isInMenstrualTime(startTime, endTime);
    }
}
