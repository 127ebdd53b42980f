/*
 * Holds one shared controller for the calendar's analysis screens. On first use it builds a set of
 * analysis managers with the application context and adds itself to ListenerRegistry. Getters hand
 * those managers to screens. Per-user flags live in a named key-value store, with each key
 * suffixed by the user id. onText calls for the height or birthday keys start a pregnancy-rate
 * refresh, which is kept off the main thread. That refresh posts a refresh to every registered
 * RefreshListener on the main thread and reruns the love manager's rate calculations.
 * getAnalysisText picks the header status string from the cycle mode, the period records, the
 * pregnancy date and the ovulation date.
 */
package com.quavolix.calendar.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import app.AppContextHolder;
import home.callback.TextCallback;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.mananger.analysis.HabitManagerCalendar;
import com.quavolix.calendar.mananger.analysis.LoveManagerCalendar;
import com.quavolix.calendar.mananger.analysis.PeriodAnalysisManager;
import com.quavolix.calendar.mananger.analysis.SymptomCustomManager;
import com.quavolix.calendar.mananger.analysis.SymptomPartManager;
import com.quavolix.calendar.mananger.analysis.SymptomTongjingManager;
import com.quavolix.calendar.mananger.analysis.TemperatureManagerCalendar;
import com.quavolix.calendar.mananger.analysis.WeightManagerCalendar;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.support.AccountSupport;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.controller.ListenerRegistry;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.preloadapi.ResultData;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils2;
import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements TextCallback so that onText receives key names, and extends VelmefenController, which
 * supplies submitLocalTask.
 */
public class CalendarController extends VelmefenController implements TextCallback {

    private static final String TAG = "AnalysisController";
    public final static String DATA_SAVER = "data_saver";
    /**
     * Registered refresh listeners. A copy-on-write list lets notifyListeners iterate a snapshot
     * while screens add or remove themselves. The constructor creates it last.
     */
    private CopyOnWriteArrayList<RefreshListener> listeners;
    private Context context;
    private PeriodAnalysisManager periodAnalysisManager;
    private WeightManagerCalendar weightManager;
    private HabitManagerCalendar habitManager;
    private LoveManagerCalendar loveManager;
    private SymptomPartManager symptomPartManager;
    private SymptomCustomManager symptomCustomManager;
    private TemperatureManagerCalendar temperatureManager;
    private float pregnancyRate;
    private float todayPredictRate;
    private SymptomTongjingManager symptomTongjingManager;
    /**
     * Layout offsets stored here only so screens can share them; nothing in this class reads them.
     */
    private float topOffset;
    private LifeWayAnalysisController dataCache;
    private float bottomOffset;

    /**
     * Lazy holder: the JVM initializes this class, and so runs the private constructor, once, on
     * the first getInstance call.
     */
    static class InstanceHolder {
        static CalendarController instance = new CalendarController();
    }

    public static CalendarController getInstance() {
        return InstanceHolder.instance;
    }

    public LifeWayAnalysisController getDataCache() {
        return dataCache;
    }

    public LoveManagerCalendar getLoveManager() {
        return loveManager;
    }

    private boolean isSupported() {
        return true;
    }

    public float getTopOffset() {
        return topOffset;
    }

    public PeriodAnalysisManager getPeriodManager() {
        return periodAnalysisManager;
    }

    public SymptomPartManager getSymptomPartManager() {
        return symptomPartManager;
    }

    public SymptomCustomManager getSymptomCustomManager() {
        return symptomCustomManager;
    }

    public TemperatureManagerCalendar getTemperatureManager() {
        return temperatureManager;
    }

    /** The temperature chart's data (cycle days and latest chart point) come from the temperature manager. */
    public TemperatureManagerCalendar getChartManager() {
        return temperatureManager;
    }

    public float getBottomOffset() {
        return bottomOffset;
    }

    private boolean isThirdState(int todayStatus) {
        return todayStatus == 3;
    }

    public SymptomTongjingManager getSymptomTongjingManager() {
        return symptomTongjingManager;
    }

    private boolean isSecondState(int todayStatus) {
        return todayStatus == 2;
    }

    public WeightManagerCalendar getWeightManager() {
        return weightManager;
    }

    public boolean isShowToCalendar() {
        // Defaults to true for a user with no stored value. The user id suffix gives each account
        // its own flag.
        return getDataSaver().getBoolean("is_show_to_calendar" + AccountSupport.getInstance().getUserId(context), true);
    }

    public void setHelpIcon(TextView titletext) {
        if (titletext != null) {
            // Puts the help icon in the right-hand (third) slot with 10 dp between text and icon;
            // a null view is ignored.
            titletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.analysis_icon_shuoming, 0);
            titletext.setCompoundDrawablePadding(DeviceUtils2.dpToPx(titletext.getContext(), 10.0F));
        }
    }

    public void clearCompoundDrawables(TextView titletext) {
        if (titletext != null) {
            // Removes all four compound drawables and resets the padding set by setHelpIcon.
            titletext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titletext.setCompoundDrawablePadding(0);
        }
    }

    private void refreshLoveCalendar() {
        // When the cycle manager reports mode 1, the method returns before notifying listeners or
        // computing any rate.
        if (CalendarController2.getInstance().getCycleManager().getMode() == 1) {
            return;
        }
        // Listeners are posted to the main thread before the rates below are computed, so a
        // listener may run before the new rates are set.
        notifyListeners();
        loveManager.calcPregnancyRateInternal(true, null);
        // Page type 1 is used for today; the block below uses type 3 for tomorrow.
        loveManager.calcPregnancyRateAsync(Calendar.getInstance(), 1);
        // Despite the variable name, this reads today's status. Only status 1 adds tomorrow's
        // rate: on the 9th it computes the 10th with type 3.
        int tomorrowStatus = CalendarProviderController.getInstance().getTodayStatus();
        if (tomorrowStatus == 1) {
            Calendar today = Calendar.getInstance();
            today.add(Calendar.DATE, 1);
            loveManager.calcPregnancyRateAsync(today, 3);
        }
    }

    public void notifyListeners() {
        try {
            // A new main-looper Handler is built on each call, so listeners always run on the main
            // thread whatever thread calls this. The try covers only the posting, not exceptions
            // thrown later by a listener.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The iterator walks a snapshot of the copy-on-write list, so a listener that
                    // removes itself inside refresh does not disturb this loop.
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        RefreshListener listener = (RefreshListener) iterator.next();
                        listener.refresh();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPregnancyWeekText() {
        int weekType = CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStage();
        String dayText = DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_4);
        // Stages 101, 102 and 103 select the early, interim and later strings; any other stage
        // keeps calendar_AnalysisController_string_4.
        switch (weekType) {
            case 101:
                dayText = DynamicLangController.getPluginString(R.string.weekchange_pregnancy_early);
                break;
            case 102:
                dayText = DynamicLangController.getPluginString(R.string.weekchange_pregnancy_interim);
                break;
            case 103:
                dayText = DynamicLangController.getPluginString(R.string.weekchange_pregnancy_later);
                break;
        }
        return dayText;
    }

    private String getPeriodStatusText(PeriodModel latestPeriod) {
        // 获取排卵日
        Calendar ovulationDate = ManualOvulationController.getInstance().getOvulationCalendar();
        // Today being the ovulation date wins over both windows below.
        if (CalendarHelper.daysBetween(ovulationDate, Calendar.getInstance()) == 0) {
            return DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_7);
        }
        // The clones keep add() from shifting the period's Calendar and the shared ovulation
        // Calendar. With daysBetween read as days from the first date to the second, this window
        // runs from the day after the period ends to the day before ovulation: a period ending on
        // the 5th with ovulation on the 14th gives the 6th through the 13th.
        Calendar lastPeriodEndDate = (Calendar) latestPeriod.getEndCalendar().clone();
        lastPeriodEndDate.add(Calendar.DATE, 1);
        Calendar ovulationDate1 = (Calendar) ovulationDate.clone();
        ovulationDate1.add(Calendar.DATE, -1);
        if (CalendarHelper.daysBetween(lastPeriodEndDate, Calendar.getInstance()) >= 0
                && CalendarHelper.daysBetween(ovulationDate1, Calendar.getInstance()) <= 0) {
            return DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_8);
        }

        // nextPeriod is what getNextCycleDate returns for the period start and the period length
        // minus one. The second window runs from the day before ovulation to that date. Its first
        // days are already claimed by the checks above whenever they lie after the period's end,
        // so in the example above it covers the 15th onward.
        Calendar nextPeriod = CalendarHelper.getNextCycleDate(latestPeriod.getStartCalendar(), CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength() - 1);
        Calendar ovulationDate2 = (Calendar) ovulationDate.clone();
        ovulationDate2.add(Calendar.DATE, -1);
        if (CalendarHelper.daysBetween(ovulationDate2, Calendar.getInstance()) >= 0
                && CalendarHelper.daysBetween(nextPeriod, Calendar.getInstance()) <= 0) {
            return DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_9);
        }
        // Any date outside both windows gets this default string.
        return DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_5);
    }

    public void release() {
    }

    /**
     * Two independent callback slots; being final, screens always receive the same holder objects.
     */
    private final ListenerHolder recordHelper = new ListenerHolder();
    private final ListenerHolder analysisHelper = new ListenerHolder();

    /** Callback slot of the record screens; a screen clears it when it is destroyed. */
    public ListenerHolder getRecordHelper() {
        return recordHelper;
    }

    /** Callback slot of the analysis screens; a screen clears it when it is destroyed. */
    public ListenerHolder getAnalysisHelper() {
        return analysisHelper;
    }

    /**
     * Saves the record through the current account's record manager.
     */
    public void saveRecord(CalendarRecordModel record) {
        CalendarController2.getInstance().getCurrentRecordManager().updateRecord(record);
    }

    /**
     * Today's pregnancy rate, set by LoveManagerCalendar when it computes the rate for today
     * (page type one); 0 until then.
     */
    public float getPregnancyRate() {
        return pregnancyRate;
    }

    public void setPregnancyRate(float pregnancyRate) {
        this.pregnancyRate = pregnancyRate;
    }

    /**
     * Today's predicted rate, kept alongside the real one.
     */
    public float getTodayPredictRate() {
        return todayPredictRate;
    }

    public void setTodayPredictRate(float todayPredictRate) {
        this.todayPredictRate = todayPredictRate;
    }

    /**
     * Returns the first matching header string, checking in this order: cycle mode one, no period
     * data, a selected day outside every period in mode zero, the pregnancy date, and finally
     * where today lies relative to the first listed period.
     */
    public String getAnalysisText() {
        //怀孕模式,显示的是怀孕规则文案
        if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
            return getPregnancyWeekText();
        }
        // 判断当前是否存在月经记录
        if (!CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
            return DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_5);
        }
        // 校验选中日是否在经期内
        if (CalendarController2.getInstance().getCycleManager().isModeZero()) {
            Calendar selectedDay = CalendarController2.getInstance().getCalendarDataManager().getSelectedCalendar();
            // A range from the selected day to itself returns the periods covering that one day;
            // null or empty means the day lies outside every period.
            List<PeriodModel> periodModelList = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodsInRange(selectedDay, selectedDay);
            if (periodModelList == null || periodModelList.isEmpty()) {
                return DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_5);
            }
        }
        if (!CalendarController2.getInstance().getCycleManager().isModeOne()) {
            // 校验当前是在怀孕日当天
            Calendar pregnancyDate = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyStartCalendar();
            if (pregnancyDate != null && CalendarHelper.daysBetween(pregnancyDate, Calendar.getInstance()) == 0) {
                return getPregnancyWeekText();
            }
            // 怀孕日不在经期内时，以其前4天为起点构造周期
            if (pregnancyDate != null) {
                List<PeriodModel> ovulateModelList = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodsInRange(pregnancyDate, pregnancyDate);
                if (ovulateModelList == null || ovulateModelList.isEmpty()) {
                    Calendar ovulationStartDate = (Calendar) pregnancyDate.clone();
                    // For a pregnancy date on the 20th, the built model spans the 16th to the
                    // 20th, so getPeriodStatusText's first window starts on the 21st.
                    ovulationStartDate.add(Calendar.DATE, -4);

                    PeriodModel ovulationModel = new PeriodModel(ovulationStartDate, pregnancyDate);
                    return getPeriodStatusText(ovulationModel);
                }
            }
        }
        // Element 0 of the period list is the reference period for the final check.
        PeriodModel lastPeriod = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList().get(0);
        Calendar currentDate = Calendar.getInstance();
        // A signed count greater than zero means today is strictly after that period's end, which
        // gives the window-based status. Today on or before the end day gives
        // calendar_AnalysisController_string_6.
        if (CalendarHelper.daysBetweenSigned(lastPeriod.getEndCalendar(), currentDate) > 0) {
            return getPeriodStatusText(lastPeriod);
        } else {
            return DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_6);
        }
    }

    public void addListener(RefreshListener listener) {
        // Null is ignored. The list accepts duplicates, so a listener added twice refreshes twice
        // per notification.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Stored per user id; isMengban reads it back with a default of false.
     */
    public void setMengban(boolean mengban) {
        getDataSaver().putBoolean("analysismengban" + AccountSupport.getInstance().getUserId(context), mengban);
    }

    private MmkvStore getDataSaver() {
        // The store is looked up by the DATA_SAVER name on every call rather than kept in a field.
        return IoHandleCache.getInstance().getHandle(DATA_SAVER);
    }

    public void setShowToCalendar(boolean showToCalendar) {
        getDataSaver().putBoolean("is_show_to_calendar" + AccountSupport.getInstance().getUserId(context), showToCalendar);
    }

    public void setTopOffset(float topOffset) {
        this.topOffset = topOffset;
    }

    public void setBottomOffset(float offset) {
        this.bottomOffset = offset;
    }

    public void loadPeriodAnalysisDatas(final ResultData<List<PeriodAnalysisCalculateModel>> resultData) {
        // Runs through the base class's submitLocalTask. The result always carries code 0 and
        // hands the manager's list to setData as returned.
        submitLocalTask("loadPeriodAnalysisDatas", new Runnable() {
            @Override
            public void run() {
                List<PeriodAnalysisCalculateModel> list = periodAnalysisManager.getCalculateModels();
                resultData.setCode(0);
                resultData.setData(list);
                resultData.notifyResult();
            }
        });
    }


    @Override
    public void onText(String text) {
        // Only the height and birthday keys trigger work; any other text is ignored.
        if (text.equals("my_height") || text.equals("my_birthday")) {// 身高或生日发生改变时刷新同房
            // On the main thread the refresh is handed to TaskManager. refreshLove then repeats
            // its own thread check on the task's thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                TaskManager.getInstance().submitRunnable("onSharedPreferenceChanged", new Runnable() {
                    @Override
                    public void run() {
                        refreshLove();
                    }
                });
            } else {
                refreshLove();
            }
        }
        // 生日变化时发送通知并刷新周期报告
        if (text.equals("my_birthday")) {
            // The birthday event and report reload run on the caller's thread, after the refresh
            // has been queued or run.
            EventBus.getDefault().post(new BirthDayChangeEvent());
            PeriodCycleReportController.getInstance().loadBigDataReport(null);
        }
    }

    public void refreshLove() {
        // Keeps the rate calculations off the main thread: from the main thread they are queued to
        // TaskManager, and from any other thread they run in place.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            TaskManager.getInstance().submitRunnable("refreshLove", new Runnable() {
                @Override
                public void run() {
                    refreshLoveCalendar();
                }
            });
        } else {
            refreshLoveCalendar();
        }
    }

    /**
     * 根据记录刷新同房
     */
    public void refreshLoveOnRecord(final CalendarRecordModel record) {
        // The whole check runs as a TaskManager task, so the weight-record lookup never happens on
        // the caller's thread.
        TaskManager.getInstance().submitRunnable("refreshLoveWithWeightUpdate", new Runnable() {

            @Override
            public void run() {
                CalendarRecordModel lastWeightRecord = CalendarProviderController.getInstance().getWeightRecordOutsidePregnancy();
                // Only a non-null record outside pregnancy can trigger a refresh. It does so when
                // no weight record outside pregnancy exists yet, or when the record's date is not
                // before that one. With daysBetween read as days from the first date to the
                // second, and the last weight record on the 10th, a record on the 12th refreshes
                // and one on the 8th does not.
                if (record != null && !record.isPregnancy()) {
                    if (lastWeightRecord == null || CalendarHelper.daysBetween(lastWeightRecord.getmCalendar(), record.getmCalendar()) >= 0) {
                        refreshLove();
                    }
                }
            }
        });
    }

    public boolean isMengban() {
        boolean mengban = getDataSaver().getBoolean("analysismengban" + AccountSupport.getInstance().getUserId(context), false);
        return mengban;
    }

    public HabitManagerCalendar getHabitManager() {
        return habitManager;
    }

    private void registerEventBus() {
        // Adds this controller to ListenerRegistry's message listeners; the constructor calls it.
        ListenerRegistry.getInstance().addMessageListener(this);
    }

    public void removeListener(RefreshListener refreshListener) {
        if (refreshListener != null) {
            // Removes one occurrence, so a listener added twice needs two calls.
            listeners.remove(refreshListener);
        }
    }

    /**
     * Each manager gets the application context from AppContextHolder. If any step throws, the
     * exception is printed and every later field, the listener list included, stays null.
     */
    private CalendarController() {
        try {
            context = AppContextHolder.getContext();
            periodAnalysisManager = new PeriodAnalysisManager(context);
            weightManager = new WeightManagerCalendar(context);
            habitManager = new HabitManagerCalendar(context);
            loveManager = new LoveManagerCalendar(context);
            temperatureManager = new TemperatureManagerCalendar(context);
            symptomPartManager = new SymptomPartManager(context);
            symptomTongjingManager = new SymptomTongjingManager(context);
            symptomCustomManager = new SymptomCustomManager(context);
            dataCache = LifeWayAnalysisController.getInstance();
            registerEventBus();
            listeners = new CopyOnWriteArrayList<RefreshListener>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            // The source must be a decimal drawable resource id; any other string throws
            // NumberFormatException.
            int resId = Integer.parseInt(source);
            Drawable logo = context.getResources().getDrawable(resId);
            // Bounds at intrinsic size make Html draw the image at its natural size; a drawable
            // with no bounds set has empty bounds and draws nothing.
            logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
            return logo;
        }
    };

    /**
     * Implemented by screens that redraw when notifyListeners runs; refresh is always called on
     * the main thread.
     */
    public interface RefreshListener {
        public void refresh();
    }

}
