/*
 * Uploads locally stored diary records once, as a singleton service. syncDiaries checks three
 * gates and then calls loadSyncBundle. That method reads the old record table, migrates it to the
 * new table and clears it, reads all periods, and fills in missing records. The records and
 * periods are then turned into a JSON array by SynchroController and posted through SyncManager.
 */
package com.quavolix.calendar.sync;

import android.content.Context;

import com.quavolix.calendar.db.PeriodDatabase;
import com.quavolix.calendar.db.RecordDatabase;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.recordflow.manager.RecordFlowController;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.ArrayList;
import java.util.List;

public class CalendarSyncService {

    /**
     * The nested holder class is loaded only on the first getInstance call, so the instance is
     * created lazily and once per class loader.
     */
    private static class InstanceHolder {
        public static final CalendarSyncService INSTANCE = new CalendarSyncService();
    }

    public static CalendarSyncService getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private CalendarSyncBundle loadSyncBundle(Context context) {
        CalendarSyncBundle bundle = new CalendarSyncBundle();

        RecordDatabase recordDatabase = new RecordDatabase(context, true, -404);
        // Records are read before migration and clearData, so this list still holds them after the
        // table is emptied below.
        ArrayList<CalendarRecordModel> records = recordDatabase.getRecords();

        // 将数据迁移到新表中
        try {
            RecordFlowController.Companion.getInstance().migrateDbRecords(recordDatabase.getTableConfig(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when the migration throws, because that exception is only printed.
        recordDatabase.clearData();

        PeriodDatabase pdb = new PeriodDatabase(Boolean.TRUE, (long) 0);
        List<PeriodModel> periods = pdb.getAllPeriods();
        // The period database is closed once its list has been read; the list itself is used
        // afterwards.
        pdb.closeDatabase();

        // Records and periods go through addMissingRecords before being stored in the bundle.
        SynchroController.getInstance().addMissingRecords(records, periods);

        bundle.records = records;
        bundle.periods = periods;
        return bundle;
    }

    public void syncDiaries(Context context, long getBabyId) {
        if (!ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getDiariesDataMerge(context)) {
            return;
        }
        if (ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isFirstStart(context)) {
            return;
        }
        // Only an id of zero or less goes on to load the bundle.
        if (getBabyId > 0) {
            return;
        }

        // Loading clears the old record table whether or not an upload follows.
        CalendarSyncBundle bundle = loadSyncBundle(context);
        List<CalendarRecordModel> records = bundle.records;
        List<PeriodModel> periods = bundle.periods;

        // An upload happens only when at least one record was read; the timestamp passed is an
        // empty string.
        if (records != null && records.size() > 0) {
            new SyncManager(context).uploadRecords(SynchroController.getInstance().buildJsonArray(records, periods), "");
        }
    }
}
