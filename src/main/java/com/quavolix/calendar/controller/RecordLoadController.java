/*
 * Chooses between two ways of reading calendar records. isOptimizedQuery decides from a stored
 * switch, the record manager's ANR option and a cached record count. getAllRecords and
 * getRecordsAt then read either through the provider or database path or through the record
 * manager's getRecords, and runWithCallback picks onError or onSuccess by the same test. A single
 * instance is created on first use.
 */
package com.quavolix.calendar.controller;

import androidx.annotation.NonNull;

import com.quavolix.calendar.model.CalendarRecordModel;

import java.util.List;

import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import door.DoorStore;

public class RecordLoadController {
    //是否开启全量查询
    private boolean isAllQueryOpen;
    //全量数据的条数
    private int recordCount = -1;

    private static class RecordControllerHolder {
        private static RecordLoadController INSTANCE = new RecordLoadController();

    }

    public static RecordLoadController getInstance() {
        return RecordControllerHolder.INSTANCE;
    }

    private int getRecordCount() {
        // -1 means not yet loaded; the first count read is cached for the life of the instance, so
        // later changes to the records do not update it.
        if (recordCount < 0) {
            recordCount = CalendarController2.getInstance().getCurrentRecordManager().getRecordCount();
        }
        return recordCount;
    }

    private RecordLoadController() {
        // The switch is read once at construction from DoorStore, with false as the default.
        isAllQueryOpen = DoorStore.getStatus(AppContextHolder.getContext(), "recordloadoptimizecontroller_isopenallquery", false);
    }

    public void runWithCallback(@NonNull final RecordCallback callback, final boolean runOnWorkThread) {
        if (callback == null) {
            return;
        }
        // When the optimized test holds the callback gets onError, otherwise onSuccess; if
        // onSuccess throws, onError follows only when runOnWorkThread is true, and an exception
        // from that onError call is not caught.
        if (isOptimizedQuery()) {
            try {
                callback.onError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                callback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                if (runOnWorkThread) {
                    callback.onError();
                }
            }
        }
    }


    /**
     * 获取全量的数据
     */
    public List<CalendarRecordModel> getAllRecords() {
        if (isOptimizedQuery()) {
            return CalendarProviderController.getInstance().getValidWeightRecords(true);
        } else {
            return CalendarController2.getInstance().getCurrentRecordManager().getRecords();
        }
    }

    /**
     * 判断是否走优化查询
     */
    public boolean isOptimizedQuery() {
        // The conditions are checked left to right and stop at the first true one, so the record
        // count is read only when the switch and the ANR option are both off; a cached count of
        // 150 makes this true, while 250 leaves it false.
        return isAllQueryOpen
                || CalendarController2.getInstance().getCurrentRecordManager().isOptimAnrEnabled()
                //记录条数小于200条
                || (getRecordCount() < 200);
    }

    /**
     * 获取当前用户的数据
     */
    public List<CalendarRecordModel> getRecordsForToday() {
        long currentUserId = AccountMateManager.getInstance().getUserId();
        return getRecordsAt(currentUserId);
    }

    public List<CalendarRecordModel> getRecordsAt(long userId) {
        if (isOptimizedQuery()) {
            return CalendarController2
                    .getInstance()
                    .getRecordManagerById(userId)
                    .loadRecordsFromDb();
        } else {
            return CalendarController2
                    .getInstance()
                    .getRecordManagerById(userId)
                    .getRecords();
        }
    }

    public interface RecordCallback {
        void onSuccess();

        void onError();
    }
}
