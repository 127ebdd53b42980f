/*
 * Keeps the user's weight-loss plans in a local database and in step with the server. Saving
 * stamps the update time, stores the plan as unsynced, posts PlanChangedEvent and then uploads
 * that plan at once. syncPlanData uploads every unsynced plan and, after a successful upload or
 * when forced, fetches the server's plans and merges any it returns. Both paths share
 * uploadChangedPlans for the send-and-mark step and uploadPlans for the fetch-and-merge step.
 */
package com.quavolix.calendar.reduce.controller;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.reduce.db.ReducePlanDBManager;
import com.quavolix.calendar.reduce.model.ReducePlanModel;
import com.quavolix.calendar.reduce.util.ReducePlanUtils;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import app.AppContextHolder;

import home.reduce.PlanChangedEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReducePlanController extends SeeyouController {
    /**
     * Created in the private constructor with the application context; it holds the local plan
     * store and the plan HTTP calls.
     */
    private ReducePlanDBManager planDbManager;

    private static class InstanceHolder {
        private static ReducePlanController instance = new ReducePlanController();
    }

    public static ReducePlanController getInstance() {
        return InstanceHolder.instance;
    }

    private ReducePlanController() {
        planDbManager = new ReducePlanDBManager(AppContextHolder.getContext());
    }

    /**
     * Runs on a network task. A fetch and merge follows only when the single-plan upload succeeds.
     */
    private void uploadPlanImmediately(final ReducePlanModel plan) {
        submitNetworkTask("handleImmediateUploadData", new NetworkRunnable() {
            public void run() {
                List<ReducePlanModel> uploadData = new ArrayList<>();
                uploadData.add(plan);
                if (uploadChangedPlans(uploadData)) {
                    uploadPlans();
                }
            }
        });
    }

    /**
     * Requires the outer HTTP call and the wrapped response to both report success, and the
     * wrapper to carry non-null data.
     */
    public boolean isResultWithData(HttpResult<LingganDataWrapper> result) {
        return result != null && result.isSuccess() && result.getResult() != null && result.getResult().isSuccess() && result.getResult().getData() != null;
    }

    /**
     * Same check as isResultWithData without requiring data, for calls whose answer has no body to
     * read.
     */
    public boolean isResultSuccess(HttpResult<LingganDataWrapper> result) {
        return result != null && result.isSuccess() && result.getResult() != null && result.getResult().isSuccess();
    }

    /**
     * Despite its name, it fetches plans through requestPlans and merges them locally; it sends
     * nothing.
     */
    private void uploadPlans() {
        try {
            HttpResult<LingganDataWrapper> result = planDbManager.requestPlans();
            if (isResultWithData(result)) {
                String data = result.getResult().getData().toString();
                List<ReducePlanModel> withinDurPlans = planDbManager.parseResponse(data);
                // Listeners get PlanChangedEvent only when at least one plan was parsed and
                // merged.
                if (withinDurPlans != null && withinDurPlans.size() > 0) {
                    planDbManager.mergeModels(withinDurPlans);
                    EventBus.getDefault().post(new PlanChangedEvent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncPlans(boolean force) {
        // Offline returns at once, so even a forced sync does nothing without a connection.
        if (!NetworkUtils.isNetworkConnected(CalendarApp.getContext())) {
            return;
        }
        List<ReducePlanModel> list = planDbManager.queryUnsynced();
        boolean success = uploadChangedPlans(list);
        // With force, the fetch runs even when there was nothing to upload or the upload failed.
        if (success || force) {
            uploadPlans();
        }
    }

    private boolean uploadChangedPlans(List<ReducePlanModel> changedPlans) {
        boolean success = false;
        // Null, empty or offline input returns false without a request, which a non-forced sync
        // treats like a failed upload.
        if (changedPlans == null || changedPlans.size() == 0 || !NetworkUtils.isNetworkConnected(CalendarApp.getContext())) {
            return success;
        }
        HttpResult<LingganDataWrapper> result = planDbManager.uploadPlans(changedPlans);
        if (isResultSuccess(result)) {
            success = true;
            // An exception while marking plans as synced is printed and the method still returns
            // true, so the fetch that follows still runs.
            try {
                planDbManager.updateSyncStatus(changedPlans, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    @WorkerThread
    public List<ReducePlanModel> getAllPlans() {
        return planDbManager.queryAll();
    }

    @WorkerThread
    public ReducePlanModel getLatestPlan() {
        return planDbManager.findLatest();
    }

    @WorkerThread
    public ReducePlanModel getCurrentPlan() {
        // Looks up the plan for today's date string through findLatestBefore; getPlanForDate does
        // the same for any given date.
        return planDbManager.findLatestBefore(ReducePlanUtils.formatDate(Calendar.getInstance()));
    }

    public void clearPlans() {
        planDbManager.clearCache();
    }

    public void syncPlanData(final boolean force) {
        // Off the main thread the sync runs inline and blocks the caller; on the main thread it is
        // moved to a local task.
        if (!isMainThread()) {
            syncPlans(force);
        } else {
            submitLocalTask("sync_reduce_plan_data", new Runnable() {
                public void run() {
                    syncPlans(force);
                }
            });
        }
    }

    @WorkerThread
    public boolean hasPendingPlans() {
        return planDbManager.hasPlans();
    }

    public ReducePlanModel getPlanForDate(@NonNull Calendar calendar) {
        String dateString = ReducePlanUtils.formatDate(calendar);
        return planDbManager.findLatestBefore(dateString);
    }

    public void savePlan(final ReducePlanModel plan, final CallBackListener callback) {
        // The save runs through TaskGroupHelper, and its return value reaches onFinish, which
        // checks it.
        TaskGroupHelper.addTaskWithIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The update time is set before the save so the stored row carries the time of
                // this change.
                plan.setUpdate_time(System.currentTimeMillis());
                return planDbManager.saveAsUnsynced(plan);
            }

            @Override
            public void onFinish(Object obj) {
                // Only a positive Integer counts as saved. Any other result skips the callback,
                // the event and the upload, with no error reported.
                if (obj instanceof Integer && ((Integer) obj).intValue() > 0) {
                    if (callback != null) {
                        callback.OnCallBack(0);
                    }
                    EventBus.getDefault().post(new PlanChangedEvent());
                    uploadPlanImmediately(plan);
                }
            }
        });
    }

    public boolean isMainThread() {
        // True only when the current thread's Looper is the main Looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
