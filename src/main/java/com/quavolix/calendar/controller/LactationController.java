/*
 * Coordinates lactation (feeding) records for the selected baby: it queries, formats and averages
 * them through a LactationManager, saves them locally and syncs them with the server, and drives
 * an ongoing notification while a feeding timer runs. The baby held by the manager is set by
 * initCurrentBaby, and getCurrentBaby, fillBabyInfo, saveLactationRecord and getCurrentBabyId all
 * read it, so that call normally comes first. Day-based queries all go through getDayKey, so
 * records are grouped by the manager's own start-of-day value. Network work runs through
 * submitNetworkTask, and the timer posts the notification from a background Timer thread.
 */
package com.quavolix.calendar.controller;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.lactation.LactationActivity;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.mananger.BabyInfoManager;
import com.quavolix.calendar.mananger.LactationManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.LactationHealthAnalyzerModel;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.model.LactationTutorialModel;
import com.oblatia.sdk.core.CacheUtils;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;
import com.quavolix.calendar.view.help.LactationTimerStateHelper;
import com.quavolix.calendar.view.help.LactationTimerViewHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import app.AppContextHolder;
import calendar.period.ConfirmCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class LactationController extends SeeyouController {
    private static final String TAG = "LactationController";

    /**
     * Fixed id, so each showNotification call replaces the same notification and
     * cancelNotification removes it.
     */
    private int notificationId = 13710974;

    /**
     * Daemon Timer made by startTimer and cleared by stopTimer; at most one exists, because
     * startTimer cancels any previous one first.
     */
    private Timer timer;
    private NotificationManager notificationManager;

    LactationManager lactationManager;
    BabyInfoManager babyInfoManager;

    private boolean notificationEnabled;
    /**
     * Set when startTimer runs and used as the notification's timestamp, so the shown time stays
     * at the moment the timer began rather than the last tick.
     */
    private long startTime = 0;

    public LactationController(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        lactationManager = new LactationManager(context);
        babyInfoManager = new BabyInfoManager(AppContextHolder.getContext());
    }


    private void cancelNotification() {
        notificationManager.cancel(notificationId);
    }


    public int countLactations() {
        // Passing null conditions counts every record the manager holds.
        return lactationManager.countRecords(null);
    }

    public LactationModel getLactationForDay(long timestamp) {
        // Looks up by the day key, so any timestamp within the same day gives the same result.
        return lactationManager.findLatest(getDayKey(timestamp));
    }

    /**
     * 获取最后选择的宝宝
     **/
    public BabyModel getCurrentBaby() {
        // Returns whatever baby the manager holds, which initCurrentBaby sets; this may be null
        // before that call.
        return lactationManager.getBaby();
    }

    /**
     * 获取宝宝生日
     **/
    public Calendar getBabyBirthdayCalendar() {
        BabyModel baby = getCurrentBaby();
        Calendar calendar;
        if (baby != null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(baby.getBirthday());
        } else {
            // With no selected baby, falls back to the birthday stored by the calendar data
            // manager, which may itself be null.
            calendar = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
        }
        return calendar;
    }

    public long getBirthdayMillis() {
        Calendar calendar = getBabyBirthdayCalendar();
        if (calendar == null) {
            // Null birthday falls back to the current time, so callers always get a usable
            // millisecond value.
            return System.currentTimeMillis();
        } else {
            return calendar.getTimeInMillis();
        }
    }

    /**
     * 调整时间（精确到分钟）
     **/
    private long mergeDateWithTime(long millis, long date) {
        // 获取日历的年月日
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(date);

        // 设置成用户选择的时分，年月日与日历保持一致
        Calendar tempTimePickCalendar = Calendar.getInstance();
        tempTimePickCalendar.setTimeInMillis(millis);
        // Overwrites year, month and day only; hour and minute stay from millis.
        tempTimePickCalendar.set(dateCalendar.get(Calendar.YEAR),
                dateCalendar.get(Calendar.MONTH),
                dateCalendar.get(Calendar.DAY_OF_MONTH));

        tempTimePickCalendar.set(Calendar.SECOND, 0);
        tempTimePickCalendar.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are already zeroed; the divide and multiply keeps the result a
        // whole second.
        millis = tempTimePickCalendar.getTimeInMillis() /1000 * 1000;

        return millis;
    }

    /**
     * 格式化日期
     **/
    public String formatDate(long millis) {
        StringBuilder stringBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // 如果不是今年
        Calendar nowCalendar = Calendar.getInstance();
        int year = nowCalendar.get(Calendar.YEAR);
        // The year is only prepended for dates outside the current year, so this year's dates show
        // month and day only.
        if (calendar.get(Calendar.YEAR) != year) {
            stringBuilder.append(calendar.get(Calendar.YEAR));
            stringBuilder.append(DynamicLangController.getPluginString(R.string.calendar_LactationController_string_13));
        }
        // Calendar.MONTH is zero-based, hence the plus one.
        stringBuilder.append(calendar.get(Calendar.MONTH) + 1);
        stringBuilder.append(DynamicLangController.getPluginString(R.string.calendar_LactationController_string_14));
        stringBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
        stringBuilder.append(DynamicLangController.getPluginString(R.string.calendar_LactationController_string_15));
        return stringBuilder.toString();
    }

    /**
     * 合并分组哺乳记录数据
     **/
    public List<List<LactationModel>> getGroupedLactations(long startTime) {
        // The query passes null conditions, so the startTime argument does not narrow the result.
        return lactationManager.queryGroupedLists(null);
    }

    /**
     * 查询指定日哺乳记录
     **/
    public List<LactationModel> getLactationList(long startTime) {
        QueryConditions conditions = new QueryConditions();
        conditions.add("beginTime", String.valueOf(false));
        // Restricts the query to the day key of startTime together with the beginTime condition.
        return lactationManager.queryByCalendar(conditions, getDayKey(startTime));
    }

    /**
     * 查询指定日哺乳记录数
     **/
    public int getLactationCount(long timestamp) {
        return lactationManager.countByCalendar(getDayKey(timestamp));
    }

    /**
     * 加载宝宝健康分析数据
     **/
    public List<LactationHealthAnalyzerModel> getHealthAnalyzerItems(Context context) {
        //从文件中读取数据
        String json = CacheUtils.readAssetFile(context, "lactation_health_analyzer.json");
        // Each template in the asset file carries a weiyangType, plus a pingweiType that matters
        // only when weiyangType is 2.
        List<LactationHealthAnalyzerModel> arrayList = JSON.parseArray(json, LactationHealthAnalyzerModel.class);
        List<LactationHealthAnalyzerModel> result = new ArrayList<>();
        List<LactationModel> lactationModels = null;
        try {
            // On a database error the list stays null and the method returns an empty result.
            lactationModels = lactationManager.listAllRecords();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (lactationModels != null) {
            // 如果只有一条记录，无需统计次数
            if (lactationModels.size() == 1) {
                // With exactly one record, the result is just the first template whose type
                // matches it, and no count is set.
                LactationModel tempModel = lactationModels.get(0);
                for (LactationHealthAnalyzerModel model : arrayList) {
                    // 如果是瓶喂，还要比较瓶喂类型
                    if (model.getWeiyangType() == tempModel.getWeiyangType()) {
                        // Type 2 also needs the pingweiType to match; other types match on
                        // weiyangType alone.
                        if (model.getWeiyangType() == 2) {
                            if (model.getPingweiType() == tempModel.getPingweiType()) {
                                result.add(model);
                                break;
                            }
                        } else {
                            result.add(model);
                            break;
                        }
                    }
                }

                return result;
            } else {
                for (LactationModel model : lactationModels) {

                    QueryConditions conditions = new QueryConditions();
                    conditions.add("weiyangType", String.valueOf(model.getWeiyangType()));

                    if (model.getWeiyangType() == 2) {
                        conditions.add("pingweiType", String.valueOf(model.getPingweiType()));
                    }

                    // Counts records of this record's type, and pingweiType for type 2, from the
                    // recent 7 days.
                    final int count = lactationManager.countRecentDays(7, conditions);

                    // Every matching template gets the count and is added to the result.
                    for (LactationHealthAnalyzerModel analyzerModel : arrayList) {
                        if (analyzerModel.getWeiyangType() == model.getWeiyangType()) {
                            if (analyzerModel.getWeiyangType() == 2) {
                                if (analyzerModel.getPingweiType() == model.getPingweiType()) {
                                    analyzerModel.setCount(count);
                                    result.add(analyzerModel);
                                }
                            } else {
                                analyzerModel.setCount(count);
                                result.add(analyzerModel);
                            }
                        }
                    }
                }

                // 按次数排序
                Collections.sort(result, new Comparator<LactationHealthAnalyzerModel>() {
                    @Override
                    public int compare(LactationHealthAnalyzerModel lhs, LactationHealthAnalyzerModel rhs) {
                        if (rhs.getCount() > lhs.getCount()) {
                            return 1;
                        } else if (rhs.getCount() == lhs.getCount()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });

            }
        }

        return result;
    }

    @WorkerThread
    public LactationModel getLactationById(int id) {
        // Delegates to findLatestByType with the id; marked for worker threads because it hits the
        // database.
        return lactationManager.findLatestByType(id);
    }

    public List<LactationModel> getAllLactations() {
        QueryConditions conditions = new QueryConditions();
        conditions.add("beginTime", Boolean.toString(false));
        // Returns the manager's recent records filtered by the beginTime condition.
        return lactationManager.listRecent(conditions);
    }

    public List<LactationTutorialModel> loadTutorials(Context context) {
        // Parses the tutorial asset into models, then resolves each model's drawable name into a
        // resource id; a null parse result is returned unchanged.
        String json = CacheUtils.readAssetFile(context, "lactation_tutorial.json");
        List<LactationTutorialModel> arrayList = JSON.parseArray(json, LactationTutorialModel.class);
        if (arrayList != null) {
            for (LactationTutorialModel model : arrayList) {
                int imgRsId = lactationManager.getDrawableId(context, model.getImgRsIdStr());
                model.setImgRsId(imgRsId);
            }
        }
        return arrayList;
    }

    /**
     * 获取哺乳类型名称
     **/
    public String getTypeName(LactationModel dayItemModel) {
        String result = "";

        if (dayItemModel == null) {
            return "";
        }

        // weiyangType 1 and 3 map to one label each; type 2 picks a label from pingweiType 1 or 2;
        // any other value leaves the empty string.
        switch (dayItemModel.getWeiyangType()) {
            case 1:
                result = DynamicLangController.getPluginString(R.string.calendar_LactationController_string_1);
                break;

            case 2:
                switch (dayItemModel.getPingweiType()) {
                    case 1:
                        result = DynamicLangController.getPluginString(R.string.calendar_LactationController_string_3);
                        break;
                    case 2:
                        result = DynamicLangController.getPluginString(R.string.calendar_LactationController_string_2);
                        break;
                }
                break;

            case 3:
                result = DynamicLangController.getPluginString(R.string.calendar_LactationController_string_4);
                break;
        }

        return result;
    }

    /**
     * 格式化哺乳量或时长
     **/
    public String formatAmount(LactationModel model) {
        String amount = "";

        if (model == null) {
            return "";
        }

        switch (model.getWeiyangType()) {
            case 1:
                long leftDuration = 0;
                // Non-zero sides under one minute round up to 1, so a short feed never shows 0;
                // zero stays 0. Example: left 30 s gives 1, right 150 s gives 2, shown as 3.
                if (model.getQinweiLeftSecond() != 0) {
                    leftDuration = model.getQinweiLeftSecond() / 60;
                    if (leftDuration < 1)
                        leftDuration = 1;
                }

                long rightDuration = 0;
                if (model.getQinweiRightSecond() != 0) {
                    rightDuration = model.getQinweiRightSecond() / 60;
                    if (rightDuration < 1)
                        rightDuration = 1;
                }

                amount = (leftDuration + rightDuration)
                        + DynamicLangController.getPluginString(R.string.calendar_LactationController_string_5);
                break;
            case 2:
                // Type 2 shows the dose with an ml suffix; other types give an empty string.
                amount = model.getPingweiDose() + "ml";
                break;
        }

        return amount;
    }

    /**
     * 格式化单个时长
     **/
    public String formatTimeLabel(String label, long seconds) {
        // Truncates to whole minutes with a floor of 1, so 45 s and 119 s both show 1.
        long minutes = seconds / 60;
        if (minutes < 1)
            minutes = 1;
        return "(" + label + minutes + DynamicLangController.getPluginString(R.string.calendar_LactationController_string_6);
    }

    public long getCurrentBabyId() {
        BabyModel currentBabyModel = getCurrentBaby();
        if (currentBabyModel != null) {
            return currentBabyModel.getBabyId();
        }
        // Zero stands for "no baby selected" here.
        return 0;
    }

    private BabyModel findBabyById(long babyId) {
        // Returns the listed baby with this id, or the controller's current baby if none matches.
        for (BabyModel each : BabyInfoController.getInstance().getBabyList()) {
            if (each.getBabyId() == babyId) {
                return each;
            }
        }
        return BabyInfoController.getInstance().getCurrentBaby();
    }

    private BabyModel findCurrentBaby() {
        // Ids stored by the timer helper identify the baby the running timer belongs to.
        long lastBabyId = LactationTimerViewHelper.getLastBabyId();
        long lastBabyVirtualId = LactationTimerViewHelper.getLastBabyVirtualId();

        List<BabyModel> babyList = BabyInfoController.getInstance().getBabyList();
        for (BabyModel each : babyList) {
            // When the stored baby id is 0, matching uses the virtual id instead; otherwise only
            // the real id is compared.
            if (lastBabyId == 0) {
                if (lastBabyVirtualId == each.getBabyVirtualId()) {
                    return each;
                }
            } else {
                if (lastBabyId == each.getBabyId()) {
                    return each;
                }
            }
        }
        // Falls back to the current baby when no listed baby matches.
        return BabyInfoController.getInstance().getCurrentBaby();
    }

    public BabyModel initCurrentBaby(long requestBabyId) {
        BabyModel currentBaby;
        // A zero request means "no specific baby": if the timer is running, its baby is restored
        // so the record stays with that baby, otherwise the current baby is used.
        if (requestBabyId == 0) {
            final boolean isRun = LactationTimerStateHelper.isRun(AppContextHolder.getContext());
            if (isRun) {
                currentBaby = findCurrentBaby();
            } else {
                currentBaby = BabyInfoController.getInstance().getCurrentBaby();
            }
        } else {
            currentBaby = findBabyById(requestBabyId);
        }


        Logger2.debug(TAG, "initCurrentBaby: babyId: %1$d, result baby: %2$s", requestBabyId, currentBaby);

        // Stores the choice in the manager; later saves stamp records with this baby's ids.
        lactationManager.setBaby(currentBaby);
        return currentBaby;
    }

    /**
     * 校验哺乳记录开始时间（如果需要，弹窗确认）
     **/
    public void saveLactationRecord(final Activity activity, final LactationModel model, final long date, final ConfirmCallback callback) {
        if (model == null) {
            return;
        }

        BabyModel currentBaby = lactationManager.getBaby();
        if (currentBaby != null) {
            model.setBabyId(currentBaby.getBabyId());
            model.setBabyVirtualId(currentBaby.getBabyVirtualId());
        }

        long newTime;
        // 亲喂使用分钟级时间
        if (model.isQinWei()) {
            Calendar dbTime = (Calendar) Calendar.getInstance().clone();
            dbTime.setTimeInMillis(model.getBeginTime());
            dbTime.set(Calendar.SECOND, 0);
            dbTime.set(Calendar.MILLISECOND, 0);
            newTime = dbTime.getTimeInMillis()/1000 * 1000;
        } else {
            newTime = mergeDateWithTime(model.getBeginTime(), date);
        }

        final long finalNewTime = newTime;

        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Runs off the main thread and reports whether a record already exists at the
                // normalised time.
                return lactationManager.hasRecordAt(finalNewTime);
            }

            @Override
            public void onFinish(Object data) {
                // The model gets the normalised time only after the check, so it keeps its raw
                // time until then.
                model.setBeginTime(finalNewTime);

                boolean updated = false;
                // A result that is not a Boolean counts as no clash.
                if (data instanceof Boolean) {
                    updated = (boolean) data;
                }

                if (updated) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(model.getBeginTime());

                    // Builds the clash message from hour and minute, which are not zero-padded, so
                    // 9:05 shows the numbers 9 and 5.
                    String message = calendar.get(Calendar.HOUR_OF_DAY) +
                            DynamicLangController.getPluginString(R.string.calendar_LactationController_string_16) +
                            calendar.get(Calendar.MINUTE) +
                            DynamicLangController.getPluginString(R.string.calendar_LactationController_string_17);
                    ConfirmDialog dialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.calendar_LactationController_string_18), message);
                    dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_LactationController_string_19));
                    dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_LactationController_string_20));
                    dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancle() {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }

                        @Override
                        public void onOk() {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // With no clash, confirms at once without a dialog.
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            }
        });
    }

    /**
     * 当前选择日期是否是当日
     **/
    public boolean isSameDayAsToday(long timestamp) {
        // Two timestamps count as the same day when the manager gives them the same start-of-day
        // key.
        return getDayKey(System.currentTimeMillis()) == getDayKey(timestamp);
    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void syncDeleteLactation(final LactationModel model) {
        // Records without a positive baby id are not sent, and nothing is sent while offline.
        if (model.getBabyId() <= 0) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(CalendarApp.getContext())) {
            return;
        }

        submitNetworkTask("requestDeleteLactation", new NetworkRunnable() {
            @Override
            public void run() {
                lactationManager.deleteRemote(new HttpHelper(), model);
            }
        });
    }

    public void syncPostLactation(final LactationModel model) {
        if (!NetworkUtils.isNetworkConnected(CalendarApp.getContext())) {
            return;
        }

        // Wraps the single record in a list because the upload call takes a batch.
        submitNetworkTask("requestPostLactation", new NetworkRunnable() {
            @Override
            public void run() {
                List<LactationModel> list = new ArrayList<>();
                list.add(model);
                lactationManager.uploadAndMarkSynced(new HttpHelper(), list);
            }
        });
    }

    /**
     * Stamps the current baby's ids, then saves; it touches the database, so it must not run on
     * the main thread.
     */
    @WorkerThread
    public void saveLactation(@NonNull LactationModel toUpdate) {
        fillBabyInfo(toUpdate);
        lactationManager.saveRecord(toUpdate);
    }


    private void fillBabyInfo(@NonNull LactationModel model) {
        // Errors while reading the baby are printed and swallowed, so the record is saved without
        // baby ids.
        try {
            BabyModel currentBaby = getCurrentBaby();
            if (currentBaby != null) {
                model.setBabyId(currentBaby.getBabyId());
                model.setBabyVirtualId(currentBaby.getBabyVirtualId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters: the local save fills baby ids before the upload reads the record, and the
     * guide popup is told about the record's calendar day for the current baby.
     */
    public void saveAndShowGuide(@NonNull LactationModel toUpdate) {
        saveLactation(toUpdate);
        syncPostLactation(toUpdate);
        Calendar updateCal = Calendar.getInstance();
        updateCal.setTimeInMillis(toUpdate.getCalendar());
        AnalysisGuidePopupHelper.getInstance().onBabyItemChanged(updateCal, true, true, CalendarItemType.TYPE_LACTATION, getCurrentBabyId());
    }

    public void setNotificationEnabled(boolean enabled) {
        // Read by the timer thread on each tick; turning it off makes the next tick remove the
        // notification.
        this.notificationEnabled = enabled;
    }

    public void startTimer(final Context context) {
        // Cancels any earlier timer so two tick tasks never run at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("lactation-timer", true);
        startTime = System.currentTimeMillis();

        // 获取左右按钮状态数据
        final LactationTimerStateHelper.Status leftStatus = LactationTimerStateHelper.getStatus(context, DynamicLangController.getPluginString(R.string.left));
        final LactationTimerStateHelper.Status rightStatus = LactationTimerStateHelper.getStatus(context, DynamicLangController.getPluginString(R.string.right));


        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger2.debug(TAG, "lactation-timer-running...");

                // The tick only counts while the cycle manager reports mode 3.
                boolean modeMatches = CalendarController2.getInstance().getCycleManager().getMode() == 3;

                // 计时器具备以下条件才能继续运行：1、开始；2、未结束；3、当前模式符合
                if (LactationTimerStateHelper.isRun(context, leftStatus, rightStatus) &&
                        !LactationTimerStateHelper.isEnd(context, leftStatus, rightStatus) && modeMatches) {
                    updateNotificationText(context, leftStatus, rightStatus);
                } else if (LactationTimerStateHelper.isRun(context, leftStatus, rightStatus) && modeMatches) {
                    // 计时已结束，更新文案后停止计时
                    updateNotificationText(context, leftStatus, rightStatus);
                    stopTimer();
                } else {
                    // Anything else stops the timer, which also removes the notification.
                    stopTimer();
                }
            }
        }, 1000, 1000);
    }


    public void stopTimer() {
        // Safe to call from the tick task itself; the running task finishes and no later ticks
        // fire.
        cancelNotification();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    private void updateNotificationText(Context context, LactationTimerStateHelper.Status leftStatus, LactationTimerStateHelper.Status rightStatus) {
        String runningText = LactationTimerStateHelper.getRuningText(context, leftStatus, rightStatus);
        // When notifications are disabled, any notification already showing is removed instead of
        // left stale.
        if (notificationEnabled) {
            showNotification(context, runningText);
        } else {
            cancelNotification();
        }
    }

    public void syncRecord(final boolean alwaysSync) {
        // On the main thread the work goes to a network task; on a worker thread it runs inline.
        if (isOnMainThread()) {
            submitNetworkTask("syncRecord", new NetworkRunnable() {
                @Override
                public void run() {
                    syncIfNeeded(alwaysSync);
                }
            });
        } else {
            syncIfNeeded(alwaysSync);
        }
    }

    public void syncPendingLactations() {
        submitNetworkTask("syncRequestPostAndDelLactation", new NetworkRunnable() {
            @Override
            public void run() {
                lactationManager.syncPending();
            }
        });
    }

    private void syncIfNeeded(boolean alwaysSync) {
        if (!NetworkUtils.isNetworkConnected(CalendarApp.getContext())) {
            return;
        }

        // syncPending is evaluated first, so pending uploads and deletes are always attempted; the
        // server pull follows when it returns true or alwaysSync is set.
        if (lactationManager.syncPending() || alwaysSync) {
            lactationManager.syncFromServer(1);
        }
    }

    private void showNotification(Context context, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Android 12 and later need an explicit mutability flag on PendingIntent, so FLAG_MUTABLE
        // is passed there and 0 below.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        // Tapping opens the lactation screen for the current time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, LactationActivity.getIntent(context, Calendar.getInstance().getTimeInMillis()), flag);
        builder.setTicker(DynamicLangController.getPluginString(R.string.calendar_LactationController_string_11))
                .setContentTitle(DynamicLangController.getPluginString(R.string.calendar_LactationController_string_11))
                .setContentText(message)
                .setContentIntent(pendingIntent);

        builder.setSmallIcon(R.drawable.icon_notify);
        builder.setColor(context.getResources().getColor(R.color.red_b));
        Notification notification = builder.build();

        // Assignment replaces any flags the builder set, leaving only the ongoing flag so the user
        // cannot swipe it away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = DynamicLangController.getPluginString(R.string.calendar_LactationController_string_12);
        notification.when = startTime;

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    public int getAverageDoseByPingwei(int pingweiType) {
        QueryConditions conditions = new QueryConditions();
        conditions.add("weiyangType", String.valueOf(2));
        conditions.add("pingweiType", String.valueOf(pingweiType));

        long todayUtcTimestamp = System.currentTimeMillis();
        // Averages today's records of weiyangType 2 with this pingweiType; integer division
        // truncates, so doses 60, 90 and 100 give 83.
        List<LactationModel> list = lactationManager.queryByCalendarOrdered(conditions, null, getDayKey(todayUtcTimestamp));
        if (list != null && list.size() > 0) {
            int total = 0;
            for (LactationModel model : list) {
                total += model.getPingweiDose();
            }
            // An empty or null list gives 0 rather than dividing by zero.
            return total / list.size();
        }
        return 0;
    }

    public int getAverageQinweiMinutes() {
        QueryConditions conditions = new QueryConditions();
        conditions.add("weiyangType", String.valueOf(1));
        long todayUtcTimestamp = System.currentTimeMillis();
        List<LactationModel> list = lactationManager.queryByCalendarOrdered(conditions, null, getDayKey(todayUtcTimestamp));
        if (list != null && list.size() > 0) {
            int totalSeconds = 0;
            for (LactationModel model : list) {
                // Sums both sides of each weiyangType 1 record from today. Example: 300+0 and
                // 100+50 seconds average 225 s, which is 3 minutes.
                totalSeconds = (int) (totalSeconds + (model.getQinweiLeftSecond() + model.getQinweiRightSecond()));
            }
            int second = totalSeconds / list.size();
            int result = secondsToMinutes(second);
            // A non-empty day never reports 0 minutes; an average under a minute shows 1.
            if (result == 0) {
                result = 1;
            }
            return result;
        }
        return 0;
    }

    public String getLactationAgeText(long millis) {
        // Measures from the manager's start time, not the millis argument, to the day of millis;
        // only calendar dates count, so time of day is ignored.
        Calendar birthTimeCal = DateUtil.toCalendar(lactationManager.getStartTime());

        LocalDate birth = new LocalDate(birthTimeCal.get(Calendar.YEAR), birthTimeCal.get(Calendar.MONTH) + 1, birthTimeCal.get(Calendar.DAY_OF_MONTH));

        Calendar tmpCal = Calendar.getInstance();
        tmpCal.setTimeInMillis(millis);
        LocalDate now = new LocalDate(tmpCal.get(Calendar.YEAR), tmpCal.get(Calendar.MONTH) + 1, tmpCal.get(Calendar.DAY_OF_MONTH));

        Period p = new Period(birth, now, PeriodType.yearMonthDay());
        StringBuilder builder = new StringBuilder();
        int year = p.getYears();
        int month = p.getMonths();
        int day = p.getDays();
        // Within the first month, zero days gives a fixed label, otherwise the day count is
        // shifted by one: 3 days apart shows 4, so the start day counts as day 1.
        if (year == 0 && month == 0) {
            if (day == 0) {
                return builder.append(DynamicLangController.getPluginString(R.string.calendar_LactationController_string_7)).toString();
            } else {
                day = day + 1;
            }
        }
        // Each part is added only when non-zero, so 1 year, 0 months and 5 days shows year and day
        // only.
        if (year != 0) {
            builder.append(year);
            builder.append(DynamicLangController.getPluginString(R.string.calendar_LactationController_string_8));
        }
        if (month != 0) {
            builder.append(month);
            builder.append(DynamicLangController.getPluginString(R.string.calendar_LactationController_string_9));
        }
        if (day != 0) {
            builder.append(UnitTextFormatter.Companion.getDayText(day));
        }
        return builder.toString();
    }

    public void saveLocal(LactationModel model) {
        try {
            // Unlike saveLactation, this does not stamp baby ids before saving; errors are printed
            // and swallowed.
            lactationManager.saveRecord(model);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void saveLactationAndSync(@NonNull LactationModel toSave) {
        try {
            // Marks the record deleted locally first, then sends the delete if it has a baby id
            // and the device is online.
            lactationManager.markDeleted(toSave);
            syncDeleteLactation(toSave);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 秒数转换对应的分钟数
     */
    public static int secondsToMinutes(long seconds) {
        // Truncates toward zero: 125 gives 2.
        return (int) (seconds / 60);
    }


    /**
     * 获取秒数中不足一分钟的秒数部分
     */
    public static int getSecondsPart(long seconds) {
        // Remainder after whole minutes: 125 gives 5.
        return (int) (seconds - secondsToMinutes(seconds) * 60);
    }

    /**
     * 将传入的int类型的数字转换为两位数的字符串
     */
    public static String formatTwoDigits(int number) {
        // Pads to at least two digits; 7 gives "07" and 123 stays "123".
        return String.format("%02d", number);
    }


    /**
     * 处理秒数为 分:秒 的这样的格式
     */
    public static String formatMinutesSeconds(long seconds) {
        // Example: 125 seconds gives "02:05"; 6000 seconds gives "100:00", because minutes are not
        // capped.
        int minutes = secondsToMinutes(seconds);
        int secondsPart = getSecondsPart(seconds);
        return new StringBuffer().append(formatTwoDigits(minutes))
                .append(":")
                .append(formatTwoDigits(secondsPart)).toString();
    }

    public long getDayKey(long timestamp) {
        // Every day-based query and comparison here uses this key, so changing it moves records
        // between days everywhere.
        return lactationManager.startOfDay(timestamp);
    }
}
