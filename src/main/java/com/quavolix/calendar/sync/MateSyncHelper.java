/*
 * Pulls the paired partner's data from the server and merges it into local calendar storage.
 * syncMate and syncMateAll first check login and look up the current relation. They then queue
 * background tasks on TaskManager. The records task sends the stored per-user timestamp through
 * SyncManager.requestRelation, and handleSyncResult takes the reply. It saves each JSON item as a
 * record and feeds period markers to PeriodSyncHelper, then processes those markers and repairs
 * ovulation data. Next it stores the response timestamp header and refreshes the period cache.
 * Finally it posts a change notification to the main thread. The record-flow and pregnancy tasks
 * only hand the relation to their controllers.
 */
package com.quavolix.calendar.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;

import com.quavolix.account.group.model.GroupRelation;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.controller.PregnancySyncController;
import com.quavolix.calendar.db.trace.RecordModelTraceData;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.recordflow.manager.RecordFlowController;
import com.quavolix.calendar.recordflow.manager.RecordFlowManager;
import com.quavolix.calendar.util.DateFormatUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 经期 辅助类
 */
public class MateSyncHelper {

    /**
     * 任务之间异步通知
     */
    private Handler mainHandler;

    /**
     * Runs the dispatch and the enabled-change notice on the main looper, because the callers here
     * run on TaskManager worker threads; the Handler is created on first use and reused after
     * that.
     */
    private void notifyDataChanged() {
        try {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ExtendOperationDispatcher.getInstance().dispatch(-408, "");
                    CalendarController2.getInstance().notifyEnabledChanged(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshPeriodCache(long userId) {
        try {
            // 保存经期
            int periodLength = CalendarController2.getInstance().getConfigProvider().getDurationAt(userId);
            int periodCycle = CalendarController2.getInstance().getConfigProvider().getCycleLengthAt(userId);
            // The open period is rebuilt only when it has no end set and the configured duration
            // differs from the last saved one; closed periods keep their own length.
            if (!CalendarController2.getInstance().getPeriodManagerById(userId).isEndSet()) {
                if (periodLength != DataSaverHelper.getInstance().getLastPeriodDuration(userId)) {
                    PeriodCycleModel cycleModel = CalendarController2.getInstance().getPeriodCycle(userId);
                    if (cycleModel != null) {
                        Calendar c = cycleModel.getStartCalendar();
                        Calendar c2 = (Calendar) c.clone();
                        // The end is start plus length minus one. A period starting on the 10th
                        // with length 5 ends on the 14th, both days included.
                        c2.add(Calendar.DAY_OF_YEAR, periodLength - 1);
                        PeriodModel periodModel = new PeriodModel(c, c2);
                        CalendarController2.getInstance().getPeriodManagerById(userId).replacePeriod(c, periodModel);
                    }
                }
            }
            // Both values are saved even when nothing was replaced, so a later call rebuilds only
            // if the duration changes again.
            DataSaverHelper.getInstance().setLastPeriodDuration(userId, periodLength);
            DataSaverHelper.getInstance().setLastPeriodCircle(userId, periodCycle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步配对关系上所有登录过的账号数据到经期合并表中
     */
    private void syncRelationRecords(SyncManager self, GroupRelation relation) {
        try {
            // Relations without a positive partner user id send no request.
            if (relation.getUser_id() > 0) {
                // The timestamp saved by saveTimestamp from the last successful reply for this
                // user goes back with the request.
                String rTime = DataSaverHelper.getInstance().getTimestampValue(relation.getUser_id());
                long curId = relation.getRelation_id();
                long targetId = relation.getUser_id();
                long groupId = relation.getGroup_id();
                HttpResult result = self.requestRelation(rTime, curId, targetId,
                        groupId);
                handleSyncResult(result, targetId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncRecordsInThread( SyncManager self,
            final GroupRelation relation) {
        // The request and all saving happen off the calling thread; failures inside only print a
        // stack trace.
        TaskManager.getInstance().submitRunnable("getSyncRecordMateInThread", new Runnable() {
            @Override
            public void run() {
                syncRelationRecords(self, relation);
            }
        });
    }

    /**
     * Synchronized on this helper, so replies handled by the same instance are saved one at a
     * time. A success with a null body saves nothing and still returns 200; a failed request
     * returns -1.
     */
    private synchronized int handleSyncResult(HttpResult result, long targetId) {
        if (result.isSuccess()) {
            if (result.getResult() != null) {
                // Records are saved before the timestamp and cache refresh, so refreshPeriodCache
                // sees the merged period data.
                saveRecordsFromJson(result.getResult().toString(), targetId);
                saveTimestamp(result, targetId);
                refreshPeriodCache(targetId);
                // 数据更新成功后通知更新相关功能:
                notifyDataChanged();
            }
            return 200;
        }
        return -1;
    }

    /**
     * 保存经期CalendarRecord
     *
     * @param json
     */
    private void saveRecordsFromJson(String json, long targetId) {
        try {
            // An empty body returns here, so neither processMarkers nor the ovulation fix runs.
            if (StringUtils.isNull(json)) {
                return;
            }
            Context context = AppContextHolder.getContext();
            // One marker helper collects markers from all items; processMarkers runs once after
            // the loop.
            PeriodSyncHelper helper = new PeriodSyncHelper(context, targetId);
            try {
                JSONArray list = new JSONArray(json);
                for (int i = 0; i < list.length(); i++) {
                    try {
                        JSONObject item = list.getJSONObject(i);
                        // An item is handled if it has "date" or has no "circle" key. An item with
                        // neither reaches getString and throws; the catch for that item then skips
                        // it.
                        if ((item.has("date")) || !item.has("circle")) {
                            Calendar key = DateFormatUtil.parseCalendar(item.getString("date"));
                            RecordModelTraceData model = new RecordModelTraceData(context, item,false);

                            // The sync flag is raised only for the duration of updateRecordAndSync
                            // and lowered right after.
                            RecordFlowManager.Companion.getInstance().getSyncFlag().set(true);
                            CalendarController2.getInstance().getRecordManagerById(targetId).updateRecordAndSync(model, false);
                            RecordFlowManager.Companion.getInstance().getSyncFlag().set(false);

                            //埋维度
                            model.beginTrace();

                            // A missing key counts as false for both period flags.
                            boolean isMenstruationBegan = item.has("is_menstruation_began") && item
                                    .getBoolean("is_menstruation_began");
                            boolean isMenstruationFinished = item.has("is_menstruation_finished") && item
                                    .getBoolean("is_menstruation_finished");
                            // A clone is passed, so the helper holds its own Calendar separate
                            // from key.
                            helper.collectMarker((Calendar) key.clone(), isMenstruationBegan, isMenstruationFinished);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each later step has its own try, so a failure while processing markers still lets
            // the ovulation fix run.
            try {
                helper.processMarkers();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ManualOvulationController.getInstance(targetId).fixErrorData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求所有妊娠相关数据
     *
     * @param relation
     */
    private void requestPregnancyDataInThread(final GroupRelation relation) {
        TaskManager.getInstance().submitRunnable("requestMateAllPregnancyDataInThread", new Runnable() {
            @Override
            public void run() {
                PregnancySyncController.getInstance().syncRelation(relation);
            }
        });
    }

    /**
     * 获取情侣每日信息
     *
     * @param relation
     */
    private void requestRecordFlowInThread(final GroupRelation relation) {
        TaskManager.getInstance().submitRunnable("requestMateRecordFlowInThread", new Runnable() {
            @Override
            public void run() {
                RecordFlowController.Companion.getInstance().syncGroupRelation(relation);
            }
        });
    }

    /**
     * The parameter receives the partner's user id. A missing or empty header keeps the previously
     * saved timestamp.
     */
    private void saveTimestamp(HttpResult result, long relationId) {
        try {
            String timestamp = result.getEntry().responseHeaders.get("X-XDS-Timestamp");
            if (!StringUtils.isNull(timestamp)) {
                DataSaverHelper.getInstance().setTimestampValue(relationId, timestamp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************************************************
     * 同步入口
     *****************************************************************************/

    /**
     * 同步伴侣宝
     *
     * @param self
     */
    public void syncMate(SyncManager self) {
        // Syncs records and record flow only, using the caller's SyncManager; pregnancy data is
        // left out.
        if (CalendarController2.getInstance().getCycleManager().isLoggedIn()) {
            GroupRelation relation = AccountMateManager.getInstance().getRelationOrEmpty();
            if (relation != null && relation.getUser_id() > 0) {
                syncRecordsInThread(self,relation);
                requestRecordFlowInThread(relation);
            }
        }
    }

    /**
     * 同步伴侣宝所有数据
     */
    public void syncMateAll() {
        if (CalendarController2.getInstance().getCycleManager().isLoggedIn()) {
            // Builds its own SyncManager from the app context, and also queues the pregnancy
            // request.
            SyncManager self = new SyncManager(AppContextHolder.getContext());
            GroupRelation relation = AccountMateManager.getInstance().getRelationOrEmpty();
            if (relation != null && relation.getUser_id() > 0) {
                syncRecordsInThread(self,relation);
                requestRecordFlowInThread(relation);
                requestPregnancyDataInThread(relation);
            }
        }
    }

}
