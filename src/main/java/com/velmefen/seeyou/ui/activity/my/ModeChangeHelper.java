/*
 * Switches the user's mode, such as period, pregnancy, preparing or baby, and supplies the text,
 * pictures and icons that describe each mode. selectMode reads the stored mode into currentMode
 * and may first load the baby list or run a baby-mode check. handleModeChange then sets the
 * modeChanged and hasChangedToMother flags and opens a settings activity. changeMode saves through
 * saveMode, records the change, sends statistics and notifies listeners on the main thread.
 * showModeSwitchDialog counts the days since the pregnancy start time and picks which
 * ModeYuchanqiController flow to run. The single shared instance keeps currentMode, pendingMode
 * and both flags across these calls.
 */
package com.velmefen.seeyou.ui.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;
import common.callback.Callback2;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyModeController;
import com.velmefen.seeyou.ui.activity.my.mode.ModeMotherController;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeYuchanqiController;
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam;
import com.velmefen.seeyou.ui.activity.set.SetModeHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.circle.R;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class ModeChangeHelper {

    private static final String TAG = "ModeChangeHelper";
    /**
     * Preference keys that saveChangeRecord writes: the target mode and the time of the change in
     * milliseconds.
     */
    private static final String KEY_CHANGE_TO_MODE = "key_change_to_mode";
    private static final String KEY_CHANGE_MODE_TIME = "key_change_mode_time";


    /**经期**/
    public static final int MODE_PERIOD = 0;
    /**怀孕**/
    public static final int MODE_PREGNANCY = 1;
    /**备孕**/
    public static final int MODE_PREPARE = 2;
    /**育儿**/
    public static final int MODE_BABY = 3;
    /**
     * MODE_OTHER_5 through MODE_OTHER_12 appear only as cases in saveMode's switch on pendingMode;
     * MODE_OTHER_4 has no case there, so it takes the default branch.
     */
    public static final int MODE_OTHER_4 = 4;
    public static final int MODE_OTHER_5 = 5;
    public static final int MODE_OTHER_6 = 6;
    public static final int MODE_OTHER_7 = 7;
    public static final int MODE_OTHER_8 = 8;
    public static final int MODE_OTHER_11 = 11;
    public static final int MODE_OTHER_12 = 12;


    /**
     * Application context from AppContextHolder, used for toasts in removePregnancy and for
     * resetPragnancyPrepareTime in saveMode.
     */
    private Context context;

    /**
     * Main-looper handler; saveMode and changeMode post to it so protocol notifications and
     * listener callbacks run on the UI thread.
     */
    private Handler handler;
    /**
     * Mode value that selectMode reads from the router protocol, or that saveMode last wrote;
     * handleModeChange and the statistics in changeMode read it.
     */
    private int currentMode;
    /**
     * Holds the type argument of changeMode; saveMode reads it to choose lastMode, so it must be
     * assigned before saveMode runs.
     */
    private int pendingMode;
    /**
     * Both flags are only ever set to true in this class, by handleModeChange, and nothing here
     * clears them, so once set they stay true for the life of the singleton and go into every
     * later ModeIntentParam.
     */
    private boolean modeChanged;
    private boolean hasChangedToMother;

    public static final int DAYS_LIMIT = 15;

    /**
     * Used in showModeSwitchDialog: a day count from 0 to 14 inclusive leads to the confirmation
     * path, and anything outside that range skips it.
     */
    public static final int DAYS_THRESHOLD = 14;//天数上限

    public static final int MAX_DAYS = 280 / 2;


    /**
     * Plain ArrayList with no synchronization, read in notifyListeners on the main thread. A
     * listener must not call removeListener from inside onModeChanged, because the for-each
     * iterator would then throw ConcurrentModificationException.
     */
    private ArrayList<ModeChangeListener> listeners = new ArrayList<>();

    /**
     * Private so the only instance comes from InstanceHolder; it captures the application context
     * and a main-looper handler once.
     */
    private ModeChangeHelper() {
        context = AppContextHolder.getContext();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Called on the main thread after changeMode; success is the result of saveMode, and toMode is
     * the mode that was requested.
     */
    public interface ModeChangeListener {
        void onModeChanged(boolean success, int fromMode, int toMode);
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen exactly once.
     */
    private static class InstanceHolder {
        static ModeChangeHelper INSTANCE = new ModeChangeHelper();
    }

    public static ModeChangeHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取默认模式名
     * @param currentMode
     * @return
     */
    private String getDefaultModeTitle(int currentMode) {
        // The period string is the fallback, so any value other than the four local constants, for
        // example 10, returns the period title.
        String modeName = DynamicLangController.getPluginString(R.string.identify_record_period);
        if (currentMode == MODE_PERIOD) {
            modeName = DynamicLangController.getPluginString(R.string.identify_record_period);
        } else if (currentMode == MODE_PREPARE) {
            modeName = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_3);
        } else if (currentMode == MODE_PREGNANCY) {
            modeName = DynamicLangController.getPluginString(R.string.identify_record_pregnancy);
        } else if (currentMode == MODE_BABY) {
            modeName = DynamicLangController.getPluginString(R.string.identify_record_mother);
        }
        return modeName;
    }

    /**
     * 处理模式切换
     * 
     * @param targetMode
     */
    private void handleModeChange(int targetMode, int type) {
        // With P the pregnancy value and M the mother value, the test passes when the target is M,
        // or when the target is P and the current mode is not P. Example: current P and target M
        // sets both flags; current P and target P sets neither.
        if ((currentMode != ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()
                || (currentMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()
                        && targetMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()))
                && (targetMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()
                        || targetMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY())) {
            modeChanged = true;
            if (currentMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()
                    && targetMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
                hasChangedToMother = true;
            }
        }
        // The settings page opens whether or not the flags changed.
        launchModeSetting(targetMode, type);
    }

    /**
     * 启动模式设置页面
     * 
     * @param targetMode
     */
    private void launchModeSetting(int targetMode, int type) {
        // A pregnancy target opens the pregnancy settings page, which does not take the flags;
        // every other target opens ModeSettingActivity with a param that carries them.
        if (targetMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            // 切换到怀孕模式
            ModeSettingPregnancyActivity.enterActivity(AppContextHolder.getContext(), true,type,"");
        } else {
            // isModeChange is set after construction, so the settings page always sees this launch
            // as a mode change.
            ModeIntentParam param = new ModeIntentParam(true, hasChangedToMother, modeChanged, targetMode, type);
            param.isModeChange = true;
            ModeSettingActivity.enterActivity(AppContextHolder.getContext(), param);
        }


    }

    /**
     * 添加监听
     * 
     * @param listener
     */
    public void addListener(ModeChangeListener listener) {
        // Null is ignored, but duplicates are not checked, so a listener added twice is called
        // twice for each change.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 保存模式
     * 
     * @param mode
     * @param needNotify
     * @return
     */
    private boolean saveMode(final int mode, boolean needNotify) {
        // Any exception is caught and turned into a false return; in that case currentMode keeps
        // its old value.
        try {
            Logger2.debug(TAG, "----->saveMode mode:" + mode + "   bNotify: " + needNotify);
            // Before saving a pregnancy mode, the stored pregnancy prepare time is reset.
            if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).resetPragnancyPrepareTime(context);
            } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
            }
            int lastMode;
            // 按切换来源换算保存时使用的来源值
            switch (pendingMode) {
                case MODE_PERIOD:
                    lastMode = 2;
                    break;
                case MODE_PREGNANCY:
                    lastMode = 5;
                    break;
                case MODE_PREPARE:
                    lastMode = 1;
                    break;
                case MODE_OTHER_5:
                    lastMode = 5;
                    break;
                case MODE_OTHER_6:
                    lastMode = 6;
                    break;
                case MODE_OTHER_7:
                    lastMode = 13;
                    break;
                case MODE_OTHER_8:
                    lastMode = 8;
                    break;
                case MODE_OTHER_11:
                    lastMode = 11;
                    break;
                case MODE_OTHER_12:
                    lastMode = 12;
                    break;
                default:
                    lastMode = 4;
                    break;
            }
            boolean success = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).setIdentifyModelValue(mode, lastMode);
            // The protocol notifications run later on the main thread, while the EventBus event is
            // posted right away on the calling thread, so subscribers can see ModeChangeEvent
            // before those notifications run.
            if (needNotify) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).doNotificationPregnancyModeChange(mode);
                        ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).doNotificationCalendarChange(true);
                        ExtendOperationController.getInstance().dispatch(-1001, "");
                    }
                });
                EventBus.getDefault().post(new ModeChangeEvent(mode));
            }
            // currentMode is updated even when setIdentifyModelValue returns false.
            currentMode = mode;
            return success;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存模式切换记录
     * 
     * @param mode
     */
    private void saveChangeRecord(int mode) {
        // Each call overwrites the previous record, so only the latest change to mother or
        // pregnancy mode is kept.
        FileStoreProxy.putInt(KEY_CHANGE_TO_MODE, mode);
        FileStoreProxy.putLong(KEY_CHANGE_MODE_TIME, Calendar.getInstance().getTimeInMillis());
    }

    /**
     * 显示模式切换Toast
     * 
     * @param mode
     */
    public void showModeChangeToast(final int mode) {
        // The mode is matched against protocol values only when the delayed runnable runs, 500 ms
        // later; 10 selects the mate text, and any unmatched value selects the period text.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String s = "";
                if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
                    s = DynamicLangController.getPluginString(R.string.mode_change_toast_mother);
                } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
                    s = DynamicLangController.getPluginString(R.string.mode_change_toast_sybero);
                } else if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                    s = DynamicLangController.getPluginString(R.string.mode_change_toast_pregnancy);
                } else if (mode == 10) {
                    s = DynamicLangController.getPluginString(R.string.mode_change_toast_mate);
                } else {
                    s = DynamicLangController.getPluginString(R.string.mode_change_toast_period);
                }
                // The toast is skipped when the looked-up string is empty.
                if (StringUtils.isNotEmpty(s)) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), s);
                }
            }
        }, 500);


    }
    /**
     * onExcute reads the pregnancy start time and the due time into a two-element array, and
     * onFinish branches on that result; each outcome reaches callback through a
     * ModeYuchanqiController method or through onError.
     */
    public void showModeSwitchDialog(final  Activity activity, final int targetMode, final ModeIntentParam param,final ModeYuchanqiController.OperationCallback callback) {
        TaskGroupHelper.addTask(activity, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The name dueDate holds the pregnancy start time; yuchanDate holds the value from
                // getPregnancyYuchanTime.
                Calendar dueDate = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();
                Calendar yuchanDate = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyYuchanTime();
                return new Calendar[]{dueDate, yuchanDate};
            }

            @Override
            public void onFinish(Object result) {
                Calendar[] calendars = (Calendar[]) result;
                // A null result or an array that is not two elements long ends with onError(-1),
                // and no dialog is shown.
                if(calendars != null && calendars.length == 2){
                    Calendar dueDate = calendars[0];
                    Calendar yuchanDate = calendars[1];

                    // -1 stays when there is no start time, which sends the flow into the first
                    // branch below.
                    int days = -1;
                    if (dueDate != null) {
                        days = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(dueDate, Calendar.getInstance());
                    }

                    final String dateStr = DateFormatUtil.getFormatter().format("yyyy.MM.dd", yuchanDate);
                    final String modeName = SetModeHelper.getModeSettingTitle(targetMode);
                    final ModeYuchanqiController controller = ModeYuchanqiController.getInstance();
                    // Example: 20 days since the start goes to showPregnancyOperationMenu, and 3
                    // days goes to a confirmation dialog. A mother target goes to handleNextStep
                    // in either branch.
                    if(days < 0 || days > DAYS_THRESHOLD){

                        if(targetMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()){
                            controller.handleNextStep(activity,dueDate,param,callback);
                        }else {
                            controller.showPregnancyOperationMenu(activity,dueDate,days,dateStr,targetMode,modeName,callback);
                        }
                    }else {
                        // The generic title is filled in with the target mode's name; it is used
                        // as is only by the last else, where the message body stays empty.
                        String  title = String.format(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_5), modeName);

                        StringBuilder sb = new StringBuilder();
                        if(targetMode ==ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()){
                            title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_start_jingqi);
                            // The body is the mode text followed by the due-date label and the
                            // date wrapped in full-width parentheses.
                            sb.append(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_6_jingqi));
                            sb.append("（");
                            sb.append(DynamicLangController.getPluginString(R.string.yunyu_mode_set_yuchan));
                            sb.append(dateStr);
                            sb.append("）");
                            controller.showDeleteConfirm(activity,title,sb.toString(),dueDate,callback);

                        }else if(targetMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()){
                            title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_start_sybero);
                            sb.append(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_6_sybero));
                            sb.append("（");
                            sb.append(DynamicLangController.getPluginString(R.string.yunyu_mode_set_yuchan));
                            sb.append(dateStr);
                            sb.append("）");
                            controller.showDeleteConfirm(activity,title,sb.toString(),dueDate,callback);

                        }else if(targetMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()){
                            controller.handleNextStep(activity,dueDate,param,callback);
                        }else {
                            // Targets other than normal, preparing and mother get the generic
                            // title with an empty message.
                            controller.showDeleteConfirm(activity,title,sb.toString(),dueDate,callback);
                        }

                    }

                }else {
                    if(callback!=null)callback.onError(-1);
                }
            }
        });
    }
    
    public boolean changeMode(final int mode, int type) {
        // Must come before saveMode, which reads pendingMode to choose lastMode.
        pendingMode = type;
        final boolean success = saveMode(mode, true);
        if (success) {
            // 记录切换日志
            if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER() /* 育儿 */) {
                saveChangeRecord(ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER());
            } else {
                if (mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                    saveChangeRecord(ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY());
                }
            }
            // Stored as true only when the new mode is pregnancy, and set back to false after any
            // other successful change.
            FileStoreProxy.putBoolean("update_pregnancy_baby_suggest_change_mode",
                   mode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY());
            //统计结束经期的数据
            if(type == MODE_PREPARE) {
                String toChinese = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_7);
                // saveMode has already set currentMode to mode unless it threw, so this switch in
                // practice looks at the new mode; a value outside 0–3 keeps the string_7 label.
                int oldMOde = currentMode;
                switch (oldMOde) {
                    case MODE_PERIOD://经期
                        toChinese = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_7);
                        break;
                    case MODE_PREGNANCY://怀孕
                        toChinese = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_9);
                        break;
                    case MODE_PREPARE://备孕
                        toChinese = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_8);
                        break;
                    case MODE_BABY:
                        toChinese = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_10);
                        break;
                }
                // Only modes 0–3 and 10 produce an event, and 10 reuses the baby event name; any
                // other mode is not counted.
                switch (mode) {
                    case MODE_PERIOD://经期
                        StatisticsManager.onEvent(AppContextHolder.getContext(), "jldb-jq", toChinese);
                        Logger2.info(TAG, toChinese + "-经期");
                        break;
                    case MODE_PREGNANCY://怀孕
                        StatisticsManager.onEvent(AppContextHolder.getContext(), "jldb-hy", toChinese);
                        Logger2.error(TAG, toChinese + "-怀孕");
                        break;
                    case MODE_PREPARE://备孕
                        StatisticsManager.onEvent(AppContextHolder.getContext(), "jldb-by", toChinese);
                        Logger2.error(TAG, toChinese + "-备孕");
                        break;
                    case MODE_BABY://育儿
                        StatisticsManager.onEvent(AppContextHolder.getContext(), "jldb-ye", toChinese);
                        Logger2.error(TAG, toChinese + "-育儿");
                        break;
                    case 10://伴侣
                        StatisticsManager.onEvent(AppContextHolder.getContext(), "jldb-ye", toChinese);
                        Logger2.error(TAG, toChinese + "-伴侣");
                        break;

                }
            }
        } else {// 失败
            // On failure only a retry toast is shown, and listeners are still notified with
            // success false.
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.failed_to_retry));
        }

        // Posted so listeners run on the main thread after the current message. Because
        // currentMode is read when the runnable runs, fromMode usually equals mode.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyListeners(success, currentMode, mode);
            }
        });
        return success;
    }

    /**
     * 通知所有监听者
     * 
     * @param success
     * @param fromMode
     * @param toMode
     */
    private void notifyListeners(boolean success, int fromMode, int toMode) {
        for (ModeChangeListener listener : listeners) {
            listener.onModeChanged(success, fromMode, toMode);
        }
    }

    /**
     * 确认结束怀孕
     * 
     * @param activity
     * @param finishCallback
     */
    public void confirmEndPregnancy(Activity activity, final ResultCallback finishCallback) {
        Calendar calendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();
        Calendar endCal = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyEndByCalendarStart(calendar);

        // Only when the end date worked out from the start falls on today's calendar day is the
        // user asked; on any other day the flow reports onSuccess right away, with no dialog and
        // nothing removed.
        if (!ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isYearMonthDaySame(endCal, Calendar.getInstance())) {
            if (finishCallback != null) {
                finishCallback.onSuccess();
            }
            return;
        }

        final ConfirmDialog dialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_12),
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_13));
        // The OK button removes the pregnancy, while the cancel button and dismissing the dialog
        // both lead to onCancel.
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onCancle() {
                if (finishCallback != null) {
                    finishCallback.onCancel();
                }
            }

            @Override
            public void onOk() {
                removePregnancy(finishCallback);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (finishCallback != null) {
                    finishCallback.onCancel();
                }
            }
        });
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_16));
        dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_17));
        dialog.show();
    }

    /**
     * 移除怀孕数据
     * 
     * @param finishCallback
     */
    private void removePregnancy(final ResultCallback finishCallback) {
        Calendar dueDate = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();
        // With no pregnancy start time there is nothing to remove, so the failure toast is shown
        // and the flow reports onCancel.
        if (dueDate == null) {
            ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_14));
            if (finishCallback != null) {
                finishCallback.onCancel();
            }
            return;
        }
        // Removal reports back through Callback2. The result is handled on the top activity's UI
        // thread, so if there is no top activity or it is finishing, neither toast is shown and
        // finishCallback is never called.
        ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).removePregnancyByStart(dueDate, new Callback2<Boolean>() {
            @Override
            public void call(final Boolean success) {
                Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_15));
                                if (finishCallback != null) {
                                    finishCallback.onSuccess();
                                }
                            } else {
                                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_14));
                                if (finishCallback != null) {
                                    finishCallback.onCancel();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * calls to be fully removed.
     */
    public void removeListener(ModeChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Result of confirmEndPregnancy: onSuccess when removal succeeded or no question was needed,
     * and onCancel when the user declined or removal failed.
     */
    public interface ResultCallback {
        void onSuccess();

        void onCancel();
    }

    /**
     * 获取模式的index
     * @param currentMode
     * @return
     */
    public int getModeIndex(int currentMode) {
        // Maps the four protocol mode values to 0–3; any other value returns 0, the same as normal
        // mode.
        int index=0;
        if (currentMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()) {
            index = 0;
        } else if (currentMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            index = 1;
        } else if (currentMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY() ) {
            index = 2;
        } else if (currentMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
            index = 3;
        }
        return index;
    }
    public String getModeInfoButton(int currentMode){
        try {
            // The config key adds the mode number to a fixed prefix, for example mode 2 reads
            // "mode_info_btn_2". An empty value or an exception falls back to getModeTitle.
            String sideTitle = ConfigCenterImpl.getInstance().getString(AppContextHolder.getContext(), "quavolix_app_setting", "mytab_guide", "mode_info_btn_" + currentMode);
            if(!StringUtils.isEmpty(sideTitle)){
                return  sideTitle;
            }else {
                return getModeTitle(currentMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getModeTitle(currentMode);
        }
    }
    public String getModeTitle(int currentMode){
        // Same mapping as getDefaultModeTitle, with period as the fallback for any value outside
        // 0–3.
        String modeName = DynamicLangController.getPluginString(R.string.identify_record_period);
        if (currentMode == MODE_PERIOD) {
            modeName = DynamicLangController.getPluginString(R.string.identify_record_period);
        } else if (currentMode == MODE_PREPARE) {
            modeName = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_3);
        } else if (currentMode == MODE_PREGNANCY) {
            modeName = DynamicLangController.getPluginString(R.string.identify_record_pregnancy);
        } else if (currentMode == MODE_BABY) {
            modeName = DynamicLangController.getPluginString(R.string.identify_record_mother);
        }
        return modeName;
    }

    public String getModeInfoPic(int currentMode){
        try {
            // Returns "" when the config value is missing or the lookup throws, so callers must
            // handle an empty result.
            String mode_info_pic_ = ConfigCenterImpl.getInstance().getString(AppContextHolder.getContext(), "quavolix_app_setting", "mytab_guide", "mode_info_pic_" + currentMode);
            if(!StringUtils.isEmpty(mode_info_pic_)){
                return  mode_info_pic_;
            }else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getModeGuideDrawable(int currentMode){
        // Period artwork is the default for any value outside 0–3.
        int res = R.drawable.guide_dialog_period;
        if (currentMode == MODE_PERIOD) {
            res = R.drawable.guide_dialog_period;
        } else if (currentMode == MODE_PREPARE) {
            res = R.drawable.guide_dialog_sybero;
        } else if (currentMode == MODE_PREGNANCY) {
            res = R.drawable.guide_dialog_huaiyun;
        } else if (currentMode == MODE_BABY) {
            res = R.drawable.guide_dialog_yuer;
        }
        return res;
    }

    public String getModeSidePic(int currentMode){
        try {
            // Same lookup pattern as getModeInfoPic with the "mode_side_pic_" prefix; it gives ""
            // on a missing value or an error.
            String side_pic_ = ConfigCenterImpl.getInstance().getString(AppContextHolder.getContext(), "quavolix_app_setting", "mytab_guide", "mode_side_pic_" + currentMode);
            if(!StringUtils.isEmpty(side_pic_)){
                return  side_pic_;
            }else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public int getModeSideIcon(int currentMode){
        // Maps the local constants 0–3 to side icons, with the period icon for any other value.
        int drawable = R.drawable.sfxz_icon_jingqi;
        if (currentMode == MODE_PERIOD) {
            drawable = R.drawable.sfxz_icon_jingqi;
        } else if (currentMode == MODE_PREGNANCY) {
            drawable = R.drawable.sfxz_icon_huaiyun;
        } else if (currentMode == MODE_PREPARE) {
            drawable = R.drawable.sfxz_icon_sybero;
        } else if (currentMode == MODE_BABY) {
            drawable = R.drawable.sfxz_icon_lama;
        }
        return drawable;
    }
    /**
     * 获取当前模式需要显示的侧边栏的title
     * @param currentMode
     * @return
     */
    public String getModeSideTitle(int currentMode) {
        /*
         * 1. 读取配置中对应的文案，优先展示
         * 2. 读取内置文案
         * */
        try {
            // A configured title wins over the built-in one; empty config or an exception falls
            // back to getDefaultModeTitle.
            String sideTitle = ConfigCenterImpl.getInstance().getString(AppContextHolder.getContext(), "quavolix_app_setting", "mytab_guide", "mode_side_title_" + currentMode);
            if(!StringUtils.isEmpty(sideTitle)){
                return  sideTitle;
            }else {
                return getDefaultModeTitle(currentMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getDefaultModeTitle(currentMode);
        }

    }
    public void selectMode(final int  targetMode,final int  source){
        // Refreshes currentMode from the stored mode first, so handleModeChange compares the
        // target against the saved state, not a value left from an earlier call.
        currentMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        // 切换到育儿模式时，非怀孕状态先加载宝宝列表，怀孕状态走宝宝模式检查
        if (targetMode == MODE_BABY && currentMode != MODE_PREGNANCY) {
            // Only a non-null result from loadBabyList goes on to handleModeChange; a null result
            // ends the selection without opening any page.
            ModeMotherController.newInstance().loadBabyList(currentMode, targetMode, source, new callback.ResultCallback() {
                @Override
                public void onResult(Object object) {
                    if (object != null) {
                        handleModeChange(targetMode, source);
                    }
                }
            });
        } else if (targetMode == MODE_BABY && currentMode == MODE_PREGNANCY) {
            // When checkToMotherMode returns normally, handleModeChange is not called here; it is
            // called only if getting the top activity or the check throws.
            try {
                BabyModeController.create2(WatcherManager2.getInstance().getActivityWatcher().getTopActivity(), source).checkToMotherMode();
            } catch (Exception e) {
                e.printStackTrace();
                handleModeChange(targetMode, source);
            }
        } else {
            handleModeChange(targetMode, source);
        }


    }
}
