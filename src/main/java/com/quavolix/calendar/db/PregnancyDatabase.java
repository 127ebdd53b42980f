/*
 * Forwards pregnancy reads and writes to a PregnancyTable whose file name is built per user. The
 * name comes from the user's token table key, with the pregnancy id appended when that id is
 * positive. The table's database name is copied into tableKey once the table exists. getCurrent
 * and the list getters synchronize on this instance; the other methods call the table without
 * locking.
 */
package com.quavolix.calendar.db;

import android.content.Context;

import app.AppContextHolder;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.db.encrypt.PregnancyTable;
import com.quavolix.calendar.model.PregnancyModel;
import com.oblatia.app.common.dbold.BaseSqliteTable;

import java.util.ArrayList;
import java.util.List;

public class PregnancyDatabase {
    private PregnancyTable database;
    private long pregnancyId;
    private String tableKey = "";

    public PregnancyDatabase(long pregnancyId) {
        // pregnancyId must be set before initDatabase, because getDatabaseName in the anonymous
        // subclass reads it.
        this.pregnancyId = pregnancyId;
        initDatabase(AppContextHolder.getContext());
    }

    private PregnancyTable getDb() {
        return database;
    }

    private void initDatabase(Context context) {
        database = new PregnancyTable(context, pregnancyId) {

            @Override
            protected String getDatabaseName() {
                String dbName;
                // Example: token key K with pregnancy id 3 gives intel_pregnancyK_3.db; an id of 0
                // or less gives intel_pregnancyK.db.
                if (PregnancyDatabase.this.pregnancyId > 0) {
                    dbName = "intel_pregnancy" + BaseSqliteTable.getTokenTableKey(
                            getContext(), UserInfoHelper.getUserId(getContext())) + "_" + PregnancyDatabase.this.pregnancyId + ".db";
                } else {
                    dbName = "intel_pregnancy" + BaseSqliteTable.getTokenTableKey(
                            getContext(), UserInfoHelper.getUserId(getContext())) + ".db";
                }
                return dbName;
            }
        };
        // Stores the table's database name as the key.
        setTableKey(database.getDbName());
    }

    public void close() {
        database.close();
    }

    public boolean saveList(List<PregnancyModel> models) {
        return getDb().deletePregnancies(models, true);
    }

    public boolean isEmpty() {
        return database.deleteAll();
    }

    public synchronized PregnancyModel getCurrent() {
        // Takes the first element in whatever order the table returns and gives null when the list
        // is empty; the nested call re-enters this instance's monitor, which Java allows.
        ArrayList<PregnancyModel> all = getAllPregnancies();
        return all.size() > 0 ? all.get(0) : null;
    }

    public String getTableKey() {
        return tableKey;
    }

    public PregnancyModel getById(long whichId) {
        return database.getPregnancyByGestationId(whichId);
    }

    public synchronized ArrayList<PregnancyModel> getAllPregnancies() {
        return getDb().getAllPregnancies();
    }

    public synchronized ArrayList<PregnancyModel> getAllPregnanciesOrdered() {
        return getDb().getEndedPregnancies();
    }

    public void setTableKey(String tableKey) {
        this.tableKey = tableKey;
    }

    public boolean removeModel(PregnancyModel model) {
        return database.savePregnancy(model);
    }

    public boolean removeAll(List<PregnancyModel> models) {
        return getDb().saveAllPregnancies(models);
    }
}
