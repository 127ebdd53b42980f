/*
 * Declares the calendar module's entry points under the shadow name CalendarRouterMain. These
 * include calls taking a Context or Activity such as save, destroy and attchActivity, plus sync
 * start, stop and handling. They also cover identify-mode getters and setters, date dialogs that
 * report through the framework Callback, period and pregnancy queries, and per-baby data checks.
 * CalendarRouterProtocol carries the same shadow name and overlaps with this interface, yet each
 * declares methods the other lacks, such as hasBabyLactationDataForBaby here and loginOut(boolean)
 * there. BBJCallSeeyouInterfaceImpl obtains an implementation through
 * ProtocolInterpreter.getDefault().create and calls its per-baby checks from a worker thread.
 */
package com.velmefen.seeyou.protocol.stub.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

import home.callback.LoginCallback;

import java.util.Calendar;
import java.util.Map;

import callback.ResultCallback;

@ProtocolShadow(value = "CalendarRouterMain")
public interface CalendarRouterMainStub {

    public void save(Context context);

    public void destroy(Context context);

    public void clear();

    public void attchActivity(Activity activity);

    public void initOnceTimeAfterInstall(Context context);

    /**
     * 获取已设置模式值
     */
    public int getIdentifyModelValue();

    /**
     * 保存身份模式
     */
    public void setIdentifyModelValue(int step,int sourceType);

    public void startAutoSync();

    public void stopAutoSync();

    public void startPuruFloat();

    public void stopPuruFloat();

    public void initCalendarJsManager();

    public void initCalendarListener();

    public void doNotificationCalendarChange();

    public void fixApplicationMode();

    public void handleAutoSync(boolean retry, boolean backup, LoginCallback callback);

    public void handleCheckUnPullPregnantPhoto(Context context);

    /**
     * 清除错误的同步时间
     */
    public void cleanErrorSyncTimestamp(Context context, long timestamp);

    public void clearSyncCalendar();

    public void switchAccount();

    public void loginOut();

    public void onSyncSuccess();

    public void setIdentifyModelValueFromLogin(int identifyModel, int identifyStep);

    public Map<String, Object> getUserInfoForProtocol();

    Calendar setToZeroClock(Calendar date);

    String getSyncTimestamp(Context context);

    long convertFormatToLong(String time, String format);

    String convertLongToFormat(long time, String format);

    void deletePailuanPaperData(final Object paperRecord, final int daystatus);

    void addPeriod(final Calendar firstPeriodCalendar, Calendar endCalendar);

    /**
     * Returns void and reports through the ResultCallback; the boolean-returning openPregnancy is
     * the one in CalendarMineProtocol.
     */
    void openPregnancy(Calendar yuchanCalendar, Calendar minCalendar, ResultCallback callback);

    void loadAvgPeroid();

    void loadNowPregnancyReportData();

    public void putFailIsUserDisus(Context context);

    public void recordBi(Context context, int tgBiEnum, int paramInt, int ct);

    /**
     * 保存最后一次点击 今日计算器入口的时间
     */
    public void saveTodayClickCalculationTools();

    public void savePeriodRecordDataCount();

    public void saveYimaScoreShowFlag();

    /**
     * 保存最后一次点击 PreparationReportClickDate 的条目
     */
    public void savePreparationReportClickDate();

    public void savePregnancyScoreClickDate();

    public void panelManagerlInit(boolean isTimerPrent);

    public void checkTimerIsRun(Activity context, boolean isVisable);

    public String getPregnancyYuchanTimeString();

    public int getPreparePregnantMode(boolean isMobileCall);

    /**
     * The same boolean parameter is named isManual here and isFromMobileCall in
     * CalendarRouterProtocol, so callers should check an implementation before relying on either
     * meaning.
     */
    public int getPeriodCicle(boolean isManual);

    public int getCurrentPregnancyStatus();

    public Calendar getPregnancyStartTime();

    public int getOvulatoryDay();

    public int getOvulatoryDay(Calendar mCalendar);

    /**
     * 获取今天是否在周期之内
     */
    public boolean todayIsBetweenCurrentPeriod(Calendar mCalendar);

    public String getHomeTools(int mode);

    public boolean isRecordEmpty(Calendar mCalendar);

    public boolean isInPregnancyBabyMode();

    /**
     * 显示日历控件
     */
    public void showDateDialog(Activity activity, int initYear, int initMonth, int initDay, int showYear, boolean show_extra, Callback callBackTheme);

    /**
     * 显示日历控件
     */
    public void showDateDialog(Activity activity, int initYear, int initMonth, int initDay, int showYear, boolean show_extra, boolean isNormalState, Callback callBackTheme);

    /**
     * 显示日历控件
     */
    public void showDateDialog(Activity activity, int initYear, int initMonth, int initDay, int showYear, boolean show_extra, int endYear, int endMonth, int endDay, Callback callBackTheme);

    /**
     * 显示日历控件
     */
    public void showHomeDateDialogStateNorMal(Activity activity, String title, Calendar minCalendar, Calendar maxCalendar, Calendar initCalendar, Callback callBackTheme);

    /**
     * 获取前一个周期开始时间
     *
     * @return
     */
    public long getLastPeroidStartTime();

    /**
     * 获取预产期时间
     *
     * @return
     */
    public Calendar getDueDate();

    public int[] getWeeksAndDaysOfPregnancy(Calendar liveCalendar);

    /**
     * 获取主要描述信息
     *
     * @return
     */
    public String getIndentifyString();

    public boolean isChangeRecord();

    public void sendHomeHeadBannerPush(final int mTgBiEnum, boolean flag);

    public View getHomeHeadBannerView(boolean isIgnoreCleanStyle);

    /**
     * 保存身份模式
     */
    public void setIdentifyModelValue(int step, int sourceType, boolean showPromote);

    public boolean isPregnancyprepareMode(int mode);

    public void setIsEndSet(boolean isEndSet);

    /**
     * Four getters, for NORMAL, MOTHIER, PREGNANCY_BABY and PREGNANCY_PREPARE, each return an int;
     * CalendarRouterProtocol adds a fifth one for FAMILY.
     */
    public int getIdentifyModelValue_NORMAL();

    public int getIdentifyModelValue_MOTHIER();

    public int getIdentifyModelValue_PREGNANCY_BABY();


    public int getIdentifyModelValue_PREGNANCY_PREPARE();

    public void updateOvulatePager();

    /**
     * Three fixApplicationMode forms exist here: one with no arguments, one with a boolean, and
     * one with a boolean plus an int step. CalendarRouterProtocol declares only the no-argument
     * form.
     */
    public void fixApplicationMode(boolean reFix, int fix_step);

    public void fixApplicationMode(boolean b);

    public boolean hasPeriod();

    public boolean hasPeriodAfterPregnancyEnd();

    public void handleUpdatePregnancyEndTime(Context context);

    public BabyModel getMiniBaby();

    public String getPregnantTakePhotoActivityClassName();

    public void toHaoyunWebViewActivity();

    public boolean shouldShowModeSwitchDialog();

    public void setShowModeSwitchDialog(boolean isShowModeSwitchDialog);

    @WorkerThread
    boolean hasBabyChouchouDataForBaby(long babyId);

    @WorkerThread
    boolean hasBabyGrowthDataForBaby(long babyId);

    @WorkerThread
    boolean hasBabyLactationDataForBaby(long babyId);

    @WorkerThread
    boolean hasBabyRecordData();

    @Nullable
    BabyModel getSelectBabyModel();

    @WorkerThread
    boolean hasBabySymptonDataForBaby(long babyId);

    public void requestIdealWeight();

    public void invokePreUtilsSaveString(String key, String value, Context context);

    public String invokePreUtilsGetString(String key, Context context);

}
