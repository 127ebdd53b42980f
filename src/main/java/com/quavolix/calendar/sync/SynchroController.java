/*
 * Runs calendar record synchronization with the server on a dedicated HandlerThread. Public
 * request methods only post messages, and handleMessage sends each one to a routine sequence
 * (runSync/doSync: login, baby and pre-sync checks, then uploadLocalRecords), a self-rescheduling
 * upload loop, a full sync (performSync), or a finish step. uploadLocalRecords uploads locally
 * dirty dates when a server timestamp exists and otherwise asks the server for changes.
 * handleResult then writes the returned changes into local records and periods through
 * applyServerChanges and posts a SyncEvent. The singleton's onSyncEvent handler picks that event
 * up on the main thread to persist the sync tag and timestamps.
 */
package com.quavolix.calendar.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.quavolix.calendar.R;
import com.quavolix.calendar.baby.exception.BabySyncErrorException;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.controller.PregnancySyncController;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.db.trace.RecordModelTraceData;
import com.quavolix.calendar.db.trace.TraceDataControl;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.recordflow.manager.RecordFlowController;
import com.quavolix.calendar.recordflow.manager.RecordFlowManager;
import com.quavolix.calendar.repair.DataRepairManager;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateFormatUtil;
import com.oblatia.app.common.support.AccountSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.period.base.controller.IdentityFixController;
import com.oblatia.period.base.event.TokenInvalidEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import app.AppContextHolder;
import app.event2.CodedEvent;
import app.event2.EmptyBeanD;
import app.event2.EmptyBeanT;
import app.task.callback.TaskCallback;
import home.callback.LoginCallback;
import mate.MateSelectChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SynchroController {

    private static final String TAG = "SynchroController";
    private static final String XML_NAME = "synchroXmlName";
    /**
     * Message codes read by handleMessage; each selects a different run path for the SyncRequest
     * in msg.obj.
     */
    private static final int MSG_SYNC_UPLOAD = 1;
    private static final int MSG_SYNC_FULL = 2;
    private static final int MSG_SYNC_REQUEST = 3;
    private static final int MSG_FINISH = 4;
    private static final int MSG_DEFAULT = 1;
    /**
     * Both are created once by initHandler; every sync routine below runs on this single looper
     * thread, so queued requests run one after another.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private Timer mTimer = null;
    /**
     * Tag captured by shouldSkipSync on the sync thread, carried in the posted SyncEvent and saved
     * by onSyncEvent on the main thread; null means no tag is saved after the sync.
     */
    private String mLastSyncData;
    private Context mContext;
    private SyncManager mSyncManager;
    private MateSyncHelper mCycleHelper;
    /**
     * Used as syncFromServer for requests built by sendDelayed; it is true only until the first
     * scheduled upload run finishes, after which runAndReschedule sets it to false.
     */
    private boolean mAutoSync = true;
    /**
     * Updated from TokenInvalidEvent on the main thread and read by isLoginBlocked on the sync
     * thread.
     */
    private boolean mTokenInvalid = false;

    /**
     * The holder class defers creating the singleton, and with it the thread and EventBus
     * registration, until the first getInstance call.
     */
    private static class SingletonHolder {
        static SynchroController instance = new SynchroController();
    }

    public static SynchroController getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Any exception is swallowed, so a failure part way leaves later fields null; if initHandler
     * did not run, mHandler stays null and sendMessage silently drops every request.
     */
    private SynchroController() {
        try {
            mContext = AppContextHolder.getContext();
            mSyncManager = new SyncManager(mContext);
            mCycleHelper = new MateSyncHelper();
            initHandler();
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取轻存储信息封装类
     */
    private MmkvStore getPrefs() {
        // The store named by XML_NAME holds the per-user reset_time_new_ flag used by
        // isTimeFlagReset and resetTimeFlag.
        return IoHandleCache.getInstance().getHandle(XML_NAME);
    }

    /**
     * Works on a copy of the period list, so addMissingRecords only appends to recordModels and
     * never changes the period manager's list.
     */
    private void addPeriodRecords(List<CalendarRecordModel> recordModels) {
        List<PeriodModel> periodModels = new ArrayList<>(
                CalendarController2.getInstance().getPeriodManagerById(0).getPeriodList());
        addMissingRecords(recordModels, periodModels);
    }

    private void updateSyncTimestamp(HttpResult result) {
        try {
            // The server time from this response header becomes the timestamp that the next
            // uploadLocalRecords sends or checks; a missing header or empty value leaves the
            // stored one unchanged, and any exception (for example, no entry) is swallowed.
            String timeStamp = result.getEntry().responseHeaders.get("X-XDS-Timestamp"); // 获得当前服务端的时间戳
            Logger2.infoLegacy("---->updateSyncTimestamp  " + timeStamp + " >> ");
            if (!StringUtils.isNull(timeStamp)) {
                SynchroSaver.getInstance(mContext).saveTimestamp(timeStamp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from notifySyncResult after every completed sync, so the low-version timestamp reset
     * in shouldSkipSync happens at most once per user until the flag is cleared elsewhere.
     */
    private void resetTimeFlag() {
        // 标识是否重置过老的时间同步标志
        getPrefs().putBoolean("reset_time_new_" + UserInfoHelper.getUserId(mContext), false);
    }

    /**
     * Defaults to true when the key has never been written, so a user who has never finished a
     * sync counts as not yet reset.
     */
    private boolean isTimeFlagReset() {
        return IoHandleCache.getBoolean(getPrefs(), "reset_time_new_" + UserInfoHelper.getUserId(mContext), true);
    }

    /**
     * 检查网络与同步状态，返回true表示本次不同步
     */
    private boolean shouldSkipSync(boolean syncFromServer, LoginCallback loginCallback) {
        // With no network the callback gets OnFail and nothing is queued for later.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Logger2.info(TAG, "无网络,不同步");
            if (loginCallback != null) {
                loginCallback.OnFail(DynamicLangController.getString(R.string.calendar_SynchroController_string_1));
            }
            return true;
        }
        // While a data repair runs, the stored timestamp is cleared, so uploadLocalRecords takes
        // its request-by-timestamp branch with a null timestamp instead of uploading dirty dates.
        if (DataRepairManager.getInstance().isRepairing()) {
            mLastSyncData = SynchroSaver.getInstance(mContext).loadCalendarTag();
            SynchroSaver.getInstance(mContext).saveTimestamp(null);
        } else if (PackageUtil.getVersionCode(mContext) <= 68 && isTimeFlagReset()) {
            // 低版本且时间标志未重置时，清空时间戳重新拉取
            mLastSyncData = SynchroSaver.getInstance(mContext).loadCalendarTag();
            SynchroSaver.getInstance(mContext).saveTimestamp(null);
        } else {
            // Normal path: the tag is kept only when there are no dirty calendars or no timestamp,
            // that is, when the server pull branch will run.
            String lastTimeStamp = SynchroSaver.getInstance(mContext).getTimestamp();
            if (SynchroSaver.getInstance(mContext).getCalendars(0) != null && !StringUtils.isNull(lastTimeStamp)) {
                mLastSyncData = null;
            } else {
                mLastSyncData = SynchroSaver.getInstance(mContext).loadCalendarTag();
            }
            // Example: an automatic run (syncFromServer false) with 0 dirty calendars and a last
            // sync count of 0 reports OnSuccess(false) and stops, but an explicit server sync
            // still proceeds.
            if (!syncFromServer && SynchroSaver.getInstance(mContext).getCalendarCount(0) == 0
                    && SynchroSaver.getInstance(mContext).getLastSyncCount() == 0) {
                Logger2.info(TAG, "本地无生成需要同步的记录，所以无需同步");
                if (loginCallback != null) {
                    loginCallback.OnSuccess(false);
                }
                return true;
            }
        }
        // The syncing flag is set by performSync and cleared when its main-thread callback
        // finishes, so routine syncs are skipped while a full sync is in flight.
        if (SynchroSaver.getInstance(mContext).isSyncing()) {
            Logger2.info(TAG, "正在同步，不执行此次自动同步");
            if (loginCallback != null) {
                loginCallback.OnSuccess(false);
            }
            return true;
        }
        return false;
    }

    /**
     * token失效或未登录时返回true
     */
    private boolean isLoginBlocked(LoginCallback loginCallback) {
        // Returns before the login check, so with an invalid token the callback sees
        // OnSuccess(false) rather than OnNoLogin.
        if (mTokenInvalid) {
            if (loginCallback != null) {
                loginCallback.OnSuccess(false);
            }
            return true;
        }
        // Both the real and the virtual user id must be non-positive for the user to count as
        // logged out.
        if (AccountSupport.getInstance().getUserId(mContext) <= 0L
                && AccountSupport.getInstance().getUserVirtualId(mContext) <= 0L) {
            Logger2.info(TAG, "未登录,不同步");
            if (loginCallback != null) {
                loginCallback.OnNoLogin();
            }
            return true;
        }
        return false;
    }

    /**
     * 同步宝宝数据，宝宝同步出错时返回true
     */
    public boolean syncBabyData(boolean syncFromServer, boolean isBabyPage, LoginCallback loginCallback) {
        // Baby data is synced before calendar records; off the baby page an EmptyBeanD event is
        // also posted.
        try {
            SyncCoordinator.getInstance().sync(syncFromServer, isBabyPage);
            if (!isBabyPage) {
                postRecordSyncEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a BabySyncErrorException with a non-null callback stops the sync; other
            // exceptions, or this one without a callback, return false and the calendar sync
            // continues.
            if (e instanceof BabySyncErrorException && loginCallback != null) {
                loginCallback.OnException(e.getMessage());
                return true;
            }
        }
        return false;
    }

    private void postRecordSyncEvent() {
        EventBus.getDefault().post(new EmptyBeanD());
    }

    /**
     * Synchronized and guarded by the null check, so at most one handler thread is created.
     */
    private synchronized void initHandler() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("calendar-" + TAG);
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // The catch around the switch keeps an exception from one request from
                        // ending the looper thread, so later messages still run.
                        switch (msg.what) {
                            case MSG_SYNC_UPLOAD:
                                SyncRequest request = (SyncRequest) msg.obj;
                                runAndReschedule(request);
                                break;
                            case MSG_SYNC_FULL:
                                performSync((SyncRequest) msg.obj);
                                break;
                            case MSG_SYNC_REQUEST:
                                runSync((SyncRequest) msg.obj);
                                break;
                            // Ignores the request's flags: it only syncs babies and then calls
                            // OnFinish on the callback, if one is present.
                            case MSG_FINISH:
                                BabyInfoController.getInstance().syncBabies(true);
                                if (msg.obj != null) {
                                    SyncRequest syncRequest = (SyncRequest) msg.obj;
                                    LoginCallback callback = syncRequest.c;
                                    if (callback != null) {
                                        callback.OnFinish();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
        }
    }

    /**
     * 延迟启动同步
     */
    public void startSyncDelayed() {
        // Clears the syncing flag first, so a flag left set by an earlier run does not make
        // shouldSkipSync skip. Each call queues one MSG_SYNC_UPLOAD, and every such message queues
        // the next one, so each call starts its own 30-second chain.
        SynchroSaver.getInstance(mContext).setSyncing(false);
        sendDelayed(1 * 1000, MSG_SYNC_UPLOAD);
    }

    /**
     * 停止同步线程
     */
    public void stopThread() {
        // HandlerThread.quit discards pending messages, including any queued upload-loop message.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * 请求同步
     */
    public void requestSyncWithListener(boolean syncFromServer, boolean isBabyPage, LoginCallback loginCallback) {
        // Goes to MSG_FINISH, not a record sync; only the callback from the request is used.
        sendMessage(0, MSG_FINISH, new SyncRequest(syncFromServer, isBabyPage, loginCallback));
    }

    /**
     * 请求同步
     */
    public void requestSync() {
        // Forces syncFromServer true, so shouldSkipSync does not skip just because there are no
        // local changes.
        requestSyncWithFlags(true, false);
    }

    /**
     * 请求同步
     */
    public void requestSyncWithFlags(boolean syncFromServer, boolean isBabyPage) {
        sendMessage(0, MSG_SYNC_REQUEST, new SyncRequest(syncFromServer, isBabyPage, null));
    }

    /**
     * 跟服务端同步更新数据
     */
    public void requestSyncWithCallback(long userIdentify, final TaskCallback taskCallback) {
        // Uses the three-argument SyncRequest constructor: false goes into e, the callback into f
        // and userIdentify into g, which performSync reads back.
        sendMessage(0, MSG_SYNC_FULL, new SyncRequest(false, taskCallback, userIdentify));
    }

    List<CalendarRecordModel> loadRecords() {
        // Copies the record list, then appends synthetic records for period start and end days
        // that have no record, so callers can match dirty dates against period boundaries too.
        List<CalendarRecordModel> recordModels = new ArrayList<CalendarRecordModel>(
                CalendarController2.getInstance().getRecordManagerById(0).getRecords());
        Logger2.info(TAG, "获取记录大小为：" + recordModels.size());
        addPeriodRecords(recordModels);
        return recordModels;
    }

    /**
     * 根据生产大姨妈去补充上报的记录
     */
    void addMissingRecords(List<CalendarRecordModel> records, List<PeriodModel> periods) {
        // Example: records on Mar 3 and a period from Mar 1 to Mar 5 add an empty record for Mar 1
        // in the first loop and one for Mar 5 in the second. The first loop compares only against
        // the records present on entry, because size is fixed there.
        int size = records.size();
        if (periods != null && periods.size() > 0) {
            // 先补全经期
            for (PeriodModel period : periods) {
                boolean isSame = false;
                for (int k = 0; k < size; k++) {
                    if (CalendarHelper.isSameDay(period.getStartCalendar(), records.get(k).getmCalendar())) {
                        isSame = true;
                        break;
                    }
                }

                if (!isSame) {
                    CalendarRecordModel tmpPeriod = new CalendarRecordModel();
                    tmpPeriod.setmCalendar(period.getStartCalendar());
                    records.add(tmpPeriod);

                }
            } // end of 补全经期

            // 再补全结束记录
            for (PeriodModel period : periods) {
                boolean isSame = false;
                // Recomputed for each period so the end check also sees the start records and the
                // end records already added.
                size = records.size();
                for (int k = 0; k < size; k++) {
                    if (CalendarHelper.isSameDay(period.getEndCalendar(), records.get(k).getmCalendar())) {
                        isSame = true;
                        break;
                    }
                }

                if (!isSame) {
                    // Periods with no end date get no end record.
                    if (null != period.getEndCalendar()) {
                        CalendarRecordModel tmpPeriod = new CalendarRecordModel();
                        tmpPeriod.setmCalendar(period.getEndCalendar());
                        records.add(tmpPeriod);
                    }
                }
            }
        }
    }

    /**
     * 上传记录
     */
    @SuppressLint("SimpleDateFormat")
    private int uploadLocalRecords(boolean shouldClear, final LoginCallback loginCallback) {
        int status = 200;
        try {
            // Same login rule as isLoginBlocked; here it returns -1, which performSync treats as
            // not successful.
            if (AccountSupport.getInstance().getUserId(mContext) <= 0L
                    && AccountSupport.getInstance().getUserVirtualId(mContext) <= 0L) {
                if (loginCallback != null) {
                    loginCallback.OnNoLogin();
                }
                return -1;
            }
            try {
                // get timestamp from server xml
                String lastTimeStamp = SynchroSaver.getInstance(mContext).getTimestamp();
                List<Calendar> times = new ArrayList<Calendar>();
                Calendar[] dirties = SynchroSaver.getInstance(mContext).getCalendars(0);
                // Dirty dates are uploaded only when a server timestamp exists; otherwise the else
                // branch requests server changes since lastTimeStamp, which may be null.
                if (dirties != null && !StringUtils.isNull(lastTimeStamp)) {
                    Collections.addAll(times, dirties);
                    Logger2.info(TAG, "未同步的时间记录大小为：" + dirties.length);
                    // When clearing is enabled, the dirty dates are written back through setDates
                    // before the upload.
                    if (SynchroSaver.getInstance(AppContextHolder.getContext()).isClearEnabled() && dirties.length > 0) {
                        SynchroSaver.getInstance(AppContextHolder.getContext()).setDates(dirties, 0);
                    }
                    List<CalendarRecordModel> records = new ArrayList<CalendarRecordModel>();
                    if (times.size() > 0) {
                        List<CalendarRecordModel> all = loadRecords();
                        // Each dirty date takes its matching record, or else an empty
                        // RecordModelTraceData on a cloned date, so a record deleted locally is
                        // still sent for that day.
                        for (Calendar t : times) {
                            boolean such = false;
                            for (int i = 0; i < all.size(); i++) {
                                if (CalendarHelper.isSameDay(t, all.get(i).getmCalendar())) {
                                    records.add(all.get(i));
                                    such = true;
                                    break;
                                }
                            }
                            if (!such) {
                                RecordModelTraceData tmp = new RecordModelTraceData(true);
                                tmp.setmCalendar((Calendar) t.clone());
                                records.add(tmp);
                            }
                        }
                    }
                    Logger2.info(TAG, "post给服务器的数据大小为：" + records.size());
                    // With no records to send, the callback still gets OnSuccess(false) and a
                    // SyncEvent is posted, but the timestamp is not updated.
                    if (records.size() > 0) {
                        // The timestamp is read again here rather than reusing lastTimeStamp;
                        // trace data is uploaded after the records, whatever the result.
                        HttpResult result = mSyncManager.uploadRecords(buildUploadJson(records), SynchroSaver.getInstance(mContext).getTimestamp());
                        TraceDataControl.getInstance().upload();
                        return handleResult(result, dirties, true, shouldClear, loginCallback);
                    } else {
                        if (loginCallback != null) {
                            notifySyncResult(false, false, loginCallback);
                        }
                    }
                } else {
                    // shouldUpdate false marks this as a server pull: the dirty list is not
                    // cleared, and an empty response triggers the identity fix callback in
                    // applyServerChanges.
                    return handleResult(mSyncManager.requestWithTimestamp(lastTimeStamp), dirties, false, shouldClear, loginCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (loginCallback != null) {
                    loginCallback.OnException(e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Paths that do not return through handleResult or the no-login check fall through to the
        // initial 200, including the caught exceptions.
        return status;
    }

    private JSONArray buildUploadJson(List<CalendarRecordModel> records) {
        JSONArray array = new JSONArray();
        try {
            // The period list is passed so each record's getJson can build its JSON with it; on an
            // exception the empty array is returned.
            List<PeriodModel> periods = CalendarController2.getInstance().getPeriodManagerById(0).getPeriodList();
            array = buildJsonArray(records, periods);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug("aaaa", "上报的数据:  " + array.toString());
        return array;
    }

    JSONArray buildJsonArray(List<CalendarRecordModel> models, List<PeriodModel> periods) {
        JSONArray array = new JSONArray();
        // A null list yields an empty array. An exception part way keeps the entries built before
        // it.
        if (models == null) {
            return array;
        }
        try {
            for (int i = 0, len = models.size(); i < len; i++) {
                CalendarRecordModel recordModel = models.get(i);
                JSONObject j = recordModel.getJson(mContext, periods);
                array.put(i, j);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 处理服务器返回的数据更新到本地
     */
    private int handleResult(HttpResult result, Calendar[] dirties, boolean shouldUpdate, boolean shouldClear,
                             LoginCallback loginCallback) {
        int status;
        // On failure the callback gets the server error message, and neither the dirty list nor
        // the timestamp changes.
        if (result.isSuccess()) {
            // save Remote data to local
            if (result.getResult() != null) {
                // The third argument is true only for the pull branch, where shouldUpdate is
                // false.
                applyServerChanges(result.getResult().toString(), shouldClear, !shouldUpdate);
            }

            // After a successful upload the dirty dates are either cleared or marked with the sync
            // tag, depending on isClearEnabled.
            if (shouldUpdate) {
                if (SynchroSaver.getInstance(AppContextHolder.getContext()).isClearEnabled()) {
                    SynchroSaver.getInstance(mContext).clearSync(0);
                } else {
                    SynchroSaver.getInstance(AppContextHolder.getContext()).setCalendarsTag(dirties, 0);
                }
            }

            // Runs after the changes are applied, so a failure while applying them still moves the
            // timestamp forward.
            updateSyncTimestamp(result);
            status = 200;
            // 同步完毕
            if (result.getResult() == null) {
                notifySyncResult(false, shouldUpdate, loginCallback);
            } else {
                notifySyncResult(true, shouldUpdate, loginCallback);
            }
        } else {
            if (loginCallback != null) {
                loginCallback.OnFail(result.getErrorMsg());
            }
            status = -1;
        }
        return status;
    }

    /**
     * 处理同步下来的数据缓存到本地
     */
    private void applyServerChanges(String resultString, boolean shouldClear, boolean isFromServer) {
        try {
            // Change entries are applied one by one; a malformed entry only skips itself, because
            // of the inner catch.
            if (!StringUtils.isNull(resultString)) {
                PeriodSyncHelper periodSyncHelper = new PeriodSyncHelper(mContext, 0);
                try {
                    JSONArray clientChanges = new JSONArray(resultString);
                    Logger2.info(TAG, "-->距离上次同步后 在服务端变动的总量为： " + clientChanges.length());
                    JSONObject jsonObject;
                    for (int i = 0; i < clientChanges.length(); i++) {
                        try {
                            jsonObject = clientChanges.getJSONObject(i);
                            // An entry with no date but with a cycle value is not stored as a
                            // record; its value is sent on the EventBus as CodedEvent 1010.
                            if (!jsonObject.has("date") && jsonObject.has("circle")) {
                                int circle = jsonObject.getInt("circle");
                                CodedEvent codedEvent = new CodedEvent<>(1010, null, circle);
                                EventBus.getDefault().post(codedEvent);
                            } else {
                                String date = jsonObject.getString("date");
                                Logger2.info(TAG, "---->变动的日期为： " + date);
                                Logger2.info(TAG, "---->变动的数据： " + jsonObject.toString());
                                Calendar calendar = DateFormatUtil.parseCalendar(date);
                                RecordModelTraceData recordModelTraceData = new RecordModelTraceData(mContext,
                                        jsonObject, false);
                                // The sync flag is set around the record update and cleared
                                // afterwards; an exception from the update skips the reset to
                                // false.
                                RecordFlowManager.Companion.getInstance().getSyncFlag().set(true);
                                CalendarController2.getInstance().getRecordManagerById(0).updateRecordAndSync(recordModelTraceData, false);
                                RecordFlowManager.Companion.getInstance().getSyncFlag().set(false);

                                // Start and end flags default to false when absent. Each dated
                                // change is cached as a boundary so that buildPeriods can rebuild
                                // the periods from all the changes together.
                                recordModelTraceData.beginTrace();
                                boolean isStart = jsonObject.has("is_menstruation_began")
                                        && jsonObject.getBoolean("is_menstruation_began");
                                boolean isEnd = jsonObject.has("is_menstruation_finished")
                                        && jsonObject.getBoolean("is_menstruation_finished");
                                if (isEnd) {
                                    Logger2.info(TAG, "经期结束：" + date);
                                }
                                periodSyncHelper.cacheBoundary(
                                        (Calendar) calendar.clone(), isStart,
                                        isEnd);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Periods are rebuilt after the whole loop, and the ovulation data is
                    // corrected after that, so both see every change applied.
                    periodSyncHelper.buildPeriods(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ManualOvulationController.getInstance(0).fixErrorData();// 修复排卵日
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (StringUtils.isNull(resultString) && isFromServer) {
                IdentityFixController.getInstance().onCalendarFixed(false);
            }
            // Runs whenever the code above did not throw, even when nothing was applied.
            SynchroSaver.getInstance(mContext).setLastSyncTime(Calendar.getInstance().getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 运行同步，无auto功能
     */
    private void runSync(SyncRequest request) {
        // A null request is ignored, and OnFinish is called even when doSync returns early.
        if (request == null) {
            return;
        }
        boolean syncFromServer = request.a;
        boolean isBabyPage = request.b;
        LoginCallback loginCallback = request.c;
        try {
            doSync(syncFromServer, isBabyPage, loginCallback);
        } finally {
            if (loginCallback != null) {
                try {
                    loginCallback.OnFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void doSync(boolean syncFromServer, boolean isBabyPage, LoginCallback loginCallback) {
        try {
            // Record flows are uploaded before any of the login or network checks.
            RecordFlowController.Companion.getInstance().uploadRecordFlows(syncFromServer, 0L);
            // The checks short-circuit in this order: token and login, then the baby sync, then
            // the network and skip rules; the records are uploaded only if all three pass.
            if (!isLoginBlocked(loginCallback) && !syncBabyData(syncFromServer, isBabyPage, loginCallback)
                    && !shouldSkipSync(syncFromServer, loginCallback)) {
                uploadLocalRecords(false, loginCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The repair ends after every attempt, so the repair path in shouldSkipSync applies to
            // one run only.
            DataRepairManager.getInstance().finishRepair();
        }
    }

    /**
     * 运行并返回分发下一条信息
     */
    private void runAndReschedule(SyncRequest request) {
        // The next run is queued only after this one returns, so runs in the loop never overlap
        // and each starts about 30 seconds after the previous one ends.
        runSync(request);
        mAutoSync = false;
        sendDelayed(30000L, MSG_SYNC_UPLOAD);
    }

    /**
     * 执行全量同步
     */
    private void performSync(final SyncRequest syncRequest) {
        // The steps run in this order: diaries, setting the syncing flag, the baby and coordinator
        // sync, record flows, local records, then the pregnancy list. Any exception skips the rest
        // and keeps the status values already set.
        if (syncRequest == null) {
            return;
        }
        int status = 200;
        int extraStatus = 200;
        final TaskCallback taskCallback = syncRequest.f;
        try {
            boolean shouldClear = syncRequest.e;
            long uid = syncRequest.g;
            CalendarSyncService.getInstance().syncDiaries(mContext, uid);
            // Set before the long steps so that routine syncs queued meanwhile are skipped by
            // shouldSkipSync; cleared in the main-thread runnable.
            SynchroSaver.getInstance(mContext).setSyncing(true);

            SyncCoordinator.getInstance().sync(true, false);

            RecordFlowController.Companion.getInstance().uploadRecordFlows(true, 0L);
            // No callback is passed, so the result only reaches the task callback through the
            // returned status.
            status = uploadLocalRecords(shouldClear, null);

            extraStatus = isSyncEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            final int resultCode = status;
            final int syncStatus = extraStatus;
            // The results are delivered on the main thread; the final values are copies because
            // the runnable runs after this method returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Status 13 dispatches a -888 operation instead of calling the task
                        // callback.
                        if (resultCode == 13) {
                            ExtendOperationDispatcher.getInstance().dispatch(-888, "");
                        } else if (taskCallback != null) {
                            List<PeriodModel> periodModels = null;
                            try {
                                List<PeriodModel> allPeriods = CalendarController2.getInstance().getPeriodManagerById(0).getPeriodList();
                                // The period list is kept only when the record sync returned 200;
                                // onFinish runs even if reading the list throws.
                                if (resultCode == 200) {
                                    periodModels = allPeriods;
                                }
                            } finally {
                                taskCallback.onFinish();
                                // onProgress(0) and the EmptyBeanT event need both the record
                                // status and the pregnancy status to be 200 and a non-null period
                                // list; any other case calls onStart.
                                if (periodModels != null && syncStatus == 200) {
                                    EventBus.getDefault().post(new EmptyBeanT());
                                    taskCallback.onProgress(0);
                                } else {
                                    taskCallback.onStart();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Reset on the main thread after the callbacks, so the syncing flag covers
                        // the whole full sync, including the result delivery.
                        SynchroSaver.getInstance(mContext).setSyncing(false);
                    }
                }
            });
        }
    }

    /**
     * 返回附加数据的同步状态，200表示成功
     */
    private int isSyncEnabled() {
        int status = -1;

        // Maps the boolean from refreshGestationList to the same 200 or -1 codes that performSync
        // checks.
        if (PregnancySyncController.getInstance().refreshGestationList()) {
            status = 200;
        }

        return status;
    }

    /**
     * 同步结束后回调并发送同步event.
     */
    private void notifySyncResult(boolean isSuccess, boolean shouldClear, LoginCallback loginCallback) {
        // The callback is called before the event is posted; the shouldClear argument becomes the
        // event's fullSync field.
        if (loginCallback != null) {
            loginCallback.OnSuccess(isSuccess);
        }
        resetTimeFlag();
        // The event carries the tag captured earlier; onSyncEvent saves it on the main thread.
        SyncEvent mSyncEvent = new SyncEvent(isSuccess, shouldClear, mLastSyncData);
        EventBus.getDefault().post(mSyncEvent);
    }

    private void sendDelayed(final long delayMillis, int what) {
        // These requests carry no callback, and their syncFromServer value is whatever mAutoSync
        // holds when the request is queued.
        SyncRequest request = new SyncRequest(mAutoSync, false, null);
        sendMessage(delayMillis, what, request);
    }

    /**
     * 发送消息到同步线程
     */
    private void sendMessage(final long delayMillis, int what, SyncRequest request) {
        // Uses a new Message rather than an obtained one; with no handler the request is dropped
        // and the caller is not told.
        if (mHandler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = request;
            mHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * 请求同步
     */
    public synchronized void requestSyncAndWait(boolean syncFromServer, boolean isBabyPage, LoginCallback loginCallback) {
        // Synchronized only around enqueueing; the sync itself still runs later on the handler
        // thread, so the method returns before it finishes.
        sendMessage(0, MSG_SYNC_REQUEST, new SyncRequest(syncFromServer, isBabyPage, loginCallback));
    }

    public synchronized void requestSyncForUser(boolean syncFromServer, boolean isBabyPage,
                                                LoginCallback loginCallback, long userId) {
        // The user id is stored in the request field d through the four-argument constructor.
        sendMessage(0, MSG_SYNC_REQUEST, new SyncRequest(syncFromServer, isBabyPage, loginCallback, userId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(SyncEvent event) {

        try {
            Logger2.info(TAG, "-->同步成功,更新时间戳");

            // Refreshes the last sync time set in applyServerChanges, because here the sync has
            // finished.
            SynchroSaver.getInstance(mContext).setLastSyncTime(Calendar.getInstance().getTimeInMillis());
            Logger2.info(TAG, "-->清除备份记录： " + mLastSyncData);
            if (SynchroSaver.getInstance(AppContextHolder.getContext()).isClearEnabled()) {
                SynchroSaver.getInstance(mContext).clearSync(0);
            }

            // A null or empty tag, for example after an upload that had a timestamp, leaves the
            // stored tag unchanged.
            if (!StringUtils.isNull(mLastSyncData)) {
                SynchroSaver.getInstance(mContext).saveTag(mLastSyncData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner (non-static) class; success holds the Boolean from notifySyncResult, and fullSync is
     * true only after an upload.
     */
    public class SyncEvent {
        public Object success;
        public boolean fullSync;
        public String tag;

        public SyncEvent(Object s, boolean fullSync, String tag) {
            success = s;
            this.tag = tag;
            this.fullSync = fullSync;
        }
    }

    /**
     * 关联对象切换后重新同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSelectChangeEvent(MateSelectChangeEvent event) {
        // The mate databases are closed before syncMateAll runs, so the new selection does not
        // keep handles opened for the previous one.
        CalendarController2.getInstance().closeMateDatabases();
        mCycleHelper.syncMateAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalidEvent(TokenInvalidEvent event) {
        // A null event leaves the token state unchanged.
        if (event != null) {
            mTokenInvalid = event.isTokenInvalid;
        }
    }

    /**
     * The three-argument constructors fill a, b and c (d defaults to 0) for runSync. The
     * constructor taking a TaskCallback fills only e, f and g, for performSync.
     */
    class SyncRequest {

        boolean a;

        boolean e;
        TaskCallback f;
        long g;
        boolean b;
        LoginCallback c;
        long d;// 目标同步用户的identify，默认0表示为当前用户同步

        SyncRequest(boolean syncData, boolean isBabyPage, LoginCallback loginCallback) {
            this(syncData, isBabyPage, loginCallback, 0);
        }

        SyncRequest(boolean syncData, boolean isBabyPage, LoginCallback loginCallback, long targetIdentify) {
            a = syncData;
            b = isBabyPage;
            c = loginCallback;
            d = targetIdentify;
        }

        /**
         * 请求同步
         */
        public SyncRequest(boolean shouldClear, final TaskCallback taskCallback, long shouldGetALlDatas) {
            e = shouldClear;
            f = taskCallback;
            g = shouldGetALlDatas;
        }
    }
}
