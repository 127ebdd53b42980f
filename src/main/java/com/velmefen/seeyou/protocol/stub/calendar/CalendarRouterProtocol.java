/*
 * Declares the calendar router operations again under the shadow name CalendarRouterMain, the same
 * name CalendarRouterMainStub uses. Shared members such as openPregnancy with a ResultCallback and
 * the two- and three-argument setIdentifyModelValue have matching signatures. Only this interface
 * declares loginOut(boolean), syncDataWhenBabyChange, modeChangeBi, getCurrentPregnancyModel,
 * getIdentifyModelValue_FAMILY and hasPeriodAfterPregnancyEnd(Calendar). It has none of the
 * per-baby data checks, no getMiniBaby and no showDateDialog overload with isNormalState.
 */
package com.velmefen.seeyou.protocol.stub.calendar;

import android.app.Activity;
import android.content.Context;

import com.quavolix.calendar.model.PregnancyModel;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

import home.callback.LoginCallback;

import java.util.Calendar;
import java.util.Map;

import callback.ResultCallback;

@ProtocolShadow(value = "CalendarRouterMain")
public interface CalendarRouterProtocol {

    /**
     * 刷新模式数据。
     */
    public void setIdentifyModelValue(int identifyModel, int updateSource, boolean isShowPregnancySwitchRemindDialog);

    public void setIdentifyModelValue(int identifyModel, int updateSource);

    /**
     * 鉴别此时 currentIdentifyModel
     */
    public int getIdentifyModelValue();

    /**
     * 修复被异常屏蔽的模式。
     */
    public void fixApplicationMode();

    public void clear();

    public void save(Context context);

    public void destroy(Context context);

    public void attchActivity(Activity activity);

    public void checkTimerIsRun(Activity context, boolean isVisable);

    public void initCalendarJsManager();

    public void initCalendarListener();

    /**
     * 刷新数据
     */
    public void doNotificationCalendarChange();

    public void loginOut();

    public void loginOut(boolean isSkipNeedOpertion);

    public void startAutoSync();

    public void stopAutoSync();

    public void onSyncSuccess();

    public Map<String, Object> getUserInfoForProtocol();


    public void handleAutoSync(boolean retry, boolean backup, LoginCallback callback);

    public void handleCheckUnPullPregnantPhoto(Context context);

    public void handleUpdatePregnancyEndTime(Context context);

    /**
     * 清除错误的同步时间
     *
     * @param context
     */
    public void cleanErrorSyncTimestamp(Context context, long timestamp);

    public String getSyncTimestamp(Context context);

    public void switchAccount();

    public void syncDataWhenBabyChange();

    /**
     * 获取是否是孕期模式
     */
    public boolean isInPregnancyBabyMode();

    public void deletePailuanPaperData(final Object paperRecord, final int daystatus);

    public void addPeriod(final Calendar firstPeriodCalendar, final Calendar endCalendar);

    /**
     * Returns void, so the caller receives the outcome only through the ResultCallback.
     */
    public void openPregnancy(Calendar yuchanCalendar, Calendar minCalendar, ResultCallback callback);

    public void initOnceTimeAfterInstall(Context context);

    public void putFailIsUserDisus(Context context);

    /**
     * 获取周期长度
     */
    public int getPeriodCicle(boolean isFromMobileCall);


    public int getCurrentPregnancyStatus();

    public Calendar getPregnancyStartTime();

    /**
     * 获取预产期
     */
    public String getPregnancyYuchanTimeString();

    /**
     * 获取主界面顶部小贴士内容；
     */
    public String getIndentifyString();

    public String getHomeTools(int mode);

    public int getIdentifyModelValue_NORMAL();

    public int getIdentifyModelValue_MOTHIER();

    public int getIdentifyModelValue_PREGNANCY_BABY();

    public int getIdentifyModelValue_PREGNANCY_PREPARE();


    public int getIdentifyModelValue_FAMILY();

    public boolean isRecordEmpty(Calendar cal);

    public boolean isPregnancyprepareMode(int mode);

    /**
     * Takes only a Context, unlike recordBi, which also takes three int values.
     */
    public void modeChangeBi(Context context);

    public void loadAvgPeroid();

    public void savePeriodRecordDataCount();

    public void saveYimaScoreShowFlag();

    public void setIsEndSet(boolean isShow);

    public Calendar setToZeroClock(Calendar date);

    /**
     * Both conversions take the format string as a separate argument, so the same pattern must be
     * passed in each direction for a value to round-trip.
     */
    public long convertFormatToLong(String time, String format);

    public String convertLongToFormat(long time, String format);

    public boolean shouldShowModeSwitchDialog();

    public void setShowModeSwitchDialog(boolean isShow);

    public Calendar getDueDate();

    public long getLastPeroidStartTime();

    /**
     * The only member here typed with a calendar model class, PregnancyModel.
     */
    public PregnancyModel getCurrentPregnancyModel();

    public boolean hasPeriod();

    public boolean isChangeRecord();

    /**
     * The no-argument form of hasPeriodAfterPregnancyEnd also appears in CalendarRouterMainStub,
     * while the Calendar overload below is found only here.
     */
    public boolean hasPeriodAfterPregnancyEnd();

    public boolean hasPeriodAfterPregnancyEnd(Calendar calendar);

    public boolean todayIsBetweenCurrentPeriod(Calendar mCalendar);

    public String getPregnantTakePhotoActivityClassName();

    public void recordBi(Context context, int tgBiEnum, int paramInt, int ct);

    public void showDateDialog(Activity activity, int initYear, int initMonth, int initDay, int showYear, boolean show_extra, Callback callBackTheme);

    public void showDateDialog(Activity activity, int initYear, int initMonth, int initDay, int showYear, boolean show_extra, int endYear, int endMonth, int endDay, Callback callBackTheme);

    public void showHomeDateDialogStateNorMal(Activity activity, String title, Calendar minCalendar, Calendar maxCalendar, Calendar initCalendar, Callback callBackTheme);

    public void invokePreUtilsSaveString(String key, String value, Context context);

    public String invokePreUtilsGetString(String key, Context context);

    public void panelManagerlInit(boolean isTimerPrent);
}
