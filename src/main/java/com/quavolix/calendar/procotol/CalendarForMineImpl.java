/*
 * Serves the "CalendarForMineShadow" protocol by forwarding calls to controllers. Baby queries and
 * edits go to BabyInfoController, pregnancy reads go to the current pregnancy manager of
 * CalendarController2, and pregnancy switches go to PregnancySyncController. Methods marked
 * @WorkerThread must be called off the main thread. closePregnancy and showLactationDialog move
 * their own work onto TaskManager, and the dialog then returns to the UI thread through the
 * activity. Asynchronous outcomes arrive through Callback2 or ResultCallback rather than return
 * values, and the class holds no state.
 */
package com.quavolix.calendar.procotol;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarSettings;
import com.quavolix.calendar.controller.PregnancySyncController;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.Calendar;
import java.util.List;

import common.callback.Callback2;
import callback.ResultCallback;

@Protocol("CalendarForMineShadow")
public class CalendarForMineImpl {

    @WorkerThread
    @NonNull
    public List<BabyModel> getBabyList() {
        return BabyInfoController.getInstance().getBabyList();
    }

    public List<BabyModel> getBabyList(long userId) {
        return BabyInfoController.getInstance().getBabyListForUser(userId);
    }

    /**
     * 同步数据
     */
    void syncWhatever() {
        SynchroController.getInstance().requestSync();
    }

    void syncBabyRecordAtOnce() {
        // The true flag is passed straight to syncBabies. Any exception it throws is printed and
        // not rethrown.
        try {
            BabyInfoController.getInstance().syncBabies(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在家庭模式（模式值 10）
     */
    boolean isInFamilyModel() {
        return BizHelper.getInstance11().getMode() == 10;
    }

    public BabyModel getMiniBaby() {
        return BabyInfoController.getInstance().getMiniBaby();
    }

    @Nullable
    @WorkerThread
    public BabyModel getOnCheckOrDefaultrBaby() {
        return BabyInfoController.getInstance().getCurrentBaby();
    }

    public BabyModel getSelectBabyModelCache() {
        return BabyInfoController.getInstance().getDefaultBaby();
    }

    public BabyModel createModel() {
        return BabyInfoController.getInstance().newBabyModel();
    }


    @WorkerThread
    public void deleteBaby(@NonNull BabyModel babyModelDB, Callback2<Boolean> callback) {
        BabyInfoController.getInstance().deleteBaby(babyModelDB, callback);
    }

    public void updateBaby(BabyModel babyModelDB, Callback2<Boolean> callback) {
        // Exceptions thrown synchronously are printed and swallowed. The callback is the only
        // channel for the outcome, and it may not fire on such a failure.
        try {
            BabyInfoController.getInstance().changeBabyInfo(babyModelDB, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHadDeleteBaby() {
        return BabyInfoController.getInstance().hasAnyBaby();
    }

    public void doNotificationCalendarChange(boolean isLog) {
        CalendarController2.getInstance().notifyEnabledChanged(isLog);
    }

    @WorkerThread
    public boolean selectBabyByVirtualBabyId(long virtualId) {
        return BabyInfoController.getInstance().selectBabyByVirtualId(virtualId);
    }

    public void createBaby(BabyModel babyModelCreate, Callback2<Boolean> callback) {
        // Exceptions get the same print-and-swallow handling as in updateBaby.
        try {
            BabyInfoController.getInstance().createBaby(babyModelCreate, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Calendar getPregnancyStartTime() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyStartCalendar();
    }

    /**
     * 根据日期获取孕期数据
     */
    public PregnancyModel getPregnancyModelWithCalendar(Calendar calendar) {
        return CalendarController2.getInstance().getCurrentPregnancyManager()
                .getPregnancyAt(calendar);
    }

    // 获取当前怀孕期间的结束日期
    // 传进来的是 预产期
    public Calendar getPregnancyEndCalendar(Calendar pregnancyStart, Calendar yuChanDate) {
        // The due date is cloned, so the caller's Calendar is never changed. If the helper's
        // signed day count from now to the due date is negative, and the count from the pregnancy
        // start to now is at most 294, the end becomes the current time. Otherwise the due-date
        // copy is returned. For example, with a negative first count, a start 290 days back gives
        // now, while a start 300 days back keeps the due date.
        Calendar pregnancyEnd = (Calendar) yuChanDate.clone();
        if (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), yuChanDate) < 0
                && CalendarHelper.daysBetweenSigned(pregnancyStart, Calendar.getInstance()) <= 294) {
            pregnancyEnd.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
        }

        return pregnancyEnd;
    }

    /**
     * 切换到怀孕
     */
    public void requestSwitch2Pregnancy(PregnancyModel pregnancyModel, ResultCallback callback) {
        PregnancySyncController.getInstance().postPregnancy(pregnancyModel, callback);
    }

    public void closePregnancy(Calendar babyOutCalendar, int babyStatus, Callback2<Boolean> callback2) {
        // The task key has the current time appended, so calls made in different milliseconds get
        // distinct keys. The pregnancy start is read when the task runs, not when closePregnancy
        // is called. endPregnancyWithCode reports the outcome through callback2.
        TaskManager.getInstance().enqueueRunnable("closePrenancy"+ System.currentTimeMillis(), "closePrenancy", new Runnable() {
            @Override
            public void run() {
                Calendar pregnancyStartCalendar = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyStartCalendar();
                CalendarController2.getInstance().getCurrentPregnancyManager().endPregnancyWithCode(pregnancyStartCalendar, babyOutCalendar, babyStatus, callback2);
            }
        });
    }

    @WorkerThread
    public boolean selectMiniBabyExcept(long exceptVirtualId) {
        return BabyInfoController.getInstance()
                .hasUnsyncedBabyFor(exceptVirtualId);
    }

    @WorkerThread
    public boolean selectMinBaby() {
        return BabyInfoController.getInstance().hasUnsyncedBaby();
    }

    public void requestSwitch2BabyBorn(PregnancyModel pregnancyModel, Callback2<Boolean> cb) {
        PregnancySyncController.getInstance().postBabyForPregnancy(pregnancyModel, cb);
    }

    public void showLactationDialog(Activity activity, ConfirmDialog.ConfirmDialogListener onClickListener) {

        // The dialog appears only when lactation is enabled and the baby is born. Otherwise onOk
        // is called at once, so callers continue as if the user had confirmed.
        if (CalendarSettings.isLactationEnabled() && CalendarSettings.isBabyBorn()) {

            TaskManager.getInstance().submitRunnable("showLactationDialog", new Runnable() {
                @Override
                public void run() {
                    // The background task only hops back to the UI thread, where the dialog must
                    // be built and shown.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ConfirmDialog dialog = new ConfirmDialog(activity, DynamicLangController.getString(R.string.calendar_CalendarForMineImpl_string_1),
                                    DynamicLangController.getString(R.string.calendar_CalendarForMineImpl_string_2));
                            dialog.setButtonOkText(DynamicLangController.getString(R.string.calendar_CalendarForMineImpl_string_3));
                            dialog.setButtonCancleText(DynamicLangController.getString(R.string.calendar_CalendarForMineImpl_string_4));
                            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                                @Override
                                public void onOk() {
                                    // OK resets the lactation state and opens the lactation page
                                    // before passing onOk on. A null listener is allowed for both
                                    // buttons.
                                    CalendarSettings.resetLactationState();
                                    CalendarSettings.openLactationPage(activity);
                                    if (onClickListener != null) {
                                        onClickListener.onOk();
                                    }
                                }

                                @Override
                                public void onCancle() {
                                    if (onClickListener != null) {
                                        onClickListener.onCancle();
                                    }
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            });
        } else {
            if (onClickListener != null) {
                onClickListener.onOk();
            }
        }
    }

}
