/*
 * Serves the calendar's side of the "AccountToCalendar" protocol for the account module: sync
 * timestamp and count handling, per-user database names, the identity mode, the
 * dirty-pregnancy-data dialog state and the baby list. Most methods hand off to a singleton or a
 * freshly built helper. The per-user names come from the account module's current user id, so they
 * follow whoever is signed in at call time.
 */
package com.quavolix.calendar.procotol;

import android.app.Activity;
import android.content.Context;

import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.db.PeriodDatabase;
import com.quavolix.calendar.db.PregnancyDatabase;
import com.quavolix.calendar.db.encrypt.CalendarRecordDao;
import com.quavolix.calendar.dirtys.DirtyDialogPrefs;
import com.quavolix.calendar.dirtys.YucanqiDirtyMixManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.reduce.db.ReduceDatabase;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.sync.SynchroSaver;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.account.mate.AccountMateManager;
import app.event2.CodedEvent;
import app.task.callback.TaskCallback;
import common.callback.Callback2;

/**
 * Served under "AccountToCalendar": what the account side asks of the calendar around login and
 * sync (sync state, database names, mode values, the dirty pregnancy data dialog, the baby list).
 */
@Protocol("AccountToCalendar")
public class AccountToCalendarImpl {

    /**
     * The id comes from the account module, so the database names below change when the signed-in
     * user does.
     */
    private long getUserId() {
        return AccountMateManager.getInstance().getUserId();
    }

    public String getSyncTimestamp() {
        return SynchroSaver.getInstance(CalendarApp.getContext()).getTimestamp();
    }

    public void showDratevioDirtyDialogWithLogin(Activity activity, Callback callback) {
        YucanqiDirtyMixManager.showDirtyWithLoginDialog(activity, callback);
    }

    /**
     * Calls callback with a Boolean: whether dirty pregnancy data exists.
     */
    public void isExistDratevioDirtyData(final Callback callback) {
        // The check answers through a lambda; with a null callback the result is dropped.
        YucanqiDirtyMixManager.hasDirtyPregnancy(result -> {
            if (callback != null) {
                callback.call(result);
            }
        });
    }

    public boolean getDratevioDirtyDialogIsClosed() {
        return DirtyDialogPrefs.isDirtyDialogClosed();
    }

    public boolean getDratevioDirtyDialogWithLoginIsShow() {
        return DirtyDialogPrefs.isWithLoginDirty();
    }

    /** Mode code 0 is the normal mode. */
    public int getIdentifyModelValue_NORMAL() {
        // Fixed value that callers compare with getIdentifyModelValue.
        return 0;
    }

    public int getIdentifyModelValue() {
        // Reads the mode from the cycle manager built for the application context.
        return CalendarController2.getInstance().getCycleManagerFor(CalendarApp.getContext()).getMode();
    }

    public int getRecordCount() {
        return CalendarController2.getInstance().getCurrentRecordManager().getRecordCount();
    }

    /**
     * Refreshes the calendar controller first, then posts coded events 1003 and 1005 on the
     * default EventBus in that order.
     */
    public void onSyncSuccess() {
        CalendarController2.getInstance().notifyRefresh();
        EventBus.getDefault().post(new CodedEvent<>(1003));
        EventBus.getDefault().post(new CodedEvent<>(1005));
    }

    public void resetSyncCount(Context context) {
        // Sets the stored count of the last sync back to zero in the saver for the given context.
        SynchroSaver.getInstance(context).setLastSyncCount(0);
    }

    /** Writes 0 as the stored sync timestamp. */
    public void clearSyncCalendar() {
        SynchroSaver.getInstance(CalendarApp.getContext()).saveSyncTimestamp(0L);
    }

    public String getCurrentPeriodDbName(Context context) {
        return new PeriodDatabase(getUserId()).getDbName();
    }

    public String getCurrentPregnancyDbName(Context context) {
        // Returns the pregnancy database's table key, which serves as its name here.
        return new PregnancyDatabase(getUserId()).getTableKey();
    }

    public String getCurrentRecordDbName() {
        return new CalendarRecordDao(CalendarApp.getContext(), getUserId()).getDbName();
    }

    public void doSyncRecordToServerTask(long userId, TaskCallback callback) {
        // Syncs for the passed user id rather than the current one; the outcome goes to callback.
        SynchroController.getInstance().requestSyncWithCallback(userId, callback);
    }

    public String getReducePlanDBName(Context context) {
        return ReduceDatabase.getInstance().buildDbName(context);
    }

    public void loadBabyList(Callback2<List<BabyModel>> callback) {
        // Delegates to a new CalendarForTorneViaImp on each call.
        new CalendarForTorneViaImp().loadBabyList(callback);
    }
}
