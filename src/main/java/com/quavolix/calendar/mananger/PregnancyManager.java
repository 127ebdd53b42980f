/*
 * Keeps one user's pregnancy records: reads them from a per-user PregnancyDatabase through a
 * lazily filled in-memory list, builds or edits PregnancyModel objects, and passes them to
 * PregnancySyncController to add, update, stop, record a birth or delete, with results reported
 * through callbacks. Reads go through getPregnancies, which hands out clones, so edits made in
 * endPregnancy and terminatePregnancy reach storage only through the sync call that follows them.
 * Every forUser or getInstance call builds a new instance, so the cached list lasts only as long
 * as that instance. The end code on a model picks the sync call: 2 goes to postBabyForPregnancy, 3
 * to stopPregnancy and 4 to deletePregnancy.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.PregnancySyncController;
import com.quavolix.calendar.db.PregnancyDatabase;
import com.quavolix.calendar.db.trace.TraceDataControl;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.sync.CalendarTimeComparator;
import com.quavolix.calendar.sync.PregnancyStatusHelper;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.common.event.UpdatePregnancyEvent;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.account.mate.AccountMateManager;
import callback.ResultCallback;
import common.callback.Callback2;

/**
 * 怀孕记录管理类
 */
public class PregnancyManager extends PregnancyBaseManager {

    public static final int NORMAL_PREGNANCY_DAYS = 280;
    /**
     * Upper day limit used by savePregnancy: a start date within this many days of today lets the
     * stored end be moved to today.
     */
    public static final int MAX_PREGNANCY_DAYS = 294;//280 + 14;
    /**
     * Normal term of 280 days less 14, giving 266.
     */
    public static final int MIN_PREGNANCY_DAYS = 280 - 14;
    /**
     * Filled on first read by getPregnancies and emptied by clearCache; an empty list counts as
     * not loaded, so the next read goes back to the database.
     */
    private ArrayList<PregnancyModel> pregnancies;  //内存缓存管理
    private String TAG = "PregnancyManager";
    /**
     * Fixed at construction; reset and replaceAll check whether it is at most 0.
     */
    private long userId;
    private PregnancyDatabase pregnancyDao;   //数据库查询add,delete,edit


    private PregnancyManager(long userId) {
        this.userId = userId;
        pregnancyDao = new PregnancyDatabase(userId);
    }

    /**
     * Counts as overlapping when either endpoint of model, start checked first, lies within
     * compareModel's start and end bounds, both bounds inclusive; a null on either side never
     * overlaps.
     */
    private boolean isOverlapping(PregnancyModel model, PregnancyModel compareModel) {
        if (model == null || compareModel == null) {
            return false;
        }

        if (CalendarHelper.daysBetweenSigned(compareModel.getCalendarStart(), model.getCalendarStart()) >= 0
                && CalendarHelper.daysBetweenSigned(compareModel.getCalendarEnd(), model.getCalendarStart()) <= 0) {
            return true;
        }
        if (CalendarHelper.daysBetweenSigned(compareModel.getCalendarStart(), model.getCalendarEnd()) >= 0
                && CalendarHelper.daysBetweenSigned(compareModel.getCalendarEnd(), model.getCalendarEnd()) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Stops at the first element that overlaps current; an empty list gives false.
     */
    private boolean hasOverlap(PregnancyModel current, ArrayList<PregnancyModel> pregnancyModels) {
        for (int i = 0; i < pregnancyModels.size(); i++) {
            PregnancyModel p = pregnancyModels.get(i);
            if (isOverlapping(current, p)) {
                // 如果两个日期有重合, 返回true.
                return true;
            }
        }
        return false;
    }

    public static PregnancyManager forUser(long userId) {
        return new PregnancyManager(userId);
    }

    /**
     * 终止怀孕
     *
     * @return 终止的数据
     */
    private PregnancyModel endPregnancy(Calendar start, Calendar end, int endType) {
        // Picks the first model whose start falls on the same day as start, then marks it closed,
        // born, unsynced and ended with endType, and moves its end to the given date. Because the
        // list holds clones, the cache is left as it was. No match or any exception yields null.
        try {
            List<PregnancyModel> pregnancies = getPregnancies();
            for (int i = 0; i < pregnancies.size(); i++) {
                PregnancyModel dbModel = pregnancies.get(i);
                if (CalendarHelper.isSameDay(dbModel.getCalendarStart(), start)) {
                    dbModel.setbOpen(false);
                    dbModel.setBabyOut(true);
                    dbModel.setHasSyc(false);
                    dbModel.setPregnancy_end(endType);
                    Calendar oldEnd = null;
                    if (dbModel.getCalendarEnd() != null) {
                        oldEnd = (Calendar) dbModel.getCalendarEnd().clone();
                    }

                    dbModel.setCalendarEnd(end);
                    return dbModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 终止怀孕
     *
     * @return 开始时间一样的数据
     */
    private PregnancyModel terminatePregnancy(Calendar start) {
        // Like endPregnancy but only stamps end code 4 and clears the synced flag, leaving the
        // dates and open state alone; null when no start date matches.
        try {
            ArrayList<PregnancyModel> pregnancies = getPregnancies();
            for (int i = 0; i < pregnancies.size(); i++) {
                PregnancyModel dbModel = pregnancies.get(i);
                if (CalendarHelper.isSameDay(pregnancies.get(i).getCalendarStart(), start)) {
                    dbModel.setPregnancy_end(4);
                    dbModel.setHasSyc(false);
                    return dbModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Passes the model's start, end and due date, plus the earlier end, as extra calendars to
     * persistPregnancies.
     */
    @WorkerThread
    private void persistWithCalendar(PregnancyModel model, Calendar oldEnd,
                                     List<PregnancyModel> pregnancies) {
        persistPregnancies(pregnancies, model.getCalendarStart(), model.getCalendarEnd(), model.getCalendarYuchan(), oldEnd);
    }

    @WorkerThread
    private void persistModel(PregnancyModel model, List<PregnancyModel> pregnancies) {
        persistPregnancies(pregnancies, model.getCalendarStart(), model.getCalendarEnd(), model.getCalendarYuchan());
    }

    /**
     * Tracing is told about the changed list before the DAO call, so a listener sees the change
     * even if the DAO call then throws.
     */
    @WorkerThread
    private void persistPregnancies(List<PregnancyModel> pregnancies, Calendar... calendars) {
        TraceDataControl.getInstance().onPregnancyChanged(pregnancies);
        pregnancyDao.removeAll(pregnancies);
    }


    /**
     * Builds a new manager keyed to the signed-in account's user id on every call; the context
     * argument plays no part.
     */
    public static PregnancyManager getInstance(Context context) {
        long userId = AccountMateManager.getInstance().getUserId();
        return forUser(userId);
    }


    /**
     * 获取指定日期所属的怀孕期间
     */
    public
    @Nullable
    PregnancyModel getPregnancyAt(Calendar day) {
        // Searches a fresh clone of the list, so the returned model can be edited without touching
        // the cache.
        return findPregnancyAt(day, getPregnancies());
    }

    /**
     * The range for each model runs from its start to its end, or to its due date when the end is
     * null; both ends are inclusive and the first match in list order wins. For example, a start
     * of Jan 1 with no end and a due date of Oct 8 matches a day of Mar 1. Models with neither end
     * nor due date are skipped.
     */
    public
    @Nullable
    PregnancyModel findPregnancyAt(Calendar day, List<PregnancyModel> pregnancies) {

        if (day == null || pregnancies == null) return null;
        for (PregnancyModel m : pregnancies) {
            Calendar calendarEnd;
            if (m.getCalendarEnd() == null) {
                calendarEnd = m.getCalendarYuchan();
            } else {
                calendarEnd = m.getCalendarEnd();
            }
            if (calendarEnd != null && DateUtil.daysBetween(m.getCalendarStart(), day) >= 0 && DateUtil.daysBetween(calendarEnd, day) <= 0) { //如果选择日期在右指针日期之左并且在左指针日期之右 则是该孕期中的数据
                return m;
            }
        }
        return null;
    }

    /**
     * Returns the DAO's ordered list itself, not copies, or an empty list when the DAO gives null
     * or throws; it never touches the cache.
     */
    public
    @NonNull
    ArrayList<PregnancyModel> queryHistoryPregnancyList() {
        ArrayList<PregnancyModel> pregnancies = new ArrayList<>();
        try {
            ArrayList<PregnancyModel> stored = pregnancyDao.getAllPregnanciesOrdered();
            if (stored != null) {
                return stored;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pregnancies;
    }

    /**
     * Never returns null: on a null DAO, a null result or any exception it returns an empty list.
     * Null entries are dropped and the rest are cloned one by one.
     */
    @Override
    public
    @NonNull
    ArrayList<PregnancyModel> getPregnancies() {
        try {
            if (pregnancies == null || pregnancies.size() == 0) {
                if (null != pregnancyDao) {
                    pregnancies = pregnancyDao.getAllPregnancies();
                }
            }
            if (pregnancies == null) {
                return new ArrayList<>();
            } else {
                ArrayList<PregnancyModel> pregnancyModels = new ArrayList<>();
                for (PregnancyModel m : pregnancies) {
                    if (m == null) continue;
                    pregnancyModels.add(m.clone());
                }
                return pregnancyModels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();

    }


    /**
     * 保存怀孕信息
     */
    @WorkerThread
    public void savePregnancy(Calendar start, Calendar end, final ResultCallback callback) {
        // The due date entered as end is cloned twice, once for the stored end and once for the
        // due date, so moving the end to today leaves the due date unchanged.
        try {
            /**
             * 预产期在今天之后且开始日期距今不超过最大孕期天数时，结束日期取今天
             */
            Calendar calendarEidend = (Calendar) end.clone();
            Calendar calendarYuchan = (Calendar) end.clone();
            boolean headSaveAsToday = (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), end) < 0)
                    && (CalendarHelper.daysBetweenSigned(start, Calendar.getInstance()) <= MAX_PREGNANCY_DAYS);
            if (headSaveAsToday) {
                Calendar calendarToday = Calendar.getInstance();
                calendarEidend.setTimeInMillis(calendarToday.getTimeInMillis());
            }

            // The new model starts open with no tid or gestation id; it only gets them by taking
            // over an existing record in the loop below.
            PregnancyModel current = createPregnancy(start, calendarEidend, calendarYuchan);

            List<PregnancyModel> pregnancies = getPregnancies();
            if (pregnancies != null && pregnancies.size() >= 1) {

                List<PregnancyModel> conflictVirtuals = new ArrayList<>();
                for (PregnancyModel pregnancyModel : pregnancies) {
                    // The first overlapping record ends the scan: a record already on the server
                    // (gestation id above 0) hands its tid and gestation id to current, which
                    // turns the save into an update; otherwise current itself is marked with end
                    // code 4 and queued for deletion.
                    if (isOverlapping(current, pregnancyModel)) {
                        Logger2.log(TAG, "孕期冲突，删除之");
                        if (pregnancyModel.getGestation_id() > 0) {
                            current.setTid(pregnancyModel.getTid());
                            current.setGestation_id(pregnancyModel.getGestation_id());
                        } else {
                            current.setPregnancy_end(4);
                            conflictVirtuals.add(current);
                        }
                        break;
                    }
                    // An existing record with end code 1 is handled the same way, but only
                    // adopting a server id stops the scan; a local-only one queues current again
                    // and the loop goes on.
                    if (pregnancyModel.getPregnancy_end() == 1) {
                        if (pregnancyModel.getGestation_id() > 0) {
                            current.setTid(pregnancyModel.getTid());
                            current.setGestation_id(pregnancyModel.getGestation_id());
                            break;
                        } else {
                            current.setPregnancy_end(4);
                            conflictVirtuals.add(current);
                        }
                    }

                }
                // The queued deletion runs on a background task, so it may finish after the sync
                // call below has started.
                scheduleDelete(conflictVirtuals);
                if (current.getGestation_id() > 0) {
                    // update
                    PregnancySyncController.getInstance().updatePregnancy(current, callback);
                } else {
                    // add
                    PregnancySyncController.getInstance().postPregnancy(current, callback);
                }
            } else {
                PregnancySyncController.getInstance().postPregnancy(current, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }

    /**
     * Same as the two-argument form with containDelete set to false.
     */
    public Map<Calendar, Integer> getDateIndexMap(List<PregnancyModel> pregnancies) {
        return getDateIndexMap(pregnancies, false);
    }

    public Map<Calendar, Integer> getDateIndexMap(List<PregnancyModel> pregnancies, boolean containDelete) {
        // Keys are ordered by CalendarTimeComparator, so dates that compare equal across models
        // share one entry, and the flags of the model processed last win. Each model adds its
        // start, end and due date, each with flags computed against the whole list.
        Map<Calendar, Integer> index = new TreeMap<>(new CalendarTimeComparator());
        for (PregnancyModel pregnancyModel : pregnancies) {
            int val = PregnancyStatusHelper.computeStatusFlags(pregnancyModel.getCalendarStart(), pregnancies, containDelete);
            index.put(pregnancyModel.getCalendarStart(), val);
            val = PregnancyStatusHelper.computeStatusFlags(pregnancyModel.getCalendarEnd(), pregnancies, containDelete);
            index.put(pregnancyModel.getCalendarEnd(), val);
            val = PregnancyStatusHelper.computeStatusFlags(pregnancyModel.getCalendarYuchan(), pregnancies, containDelete);
            index.put(pregnancyModel.getCalendarYuchan(), val);
        }
        return index;
    }


    /**
     * Synchronized so two replacements on the same instance cannot interleave their clear and
     * write steps.
     */
    public synchronized void replaceAll(List<PregnancyModel> pregnancyModels) {
        try {
            // Tracing is off for the whole swap and is switched back on in finally, even when a
            // step throws.
            TraceDataControl.getInstance().setEnabled(false);
            // The previous count is read before the database is cleared, because the shrink check
            // below needs the size from before the swap.
            int size = 0;
            if (getPregnancies() != null) {
                size = getPregnancies().size();
            }
            clearDb();
            if (pregnancyModels != null && pregnancyModels.size() > 0) {
                pregnancyDao.removeAll(pregnancyModels);
                // The pregnancy reminder is removed only when the list shrinks and userId <= 0.
                if (pregnancyModels.size() < size && userId <= 0) {
                    CalendarController2.getInstance().getConfigProvider().removePregnancyReminder();
                }
                // The update event is posted only when the incoming list is non-empty; an empty or
                // null list clears the database without any event.
                EventBus.getDefault().post(new UpdatePregnancyEvent());
            }
        } finally {
            TraceDataControl.getInstance().clearEnabled();
        }
    }

    public void clearDb() {
        pregnancyDao.isEmpty();
    }

    public void handleDirtyPregnancyList(List<PregnancyModel> pregnancyModels, final Callback2<Boolean> callback) {
        PregnancySyncController.getInstance().deletePregnancies(pregnancyModels, callback);
    }


    /**
     * When no model starts on that day the callback, if there is one, gets false and nothing is
     * sent.
     */
    public void terminateAndSync(Calendar start, final Callback2<Boolean> callback) {
        final PregnancyModel em = terminatePregnancy(start);
        if (em == null) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        PregnancySyncController.getInstance().deletePregnancy(em, callback);
    }


    /**
     * Uses end code 3, so endPregnancyWithCode routes the result to stopPregnancy.
     */
    public void finishPregnancy(Calendar start, Calendar end, Callback2<Boolean> callback) {
        endPregnancyWithCode(start, end, 3, callback);
    }


    /**
     * Closes the current DAO first. A new one is opened only when userId is at most 0; otherwise
     * pregnancyDao stays null, and getPregnancies then falls back to an empty list.
     */
    public void reset() {
        if (pregnancyDao != null) {
            pregnancyDao.close();
            pregnancyDao = null;
        }
        if (userId <= 0) {
            pregnancyDao = new PregnancyDatabase(userId);
        }
        clearCache();

    }


    public boolean removePregnancy(PregnancyModel model) {
        return pregnancyDao.removeModel(model);
    }


    /**
     * 生子
     */
    public void finishBirth(PregnancyModel current, Calendar end, Callback2<Boolean> callback) {
        // The birth date becomes both the end and the due date. The model is closed, marked born,
        // given code 2 and marked unsynced before it is sent; if anything throws, the callback
        // gets false.
        try {
            current.getCalendarStart();
            current.setCalendarEnd(end);
            current.setBabyOut(true);
            current.setbOpen(false);
            current.setCalendarYuchan(end);
            current.setPregnancy_end(2);
            current.setHasSyc(false);
            PregnancySyncController.getInstance().postBabyForPregnancy(current, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.call(false);
        }
    }

    /**
     * 重新开启怀孕
     */
    public void openPregnancy(PregnancyModel current, Calendar end, ResultCallback callback) {
        // Reopens in place: it clears the born flag, sets code 1, moves the end and sends an
        // update, leaving the due date alone.
        try {
            current.getCalendarStart();
            current.setCalendarEnd(end);
            current.setBabyOut(false);
            current.setbOpen(true);
            current.setPregnancy_end(1);
            current.setHasSyc(false);
            PregnancySyncController.getInstance().updatePregnancy(current, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }
    }

    /**
     * 只修改结束时间
     */
    public void updateEndDate(final PregnancyModel model, Calendar end, @NonNull final ResultCallback callback) {
        // A null model returns without calling the callback at all.
        if (model == null) {
            return;
        }
        try {
            // The clones throw when the end or due date is null, so such a model ends in the catch
            // with false. Success is whatever saveToDb returns; this path only saves locally and
            // does not call updatePregnancy.
            Calendar oldEnd = (Calendar) model.getCalendarEnd().clone();
            Calendar oldYuchan = (Calendar) model.getCalendarYuchan().clone();
            model.setCalendarEnd(end);
            model.setHasSyc(false);
            callback.onResult(PregnancySyncController.getInstance().saveToDb(model));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }

    }

    /**
     * 不经过检查（如交叉）直接修改预产期并同步
     */
    public void updateDueDate(final PregnancyModel current, final Calendar calendarYuchan, @NonNull final ResultCallback callback) {
        try {
            Calendar oldEnd = (Calendar) current.getCalendarEnd().clone();
            Calendar oldYuchan = (Calendar) current.getCalendarYuchan().clone();
            // Setting the end to the new due date too keeps both dates the same after the change.
            current.setCalendarYuchan(calendarYuchan);
            current.setCalendarEnd(calendarYuchan);
            current.setHasSyc(false);
            PregnancySyncController.getInstance().updatePregnancy(current, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        }

    }

    /**
     * The model starts open, with no ids or end code set.
     */
    public PregnancyModel createPregnancy(Calendar start, Calendar end, Calendar calendarYuchan) {
        PregnancyModel pregnancyModel = new PregnancyModel();
        pregnancyModel.setCalendarStart(start);
        pregnancyModel.setCalendarEnd(end);
        pregnancyModel.setCalendarYuchan(calendarYuchan);
        pregnancyModel.setbOpen(true);
        return pregnancyModel;
    }

    /**
     * Clears the list in place so later reads reload from the database; if clearing throws, the
     * reference is dropped instead, which has the same effect on the next read.
     */
    public void clearCache() {
        try {
            if (pregnancies != null) {
                pregnancies.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            pregnancies = null;
        }
    }

    /**
     * The code is stamped onto the model by endPregnancy and then read back to pick the sync call.
     * For example, code 3 goes to stopPregnancy, while code 1 matches no branch, so the callback
     * gets false and the edited clone is discarded.
     */
    public void endPregnancyWithCode(Calendar start, Calendar end, int code, final Callback2<Boolean> callback) {
        final PregnancyModel em = endPregnancy(start, end, code);
        if (em == null) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        if (em.getPregnancy_end() == 3) {
            PregnancySyncController.getInstance().stopPregnancy(em, callback);
        } else if (em.getPregnancy_end() == 2) {
            PregnancySyncController.getInstance().postBabyForPregnancy(em, callback);
        } else if (em.getPregnancy_end() == 4) {
            PregnancySyncController.getInstance().deletePregnancy(em, callback);
        } else {
            if (callback != null) {
                callback.call(false);
            }
        }
    }

    /**
     * A null or empty list returns false without reaching the DAO; otherwise the result is the
     * DAO's own result.
     */
    public boolean deleteList(List<PregnancyModel> models) {
        if (models != null && models.size() > 0) {
            return pregnancyDao.saveList(models);
        } else {
            return false;
        }
    }

    /**
     * Runs deleteList on a TaskManager task named pregnancy_manager_del_list, so the caller does
     * not wait and the boolean result is lost.
     */
    public void scheduleDelete(final List<PregnancyModel> list) {
        TaskManager.getInstance().submitRunnable("pregnancy_manager_del_list", new Runnable() {
            @Override
            public void run() {
                deleteList(list);
            }
        });
    }


    public boolean isIntelPregnancy(long tid) {
        return CalendarController2.getInstance().deleteDatabase2("intel_pregnancy", tid);
    }

    public PregnancyModel getLatestPregnancy() {
        return pregnancyDao.getCurrent();
    }

    /**
     * Reads straight from the DAO, bypassing both the cache and the cloning done by
     * getPregnancies.
     */
    public List<PregnancyModel> loadPregnancies() {
        return pregnancyDao.getAllPregnancies();
    }

    public Calendar getSelectedDate() {
        // Nothing sets a selected day on the managers (the calendar screen keeps its own), so this answers today.
        return Calendar.getInstance();
    }

    public PregnancyModel getPregnancyById(long localId) {
        return pregnancyDao.getById(localId);
    }

    /**
     * A new Calendar set to the current moment on every call.
     */
    public Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    /** The pregnancy week and day at the given date, as text. */
    public String formatDate(Calendar calendar) {
        // Chains two methods inherited from PregnancyBaseManager: one works out the week and day
        // at the date, the other turns that pair into text.
        return formatWeekAndDay(getWeekAndDayAt(calendar));
    }
}
