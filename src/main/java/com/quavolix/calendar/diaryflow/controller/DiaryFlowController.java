/*
 * Keeps the local diary-flow table in step with the server as a process-wide singleton.
 * requestSync hands work to a background thread, where syncDiaryFlows uploads up to 200 unsent
 * rows. When nothing is waiting and the caller asked for it, it instead pulls through
 * fetchDiaryFlows, which repeats while the stored sync timestamps are positive. Response headers
 * update DataSaverHelper, and each result is posted to registered listeners on the main thread.
 * The syncing, pendingDiaries and retryCount fields are changed only along this sync path.
 */
package com.quavolix.calendar.diaryflow.controller;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.diaryflow.db.DiaryFlowDo;
import com.quavolix.calendar.diaryflow.db.DiaryFlowTable;
import com.quavolix.calendar.diaryflow.manager.DiaryFlowManager;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;
import app.helpers.NetworkErrorUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiaryFlowController extends DiaryFlowBaseController {
    private static final String TAG = "DiaryFlowController";

    /**
     * Holder-class idiom: INSTANCE is created when SingletonHolder is first initialised, on the
     * first call here, and that also builds the DiaryFlowManager from the app context.
     */
    public static DiaryFlowController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DiaryFlowManager diaryFlowManager;
    /**
     * Copy-on-write, so the main-thread dispatch loops iterate over a snapshot while addListener
     * and removeListener change the list.
     */
    private CopyOnWriteArrayList<DiaryFlowListener> listeners;
    /**
     * Counts extra fetch rounds in the current pull. It is reset to 0 before each pull and stops
     * further rounds once it reaches 10.
     */
    private int retryCount = 0;
    /**
     * Last batch whose upload failed; the next sync skips a batch identical to it. It is cleared
     * after a successful upload.
     */
    private List<DiaryFlowDo> pendingDiaries;
    /**
     * Set while syncDiaryFlows runs so that an overlapping call returns at once; each exit path
     * after it is set, the catch included, resets it.
     */
    private boolean syncing = false;

    private static class SingletonHolder {
        private static DiaryFlowController INSTANCE = new DiaryFlowController();
    }

    public interface DiaryFlowListener {
        void onGetResult(BaseNetEvent event, List<DiaryFlowDo> pendingData);

        void onPostResult(BaseNetEvent event, List<DiaryFlowDo> pendingData);
    }

    private DiaryFlowController() {
        this.diaryFlowManager = new DiaryFlowManager(AppContextHolder.getContext());
        listeners = new CopyOnWriteArrayList<>();
    }

    public synchronized void addListener(DiaryFlowListener listener) {
        // Ignores null and a listener already registered, so each listener gets one callback per
        // result.
        if (listener != null && listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(DiaryFlowListener listener) {
        if (listener != null && listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private List<DiaryFlowDo> parseDiaryFlowList(String json) {
        return null;
    }

    /**
     * 日记流相关函数
     */
    @WorkerThread
    public List<DiaryFlowDo> getDiaryFlowsBetween(Calendar startCal, Calendar endCal) {
        return DiaryFlowTable.getInstance().queryDiaryFlowByDateRange(startCal, endCal);
    }

    @WorkerThread
    public List<DiaryFlowDo> getLocalDiaryFlows() {
        // Starts as an empty list so that an exception from the query yields an empty list;
        // otherwise whatever the query returns, null included, is passed through.
        List<DiaryFlowDo> result = new ArrayList<>();
        try {
            result = DiaryFlowTable.getInstance().queryAllDiaryFlow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public void requestSync(boolean pullRemoteIfEmpty) {
        // Runs on a TaskManager thread because syncDiaryFlows does blocking network and database
        // work.
        TaskManager.getInstance().submitRunnable("DiaryFlowController_requestSyncThread", new Runnable() {
            @Override
            public void run() {
                syncDiaryFlows(pullRemoteIfEmpty);
            }
        });
    }

    private void syncDiaryFlows(boolean getIfEmpty) {
        try {
            // Returning here, before syncing is set, leaves nothing to reset.
            if (!NetworkErrorUtils.isNetworkConnected()) {
                return;
            }
            if (syncing) {
                return;
            }
            syncing = true;

            // At most 200 unsent rows go per call; any beyond that wait for a later requestSync.
            List<DiaryFlowDo> uploadList = DiaryFlowTable.getInstance().queryUnUploadDiaryFlowLimit(200);
            if (uploadList == null || uploadList.isEmpty()) {
                // A pull starts only when nothing is left to upload, with retryCount zeroed so it
                // gets its full run of repeats.
                if (getIfEmpty) {
                    retryCount = 0;
                    fetchDiaryFlows();
                }
                syncing = false;
                return;
            }

            // skip the upload when the same data already failed last time
            if (pendingDiaries != null && isSameDiaryList(pendingDiaries, uploadList)) {
                syncing = false;
                return;
            }

            HttpResult result = diaryFlowManager.uploadDiaryFlows(uploadList);
            BaseNetEvent netEvent = new BaseNetEvent(result, -1L);
            if (netEvent.isSuccess) {
                updateSyncTimestamps(netEvent);
                List<DiaryFlowDo> pendingData = parseDiaryFlowList(netEvent.dataString);
                // The batch is marked as uploaded only on success, so a failed batch stays in the
                // unsent query and returns next time, where the pendingDiaries check stops it
                // being re-sent unchanged.
                DiaryFlowTable.getInstance().updateUploadSuccess(uploadList);
                if (pendingDiaries != null) {
                    pendingDiaries.clear();
                }
                notifyPostListeners(netEvent, pendingData);
            } else {
                // If any row is added or changed before the next sync, the new batch differs from
                // this one and the upload is tried again.
                pendingDiaries = uploadList;
                notifyPostListeners(netEvent, null);
            }
            Logger2.debug(TAG, "POST isSuccess = " + netEvent.isSuccess);
            syncing = false;
        } catch (Exception e) {
            e.printStackTrace();
            syncing = false;
        }
    }

    private void fetchDiaryFlows() {
        try {
            HttpResult result = diaryFlowManager.fetchDiaryFlows();
            BaseNetEvent netEvent = new BaseNetEvent(result, -1L);
            if (netEvent.isSuccess) {
                updateSyncTimestamps(netEvent);
                List<DiaryFlowDo> pendingData = parseDiaryFlowList(netEvent.dataString);
                notifyGetListeners(netEvent, pendingData);
            } else {
                notifyGetListeners(netEvent, null);
            }
            Logger2.debug(TAG, "GET isSuccess = " + netEvent.isSuccess + " getCount = " + retryCount);
            // After each successful round the method calls itself while both stored timestamps are
            // positive and retryCount is below 10. Starting from 0 that gives at most 11 requests:
            // the rounds with retryCount 0 through 9 each start one more, and the round at 10
            // stops.
            if (netEvent.isSuccess
                    && DataSaverHelper.getInstance().getDiaryFlowStartTimestamp() > 0
                    && DataSaverHelper.getInstance().getDiaryFlowEndTimestamp() > 0
                    && retryCount < 10) {
                retryCount++;
                fetchDiaryFlows();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or non-numeric start or end header throws before anything is stored, leaving
     * earlier values in place. A bad repeat_limit throws after both timestamps are saved. Errors
     * are caught here, so callers carry on either way.
     */
    private synchronized void updateSyncTimestamps(BaseNetEvent netEvent) {
        try {
            if (netEvent != null && netEvent.isSuccess) {
                long startTimestamp = Long.parseLong(netEvent.mHttpResult.getEntry().responseHeaders.get("start_timestamp"));
                long endTimestamp = Long.parseLong(netEvent.mHttpResult.getEntry().responseHeaders.get("end_timestamp"));
                DataSaverHelper.getInstance().setDiaryFlowStartTimestamp(startTimestamp);
                DataSaverHelper.getInstance().setDiaryFlowEndTimestamp(endTimestamp);
                String repeatLimitStr = netEvent.mHttpResult.getEntry().responseHeaders.get("repeat_limit");
                int repeatLimit = Integer.parseInt(repeatLimitStr);
                DataSaverHelper.getInstance().setRepeatLimit(repeatLimit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isSameDiaryList(List<DiaryFlowDo> retriedData, List<DiaryFlowDo> uploadData) {
        // Null lists or unequal sizes return false before any string is built.
        if (retriedData == null || uploadData == null || retriedData.size() != uploadData.size()) {
            return false;
        }
        // Builds one string per list from each entry's id followed by its data, in list order, so
        // the same rows in a different order count as different.
        String retriedHash = "";
        String uploadHash = "";
        for (DiaryFlowDo data : retriedData) {
            retriedHash += data.getDiaryId() + data.getDiaryData();
        }
        for (DiaryFlowDo data : uploadData) {
            uploadHash += data.getDiaryId() + data.getDiaryData();
        }
        return retriedHash.equals(uploadHash);
    }

    /**
     * The lock covers only the posting; the loop itself runs later on the main thread.
     */
    private synchronized void notifyGetListeners(BaseNetEvent netEvent, List<DiaryFlowDo> pendingData) {
        if (listeners != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Each listener's exception is caught, so the remaining listeners still
                    // receive the event.
                    for (DiaryFlowListener listener : listeners) {
                        try {
                            listener.onGetResult(netEvent, pendingData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Dispatches like notifyGetListeners but calls onPostResult; after a failed upload pendingData
     * is null.
     */
    private synchronized void notifyPostListeners(BaseNetEvent netEvent, List<DiaryFlowDo> pendingData) {
        if (listeners != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (DiaryFlowListener listener : listeners) {
                        try {
                            listener.onPostResult(netEvent, pendingData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts to the main looper so that notifyEnabledChanged(false) runs on the UI thread,
     * whichever thread calls this.
     */
    private void refreshCalendarState() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CalendarController2.getInstance().notifyEnabledChanged(false);
            }
        });
    }
}
