/*
 * Keeps baby symptom records in a local database and exchanges them with the server. A save runs
 * on an IO task group: ids come from the default baby when the record has neither id, the record
 * is written through symptomDbManager, and on finish the callback runs and an upload plus a server
 * fetch is scheduled. syncBabySymptoms uploads every unsynced record and fetches server data when
 * an upload was attempted or on boot, storing the server's timestamp header in CalendarPrefs. A
 * response counts only when isResultOk holds.
 */
package com.quavolix.calendar.controller;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.mananger.BabySymptomDBManager;
import com.quavolix.calendar.model.BabySymptomModelDB;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.panel.BasePanelView;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BabySymptomController extends SeeyouController {

    /**
     * Built once per controller with the application context and shared by the upload, fetch and
     * save paths.
     */
    BabySymptomDBManager symptomDbManager = new BabySymptomDBManager(AppContextHolder.getContext());

    private boolean uploadSymptoms(List<BabySymptomModelDB> symptoms) {
        // An empty list or no network returns false without a request; a null list would throw
        // here.
        if (symptoms.size() == 0 || !NetworkUtils.isNetworkAvailable(CalendarApp.getContext())) {
            return false;
        }

        HttpResult httpResult = symptomDbManager.uploadSymptoms(symptoms);
        // Each record is set to sync status 1 only after an accepted response; an exception while
        // marking stops the loop and leaves the later records with their previous status.
        if (isResultOk(httpResult)) {
            try {
                for (BabySymptomModelDB model : symptoms) {
                    symptomDbManager.updateSyncStatus(model, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 设置宝宝的id和virtualid
     */
    private void fillBabyIdentity(@NonNull BabySymptomModelDB model) {
        try {
            // Ids are filled only when both are 0, so a record that already carries either id
            // keeps it.
            if (model.getBabyId() == 0 && model.getBabyVirtualId() == 0) {
                BabyInfoController.getInstance().fillBabyIds(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadImmediateSymptom(final BabySymptomModelDB n) {
        submitNetworkTask("handleImmediateUploadBabySymptom", new NetworkRunnable() {
            @Override
            public void run() {
                // Nothing is uploaded unless the record has a positive server baby id; a baby
                // known only by its virtual id waits for the next full sync.
                if (n.getBabyId() > 0) {
                    List<BabySymptomModelDB> symptoms = new ArrayList<>();
                    symptoms.add(n);
                    uploadSymptoms(symptoms);
                    syncSymptomsFromServer();
                }
            }
        });
    }

    private void syncSymptomsFromServer() {
        HttpResult httpResult = symptomDbManager.fetchSymptomData();
        if (isResultOk(httpResult)) {

            // The wrapper's data is turned back into a string and parsed into records; an empty or
            // null list leaves the local records untouched.
            String jsonStr = ((LingganDataWrapper) httpResult.getResult()).getData().toString();

            List<BabySymptomModelDB> symptomsFromServer = symptomDbManager.parseSymptomList(jsonStr);
            if (symptomsFromServer != null && symptomsFromServer.size() > 0) {
                symptomDbManager.resyncSymptoms(symptomsFromServer);
            }
            if (httpResult.getEntry() != null && httpResult.getEntry().responseHeaders != null) {
                // The timestamp is stored only when the BBSYMPTOM-Timestamp header is present and
                // non-empty, so a reply without it keeps the previous value.
                String serverTime = httpResult.getEntry().responseHeaders.get("BBSYMPTOM-Timestamp");
                if (!StringUtils.isEmpty(serverTime)) {
                    CalendarPrefs.getInstance().setSyncBabySymptomTimeStampValue(serverTime);
                }
            }
        }
    }

    private void syncSymptoms(boolean fromBoot) {
        if (!NetworkUtils.isNetworkAvailable(CalendarApp.getContext())) {
            return;
        }

        List<BabySymptomModelDB> retarded = symptomDbManager.listUnsynced();
        boolean dataChanged = uploadSymptoms(retarded);
        // The server is fetched when an upload was attempted or at boot; with nothing to upload
        // and fromBoot false no fetch happens.
        if (dataChanged || fromBoot) {
            syncSymptomsFromServer();
        }

    }

    public void syncBabySymptoms(final boolean fromBoot) {
        try {
            // Off the main thread the sync runs inline; on the main thread it moves to a local
            // task so network and database work never run on the UI thread.
            if (!isMainThread()) {
                syncSymptoms(fromBoot);
            } else {
                submitLocalTask("sync_baby_symptom_data", new Runnable() {
                    @Override
                    public void run() {
                        syncSymptoms(fromBoot);
                    }
                });

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void saveSymptom(final BabySymptomModelDB aModel) {
        // Mode 0 with no callback; saveSymptomWithCallback uses the same mode.
        saveSymptomAsync(aModel, 0, null);
    }

    public void saveSymptomAsync(final BabySymptomModelDB aModel, final int mode, final BasePanelView.RecordUpdateCallback callback) {
        TaskGroupHelper.addTaskWithIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Ids are filled before the write so the stored record, and the upload that
                // follows, carry the default baby's ids.
                fillBabyIdentity(aModel);
                symptomDbManager.markDeleted(aModel, mode);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // The callback runs before the upload is scheduled, so it never waits for the
                // network.
                if (callback != null) {
                    callback.run();
                }
                uploadImmediateSymptom(aModel);
            }
        });

    }

    public void saveSymptomWithCallback(final BabySymptomModelDB aModel, final BasePanelView.RecordUpdateCallback callback) {
        saveSymptomAsync(aModel, 0, callback);
    }

    /**
     * Clears the time fields in the default time zone; for example 14:25:30.500 on a day becomes
     * 00:00:00.000 of that same day.
     */
    public long getDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public boolean isResultOk(HttpResult<LingganDataWrapper> result) {
        // Requires transport success, a non-null wrapper that reports success, and non-null data;
        // the null checks short-circuit, so a null result gives false instead of throwing.
        return result != null && result.isSuccess() && result.getResult() != null && result.getResult().isSuccess() && result.getResult().getData() != null;
    }

    public boolean isMainThread() {
        // A thread without a looper gets null from myLooper, which never equals the main looper,
        // so it counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public BabySymptomModelDB getSymptomByDay(long day) {
        // Normalizes any time of the day to its start, so every moment within a day finds the same
        // record.
        return symptomDbManager.findByDate(getDayStart(day));
    }
}
